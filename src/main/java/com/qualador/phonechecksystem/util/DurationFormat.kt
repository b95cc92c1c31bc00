/*
 * Formats a millisecond count as [h:]mm:ss, adding the unpadded hour field only from one hour up.
 */
package com.qualador.phonechecksystem.util

fun Long.formatDuration(): String {
    var duration = this
    val builder = StringBuilder()
    // For example, 3723000 ms gives 1:02:03 and 65000 ms gives 01:05, with leftover milliseconds
    // dropped.
    if (duration >= 3600000) { //1h
        val unit: Long = 3600000
        val hour = duration / unit
        duration -= hour * unit
        builder.append(hour).append(":")
    }

    //1min
    val unit: Long = 60000
    val minute = duration / unit
    if (minute < 10) {
        builder.append("0")
    }
    duration -= minute * unit
    builder.append(minute).append(":")

    //1s
    val unit2: Long = 1000
    val second = duration / unit2
    if (second < 10) {
        builder.append("0")
    }
    builder.append(second)

    return builder.toString()
}

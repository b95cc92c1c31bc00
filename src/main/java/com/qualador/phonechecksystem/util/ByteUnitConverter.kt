package com.qualador.phonechecksystem.util

/**
 * Converts traffic byte counts into the unit the statistics show (MB, rounded down).
 */
object ByteUnitConverter {
    private const val BYTES_PER_MB = 1024L * 1024L

    fun convert(bytes: Long): Long = bytes / BYTES_PER_MB
}

package com.qualador.phonechecksystem.util

import android.text.format.Formatter
import com.qualador.phonechecksystem.service.InspectionCore
import java.io.File

/** Size of a byte count for the log ("1.2 MB"). */
fun Int.formatFileSize(): String = Formatter.formatShortFileSize(InspectionCore.getContext(), toLong())

/** Size of the file for the log; a missing file reads "missing". */
fun File.displaySize(): String = if (exists()) formatFileSize() else "missing"

/** Size of the file for the log, as [displaySize]. */
fun File.readableSize(): String = displaySize()

/** Makes the file ready to be written anew: its folder exists and an old copy is gone. */
fun File.prepareOutputFile(): File {
    parentFile?.mkdirs()
    if (exists()) delete()
    return this
}

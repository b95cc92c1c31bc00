/*
 * Formats a file's length as short human-readable size text using the app context, and a missing
 * file shows as zero.
 */
package com.qualador.phonechecksystem.util

import android.text.format.Formatter
import com.qualador.phonechecksystem.service.InspectionCore
import java.io.File

fun File.formatFileSize(): String {
    return if (exists()) Formatter.formatShortFileSize(InspectionCore.getContext(), length())
    else Formatter.formatShortFileSize(InspectionCore.getContext(), 0)
}

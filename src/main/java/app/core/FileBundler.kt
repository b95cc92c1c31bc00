package app.core

import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/** Packs files into one zip archive (the log files the box asks for, as /log.zip). */
object FileBundler {
    fun bundle(files: List<File>?, out: File) {
        ZipOutputStream(out.outputStream().buffered()).use { zip ->
            files.orEmpty().filter { it.isFile }.forEach { file ->
                zip.putNextEntry(ZipEntry(file.name))
                file.inputStream().use { it.copyTo(zip) }
                zip.closeEntry()
            }
        }
    }
}

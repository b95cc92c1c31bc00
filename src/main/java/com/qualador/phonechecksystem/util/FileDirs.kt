/*
 * Lays out the app's storage roots. init must run before any getter, since the lateinit fields
 * throw until they are set. Each subfolder getter under root creates its folder and a .nomedia
 * marker on every call.
 */
package com.qualador.phonechecksystem.util

import android.content.Context
import androidx.core.content.ContextCompat
import java.io.File

object FileDirs {
    lateinit var rootDir: File
    lateinit var logDir: File

    private fun getCacheDir(): File = getSubDir("cache").apply {
        mkdirs()
        // .nomedia keeps the media scanner out. createNewFile does nothing if the marker already
        // exists.
        File(this, ".nomedia").createNewFile()
    }

    private fun getSubDir(s: String): File = resolveUnderRoot(s)

    private fun resolveUnderRoot(s: String): File = File(rootDir, s)

    /**
     * Creates the cache folder but not the named file.
     */
    fun getCacheFile(name: String): File = File(getCacheDir(), name)

    fun getCamDir(): File = getSubDir("cam").apply {
        mkdirs()
        File(this, ".nomedia").createNewFile()
    }

    fun getHttpDir(): File = getSubDir("http").apply {
        mkdirs()
        File(this, ".nomedia").createNewFile()
    }

    fun getSoundRecorderDir(): File = getSubDir("SoundRecorder").apply {
        mkdirs()
        File(this, ".nomedia").createNewFile()
    }

    fun init(context: Context) {
        try {
            // Index 0 is primary external storage and can be null when it is unavailable. The !!
            // then throws, and the catch falls back to internal filesDir.
            val baseDir = ContextCompat.getExternalFilesDirs(context, null)[0]!!
            logDir = File(baseDir, "log").apply { mkdirs() }
            rootDir = File(baseDir, "root").apply { mkdirs() }
        } catch (e: Exception) {
            logDir = File(context.filesDir, "log").apply { mkdirs() }
            rootDir = File(context.filesDir, "root").apply { mkdirs() }
        }
    }
}

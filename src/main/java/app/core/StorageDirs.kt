/*
 * Holds the app's root storage folder and hands out named subfolders under it, each created on
 * demand.
 */
package app.core

import android.content.Context
import androidx.core.content.ContextCompat
import java.io.File

object StorageDirs {

    lateinit var rootDir: File

    /**
     * Call this before anything else, since rootDir is lateinit. If the first external files dir
     * is null or throws, the root falls back to internal storage.
     */
    fun init(context: Context) {
        try {
            rootDir = File(ContextCompat.getExternalFilesDirs(context, null)[0]!!, "root")
            rootDir.mkdirs()
        } catch (e: Exception) {
            rootDir = File(context.filesDir, "root").also { it.mkdirs() }
        }
    }

    /**
     * Each call creates the folder and an empty .nomedia file when they are missing.
     */
    private fun getSubDir(dirName: String): File {
        return File(rootDir, dirName).apply {
            mkdirs()
            File(this, ".nomedia").createNewFile()
        }
    }

    private fun createCacheDir(): File {
        return getSubDir("cache")
    }

    fun getCacheFile(name: String): File {
        return File(createCacheDir(), name)
    }
    
    fun getHttpDir(): File {
        return getSubDir("http")
    }

    fun getRecorderDir(): File {
        return getSubDir("SoundRecorder")
    }
}

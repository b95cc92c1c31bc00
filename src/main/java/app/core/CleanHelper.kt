package app.core

import android.content.Context
import com.qualador.creative.eraser.getAppContext
import java.io.File

/**
 * Removes what the app itself keeps: its caches and its private data files.
 */
object CleanHelper {

    fun clearCaches() {
        val context = getAppContext()
        clearDir(context.cacheDir)
        clearDir(context.externalCacheDir)
    }

    fun clearAppData(context: Context) {
        clearDir(context.filesDir)
        clearDir(context.getExternalFilesDir(null))
    }

    private fun clearDir(dir: File?) {
        dir?.listFiles()?.forEach { it.deleteRecursively() }
    }
}

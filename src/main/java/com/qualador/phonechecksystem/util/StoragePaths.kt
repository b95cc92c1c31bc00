package com.qualador.phonechecksystem.util

import com.qualador.phonechecksystem.sdk.CheckerManager
import java.io.File

/**
 * Where the old screens keep their recordings: the app's external files directory, or its
 * internal files directory when there is no external storage.
 */
class StoragePaths {
    companion object {
        @JvmStatic
        fun storageDir(): File {
            val context = CheckerManager.context
            return (context.getExternalFilesDir(null) ?: context.filesDir).apply { mkdirs() }
        }

        /** The video folder of the old 007 page's camera recordings. */
        @JvmStatic
        fun videoDir(): File = File(storageDir(), "video").apply { mkdirs() }
    }
}

package app.core

import com.qualador.phonechecksystem.util.ZipUtil
import java.io.File

/** The 007 SDK's name for the app's ZipUtil (it passes a list that may hold nulls). */
object ZipUtils {
    fun zipFiles(files: List<File?>, zipFile: File) = ZipUtil.zipFiles(files.filterNotNull(), zipFile)

    /** FileServer's name: the files (none when null) zipped into zipFile. */
    fun bundle(files: List<File?>?, zipFile: File) = zipFiles(files ?: emptyList(), zipFile)
}

/** The file server's name for ZipUtils (the /log.zip download). */
typealias FileBundler = ZipUtils

package app.core

import com.qualador.phonechecksystem.util.ZipUtil
import java.io.File

/** The 007 SDK's name for the app's ZipUtil (it passes a list that may hold nulls). */
object ZipUtils {
    fun zipFiles(files: List<File?>, zipFile: File) = ZipUtil.zipFiles(files.filterNotNull(), zipFile)
}

package app.core

import java.io.File

/** Where the 007 SDK's record screen keeps its recording (the recorder folder). */
object AppStorage {
    val dir: File get() = StorageDirs.getRecorderDir()
}

/**
 * Where the record screen hands its recording to the box: copied into the phone's file server folder
 * ([copyTo]), and named to the box under the file server's address ([baseDir] + file name).
 */
object RecordStorage {
    val copyTo: File get() = ServedFiles.dir()
    val baseDir: String get() = ServedFiles.baseUrl()
}

/** The folder the 007 camera page writes its pictures and videos to: the phone's file server folder. */
object FileStore {
    val dirs: ServedFiles get() = ServedFiles
}

/** The address the box fetches the 007 camera page's files under: the phone's file server. */
object PathConfig {
    val paths: ServedFiles get() = ServedFiles
}

/** The phone's file server (port 10124): its folder and its address. */
object ServedFiles {
    fun dir(): File = LocalHttpServer.getHttpDir()
    fun baseUrl(): String = LocalHttpServer.getBaseUrl()
}

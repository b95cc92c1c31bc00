/*
 * An HTTP server that serves files under root, plus an archive of log files at /log.zip. The
 * server starts in the constructor. serve handles /log.zip itself; for any other path it resolves
 * the URI under root, answers 403 for paths outside root and 404 for missing files, and otherwise
 * calls serveFile. serveFile handles one "bytes=" range, and every body is streamed from a
 * FileInputStream.
 */
package app.core

import android.net.Uri
import com.qualador.niubi007.LogUtil
import com.qualador.niubi007.entity.SdkSettings
import com.google.gson.Gson
import java.io.File
import java.io.FileFilter
import java.io.FileInputStream
import java.io.IOException

class FileServer(private val root: File) : BaseHttpServer(10124) {
    init {
        try {
            // If starting fails, the error is only logged, so the caller still gets an object that
            // may not be listening.
            start(5000, true)
            LogUtil.logInfo("HttpServer start http succeed listen root:$root")
        } catch (e: Exception) {
            LogUtil.logWarning("HttpServer start http fail:${e.localizedMessage}")
        }
    }

    override fun serve(session: BaseHttpServer.Session): BaseHttpServer.Response {
        val uri = session.uri
        LogUtil.logInfo("HttpServer new request:    ${session.method}  $uri   headers:${session.headers}")

        // This is an exact match and is checked before root is used, so these files come from the
        // configured log directory, not from root.
        if (uri == "/log.zip") {
            val file = File(SdkSettings.getSdkConfig().getLogConfig().logPath)
            // listFiles gives null when the directory is missing or cannot be read, and
            // files?.toList() passes that null on to bundle.
            val files = file.listFiles(object : FileFilter {
                override fun accept(pathname: File): Boolean {
                    return isLogFile(pathname)
                }
            })

            // The name comes from the current time, so each request writes a new file in the
            // cache; nothing here deletes older ones.
            val timeStr = DateTimeValue.now().format("yyyy_MM_dd_HH_mm_ss")
            val outLogFile = StorageDirs.getCacheFile("$timeStr.log")
            outLogFile.parentFile?.mkdirs()
            FileBundler.bundle(files?.toList(), outLogFile)
            return BaseHttpServer.newFixedLengthResponse(
                BaseHttpServer.Response.Status.OK,
                BaseHttpServer.getMimeTypeForFile(Uri.fromFile(outLogFile).toString()),
                FileInputStream(outLogFile),
                outLogFile.length()
            )
        }

        // The URI can hold ".." segments, so the root check below must run before anything is
        // read.
        val file = File(root, uri)
        if (!isInsideRoot(file)) {
            LogUtil.logWarning("HttpServer file ${file.path} 403")
            return forbiddenResponse("Reading file failed")
        }
        if (!file.exists()) {
            // File was not found.
            LogUtil.logWarning("HttpServer file ${file.path} 404")
            return BaseHttpServer.newFixedLengthResponse(BaseHttpServer.Response.Status.NOT_FOUND, "text/plain", "文件不存在")
        }
        LogUtil.logWarning("HttpServer file ${file.path}   fileLen-${file.length()}")
        return serveFile(uri, session.headers, file)
    }

    private fun forbiddenResponse(s: String): BaseHttpServer.Response {
        return BaseHttpServer.newFixedLengthResponse(BaseHttpServer.Response.Status.FORBIDDEN, "text/plain", "FORBIDDEN: $s")
    }

    /**
     * Canonical paths resolve ".." and symlinks. For example, root /data/www and uri /../etc give
     * /data/etc, which does not start with "/data/www/", so the result is false. The trailing
     * separator stops "/data/wwwx" from matching, and an IOException counts as outside root.
     */
    private fun isInsideRoot(file: File): Boolean {
        return try {
            val base = File(root, "").canonicalFile
            val target = file.canonicalFile
            val prefix = if (base.path.endsWith(File.separator)) base.path else base.path + File.separator
            target == base || target.path.startsWith(prefix)
        } catch (e: IOException) {
            LogUtil.logWarning(e)
            false
        }
    }

    private fun isLogFile(pathname: File): Boolean {
        // This matches "log" anywhere in the name, so "catalog.txt" is included too.
        return pathname.name.contains("log")
    }

    /**
     * Serves the file, answering a request with a "range" header with the requested part of it.
     */
    private fun serveFile(uri: String, header: Map<String, String>, file: File): BaseHttpServer.Response {
        var response: BaseHttpServer.Response

        val fileLen = file.length()
        val encodeValue = header["range"]

        try {
            if (encodeValue == null) {
                // Start from the beginning
                val fis = FileInputStream(file)
                response = BaseHttpServer.newFixedLengthResponse(
                    BaseHttpServer.Response.Status.OK,
                    BaseHttpServer.getMimeTypeForFile(uri),
                    fis,
                    fileLen
                )
            } else {
                // Defaults of 0 and -1 mean the whole file if the header cannot be parsed, still
                // sent as 206.
                var startFrom: Long = 0
                var endAt: Long = -1
                if (encodeValue.startsWith("bytes=")) {
                    // Get the starting byte
                    val range = encodeValue.substring(6)
                    val dashIndex = range.indexOf('-')
                    // A leading dash such as "bytes=-500" skips parsing and keeps the defaults.
                    // For "bytes=100-", startFrom is set to 100 before the empty end throws, so
                    // the response runs from 100 to the end of the file.
                    if (dashIndex > 0) {
                        try {
                            startFrom = range.substring(0, dashIndex).toLong()
                            endAt = range.substring(dashIndex + 1).toLong()
                            LogUtil.logInfo("serveFile bytes    $startFrom-$endAt/$fileLen")
                        } catch (ignore: NumberFormatException) {
                            LogUtil.logWarning(ignore)
                        }

                    }
                }

                // A start outside the file gets the same 403 as a read failure.
                if (startFrom < 0 || startFrom >= fileLen) {
                    response = forbiddenResponse("Reading file failed")
                } else {
                    if (endAt < 0) {
                        // Get the ending byte
                        endAt = fileLen - 1
                    }
                    // For bytes=0-499 of a 1000-byte file, newLen is 500 and the Content-Range is
                    // "bytes 0-499/1000". endAt is not limited to fileLen here.
                    var newLen = endAt - startFrom + 1
                    if (newLen < 0) {
                        newLen = 0
                    }

                    // Open input stream
                    val fis = FileInputStream(file)
                    fis.skip(startFrom)
                    response = BaseHttpServer.newFixedLengthResponse(
                        BaseHttpServer.Response.Status.PARTIAL_CONTENT,
                        BaseHttpServer.getMimeTypeForFile(uri),
                        fis,
                        newLen
                    )
                    // Tells the client that we support partial messages like the one we received while we send to it.
                    response.addHeader("Accept-Ranges", "bytes")
                    // Length of the part being sent.
                    response.addHeader("Content-Length", "" + newLen)
                    // Tell the client which piece we sent.
                    val contentRangeHeaderValue = "bytes $startFrom-$endAt/$fileLen"
                    response.addHeader("Content-Range", contentRangeHeaderValue)
                }
            }

        } catch (ioe: IOException) {
            LogUtil.logWarning(ioe)
            response = forbiddenResponse("Reading file failed")
        }

        try {
            // The response data is written to the log as JSON with Gson; any failure there is
            // logged and does not change the response.
            LogUtil.logInfo("HttpServer response  data:" + Gson().toJson(response.data))
        } catch (e: Exception) {
            LogUtil.logInfo("HttpServer response  print error:${e.message}")
            LogUtil.logWarning(e)
        }


        return response
    }
}

// Stand-in for app.core.BaseHttpServer, a renamed copy of NanoHTTPD (org.nanohttpd:nanohttpd), which no
// registry here serves: the members the app's FileServer calls (serve(Session) answered with a fixed-length
// Response, start/stop/isAlive, newFixedLengthResponse, getMimeTypeForFile). It hands the listening and the
// HTTP exchange on to the stand-ins' shared plumbing (localhttp.LocalHttp, the JDK's HTTP server).
package app.core

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.ByteArrayInputStream
import java.io.InputStream
import java.net.URLConnection
import localhttp.LocalHttp

open class BaseHttpServer(val myPort: Int) {

    enum class Method { GET, PUT, POST, DELETE, HEAD, OPTIONS, TRACE, CONNECT, PATCH;

        companion object {
            fun lookup(name: String?): Method? = values().firstOrNull { it.name.equals(name, ignoreCase = true) }
        }
    }

    /** A request: its path, method, headers (names in lower case, as NanoHTTPD gives them) and query. */
    interface Session {
        val uri: String
        val method: Method?
        val headers: Map<String, String>
        val queryParameterString: String?
    }

    /** An answer: status, MIME type and a body of a known length read from data. */
    class Response(val status: Status, val mimeType: String?, val data: InputStream?, val contentLength: Long) {
        private val headers = LinkedHashMap<String, String>()

        fun addHeader(name: String, value: String) {
            headers[name] = value
        }

        fun getHeader(name: String): String? = headers.entries.firstOrNull { it.key.equals(name, true) }?.value

        internal fun headers(): Map<String, String> = headers

        enum class Status(val requestStatus: Int, val description: String) {
            OK(200, "OK"), PARTIAL_CONTENT(206, "Partial Content"), BAD_REQUEST(400, "Bad Request"),
            FORBIDDEN(403, "Forbidden"), NOT_FOUND(404, "Not Found"), INTERNAL_ERROR(500, "Internal Server Error")
        }
    }

    private var server: HttpServer? = null

    /** What the server answers to a request; a subclass overrides it (NanoHTTPD answers 404). */
    open fun serve(session: Session): Response =
        newFixedLengthResponse(Response.Status.NOT_FOUND, "text/plain", "Not Found")

    /** Starts listening on the port; the timeout and daemon flag of NanoHTTPD have no part here. */
    @Suppress("UNUSED_PARAMETER")
    fun start(timeout: Int, daemon: Boolean) {
        server = LocalHttp.listen(myPort) { exchange -> answer(exchange) }
    }

    fun start() = start(5000, true)

    val isAlive: Boolean get() = server != null

    /** The port listened on (the given one, or the one picked for port 0). */
    val listeningPort: Int get() = server?.address?.port ?: -1

    fun stop() {
        server?.stop(0)
        server = null
    }

    private fun answer(exchange: HttpExchange) {
        val session = object : Session {
            override val uri: String = exchange.requestURI.path
            override val method: Method? = Method.lookup(exchange.requestMethod)
            override val headers: Map<String, String> =
                exchange.requestHeaders.entries.associate { it.key.lowercase() to (it.value.firstOrNull() ?: "") }
            override val queryParameterString: String? = exchange.requestURI.rawQuery
        }
        val response = try {
            serve(session)
        } catch (e: Exception) {
            newFixedLengthResponse(Response.Status.INTERNAL_ERROR, "text/plain", "SERVER INTERNAL ERROR: ${e.message}")
        }
        response.headers().forEach { (name, value) ->
            if (!name.equals("Content-Length", ignoreCase = true)) exchange.responseHeaders.add(name, value)
        }
        response.mimeType?.let { exchange.responseHeaders.set("Content-Type", it) }
        val length = response.contentLength
        exchange.sendResponseHeaders(response.status.requestStatus, if (length > 0) length else -1)
        exchange.responseBody.use { out ->
            response.data?.use { input ->
                val buffer = ByteArray(8192)
                var left = length
                while (left > 0) {
                    val n = input.read(buffer, 0, minOf(buffer.size.toLong(), left).toInt())
                    if (n <= 0) break
                    out.write(buffer, 0, n)
                    left -= n
                }
            }
        }
    }

    companion object {
        @JvmStatic
        fun newFixedLengthResponse(status: Response.Status, mimeType: String?, data: InputStream?, totalBytes: Long) =
            Response(status, mimeType, data, totalBytes)

        @JvmStatic
        fun newFixedLengthResponse(status: Response.Status, mimeType: String?, txt: String): Response {
            val bytes = txt.toByteArray(Charsets.UTF_8)
            return Response(status, mimeType?.let { "$it; charset=UTF-8" }, ByteArrayInputStream(bytes), bytes.size.toLong())
        }

        /** The MIME type of a file by its extension (application/octet-stream when unknown). */
        @JvmStatic
        fun getMimeTypeForFile(uri: String): String {
            val name = uri.substringAfterLast('/')
            return when (name.substringAfterLast('.', "").lowercase()) {
                "zip" -> "application/zip"
                "log", "txt" -> "text/plain"
                "json" -> "application/json"
                "mp4" -> "video/mp4"
                else -> URLConnection.guessContentTypeFromName(name) ?: "application/octet-stream"
            }
        }
    }
}

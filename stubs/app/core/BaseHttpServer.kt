// Stand-in for NanoHTTPD (fi.iki.elonen.NanoHTTPD 2.x) under the renamed `app.core.BaseHttpServer`
// that FileServer extends (no registry serves it here): the members FileServer uses - start,
// isAlive, stop, serve(Session), Response with addHeader, newFixedLengthResponse and
// getMimeTypeForFile - handed on to the JDK's com.sun.net.httpserver server.
package app.core

import com.google.gson.Gson
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.ByteArrayInputStream
import java.io.InputStream
import java.net.InetSocketAddress
import java.net.URLConnection
import java.util.concurrent.Executors

abstract class BaseHttpServer(private val port: Int) {

    class Session(val uri: String, val method: String, val headers: Map<String, String>)

    class Response(val status: Status, val mimeType: String, val data: InputStream?, val length: Long) {
        val headers = LinkedHashMap<String, String>()

        fun addHeader(name: String, value: String) {
            headers[name] = value
        }

        enum class Status(val code: Int) {
            OK(200), PARTIAL_CONTENT(206), FORBIDDEN(403), NOT_FOUND(404), INTERNAL_ERROR(500)
        }
    }

    private var server: HttpServer? = null

    abstract fun serve(session: Session): Response

    /** Listens on the port (on every interface, as NanoHTTPD does); [timeout] is the read timeout. */
    fun start(timeout: Int, daemon: Boolean) {
        val http = HttpServer.create(InetSocketAddress(port), 0)
        http.createContext("/") { exchange -> handle(exchange) }
        http.executor = Executors.newCachedThreadPool { r -> Thread(r, "BaseHttpServer").apply { isDaemon = daemon } }
        http.start()
        server = http
    }

    val isAlive: Boolean get() = server != null

    fun stop() {
        server?.stop(0)
        server = null
    }

    private fun handle(exchange: HttpExchange) {
        try {
            val headers = exchange.requestHeaders.entries.associate { it.key.lowercase() to (it.value.firstOrNull() ?: "") }
            val response = serve(Session(exchange.requestURI.path, exchange.requestMethod, headers))
            exchange.responseHeaders.set("Content-Type", response.mimeType)
            response.headers.forEach { (k, v) -> if (!k.equals("Content-Length", true)) exchange.responseHeaders.set(k, v) }
            exchange.sendResponseHeaders(response.status.code, if (response.length > 0) response.length else -1)
            exchange.responseBody.use { out ->
                response.data?.use { input ->
                    val buffer = ByteArray(8192)
                    var left = response.length
                    while (left > 0) {
                        val n = input.read(buffer, 0, minOf(buffer.size.toLong(), left).toInt())
                        if (n < 0) break
                        out.write(buffer, 0, n)
                        left -= n
                    }
                }
            }
        } catch (e: Exception) {
            exchange.close()
        }
    }

    companion object {
        @JvmStatic
        fun newFixedLengthResponse(status: Response.Status, mimeType: String, data: InputStream, length: Long) =
            Response(status, mimeType, data, length)

        @JvmStatic
        fun newFixedLengthResponse(status: Response.Status, mimeType: String, text: String): Response {
            val bytes = text.toByteArray()
            return Response(status, "$mimeType; charset=utf-8", ByteArrayInputStream(bytes), bytes.size.toLong())
        }

        @JvmStatic
        fun getMimeTypeForFile(uri: String): String =
            URLConnection.guessContentTypeFromName(uri) ?: when {
                uri.endsWith(".mp4") -> "video/mp4"
                uri.endsWith(".zip") -> "application/zip"
                else -> "application/octet-stream"
            }
    }
}

/** Gson's toJson under its obfuscated name, as FileServer calls it. */
fun Gson.s(src: Any?): String = toJson(src)

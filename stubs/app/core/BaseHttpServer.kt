// Renamed copy of NanoHTTPD (org.nanohttpd:nanohttpd, fi.iki.elonen.NanoHTTPD) under the name the app's FileServer
// calls, app.core.BaseHttpServer, handing on to the served library: the server is NanoHTTPD itself (listening,
// sessions, sending the answer); Session is its IHTTPSession, Response its Response with the Status values FileServer
// answers with, and newFixedLengthResponse / getMimeTypeForFile hand on to its own.
package app.core

import fi.iki.elonen.NanoHTTPD
import java.io.InputStream

open class BaseHttpServer(port: Int) : NanoHTTPD(port) {

    /** A request, as NanoHTTPD gives it. */
    interface Session : IHTTPSession

    class Response(status: IStatus, mimeType: String?, data: InputStream?, totalBytes: Long) :
        NanoHTTPD.Response(status, mimeType, data, totalBytes) {

        object Status {
            val OK = NanoHTTPD.Response.Status.OK
            val PARTIAL_CONTENT = NanoHTTPD.Response.Status.PARTIAL_CONTENT
            val FORBIDDEN = NanoHTTPD.Response.Status.FORBIDDEN
            val NOT_FOUND = NanoHTTPD.Response.Status.NOT_FOUND
        }
    }

    final override fun serve(session: IHTTPSession): NanoHTTPD.Response =
        serve(session as? Session ?: object : Session, IHTTPSession by session {})

    /** What the server answers to a request; a subclass overrides it (NanoHTTPD answers 404). */
    open fun serve(session: Session): NanoHTTPD.Response = super.serve(session)

    companion object {
        fun newFixedLengthResponse(status: NanoHTTPD.Response.IStatus, mimeType: String?, data: InputStream?, totalBytes: Long) =
            Response(status, mimeType, data, totalBytes)

        /** The text in the charset NanoHTTPD picks for the MIME type. */
        fun newFixedLengthResponse(status: NanoHTTPD.Response.IStatus, mimeType: String?, txt: String): Response {
            val text = NanoHTTPD.newFixedLengthResponse(status, mimeType, txt)
            val bytes = text.data.readBytes()
            return Response(status, text.mimeType, bytes.inputStream(), bytes.size.toLong())
        }

        fun getMimeTypeForFile(uri: String): String = NanoHTTPD.getMimeTypeForFile(uri)
    }
}

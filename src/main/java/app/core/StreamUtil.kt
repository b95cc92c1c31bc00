package app.core

import java.io.InputStream

object StreamUtil {
    /** Reads the whole stream as UTF-8 text and closes it. */
    fun readString(inputStream: InputStream): String = inputStream.use { it.readBytes().toString(Charsets.UTF_8) }
}

package app.core

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import io.netty.buffer.ByteBuf
import io.netty.channel.ChannelHandlerContext
import io.netty.handler.codec.LengthFieldBasedFrameDecoder
import io.netty.handler.codec.MessageToByteEncoder
import io.netty.handler.codec.MessageToMessageDecoder
import java.nio.charset.StandardCharsets

/**
 * Header of a packet between the phone and the 007 box: cmd (10000 is the heartbeat), the sender's serial
 * number (requests repeat or go back only after a restart from zero) and the command code the TaskFactory
 * dispatches on (a response echoes it; 2 answers an unsupported command).
 */
class PacketHeader(var cmd: Short = 0, var serialNo: Short = 0, var code: Int = 0) {
    override fun toString() = "{cmd=$cmd, serialNo=$serialNo, code=$code}"
}

/** A packet: header and a JSON body (null when empty). `seq` is the header's serial number. */
class Packet(val header: PacketHeader = PacketHeader(), var data: JsonObject? = null) {
    var seq: Short
        get() = header.serialNo
        set(value) {
            header.serialNo = value
        }

    override fun toString() = "Packet(header=$header, data=$data)"
}

/**
 * The wire form: a 4-byte length of what follows, then cmd (2 bytes), serialNo (2 bytes), code (4 bytes)
 * and the body as UTF-8 JSON (no bytes for no body), all big-endian.
 */
object PacketCodec {
    const val MAX_FRAME = 1 shl 20

    fun frameDecoder() = LengthFieldBasedFrameDecoder(MAX_FRAME, 0, 4, 0, 4)

    fun write(packet: Packet, out: ByteBuf) {
        val body = packet.data?.toString()?.toByteArray(StandardCharsets.UTF_8) ?: ByteArray(0)
        out.writeInt(8 + body.size)
        out.writeShort(packet.header.cmd.toInt())
        out.writeShort(packet.header.serialNo.toInt())
        out.writeInt(packet.header.code)
        out.writeBytes(body)
    }

    /** Reads one frame without its length field. */
    fun read(frame: ByteBuf): Packet {
        val header = PacketHeader(frame.readShort(), frame.readShort(), frame.readInt())
        val text = frame.readCharSequence(frame.readableBytes(), StandardCharsets.UTF_8).toString()
        val data = if (text.isBlank()) null else JsonParser.parseString(text).asJsonObject
        return Packet(header, data)
    }

    class Encoder : MessageToByteEncoder<Packet>() {
        override fun encode(ctx: ChannelHandlerContext, msg: Packet, out: ByteBuf) = write(msg, out)
    }

    class Decoder : MessageToMessageDecoder<ByteBuf>() {
        override fun decode(ctx: ChannelHandlerContext, msg: ByteBuf, out: MutableList<Any>) {
            out.add(read(msg))
        }
    }
}

/*
 * Stand-in for the 007 AI inspection box, a device that can't be had here: a TCP client on this machine
 * that connects to the phone's box server (port 10125 on the phone's Wi-Fi address, here localhost) and
 * speaks its packet protocol: a 4-byte length of what follows, cmd (2 bytes), serialNo (2 bytes), code
 * (4 bytes), then the JSON body in UTF-8, all big-endian. cmd 10000 is the heartbeat; other packets carry
 * a command code the phone's TaskFactory dispatches on. Each send numbers its packet with the next serial
 * number, as the box does, and `receive` reads the phone's next packet.
 */
package box;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

public class InspectionBox implements AutoCloseable {

    public static final int HEARTBEAT = 10000;
    public static final int REQUEST = 1;

    /** A packet as read from the phone. */
    public static class Reply {
        public final int cmd;
        public final int serialNo;
        public final int code;
        public final JsonObject data;

        Reply(int cmd, int serialNo, int code, JsonObject data) {
            this.cmd = cmd;
            this.serialNo = serialNo;
            this.code = code;
            this.data = data;
        }

        @Override
        public String toString() {
            return "Reply{cmd=" + cmd + ", serialNo=" + serialNo + ", code=" + code + ", data=" + data + "}";
        }
    }

    private final Socket socket;
    private final DataInputStream in;
    private final DataOutputStream out;
    private int serialNo = 0;

    public InspectionBox(String host, int port) throws IOException {
        socket = new Socket();
        socket.connect(new InetSocketAddress(host, port), 5000);
        socket.setSoTimeout(10000);
        in = new DataInputStream(socket.getInputStream());
        out = new DataOutputStream(socket.getOutputStream());
    }

    /** Sends a packet with the given serial number. */
    public synchronized void send(int cmd, int serial, int code, JsonObject data) throws IOException {
        byte[] body = data == null ? new byte[0] : data.toString().getBytes(StandardCharsets.UTF_8);
        out.writeInt(8 + body.length);
        out.writeShort(cmd);
        out.writeShort(serial);
        out.writeInt(code);
        out.write(body);
        out.flush();
    }

    /** Sends a command with the next serial number; returns that number. */
    public int command(int code, JsonObject data) throws IOException {
        int serial = ++serialNo;
        send(REQUEST, serial, code, data);
        return serial;
    }

    public int heartbeat() throws IOException {
        int serial = ++serialNo;
        send(HEARTBEAT, serial, 0, null);
        return serial;
    }

    /** Reads the phone's next packet (waits up to the socket timeout). */
    public Reply receive() throws IOException {
        int length = in.readInt();
        int cmd = in.readShort();
        int serial = in.readShort();
        int code = in.readInt();
        byte[] body = new byte[length - 8];
        in.readFully(body);
        String text = new String(body, StandardCharsets.UTF_8);
        JsonObject data = text.trim().isEmpty() ? null : JsonParser.parseString(text).getAsJsonObject();
        return new Reply(cmd, serial, code, data);
    }

    public void setTimeout(int ms) throws IOException {
        socket.setSoTimeout(ms);
    }

    @Override
    public void close() throws IOException {
        socket.close();
    }
}

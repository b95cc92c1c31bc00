package com.qualador.phonechecksystem.command;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.qualador.aihuishoulibrary.util.BaseConfig;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The command channel of the v1 app: a TCP connection to the command server named by the
 * "command_server" setting (BaseConfig property, "host:port"; no connection while it is unset).
 * Each message is one line of JSON: {"type", "id", "serialNo", "result", "payload"}. Requests
 * (type 1) from the server reach the listeners as Commands on the main thread; the app answers with
 * CommandResponses and sends its own CommandRequests. Sending reports on the given Message:
 * arg1 0 when written, 1 when not.
 */
public class CommandClient {

    public static final String SETTING_SERVER = "command_server";

    public enum ConnectionState {
        CLOSED, CONNECTING, CONNECTED
    }

    public interface CommandListener {
        void onReceiveCommand(Command command);

        void onCommandConnecting();

        void onCommandConnected();

        void onCommandDisconnected();

        void onCommandError();
    }

    private static CommandClient instance;

    private final List<CommandListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService sender = Executors.newSingleThreadExecutor();
    private volatile ConnectionState state = ConnectionState.CLOSED;
    private volatile Socket socket;
    private volatile String address;
    private int nextSerialNo = 1;

    /** The one client of the app. */
    public static synchronized CommandClient c() {
        if (instance == null) {
            instance = new CommandClient();
        }
        return instance;
    }

    /** Adds a listener and connects if the channel is closed. */
    public void a(CommandListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
        if (state == ConnectionState.CLOSED) {
            d();
        }
    }

    /** Removes a listener. */
    public void b(CommandListener listener) {
        listeners.remove(listener);
    }

    /** State of the channel. */
    public ConnectionState a() {
        return state;
    }

    /** The server the channel is connected to ("host:port"), or null. */
    public String b() {
        return state == ConnectionState.CONNECTED ? address : null;
    }

    /** (Re)connects to the server of the setting; nothing happens while the setting is unset. */
    public synchronized void d() {
        final String server = BaseConfig.getPropertyString(SETTING_SERVER, null);
        if (TextUtils.isEmpty(server) || state != ConnectionState.CLOSED) {
            return;
        }
        int colon = server.lastIndexOf(':');
        if (colon <= 0) {
            return;
        }
        final String host = server.substring(0, colon);
        final int port;
        try {
            port = Integer.parseInt(server.substring(colon + 1).trim());
        } catch (NumberFormatException e) {
            return;
        }
        state = ConnectionState.CONNECTING;
        notifyState(ConnectionState.CONNECTING, false);
        Thread reader = new Thread(new Runnable() {
            @Override
            public void run() {
                read(host, port, server);
            }
        }, "command-client");
        reader.setDaemon(true);
        reader.start();
    }

    private void read(String host, int port, String server) {
        Socket s = new Socket();
        boolean error = false;
        try {
            s.connect(new InetSocketAddress(host, port), 10000);
            socket = s;
            address = server;
            state = ConnectionState.CONNECTED;
            notifyState(ConnectionState.CONNECTED, false);
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
            String line;
            while ((line = in.readLine()) != null) {
                if (line.trim().isEmpty()) {
                    continue;
                }
                try {
                    JSONObject json = new JSONObject(line);
                    if (json.optInt("type") == com.qualador.aihuishoulibrary.devicemanager.TestBase.TYPE_REQUEST) {
                        final Command command = Command.fromJson(json);
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                for (CommandListener listener : listeners) {
                                    listener.onReceiveCommand(command);
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    // a line that is no command: skipped
                }
            }
        } catch (IOException e) {
            error = true;
        } finally {
            try {
                s.close();
            } catch (IOException ignored) {
            }
            socket = null;
            state = ConnectionState.CLOSED;
            notifyState(ConnectionState.CLOSED, error);
        }
    }

    private void notifyState(final ConnectionState newState, final boolean error) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (CommandListener listener : listeners) {
                    if (error) {
                        listener.onCommandError();
                    }
                    if (newState == ConnectionState.CONNECTING) {
                        listener.onCommandConnecting();
                    } else if (newState == ConnectionState.CONNECTED) {
                        listener.onCommandConnected();
                    } else {
                        listener.onCommandDisconnected();
                    }
                }
            }
        });
    }

    /** Sends the answer to a command; the result goes to message (may be null). */
    public void a(final CommandResponse response, final Message message) {
        send(new LineSource() {
            @Override
            public String line() throws Exception {
                return response.toJson().toString();
            }
        }, message);
    }

    /** Sends a request of the app; the result goes to message (may be null). */
    public void a(final CommandRequest request, final Message message) {
        synchronized (this) {
            request.setSerialNo(nextSerialNo++);
        }
        send(new LineSource() {
            @Override
            public String line() throws Exception {
                return request.toJson().toString();
            }
        }, message);
    }

    private interface LineSource {
        String line() throws Exception;
    }

    private void send(final LineSource source, final Message message) {
        sender.execute(new Runnable() {
            @Override
            public void run() {
                int result = 1;
                Socket s = socket;
                if (s != null && state == ConnectionState.CONNECTED) {
                    try {
                        OutputStream out = s.getOutputStream();
                        out.write((source.line() + "\n").getBytes(StandardCharsets.UTF_8));
                        out.flush();
                        result = 0;
                    } catch (Exception e) {
                        result = 1;
                    }
                }
                if (message != null) {
                    message.arg1 = result;
                    message.sendToTarget();
                }
            }
        });
    }
}

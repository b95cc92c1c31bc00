/*
 * Keeps one TCP client link to a peer, reached either at the loopback address for USB or at a
 * given network host, and carries framed requests, responses and indications over it. Public calls
 * post messages to a handler on the "client_socket" HandlerThread, which starts, stops and
 * replaces a SocketThread and writes outgoing frames. The SocketThread retries the connect, then
 * reads frames and posts each one to a handler on the main looper. There, responses are matched by
 * serial number and command id against mRequestList and answered through each request's own
 * Message, while state changes and other indications go to registered ISocketConnectStateListener
 * objects. mClientState, mSocketThread and mRequestList are shared by these three threads, and a
 * disconnect fails every pending request with ERROR_DEVICE_DISCONNECTED.
 */
package com.qualador.aihuishoulibrary.devicemanager;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.qualador.aihuishoulibrary.listener.IRequestListener;
import com.qualador.aihuishoulibrary.request.BaseRequest;
import com.qualador.aihuishoulibrary.request.GetSelectedPricePropertyByAppTestReportRequest;
import com.qualador.aihuishoulibrary.util.BaseConfig;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import org.apache.b.l;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Single shared instance; it is also the listener handed to mRequest, so OnRequestResponse below
 * sends that request's outcome back over the socket.
 */
public class ClientSocketManager implements IRequestListener {
    private static ClientSocketManager sMe = null;

    /**
     * Error codes put into arg1 of a request's reply Message; a matched response uses SUCCESS
     * instead.
     */
    public static final int ERROR_DEVICE_DISCONNECTED = 3;
    public static final int ERROR_NO_NETWORK = 2;

    /**
     * For this code obj carries the host string and arg1 the port.
     */
    public static final int MSG_CONNECT_SERVER_BY_NETWORK = 4;

    public static final int MSG_DEVICE_DISCONNECTED = 2;
    public static final int MSG_DISCONNECT_SERVER = 8;
    public static final int MSG_DISCONNECT_SERVER_BY_NETWORK = 5;
    public static final int MSG_DISCONNECT_SERVER_BY_USB = 7;
    /**
     * Only arg1 (the port) is read; the host is always the loopback address.
     */
    public static final int MSG_CONNECT_SERVER_BY_USB = 6;
    /**
     * Codes from 1000 up are posted to MainHandler, so their work runs on the main looper.
     */
    public static final int MSG_NEW_RESPONSE_ARRIVED = 1000;
    public static final int MSG_SEND_SOCKET_INIT_STATE_TO_LISTENER = 1004;
    public static final int MSG_SEND_REQUEST = 3;
    public static final int MSG_PORT_FORWARDED = 1;
    public static final int MSG_SOCKET_CONNECTED = 1001;
    public static final int MSG_SOCKET_CONNECTING = 1003;

    public static final int MSG_SOCKET_DISCONNECTED = 1002;
    /**
     * NONE before an attempt, after a failed attempt or after a full stop; CONNECTING during the
     * retry loop; CONNECTED once connect returns; DISCONNECT after the read loop ends.
     */
    public enum CLIENT_STATE {
        NONE,
        CONNECTING,
        CONNECTED,
        DISCONNECT
    }

    /**
     * Written by the socket thread, the internal handler and the SocketThread constructor, and
     * read on the main thread by isConnected and the initial-state report.
     */
    private CLIENT_STATE mClientState = CLIENT_STATE.NONE;
    private boolean mHasReceivedPortForwardedMsg = false;
    private Handler mMainHandler = null;
    /**
     * Bound to the client_socket HandlerThread, so connect, disconnect and write steps run one at
     * a time in posting order.
     */
    public Handler mInternalHandler = null;
    /**
     * Current connection thread; replaced on each connect and set to null by a full disconnect.
     */
    private SocketThread mSocketThread = null;

    /**
     * Requests waiting for a reply, found later by serial number plus command id; sendRequest adds
     * to it and the main thread removes from it, so every access holds mRequestListLock.
     */
    private List<TestRequest> mRequestList = new ArrayList<>();
    private Object mRequestListLock = new Object();

    public static final int SUCCESS = 0;
    public static final int ERROR = 1;

    private static l gLogger =
            l.a(ClientSocketManager.class);

    /**
     * Reused for every command-103 indication.
     */
    private GetSelectedPricePropertyByAppTestReportRequest mRequest = new GetSelectedPricePropertyByAppTestReportRequest(this);

    /**
     * Creates the instance on the first call, which also starts the client_socket thread.
     */
    public static ClientSocketManager getInstance() {
        if (sMe == null) {
            sMe = new ClientSocketManager();
        }
        return sMe;
    }

    /**
     * HandlerThread.getLooper blocks until the new thread's looper exists, so mInternalHandler is
     * ready before the constructor returns.
     */
    private ClientSocketManager() {
        mMainHandler = new MainHandler();

        HandlerThread t = new HandlerThread("client_socket");
        t.start();
        Looper l = t.getLooper();
        mInternalHandler = new ClientSocketHandler(l);
    }

    /**
     * Delivers socket events on the main looper, so request replies and listener callbacks all run
     * there.
     */
    private class MainHandler extends Handler {
        MainHandler() {
            super(Looper.getMainLooper());
        }
        @Override
        public void handleMessage(Message msg) {
            gLogger.a("MainHandler handleMessage: " + msg.what);
            if (msg.what == MSG_SOCKET_CONNECTED) {
                onSocketConnected();
            } else if (msg.what == MSG_SOCKET_DISCONNECTED) {
                // Pending requests are failed first, then listeners hear of the disconnect.
                onError(ERROR_DEVICE_DISCONNECTED);
                onSocketDisconnect();
            } else if (msg.what == MSG_NEW_RESPONSE_ARRIVED) {
                TestIndication indication = (TestIndication)msg.obj;
                // Type 3 frames are unsolicited indications; any other type is handed on as a
                // response to a pending request.
                if (indication.getType() == 3) {
                    onIndication(indication);
                } else {
                    onResponse((TestResponse)msg.obj);
                }
            } else if (msg.what == MSG_SEND_SOCKET_INIT_STATE_TO_LISTENER) {
                // Reports the current state to one newly added listener; NONE and DISCONNECT both
                // map to onSocketDisconnect.
                if (msg.obj != null) {
                    ISocketConnectStateListener l = (ISocketConnectStateListener)msg.obj;
                    gLogger.a("mClientState = " + mClientState);
                    if (mClientState == CLIENT_STATE.CONNECTING) {
                        l.onSocketConnecting();
                    } else if (mClientState == CLIENT_STATE.CONNECTED) {
                        l.onSocketConnected();
                    } else if (mClientState == CLIENT_STATE.DISCONNECT ||
                            mClientState == CLIENT_STATE.NONE) {
                        l.onSocketDisconnect();
                    }
                }
            } else if (msg.what == MSG_SOCKET_CONNECTING) {
                onSocketConnecting();
            }
        }
    };

    /**
     * Handles connect, disconnect and write messages on the client_socket thread.
     */
    private class ClientSocketHandler extends Handler {
        ClientSocketHandler(Looper l) { super(l); }
        @Override
        public void handleMessage(Message msg) {
            gLogger.a("ClientSocketHandler handleMessage: " + msg.what);
            if (msg.what == MSG_SEND_REQUEST) {
                TestRequest request  = (TestRequest)msg.obj;
                OutputStream os = null;
                // Before a connection the output stream is null, so the request is not written and
                // stays in mRequestList until a response or a disconnect clears it.
                if (mSocketThread != null) {
                    os = mSocketThread.mOutputStream;
                }
                if (request != null && os != null) {
                    try {
                        // header: version, type, command id, serial no, format
                        os.write(TestBase.intToBytes(1));
                        os.write(TestBase.intToBytes(request.getType()));
                        os.write(TestBase.intToBytes(request.getCommandId()));
                        os.write(TestBase.intToBytes(request.getSerialNo()));
                        os.write(TestBase.intToBytes(1));

                        gLogger.a("TX command Id = " + request.getCommandId() + ", serial no = " + Integer.toHexString(request.getSerialNo()));

                        // The frame ends with a byte count and the UTF-8 bytes, or a zero count
                        // when there is no payload; e.g. the payload {"a":1} is 7 bytes, so 7 is
                        // written and then those 7 bytes.
                        if (request.getJsonPayload() != null ) {
                            byte[] content = request.getJsonPayload().getBytes("UTF-8");
                            gLogger.a("Data length: " + content.length);
                            os.write(TestBase.intToBytes(content.length));
                            os.write(content);
                        } else {
                            os.write(TestBase.intToBytes(0));
                        }
                    } catch(IOException e) {
                        e.printStackTrace();
                    }
                }
            } else if (msg.what == MSG_CONNECT_SERVER_BY_NETWORK) {
                // A running thread is stopped first: the cancel flag ends its loops, closing the
                // socket breaks a pending connect or read, interrupt cuts the 2-second retry
                // sleep, and join waits at most one second.
                if (mSocketThread != null) {
                    if (mSocketThread.isAlive()) {
                        mSocketThread.setCanceled(true);
                        if (mSocketThread.mSocket != null) {
                            try {
                                mSocketThread.mSocket.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }

                        mSocketThread.interrupt();
                        try {
                            mSocketThread.join(1000);
                        } catch(InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
                gLogger.a("Create a new client thread");
                // A new thread is started even if the old one has not ended within the join; the
                // SocketThread constructor resets mClientState to NONE.
                mSocketThread = new SocketThread();
                mSocketThread.setServerAddr((String)msg.obj, msg.arg1);
                mSocketThread.start();
            } else if (msg.what == MSG_CONNECT_SERVER_BY_USB) {
                if (mSocketThread != null) {
                    if (mSocketThread.isAlive()) {
                        mSocketThread.setCanceled(true);
                        if (mSocketThread.mSocket != null) {
                            try {
                                mSocketThread.mSocket.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }

                        mSocketThread.interrupt();
                        try {
                            mSocketThread.join(1000);
                        } catch(InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
                gLogger.a("Create a new client thread");
                mSocketThread = new SocketThread();
                // Loopback host is what isConnectByUSB checks to tell this link from a network
                // one.
                mSocketThread.setServerAddr("127.0.0.1", msg.arg1);
                mSocketThread.start();
            } else if (msg.what == MSG_DISCONNECT_SERVER_BY_NETWORK) {
                if (mSocketThread != null) {
                    // Only a thread to a non-loopback host is stopped, so a running USB link is
                    // left alone while the state is still reset to NONE.
                    if (mSocketThread.isAlive() &&
                            !mSocketThread.isConnectByUSB()) {
                        mSocketThread.setCanceled(true);
                        if (mSocketThread.mSocket != null) {
                            try {
                                mSocketThread.mSocket.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        mSocketThread.interrupt();
                        try {
                            mSocketThread.join(1000);
                        } catch(InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }

                mClientState = CLIENT_STATE.NONE;
            } else if (msg.what == MSG_DISCONNECT_SERVER_BY_USB) {
                if (mSocketThread != null) {
                    gLogger.a("MSG_DEVICE_DISCONNECTED isAlive = " + mSocketThread.isAlive());
                    // Only a thread to the loopback host is stopped here.
                    if (mSocketThread.isAlive() &&
                            mSocketThread.isConnectByUSB()) {
                        mSocketThread.setCanceled(true);
                        if (mSocketThread.mSocket != null) {
                            try {
                                mSocketThread.mSocket.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        mSocketThread.interrupt();
                        try {
                            mSocketThread.join(1000);
                        } catch(InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }


                // The reference is dropped unless a network thread is still running; e.g. with a
                // live link to a remote host nothing above stops it, so it and the state are kept.
                if (mSocketThread == null || !mSocketThread.isAlive() ||
                        mSocketThread.isConnectByUSB()) {
                    mClientState = CLIENT_STATE.NONE;
                    mSocketThread = null;
                }
            }else if (msg.what == MSG_DISCONNECT_SERVER) {
                // Stops the thread whatever its host, then clears both the reference and the
                // state.
                if (mSocketThread != null) {
                        gLogger.a("MSG_DEVICE_DISCONNECTED isAlive = " + mSocketThread.isAlive());
                        if (mSocketThread.isAlive()) {
                            mSocketThread.setCanceled(true);
                            if (mSocketThread.mSocket != null) {
                                try {
                                    mSocketThread.mSocket.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                            mSocketThread.interrupt();
                            try {
                                mSocketThread.join(1000);
                            } catch(InterruptedException e) {
                                e.printStackTrace();
                            }
                    }
                }

                mClientState = CLIENT_STATE.NONE;
                mSocketThread = null;
            }
        }
    };
    /**
     * Registered listeners without duplicates; the list object is also the lock sLock.
     */
    private final ArrayList<ISocketConnectStateListener> sSocketStateListeners = new ArrayList<ISocketConnectStateListener>();
    private final Object sLock = sSocketStateListeners;

    /**
     * Owns the socket: retries the connect until it succeeds or is canceled, reads frames until a
     * read fails or it is canceled, then closes the socket and reports the disconnect.
     */
    private class SocketThread extends Thread {
        private String mServer;
        private int mPort = -1;
        private boolean mIsCanceled = false;
        private boolean mIsConnected = false;
        private Socket mSocket = null;
        private InputStream mInputStream = null;
        private OutputStream mOutputStream = null;

        SocketThread() {
            mIsCanceled = false;
            mIsConnected = false;
            mOutputStream = null;
            // Resets the shared manager state as well as the thread's own fields.
            mClientState = CLIENT_STATE.NONE;
        }
        /**
         * Fills data completely by looping on read, since one read can return fewer bytes; e.g.
         * for a 4-byte buffer, reads of 1 then 3 bytes move offset to 1 then 4 and return 4.
         */
        private int readData(InputStream is, byte[] data) throws IOException {
            int totalReadSize = 0;
            int ret = -1;
            int size = data.length;
            int offset = 0;
            try {
                while (true) {
                    int readSize = is.read(data, offset, size - offset);
                    if (readSize >= 0) {
                        totalReadSize += readSize;
                        offset += readSize;
                        if (totalReadSize == size) {
                            ret = totalReadSize;
                            break;
                        }
                    } else {
                        break;
                    }
                }
            } catch(IOException e) {
                e.printStackTrace();
            }

            // ret is set only once every byte has arrived, so an end of stream or a caught read
            // error both end in this IOException.
            if (ret < 0) {
                throw new IOException();
            }

            return ret;
        }
        /**
         * Reads exactly length bytes in chunks of at most 8192, so a large length does not
         * allocate one buffer up front; e.g. length 20000 reads up to 8192, 8192, then 3616 bytes,
         * and an early end of stream throws IOException.
         */
        private byte[] readPayload(InputStream is, int length) throws IOException {
            byte[] chunk = new byte[Math.min(length, 8192)];
            ByteArrayOutputStream out = new ByteArrayOutputStream(chunk.length);
            int remaining = length;
            while (remaining > 0) {
                int readSize = is.read(chunk, 0, Math.min(chunk.length, remaining));
                if (readSize < 0) {
                    throw new IOException();
                }
                out.write(chunk, 0, readSize);
                remaining -= readSize;
            }
            return out.toByteArray();
        }
        public void setServerAddr(String server, int port) {
            mServer = server;
            mPort = port;
        }

        /**
         * An empty or null host counts as network, as does any host other than the two loopback
         * names.
         */
        public boolean isConnectByUSB() {
            if (!TextUtils.isEmpty(mServer)) {
                if (mServer.equals("127.0.0.1") || mServer.equals("localhost")) {
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        }
        @Override
        public void run() {
            // Reused for every 4-byte field of each incoming frame.
            byte[] buffer = new byte[4];
            mIsConnected = false;
            mClientState = CLIENT_STATE.CONNECTING;
            // Sent once per thread, not once per retry.
            Message msg = mMainHandler.obtainMessage(MSG_SOCKET_CONNECTING);
            mMainHandler.sendMessage(msg);
            // Each attempt uses a new Socket and a 5-second connect timeout; after a failure it
            // waits 2 seconds and tries again until canceled.
            while (!mIsCanceled && !mIsConnected) {
                try {
                    mSocket = new Socket();
                    mClientState = CLIENT_STATE.CONNECTING;
                    gLogger.a("Connecting to " + mServer + ", port " + mPort);
                    mSocket.connect(new InetSocketAddress(mServer, mPort), 5000);
                    mClientState = CLIENT_STATE.CONNECTED;
                    mIsConnected = true;
                    gLogger.a("Connected to " + mServer + ", port " + mPort + " success!");

                    // Streams are fetched only after connect succeeds; a non-null mOutputStream is
                    // what lets ClientSocketHandler write frames.
                    mInputStream = mSocket.getInputStream();
                    mOutputStream = mSocket.getOutputStream();

                    msg = mMainHandler.obtainMessage(MSG_SOCKET_CONNECTED);
                    mMainHandler.sendMessage(msg);
                } catch (IOException e) {
                    mIsConnected = false;
                    mClientState = CLIENT_STATE.NONE;
                    e.printStackTrace();
                    try {
                        Thread.sleep(2000);
                    } catch (InterruptedException ignore) {
                    }
                }
            }

            gLogger.a("mIsConnected = " + mIsConnected + ", mIsCanceled = " + mIsCanceled);
            // Each frame is ten 4-byte fields (version, type, command id, serial no, format,
            // result, three extras, length) followed by length payload bytes; the version is read
            // but only logged.
            while (!mIsCanceled && mIsConnected) {
                TestIndication indication = new TestIndication();
                try {
                    int ret = readData(mInputStream, buffer);
                    gLogger.a("RX version = " + TestBase.bytesToInt(buffer) + ", ret = " + ret);

                    ret = readData(mInputStream, buffer);
                    gLogger.a("RX type = " + TestBase.bytesToInt(buffer) + ", ret = " + ret);
                    indication.setType(TestBase.bytesToInt(buffer));

                    ret = readData(mInputStream, buffer);
                    gLogger.a("RX command id = " + TestBase.bytesToInt(buffer) + ", ret = " + ret);
                    indication.setCommandId(TestBase.bytesToInt(buffer));

                    ret = readData(mInputStream, buffer);
                    gLogger.a("RX serial no = " + Integer.toHexString(TestBase.bytesToInt(buffer)) + ", ret = " + ret);
                    indication.setSerialNo(TestBase.bytesToInt(buffer));

                    ret = readData(mInputStream, buffer);
                    gLogger.a("RX format = " + TestBase.bytesToInt(buffer) + ", ret = " + ret);
                    indication.setFormat(TestBase.bytesToInt(buffer));

                    ret = readData(mInputStream, buffer);
                    gLogger.a("RX result = " + TestBase.bytesToInt(buffer) + ", ret = " + ret);
                    indication.setResult(TestBase.bytesToInt(buffer));

                    ret = readData(mInputStream, buffer);
                    gLogger.a("RX extra1 = " + TestBase.bytesToInt(buffer) + ", ret = " + ret);
                    indication.setExtra1(TestBase.bytesToInt(buffer));

                    ret = readData(mInputStream, buffer);
                    gLogger.a("RX extra3 = " + TestBase.bytesToInt(buffer) + ", ret = " + ret);
                    indication.setExtra2(TestBase.bytesToInt(buffer));

                    ret = readData(mInputStream, buffer);
                    gLogger.a("RX extra3 = " + TestBase.bytesToInt(buffer) + ", ret = " + ret);
                    indication.setExtra3(TestBase.bytesToInt(buffer));

                    ret = readData(mInputStream, buffer);
                    gLogger.a("RX length = " + TestBase.bytesToInt(buffer) + ", ret = " + ret);
                    int length = TestBase.bytesToInt(buffer);

                    // A zero or negative length means no payload is read.
                    if (length > 0) {
                        gLogger.a("read data, length = " + length + ", ret = " + ret);
                        byte[] payloadBuffer = readPayload(mInputStream, length);
                        String content = new String(payloadBuffer, "UTF-8");
                        gLogger.a("RX Content: " + content);
                        indication.setJsonPayload(content);
                    }

                    // One message per complete frame; MainHandler then routes it by type.
                    msg = mMainHandler.obtainMessage(MSG_NEW_RESPONSE_ARRIVED);
                    msg.obj = indication;
                    mMainHandler.sendMessage(msg);
                } catch (IOException e) {
                    mIsConnected = false;
                    mClientState = CLIENT_STATE.DISCONNECT;
                    e.printStackTrace();
                }
            }

            // Shutdown runs only if the socket ever connected; errors from a socket already closed
            // by the handler thread are caught here.
            if (mSocket != null) {
                try {
                    if (mSocket.isConnected()) {
                        mSocket.shutdownInput();
                        mSocket.shutdownOutput();
                    }
                    mSocket.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                mSocket = null;
            }

            gLogger.a("Closed");
            // Reached after both loops, including a cancel before any connect, so MainHandler gets
            // MSG_SOCKET_DISCONNECTED and fails the pending requests.
            mClientState = CLIENT_STATE.DISCONNECT;
            msg = mMainHandler.obtainMessage(MSG_SOCKET_DISCONNECTED);
            mMainHandler.sendMessage(msg);
        }

        public boolean isConnected() {
            return this.mIsConnected;
        }

        /**
         * Hands the write to the handler thread, so frames go out in posting order and never on
         * the caller's thread.
         */
        public void sendRequest(TestRequest request) {
            Message msg = mInternalHandler.obtainMessage(MSG_SEND_REQUEST);
            msg.obj = request;
            mInternalHandler.sendMessage(msg);
        }

        public void setCanceled(boolean canceled) {
            mIsCanceled = canceled;
        }

    }
        /**
         * Stops any running thread and connects to the given port on the loopback address.
         */
        public void connectToServerByUsb(int port) {
        Message msg = mInternalHandler.obtainMessage(ClientSocketManager.MSG_CONNECT_SERVER_BY_USB);
        msg.arg1 = port;
        mInternalHandler.sendMessage(msg);
    }

        /**
         * Stops any running thread and connects to ip and port.
         */
        public void connectToServerByNetwork(String ip, int port) {
            Message msg = mInternalHandler.obtainMessage(MSG_CONNECT_SERVER_BY_NETWORK);
            msg.obj = ip;
            msg.arg1 = port;
            mInternalHandler.sendMessage(msg);
        }
        /**
         * Stops the current thread only if it is connected through loopback.
         */
        public void disconnectToServerByUsb() {
        Message msg = mInternalHandler.obtainMessage(ClientSocketManager.MSG_DISCONNECT_SERVER_BY_USB);
        mInternalHandler.sendMessage(msg);
    }

        /**
         * Stops the current thread only if its host is not loopback.
         */
        public void disconnectToServerByNetwork() {
            Message msg = mInternalHandler.obtainMessage(MSG_DISCONNECT_SERVER_BY_NETWORK);
            mInternalHandler.sendMessage(msg);
        }
        /**
         * Stops the current thread whatever its host and clears it.
         */
        public void disconnectToServer() {
        Message msg = mInternalHandler.obtainMessage(ClientSocketManager.MSG_DISCONNECT_SERVER);
        mInternalHandler.sendMessage(msg);
    }

    /**
     * Returns null unless a thread is running and its socket has a remote address.
     */
    public String getRemoteAddress() {
        String address = null;
        if (mSocketThread != null && mSocketThread.isAlive()) {
            if (mSocketThread.mSocket != null) {
                InetSocketAddress remote = (InetSocketAddress)mSocketThread.mSocket.getRemoteSocketAddress();
                if (remote != null) {
                    address = remote.getAddress().getHostAddress();
                    gLogger.a("getRemoteAddress = " + address);
                }
            }
        }

        return address;
    }
    /**
     * Copies the listeners under the lock, then calls each outside it, so a callback may add or
     * remove listeners and an exception from one does not stop the rest.
     */
    void onReceiveIndication(TestIndication indication) {

        ISocketConnectStateListener[] listeners;
        synchronized (sLock) {
            listeners = sSocketStateListeners
                    .toArray(new ISocketConnectStateListener[sSocketStateListeners.size()]);
        }
        for (ISocketConnectStateListener l : listeners) {
            try {
                l.onSocketReceiveIndication(indication);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
    /**
     * Same copy-then-call pattern as onReceiveIndication.
     */
    void onSocketConnected() {
        ISocketConnectStateListener[] listeners;
        synchronized (sLock) {
            listeners = sSocketStateListeners
                    .toArray(new ISocketConnectStateListener[sSocketStateListeners.size()]);
        }
        for (ISocketConnectStateListener l : listeners) {
            try {
                l.onSocketConnected();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    void onSocketConnecting() {
        ISocketConnectStateListener[] listeners;
        synchronized (sLock) {
            listeners = sSocketStateListeners
                    .toArray(new ISocketConnectStateListener[sSocketStateListeners.size()]);
        }
        for (ISocketConnectStateListener l : listeners) {
            try {
                l.onSocketConnecting();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    void onSocketDisconnect() {
        ISocketConnectStateListener[] listeners;
        synchronized (sLock) {
            listeners = sSocketStateListeners
                    .toArray(new ISocketConnectStateListener[sSocketStateListeners.size()]);
        }
        for (ISocketConnectStateListener l : listeners) {
            try {
                l.onSocketDisconnect();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
    
    /**
     * Removes the first pending entry with the same serial number and command id and sends its
     * Message with arg1 set to error; no match or no Message means nothing is sent.
     */
    private void onError(TestRequest request, int error) {
        TestRequest r = null;
        synchronized (mRequestListLock) {
            for (TestRequest rb : mRequestList) {
                if (rb.getSerialNo() == request.getSerialNo() && rb.getCommandId() == request.getCommandId()) {
                    r = rb;
                    mRequestList.remove(r);
                    break;
                }
            }
        }
        if (r != null) {
            Message msg = r.getMessage();
            if (msg != null) {
                msg.arg1 = error;
                msg.sendToTarget();
            }
        }
    }
    /**
     * Empties mRequestList under the lock, then sends each reply Message outside it with arg1 set
     * to error; requests without a Message are dropped.
     */
    private void onError(int error) {
        List<TestRequest> requestList = new ArrayList<TestRequest>();

        synchronized (mRequestListLock) {
            for (TestRequest r : mRequestList) {
                requestList.add(r);
            }

            mRequestList.removeAll(requestList);
        }

        for (TestRequest r : requestList) {
            Message msg = r.getMessage();
            if (msg != null) {
                msg.arg1 = error;
                msg.sendToTarget();
            }
        }
    }
    /**
     * Command id 103 carries a test report that is handed to mRequest and run asynchronously; any
     * other indication goes to the listeners.
     */
    private void onIndication(TestIndication indication) {
        if (indication.mCommandId == 103) {
            mRequest.setTestReport(indication.getJsonPayload());
            mRequest.executeAsync();
        } else {
            onReceiveIndication(indication);
        }
    }
    /**
     * Removes the first pending request with the same serial number and command id and sends its
     * Message with obj set to the response and arg1 SUCCESS; a response with no match is dropped.
     */
    private void onResponse(TestResponse response) {
        if (response != null) {
            gLogger.a("onResponse: serial no = " + Integer.toHexString(response.getSerialNo()));
        }
        TestRequest r = null;
        synchronized (mRequestListLock) {
            for (TestRequest rb : mRequestList) {
                if (rb.getSerialNo() == response.getSerialNo() && rb.getCommandId() == response.getCommandId()) {
                    gLogger.a("Found Test request");
                    r = rb;
                    mRequestList.remove(r);
                    break;
                }
            }
        }
        if (r != null) {
            Message msg = r.getMessage();
            if (msg != null) {
                msg.obj = response;
                msg.arg1 = SUCCESS;
                msg.sendToTarget();
                gLogger.a("Send message to targert");
            }
        }
    }

    /**
     * Based on mClientState, not on the socket thread's own flag.
     */
    public boolean isConnected() {
        boolean connected = false;
        if (mClientState == CLIENT_STATE.CONNECTED) {
            connected = true;
        }

        return connected;
    }
    /**
     * The request is listed before the connection check so that onError can find it; when not
     * connected it is removed again at once and msg gets arg1 ERROR_NO_NETWORK. A null msg means
     * nothing is sent back either way.
     */
    public void sendRequest(TestRequest request, Message msg) {
        if (request == null) {
            return;
        }
        request.setMessage(msg);

        synchronized (mRequestListLock) {
            mRequestList.add(request);
        }

        if (mSocketThread != null && mSocketThread.isConnected()) {
            mSocketThread.sendRequest(request);
        } else {
            onError(request, ERROR_NO_NETWORK);
        }
    }

    /**
     * Only MainHandler invokes these, so every callback runs on the main looper.
     */
    public interface ISocketConnectStateListener {
        void onSocketReceiveIndication(TestIndication indication);
        void onSocketConnected();
        void onSocketConnecting();
        void onSocketDisconnect();
    }

    /**
     * Adds the listener once, but every call queues a report of the current state to it on the
     * main thread.
     */
    public void addSocketStateListener(ISocketConnectStateListener listener) {
        synchronized (sLock) {
            if (!sSocketStateListeners.contains(listener)) {
                sSocketStateListeners.add(listener);
            }
        }

        Message msg = mMainHandler.obtainMessage(MSG_SEND_SOCKET_INIT_STATE_TO_LISTENER);
        msg.obj = listener;
        mMainHandler.sendMessage(msg);
    }

    public void removeSocketStateListener(ISocketConnectStateListener listener) {
        synchronized (sLock) {
            sSocketStateListeners.remove(listener);
        }
    }

    /**
     * Answers a command-103 indication with a command-103 request under a fresh serial number
     * whose JSON holds error_code and, when that is 0, priceValueIds as a Gson string; e.g. ids 3
     * and 7 give the string value "[3,7]".
     */
    @Override
    public void OnRequestResponse(BaseRequest r) {
        GetSelectedPricePropertyByAppTestReportRequest request = (GetSelectedPricePropertyByAppTestReportRequest)r;
        int errorCode = request.getErrorCode();
        TestRequest testRequest = new TestRequest();
        testRequest.setCommandId(103);
        testRequest.setSerialNo(BaseConfig.generateSerialNo());
        JSONObject object = new JSONObject();
        try {
          object.put("error_code", errorCode);
            if (errorCode == 0) {
                List<Integer> priceValueIds = request.getPricePropertyIdList();

                Gson gson = new Gson();
                String ids = gson.toJson(priceValueIds);
                object.put("priceValueIds", ids);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        gLogger.a("OnRequestResponse, send it to client now");

        testRequest.setJsonPayload(object.toString());
        // With no Message, a matching response only removes the request from mRequestList.
        sendRequest(testRequest, null);
    }
}

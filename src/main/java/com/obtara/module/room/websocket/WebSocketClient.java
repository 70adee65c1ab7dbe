/*
 * Keeps one WebSocket connection for the room module and reports its state to a single registered
 * listener. connect closes any previous socket and opens a new one. It passes text frames, and
 * gzip-decompressed binary frames, to WebSocketMessageController. Close events and connect
 * failures reach the listener as error codes. sendText signs each outgoing JSON object before
 * sending. A ping task reposts itself on the main handler every pingInterval seconds until
 * stopPing removes it; startPing schedules it only when no run is marked as started.
 */
package com.obtara.module.room.websocket;

import android.text.TextUtils;
import android.util.Log;

import com.utils.GzipUtils;
import com.obtara.common.sdk.utils.CommonUtils;
import com.obtara.common.sdk.utils.StringUtils;

import de.tavendo.autobahn.WebSocketException;
import de.tavendo.autobahn.WebSocket;
import de.tavendo.autobahn.WebSocketConnection;
import de.tavendo.autobahn.WebSocketHandler;

public class WebSocketClient {

    private static final String TAG = "f";

    private static WebSocketClient instance = new WebSocketClient();
    /**
     * Replaced on every connect and set to null by disconnect, so readers go through isConnected
     * instead of assuming it is non-null.
     */
    private WebSocket socket = new WebSocketConnection();
    private ConnectionListener listener;
    /**
     * Stops startPing from scheduling a second chain of PingTask runs; connect and stopPing reset
     * it to false.
     */
    private boolean pingStarted = false;
    protected PingTask pingTask = new PingTask();
    /**
     * Seconds between pings; PingTask multiplies by 1000 for postDelayed, so 5 gives a 5000 ms
     * delay.
     */
    private int pingInterval;

    private WebSocketClient() {
    }

    public static WebSocketClient getInstance() {
        return instance;
    }

    /**
     * Runs on each ping tick: when the socket is closed it reports code -1 to the listener instead
     * of pinging, and a ping failure is only printed.
     */
    private void ensureConnected() {
        if (!isConnected()) {
            if (listener != null) {
                listener.onError(-1, "socekt is closed");
            }
        } else {
            try {
                socket.sendPing();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public interface ConnectionListener {
        void open();

        void onError(int code, String msg);
    }

    public void clearListener() {
        this.listener = null;
    }

    public void setListener(ConnectionListener l) {
        this.listener = l;
    }

    public class PingTask implements Runnable {
        @Override
        public void run() {
            ensureConnected();
            // Reposts itself, so pings continue until stopPing removes the pending callback;
            // pingInterval is read on every run, so a later startPing value applies from the next
            // cycle.
            CommonUtils.getMainHandler().postDelayed(pingTask, pingInterval * 1000);
        }
    }

    public void startPing(int interval) {
        // A zero or negative interval returns at once and leaves any running ping chain as it is.
        if (interval <= 0)
            return;
        this.pingInterval = interval;
        log("-----startPing------mIspingstarted----" + pingStarted);
        if (!pingStarted) {
            pingStarted = true;
            CommonUtils.postToMainThread(pingTask);
        }
    }

    public void sendText(String param) {
        // The last character of param is dropped and a signature field is appended: the MD5 hex of
        // param plus a fixed suffix. For {"type":"x"} the result is
        // {"type":"x","signature":"<hex>"}, so param must be non-empty JSON object text ending in
        // a closing brace.
        String signature = StringUtils.toMd5Hex(param + "secretkey");
        String txt = param.substring(0, param.length() - 1) + ",\"signature\":\"" + signature + "\"}";
        if (!isConnected()) {
            log("--socket is closed----sendTextMessage" + txt);
            if (listener != null) {
                listener.onError(-1, "socekt is closed");
            }
            return;
        }
        log("---sendTextMessage--txt:" + txt);
        socket.sendTextMessage(txt);
    }

    private void log(String msg) {
        Log.v(TAG, msg);
    }

    public boolean isConnected() {
        return socket != null && socket.isConnected();
    }

    public synchronized void connect(String wsuri) throws Exception {
        // Clears the flag so that the first startPing after this connect schedules a ping chain
        // again.
        this.pingStarted = false;
        log("connect wsuri is " + wsuri);
        try {
            // The old socket is closed before the field is replaced, so at most one connection is
            // held.
            disconnect();
            socket = new WebSocketConnection();
            socket.connect(wsuri, new WebSocketHandler() {
                @Override
                public void onRawTextMessage(byte[] payload) {
                }

                @Override
                public void onBinaryMessage(byte[] payload) {
                    // Binary frames carry gzip-compressed text, which is unpacked and then handled
                    // exactly like a text frame.
                    String string = GzipUtils.gunzip(payload);
                    WebSocketMessageController.getInstance().dispatchMessages(string);
                }

                @Override
                public void onOpen() {
                    Log.d("websocket", "connect wsuri is onOpen");
                    if (listener != null) {
                        listener.open();
                    }
                }

                @Override
                public void onClose(int errCode, String msg) {
                    Log.e("websocket", "ws connect web socket errorCode:" + errCode + "     errorMessage:" + msg);
                    int errorCode = errCode;
                    // Close messages naming server error 451 or 452 override errCode. For example,
                    // errCode 3 with "Server error 451 ..." reaches the listener as 451; any other
                    // message keeps errCode.
                    if (!TextUtils.isEmpty(msg) && msg.contains("Server error")) {
                        if (msg.contains("Server error 451")) {
                            errorCode = 451;
                        } else if (msg.contains("Server error 452")) {
                            errorCode = 452;
                        }
                    }
                    // A close with an empty or null message is logged but not reported to the
                    // listener.
                    if (!TextUtils.isEmpty(msg) && listener != null) {
                        listener.onError(errorCode, msg);
                    }
                }

                @Override
                public void onTextMessage(String payload) {
                    WebSocketMessageController.getInstance().dispatchMessages(payload);
                }
            });
        } catch (WebSocketException e) {
            e.printStackTrace();
            Log.e("websocket", "connect init WebSocketException:" + e.getMessage());
            if (listener != null) {
                // Code 2 marks failures thrown while the connection is being started, as distinct
                // from the -1 used for sends on a closed socket.
                listener.onError(2, e.getMessage());
            }
        }
    }

    public void stopPing() {
        this.pingStarted = false;
        log("-----closePing------");
        CommonUtils.getMainHandler().removeCallbacks(pingTask);
    }

    /**
     * Synchronized with connect, so a disconnect cannot run while connect is swapping in a new
     * socket.
     */
    public synchronized void disconnect() {
        if (socket != null) {
            log("-----closeByUser------");
            socket.disconnect();
            socket = null;
        }
    }
}

/*
 * Keeps one process-wide websocket connection. connect builds a new client and registers callbacks
 * that pass incoming text, and bytes converted by KickUserSubscriber.bytesToString, to
 * WebSocketMessageController.handleMessageArray. The same callbacks report opens and errors to a
 * single ConnectionListener. sendTextMessage signs outgoing text before sending it. startPing
 * posts a PingTask that calls sendPing and reposts itself every pingInterval seconds until
 * stopPing removes it. Each method first calls PatchProxy and skips its own body when the result
 * reports isSupported.
 */
package com.obtara.module.room.websocket;

import android.text.TextUtils;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.utils.KickUserSubscriber;
import com.obtara.common.sdk.utils.StringUtils2;
import com.obtara.common.sdk.utils.ThreadUtils;

import de.tavendo.autobahn.WebSocketException;
import de.tavendo.autobahn.d;
import de.tavendo.autobahn.e_2;
import de.tavendo.autobahn.f_2;

/**
 * Desc:  ws通信管理类
 */
public class WebSocketManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "f";
    /**
     * Created at class load, so getInstance never returns null.
     */
    private static WebSocketManager instance = new WebSocketManager();

    /**
     * Only one listener is kept. The callbacks read this field when they fire, so a setListener
     * call made after connect still takes effect.
     */
    private ConnectionListener listener;
    private d client = new e_2();
    /**
     * Set while a ping chain is posted, so startPing does not post a second one.
     */
    private boolean isPinging = false;
    /**
     * A single instance, so stopPing can find the pending post and remove it through
     * removeCallbacks.
     */
    protected PingTask pingTask = new PingTask();
    /**
     * In seconds; PingTask reads it on every run.
     */
    private int pingInterval;

    public static WebSocketManager getInstance() {
        return instance;
    }

    private WebSocketManager() {
    }

    /**
     * Error codes it can receive: -1 when sending without a connection, 2 when connect throws
     * WebSocketException, 451 or 452 taken from the error text, and otherwise the code from the
     * client callback.
     */
    public interface ConnectionListener {
        public void open();

        public void onError(int code, String message);
    }

    /**
     * 发送ping消息
     */
    private void sendPing() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28478, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // When there is no connection the listener gets -1, but the ping chain keeps going because
        // PingTask still reschedules.
        if (!isConnected()) {
            if (this.listener != null) {
                this.listener.onError(-1, "socekt is closed");
            }
        } else {
            // Exceptions are printed and swallowed so that PingTask still reschedules.
            try {
                client.a();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 设置连接监听
     */
    public void setListener(ConnectionListener listener) {
        this.listener = listener;
    }


    /**
     * 发对ws服务器发消息
     *
     * @param text 消息文本
     */
    public void sendTextMessage(String text) {
        if (PatchProxy.proxy(new Object[]{text}, this, changeQuickRedirect, false, 28477, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // The signature is computed over the unsigned text plus a fixed suffix, before the text is
        // rewritten.
        String signature = StringUtils2.md5Hex(text + "secretkey");
        // The last character is dropped and replaced by a signature field and a closing brace, so
        // text must be a JSON object ending in '}'. For example, {"a":1} becomes
        // {"a":1,"signature":"<hex>"}. An empty string makes substring(0, -1) throw, and null
        // fails at text.length().
        text = text.substring(0, (text.length() - 1)) + ",\"signature\":\"" + signature + "\"}";
        // Signing happens before this check, so the log line for a rejected message shows the
        // signed text. The listener gets -1 and nothing is queued.
        if (!isConnected()) {
            logDebug("--socket is closed----sendTextMessage" + text);
            if (listener != null) {
                listener.onError(-1, "socekt is closed");
            }
            return;
        }
        logDebug("---sendTextMessage--txt:" + text);
        client.sendTextMessage(text);
    }


    /**
     * 判断ws是否连接状态
     *
     * @return true:已连接 false:连接已关闭
     */
    public boolean isConnected() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28474, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (client != null && client.isConnected()) {
            return true;
        }
        return false;
    }

    private void logDebug(String txt) {
        if (PatchProxy.proxy(new Object[]{txt}, this, changeQuickRedirect, false, 28481, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        Log.v(TAG, txt);
    }

    /**
     * 连接ws服务器
     *
     * @param wsuri ws url地址
     */
    public synchronized void connect(String wsuri) throws Exception {
        if (PatchProxy.proxy(new Object[]{wsuri}, this, changeQuickRedirect, false, 28475, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Clears the ping flag so that the next startPing after connecting posts PingTask again.
        this.isPinging = false;
        logDebug("connect wsuri is " + wsuri);
        try {
            // Each connect closes the old client and builds a new one. disconnect re-enters this
            // object's lock, which Java allows on the same thread.
            disconnect();
            client = new e_2();
            client.a(wsuri, new f_2() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void a(String data) {
                    if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 28485, new Class[]{String.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    WebSocketMessageController.getInstance()
                            .handleMessageArray(data);
                }

                @Override
                public void a(byte[] data) {
                }


                @Override
                public void b(byte[] data) {
                    if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 28486, new Class[]{byte[].class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // The bytes become a string through KickUserSubscriber.bytesToString and are
                    // then handled exactly like text in a(String).
                    String decompressString = KickUserSubscriber.bytesToString(data);
                    WebSocketMessageController.getInstance()
                            .handleMessageArray(decompressString);
                }

                @Override
                public void onOpen() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28483, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    Log.d("websocket", "connect wsuri is onOpen");
                    if (listener != null) {
                        listener.open();
                    }
                }

                @Override
                public void a(int errorCode, String errorMessage) {
                    if (PatchProxy.proxy(new Object[]{new Integer(errorCode), errorMessage}, this, changeQuickRedirect, false, 28484, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    Log.e("websocket", "ws connect web socket errorCode:" + errorCode + "     errorMessage:" + errorMessage);
                    // The code is replaced from the message text. For example, errorCode 0 with
                    // "Server error 451" reaches the listener as 451, while other "Server error"
                    // texts keep their original code.
                    if (!TextUtils.isEmpty(errorMessage) && errorMessage.contains("Server error")) {
                        if (errorMessage.contains("Server error 451")) {
                            errorCode = 451;
                        } else if (errorMessage.contains("Server error 452")) {
                            errorCode = 452;
                        }
                    }
                    // Errors with a null or empty message are logged but never passed to the
                    // listener.
                    if (!TextUtils.isEmpty(errorMessage) && listener != null) {
                        listener.onError(errorCode, errorMessage);
                    }
                }
            });
        } catch (WebSocketException e1) {
            e1.printStackTrace();
            Log.e("websocket", "connect init WebSocketException:" + e1.getMessage());
            if (listener != null) {
                listener.onError(2, e1.getMessage());
            }
        }
    }

    /**
     * 关闭ping任务调度
     */
    public void stopPing() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28480, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        isPinging = false;
        logDebug("-----closePing------");
        // Removing the pending post is what ends the chain, since PingTask reposts itself without
        // checking isPinging.
        ThreadUtils.getHandler().removeCallbacks(pingTask);
    }

    /**
     * 断开ws连接
     */
    public synchronized void disconnect() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28476, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Once client is null, repeated calls do nothing. After this call isConnected returns
        // false and sends report -1.
        if (client != null) {
            logDebug("-----closeByUser------");
            client.disconnect();
            client = null;
        }
    }

    /**
     * 开始ping任务调度
     * @param pingInterval ping命令间隔时间（秒）
     */
    public void startPing(int pingInterval) {
        if (PatchProxy.proxy(new Object[]{new Integer(pingInterval)}, this, changeQuickRedirect, false, 28479, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Zero or negative intervals are ignored; the stored interval and the flag stay unchanged.
        if (pingInterval <= 0) {
            return;
        }
        this.pingInterval = pingInterval;
        logDebug("-----startPing------mIspingstarted----" + isPinging);
        if (!isPinging) {
            isPinging = true;
            ThreadUtils.post(pingTask);
        }
    }

    /**
     * ping 任务调度
     */
    public class PingTask implements Runnable {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void run() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28487, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            // Sends first, then reposts itself pingInterval seconds later. For example, 30 gives
            // postDelayed(pingTask, 30000).
            sendPing();
            ThreadUtils.getHandler()
                    .postDelayed(pingTask, pingInterval * 1000);
        }
    }


}

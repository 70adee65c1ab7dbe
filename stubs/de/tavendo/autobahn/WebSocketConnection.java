package de.tavendo.autobahn;

import android.os.Handler;
import android.os.Looper;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

import java.net.URI;
import java.net.URISyntaxException;
import java.nio.ByteBuffer;

/**
 * Stand-in for Autobahn|Android's WebSocketConnection (not served), handing on to Java-WebSocket's
 * client. As in Autobahn, the handler hears the events on the main thread; a connection that drops
 * or fails to open reports onClose with Autobahn's codes (2 = cannot connect, 3 = connection lost).
 */
public class WebSocketConnection implements WebSocket {
    private static final int CLOSE_CANNOT_CONNECT = 2;
    private static final int CLOSE_CONNECTION_LOST = 3;
    private final Handler main = new Handler(Looper.getMainLooper());
    private WebSocketClient client;
    private volatile boolean userClosed;

    @Override
    public void connect(String wsUri, final WebSocketHandler handler) throws WebSocketException {
        URI uri;
        try {
            // Only the URI syntax is checked here, unlike Autobahn, which also rejects a scheme
            // other than ws or wss with a WebSocketException.
            uri = new URI(wsUri);
        } catch (URISyntaxException | NullPointerException e) {
            throw new WebSocketException("invalid WebSockets URI");
        }
        userClosed = false;
        client = new WebSocketClient(uri) {
            private boolean opened;

            @Override
            public void onOpen(ServerHandshake handshake) {
                opened = true;
                main.post(handler::onOpen);
            }

            @Override
            public void onMessage(String message) {
                main.post(() -> handler.onTextMessage(message));
            }

            @Override
            public void onMessage(ByteBuffer bytes) {
                byte[] payload = new byte[bytes.remaining()];
                bytes.get(payload);
                main.post(() -> handler.onBinaryMessage(payload));
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
                if (userClosed) {
                    return;
                }
                int autobahnCode = opened ? CLOSE_CONNECTION_LOST : CLOSE_CANNOT_CONNECT;
                String text = reason == null || reason.isEmpty() ? "Server error " + code : reason;
                main.post(() -> handler.onClose(autobahnCode, text));
            }

            @Override
            public void onError(Exception ex) {
                // onClose follows and reports it
            }
        };
        client.connect();
    }

    @Override
    public void disconnect() {
        userClosed = true;
        if (client != null) {
            client.close();
        }
    }

    @Override
    public boolean isConnected() {
        return client != null && client.isOpen();
    }

    @Override
    public void sendTextMessage(String payload) {
        if (isConnected()) {
            client.send(payload);
        }
    }

    @Override
    public void sendPing() {
        if (isConnected()) {
            client.sendPing();
        }
    }
}

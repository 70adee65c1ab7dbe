package de.tavendo.autobahn;

/**
 * Stand-in for Autobahn|Android's WebSocketHandler: the connection's events, called on the main
 * thread as Autobahn does.
 */
public class WebSocketHandler {
    public void onOpen() {
    }

    public void onClose(int code, String reason) {
    }

    public void onTextMessage(String payload) {
    }

    public void onRawTextMessage(byte[] payload) {
    }

    public void onBinaryMessage(byte[] payload) {
    }
}

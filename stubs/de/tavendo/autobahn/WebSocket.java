package de.tavendo.autobahn;

/**
 * Stand-in for Autobahn|Android's WebSocket (not served): the calls the room socket makes.
 * WebSocketConnection hands the work on to Java-WebSocket.
 */
public interface WebSocket {
    void connect(String wsUri, WebSocketHandler handler) throws WebSocketException;

    void disconnect();

    boolean isConnected();

    void sendTextMessage(String payload);

    void sendPing();
}

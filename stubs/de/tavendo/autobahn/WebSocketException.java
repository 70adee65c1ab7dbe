package de.tavendo.autobahn;

/** Stand-in for Autobahn|Android's WebSocketException: a connection could not be started. */
public class WebSocketException extends Exception {
    public WebSocketException(String message) {
        super(message);
    }
}

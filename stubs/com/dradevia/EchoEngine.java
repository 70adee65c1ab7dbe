package com.dradevia;

/**
 * Stand-in for the ear-return (side tone) engine, a native loopback from the microphone to the
 * headset that only runs on the vendor devices: here it keeps its running state and plays nothing.
 */
public class EchoEngine {
    private boolean running;

    public boolean isRunning() {
        return running;
    }

    public void start() {
        running = true;
    }

    public void stop() {
        running = false;
    }
}

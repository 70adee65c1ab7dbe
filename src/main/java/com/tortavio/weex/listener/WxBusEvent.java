package com.tortavio.weex.listener;

/** An event a Weex page posts to the app's event bus, as json: its type names the event. */
public class WxBusEvent {
    private String type;

    public String getType() {
        return type;
    }
}

package com.xiaomi.mipush.sdk;

import java.util.List;

/** Stand-in for the Xiaomi MiPush SDK's command result: the command, its result code (0 = ok) and arguments. */
public class MiPushCommandMessage {
    private String command;
    private long resultCode;
    private List<String> commandArguments;

    public String getCommand() {
        return command;
    }

    public long getResultCode() {
        return resultCode;
    }

    public List<String> getCommandArguments() {
        return commandArguments;
    }
}

package com.xiaomi.mipush.sdk;

import java.io.Serializable;

/**
 * Stand-in for the result of a Xiaomi push command (such as "register").
 */
public class MiPushCommandMessage implements Serializable {
    private final String command;
    private final long resultCode;

    public MiPushCommandMessage(String command, long resultCode) {
        this.command = command;
        this.resultCode = resultCode;
    }

    public String getCommand() {
        return command;
    }

    public long getResultCode() {
        return resultCode;
    }
}

/*
 * Delivery threads for bus subscribers; RxBus delivers on the main thread.
 */
package com.dranetor.yeti.util.rxbus2;

/**
 * The thread a bus subscriber is called on.
 */
public enum ThreadMode {
    MAIN
}

/*
 * Checked exception with a message for a failed network exchange.
 */
package com.belnemex.sdk.net.exception;

/**
 * 网络连接错误
 */
public class NetworkException extends Exception {
    public NetworkException(String message) {
        super(message);
    }
}

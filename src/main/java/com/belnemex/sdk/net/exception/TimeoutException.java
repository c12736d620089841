package com.belnemex.sdk.net.exception;

/**
 * 网络超时
 */
public class TimeoutException extends Exception {
}

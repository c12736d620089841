/*
 * Tells login whether the password is plain text or already its MD5 hex digest.
 */
package com.belnemex.sdk.net.model;

/**
 * 密码加密方式
 */
public enum EncryptType {
    PlainText, MD5
}

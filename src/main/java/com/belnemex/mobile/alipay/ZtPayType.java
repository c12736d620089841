/*
 * Fixed set of payment method choices, named as they stand.
 */
package com.belnemex.mobile.alipay;

/**
 * 支付方式
 */
public enum ZtPayType {
    zhifubao, wechat, upmp
}

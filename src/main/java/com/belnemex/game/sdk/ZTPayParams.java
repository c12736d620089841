/*
 * Plain mutable holder for one payment request, filled by setters and read by a ZTPay plugin.
 */
package com.belnemex.game.sdk;

/**
 * 支付参数
 */
public class ZTPayParams {
    /**
     * Kept as an int with no unit conversion in this class; it stays 0 until setPrice is called,
     * while the string fields stay null until set.
     */
    private int price;
    private String orderID;
    private String productName;
    private String productDesc;

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }
}

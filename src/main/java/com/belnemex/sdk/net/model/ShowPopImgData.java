/*
 * Notice reply filled by Gson; show stays 0 and img stays null when absent.
 */
package com.belnemex.sdk.net.model;

/**
 * 游戏公告: show 为 1 时显示 img 地址的图片
 */
public class ShowPopImgData {
    private int show;
    private String img;

    public int getShow() {
        return show;
    }

    public String getImg() {
        return img;
    }
}

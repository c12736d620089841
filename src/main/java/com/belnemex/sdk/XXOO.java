package com.belnemex.sdk;

import java.net.InetAddress;

/**
 * 域名检测: slgb() 返回域名解析出的地址, 无法解析时返回 "UNKONW"
 */
public class XXOO {
    private final String host;

    private XXOO(String host) {
        this.host = host;
    }

    public static XXOO ooxx(String host) {
        return new XXOO(host);
    }

    public String slgb() {
        try {
            return InetAddress.getByName(host).getHostAddress();
        } catch (Exception e) {
            return "UNKONW";
        }
    }
}

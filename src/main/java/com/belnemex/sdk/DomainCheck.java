/*
 * Resolves a host name to its address text through InetAddress; any failure, such as an unknown
 * host, returns the literal "UNKONW", which callers compare against.
 */
package com.belnemex.sdk;

import java.net.InetAddress;

/**
 * 域名检测: getHostAddress() 返回域名解析出的地址, 无法解析时返回 "UNKONW"
 */
public class DomainCheck {
    private final String host;

    private DomainCheck(String host) {
        this.host = host;
    }

    public static DomainCheck of(String host) {
        return new DomainCheck(host);
    }

    public String getHostAddress() {
        try {
            return InetAddress.getByName(host).getHostAddress();
        } catch (Exception e) {
            return "UNKONW";
        }
    }
}

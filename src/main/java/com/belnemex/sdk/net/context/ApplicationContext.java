/*
 * Process-wide shared holder: ZTSDK.init fills UDID and privateKey, and the network services read
 * them through shareContext.
 */
package com.belnemex.sdk.net.context;

import java.security.PrivateKey;

/**
 * 通讯用的共享数据: 设备id与加密 UDID 的私钥
 */
public class ApplicationContext {
    private static final ApplicationContext context = new ApplicationContext();

    public String UDID;
    public PrivateKey privateKey;

    public static ApplicationContext shareContext() {
        return context;
    }
}

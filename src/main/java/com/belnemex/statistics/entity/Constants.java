/*
 * Non-final static hosts, so they can be replaced at runtime by the backup hosts.
 */
package com.belnemex.statistics.entity;

public class Constants {
    /** 主域名, 不可用时 ZTApplication 切换到备用域名 */
    public static String BASE_HOST = "gamehost.example";
    public static String BASE_WWW_HOST = "www.gamehost.example";
}

/*
 * Reply carrying the accounts this device has used; data stays null when the reply has none.
 */
package com.belnemex.sdk.net.model;

import java.util.List;

/**
 * 历史登录账号
 */
public class HistoryLoginResult extends CommenHttpResult {
    private List<LoginInfo> data;

    public List<LoginInfo> getData() {
        return data;
    }
}

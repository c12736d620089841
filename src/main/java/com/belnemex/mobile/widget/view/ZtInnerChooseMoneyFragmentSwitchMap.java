/*
 * Maps the ordinal of each ZtPayType constant to a fixed branch number from 1 to 3; constants not
 * listed keep 0.
 */
package com.belnemex.mobile.widget.view;

import com.belnemex.mobile.alipay.ZtPayType;

class ZtInnerChooseMoneyFragmentSwitchMap {

    // 支付方式到分支序号的映射
    static final int[] payTypeSwitchMap = new int[ZtPayType.values().length];

    static {
        // Catching NoSuchFieldError lets a missing constant leave its slot at 0 instead of failing
        // class initialisation.
        try {
            payTypeSwitchMap[ZtPayType.zhifubao.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            payTypeSwitchMap[ZtPayType.wechat.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            payTypeSwitchMap[ZtPayType.upmp.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
    }
}

/* Stand-in for the channel's sign-in and billing SDK, which this build cannot have. */
package com.aochuangxiaomi;

import android.app.Activity;

import com.aochuangxiaomi.entity.GameRoleInfo;
import com.aochuangxiaomi.entity.OrderInfo;

/** Billing: takes the order and answers unpaid, never paid. */
public class Payment {
    private static final Payment INSTANCE = new Payment();

    public static Payment getInstance() { return INSTANCE; }

    public void pay(Activity activity, OrderInfo orderInfo, GameRoleInfo roleInfo) {
        Sdk.log("pay " + orderInfo + " role=" + roleInfo);
        Platform.getInstance().payNotifier.onFailed(orderInfo.getCpOrderID(), "unpaid", "");
    }
}

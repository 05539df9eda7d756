/* Stand-in for the channel's sign-in and billing SDK, which this build cannot have. */
package com.aochuangxiaomi;

import android.app.Activity;

import com.aochuangxiaomi.entity.GameRoleInfo;
import com.aochuangxiaomi.entity.UserInfo;

import java.util.UUID;

/** Signs in one local account, with a new token each time. */
public class User {
    private static final User INSTANCE = new User();

    public static User getInstance() { return INSTANCE; }

    public String uid = "10001";

    public void login(Activity activity) {
        Sdk.log("login uid=" + uid);
        Platform.getInstance().loginNotifier.onSuccess(new UserInfo(uid, "local_" + uid, UUID.randomUUID().toString()));
    }

    public void logout(Activity activity) {
        Sdk.log("logout");
        Platform.getInstance().logoutNotifier.onSuccess();
    }

    public void setGameRoleInfo(Activity activity, GameRoleInfo roleInfo, boolean isCreateRole) {
        Sdk.log("setGameRoleInfo create=" + isCreateRole + " " + roleInfo);
    }
}

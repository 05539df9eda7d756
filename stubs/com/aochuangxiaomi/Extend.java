/* Stand-in for the channel's sign-in and billing SDK, which this build cannot have. */
package com.aochuangxiaomi;

import android.app.Activity;

import org.json.JSONObject;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/** The channel's extra functions: 103 shows the float view, 104 hides it, 105 answers the real-name check. */
public class Extend {
    private static final Extend INSTANCE = new Extend();

    public static Extend getInstance() { return INSTANCE; }

    public int channelType = 1;
    public Set<Integer> supportedFunctions = new HashSet<Integer>(Arrays.asList(103, 104, 105));
    public int age = 20;
    public boolean realName = true;
    public boolean resumeGame = false;
    public boolean realNameCheckFails = false;
    public boolean floatViewShown = false;

    public int getChannelType() { return channelType; }

    public boolean isFunctionSupported(int function) { return supportedFunctions.contains(function); }

    public void callFunction(Activity activity, int function) {
        Sdk.log("callFunction " + function);
        floatViewShown = function == 103;
    }

    public void callFunctionWithParamsCallBack(Activity activity, int function, BaseCallBack callBack) {
        Sdk.log("callFunctionWithParamsCallBack " + function);
        if (realNameCheckFails) {
            callBack.onFailed();
            return;
        }
        callBack.onSuccess(new JSONObject(Map.of("uid", User.getInstance().uid, "age", age,
                "realName", realName, "resumeGame", resumeGame, "other", "")));
    }
}

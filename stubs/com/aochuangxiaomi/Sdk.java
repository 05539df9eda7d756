/* Stand-in for the channel's sign-in and billing SDK, which this build cannot have. */
package com.aochuangxiaomi;

import android.app.Activity;
import android.util.Log;

/** Lifecycle, init and exit. Like the rest of the stand-in it answers at once, on the calling thread. */
public class Sdk {
    private static final Sdk INSTANCE = new Sdk();

    public static Sdk getInstance() { return INSTANCE; }

    static void log(String message) { Log.d("ChannelSdk", message); }

    public void onCreate(Activity activity) { log("onCreate"); }
    public void onStart(Activity activity) { log("onStart"); }
    public void onRestart(Activity activity) { log("onRestart"); }
    public void onPause(Activity activity) { log("onPause"); }
    public void onResume(Activity activity) { log("onResume"); }
    public void onStop(Activity activity) { log("onStop"); }
    public void onDestroy(Activity activity) { log("onDestroy"); }

    public void init(Activity activity, String productCode, String productKey) {
        log("init productCode=" + productCode);
        Platform.getInstance().initNotifier.onSuccess();
    }

    public void exit(Activity activity) {
        log("exit");
        Platform.getInstance().exitNotifier.onSuccess();
    }
}

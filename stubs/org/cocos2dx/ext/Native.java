/* Stand-in for the game's native core (cocos2d-x, JNI), which this build cannot have: it keeps and logs what it is given. */
package org.cocos2dx.ext;

import android.util.Log;

public class Native {
    public static String fromCountry;
    public static String googlePlayAvailable;
    public static String platformUID;

    public static void nativeSetFromCountry(String country) {
        fromCountry = country;
        Log.d("Native", "fromCountry=" + country);
    }

    public static void nativeIsGooglePlayAvailable(String available) {
        googlePlayAvailable = available;
        Log.d("Native", "googlePlayAvailable=" + available);
    }

    public static void nativeSetPlatformUID(String uid) {
        platformUID = uid;
        Log.d("Native", "platformUID=" + uid);
    }
}

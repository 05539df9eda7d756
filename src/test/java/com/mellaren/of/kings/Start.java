/*
 * Test helpers that start the app as the launcher would and wait on its log, plus one test that
 * runs a logged-in start with the log printed. Activities are built with Robolectric from the
 * class an intent names and taken through create, start and resume. launch goes from the launcher
 * intent to the splash and on to the activity the splash starts, and loggedIn adds granted
 * permissions and more main-looper time. splash is a static field that each launch overwrites, so
 * tests read the most recent splash.
 */
package com.mellaren.of.kings;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import gameservice.GameService;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** The app's start: runs it in the Robolectric host as a device would and prints its log. */
@RunWith(RobolectricTestRunner.class)
public class Start {
    /**
     * Order matters: a test compares this array with the permissions the activity requested.
     */
    static final String[] PERMISSIONS = {"android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE"};
    static Activity splash;

    /**
     * The intent must name a component class that extends Activity; asSubclass throws
     * ClassCastException otherwise, and a null component throws NullPointerException.
     */
    static Activity start(Intent intent) throws ClassNotFoundException {
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    /** The launcher entry, through the splash, to the activity that the splash started. */
    static EmpireActivity launch() throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        splash = start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // One second is the splash's postDelayed delay, so this idle runs onSplashStop, which
        // starts the next activity.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        // getNextStartedActivity returns the intent the splash passed to startActivity, or null if
        // it started none.
        return (EmpireActivity) start(shadowOf(splash).getNextStartedActivity());
    }

    /** The launch with the permissions granted, through SDK init and login. */
    static EmpireActivity loggedIn() throws ClassNotFoundException {
        // Granting before launch means the activity finds the permissions held and has no request
        // to wait for.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        EmpireActivity game = launch();
        // Tasks the activity posts with delays of up to 1.5 s run here; the tests find init and
        // login done afterwards.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1500));
        return game;
    }

    /** Waits up to 10 s for a message of the tag that starts with the prefix. */
    static String awaitLog(String tag, String prefix) throws InterruptedException {
        // The sleep sits in the update part, so the first check is immediate and each round that
        // finds nothing is followed by 100 ms; every round rescans all messages of the tag.
        for (int i = 0; i < 100; i++, Thread.sleep(100)) {
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
                if (item.msg.startsWith(prefix)) {
                    return item.msg;
                }
            }
        }
        throw new AssertionError("no log " + prefix);
    }

    @Test
    public void run() throws Exception {
        // Sending ShadowLog to System.out prints every message as it is logged.
        ShadowLog.stream = System.out;
        GameService.start();
        loggedIn();
        // The run ends only after the user check has been answered.
        awaitLog("com.mellaren.of.kings.EmpireActivity", "json=");
    }
}

/* Stand-in for the cocos2d-x engine's activity, which this build cannot have: no renderer, so the GL thread is the main thread. */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class Cocos2dxActivity extends Activity {

    /**
     * Posts to the main looper, whereas cocos2d-x queues the task on its GL surface view's render
     * thread.
     */
    public void runOnGLThread(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}

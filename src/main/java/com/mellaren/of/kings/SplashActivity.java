/*
 * Shows the splash screen on a white background and, once it stops, starts EmpireActivity and
 * finishes itself.
 */
package com.mellaren.of.kings;

import android.content.Intent;
import android.graphics.Color;

import com.aochuangxiaomi.GameSplashActivity;

public class SplashActivity extends GameSplashActivity {

    @Override
    public void onSplashStop() {
        Intent toGLAcitvity = new Intent(this,EmpireActivity.class);
        startActivity(toGLAcitvity);
        finish();
    }

    @Override
    public int getBackgroundColor() {
        return Color.WHITE;
    }
}

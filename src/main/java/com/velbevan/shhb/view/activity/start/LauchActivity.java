/*
 * Splash screen that shows a full-screen portrait layout for two seconds. The CountDownTimer's
 * onFinish sends TAGFIRST to mHandler, which then starts either MainActivity or AdverActivity
 * depending on the "tofirst" preference. onDestroy cancels the timer, so leaving early sends no
 * message.
 */
package com.velbevan.shhb.view.activity.start;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.velbevan.shhb.R;
import com.velbevan.shhb.utils.AnimationUtils;
import com.velbevan.shhb.utils.sp.PreferencesHelper;
import com.velbevan.shhb.view.activity.main.MainActivity;

public class LauchActivity extends Activity {

    private View view;

    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Reads the flag AdverActivity stores: the first run opens the guide.
            if (PreferencesHelper.getBoolean("tofirst", false)) {
                MainActivity.startMainActivity(LauchActivity.this);
                AnimationUtils.animPage(LauchActivity.this, 1);
            } else {
                AdverActivity.startAdverActivity(LauchActivity.this);
                AnimationUtils.animPage(LauchActivity.this, 1);
            }
        }
    };
    CountDownTimer countDownTimer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//设置屏幕始终为竖屏
        super.onCreate(savedInstanceState);

        // requestWindowFeature must come before setContentView, because Android throws once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_lauch);
        // The timer runs 2000 ms with 1000 ms ticks, but onTick is empty, so only the end matters.
        countDownTimer = new CountDownTimer(2000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                mHandler.sendEmptyMessage(TAGFIRST);
            }
        };
        countDownTimer.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops onFinish from firing after the activity is gone.
        countDownTimer.cancel();
    }

    private final int TAGFIRST = 0x01;
}

/*
 * Inflates a bottom navigation bar with two radio tabs and a scan button, and forwards taps to one
 * listener kept in a static field that every instance shares. Picking the main page tab always
 * notifies that listener. Picking the mine tab notifies it only when UserHelper reports a login
 * for the activity given to setActivity; otherwise the selection is moved back to the main page
 * tab.
 */
package com.velbevan.shhb.view.custom;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.velbevan.shhb.R;
import com.velbevan.shhb.interfaces.OnBottomMenuListener;
import com.velbevan.shhb.utils.appdata.UserHelper;

public class BottomMenu extends RelativeLayout {

    private RadioButton radpage;
    private RadioButton radMine;
    private ImageButton imgZXing;
    private RadioGroup radGroup;
    Activity activity;

    /**
     * Static, so every call to setOnBottomMenuListener replaces the listener for all bars at once.
     * Each callback checks it for null, so taps made before one is registered are ignored.
     */
    public static OnBottomMenuListener onBottomMenuListener;

    public static void setOnBottomMenuListener(OnBottomMenuListener onBottomMenuListener) {
        BottomMenu.onBottomMenuListener = onBottomMenuListener;
    }

    public BottomMenu(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The layout is inflated with this view as its root, so init can find the children with
        // findViewById. Listener dereferences the fields that init fills, so init must run first.
        LayoutInflater.from(context).inflate(R.layout.bottommenu, this);
        init();
        Listener();
    }

    private void init() {
        radGroup=(RadioGroup)findViewById(R.id.radioGroup);
        radpage=(RadioButton)findViewById(R.id.mMainPage);
        radMine=(RadioButton)findViewById(R.id.mMine);
        imgZXing=(ImageButton)findViewById(R.id.imgZXing);
    }
    private void Listener(){
        radGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId){
                    case R.id.mMainPage:
                        Log.d("AAA", "mMainPage2");
                        if (onBottomMenuListener != null) {
                            onBottomMenuListener.setOnPageListener();
                        }
                        break;
                    case R.id.mMine:
                        // The login check uses whatever setActivity stored, which is null until
                        // that setter is called.
                        if (UserHelper.isLogin(activity)) {
                            if (onBottomMenuListener != null) {
                                onBottomMenuListener.setOnMineListener();
                            }
                        } else {
                            // Checking radpage fires onCheckedChanged again with the main page id,
                            // so a refused mine tab still ends in setOnPageListener being called.
                            radMine.setChecked(false);
                            radpage.setChecked(true);
                        }
                        break;
                }
            }
        });

        imgZXing.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onBottomMenuListener != null) {
                    onBottomMenuListener.setOnZXingListener();
                }
            }
        });
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }
}

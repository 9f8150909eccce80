/*
 * Confirms a completed reset. It sets the toolbar title, closes when the toolbar back arrow is
 * tapped, and shows a toast when the acknowledge button is pressed. startSuccessActivity opens it
 * and applies the page animation on the calling activity.
 */
package com.velbevan.shhb.view.activity.mine.person;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.velbevan.shhb.R;
import com.velbevan.shhb.base.BaseActivity;
import com.velbevan.shhb.utils.AnimationUtils;
import com.velbevan.shhb.view.custom.YtoolsBar;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class SuccessActivity extends BaseActivity {
    @ViewInject(R.id.mYtoolsBar)
    YtoolsBar mYtoolsBar;
    @ViewInject(R.id.imgIcon)
    ImageView imgIcon;
    @ViewInject(R.id.btnIKnow)
    Button btnIKnow;
    public static void startSuccessActivity(Activity curActivity){
        curActivity.startActivity(new Intent(curActivity,SuccessActivity.class));
        AnimationUtils.animPage(curActivity,0);
    }
    @Override
    protected int getContentId() {
        return R.layout.activity_success;
    }

    @Override
    protected void initView() {
        // Here the title is set through setTitle on the toolbar, whereas ResetPhoneActivity writes
        // to getTitle() directly.
        mYtoolsBar.setTitle(getResources().getString(R.string.str_resetSuccess));
    }

    @Override
    protected void initDate() {

    }

    @Override
    protected void initListeter() {
        mYtoolsBar.getLeftArray().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Event(R.id.btnIKnow)
    private void onclick(View view) {
        switch (view.getId()) {
            // Pressing the button only shows a toast. The screen stays open until the back arrow
            // calls finish.
            case R.id.btnIKnow:
                Toast.makeText(this, "我知道了", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    protected int statusColor() {
        // Returns 0 instead of a color resource id like the one SettingActivity returns.
        return 0;
    }
}

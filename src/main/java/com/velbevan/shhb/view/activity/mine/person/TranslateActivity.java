/*
 * Shows the cache size and clears the cache after the user confirms in a dialog. initDate writes
 * FilecacheUtils.getTotalCacheSize into tv_cache. Tapping rvclear opens the confirm dialog and
 * attaches its button listener. Confirming deletes the cache and then reads the size again, so the
 * label reflects what is left. The back icon finishes the screen.
 */
package com.velbevan.shhb.view.activity.mine.person;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velbevan.shhb.R;
import com.velbevan.shhb.base.BaseActivity;
import com.velbevan.shhb.utils.AnimationUtils;
import com.velbevan.shhb.utils.FilecacheUtils;
import com.velbevan.shhb.view.custom.DialogCustomUtils;

import org.xutils.view.annotation.ViewInject;

public class TranslateActivity extends BaseActivity {
    @ViewInject(R.id.cb_NewInfo)
    CheckBox cb_NewInfo;
    @ViewInject(R.id.rvclear)
    RelativeLayout rvclear;
    @ViewInject(R.id.tv_cache)
    TextView tv_cache;
    @ViewInject(R.id.tv1)
    TextView tv_title;
    @ViewInject(R.id.goback)
    ImageView goback;
    public static void startTranslateActivity(Activity curActivity) {
        curActivity.startActivity(new Intent(curActivity, TranslateActivity.class));
        AnimationUtils.animPage(curActivity,0);
    }

    @Override
    protected int getContentId() {
        return R.layout.activity_translate;
    }

    @Override
    protected void initView() {
        tv_title.setText(R.string.str_translate);
    }

    @Override
    protected void initDate() {
        // Appending "" makes a String, so the size is displayed as text. A bare int passed to
        // setText would instead be taken as a resource id.
        tv_cache.setText(FilecacheUtils.getTotalCacheSize(this)+"");
    }

    @Override
    protected void initListeter() {
        cb_NewInfo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            }
        });
        goback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rvclear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The arguments are the title, the message, the cancel label, the confirm label,
                // and a false flag.
                dialog.showDialog("温馨提示","确定要清除缓存吗？","取消","确定",false);
                // A fresh listener is attached on every tap, right after showDialog.
                dialog.setiDialogOnclick(new DialogCustomUtils.IDialogOnclick() {
                    @Override
                    public void setPositiveButton() {
                        FilecacheUtils.clearAllCache(TranslateActivity.this);
                        // The size is read again after clearing rather than set to zero, so any
                        // cache that remains is still shown.
                        tv_cache.setText(FilecacheUtils.getTotalCacheSize(TranslateActivity.this)+"");
                    }

                    @Override
                    public void setNegativeButton() {

                    }
                });

            }
        });
    }

    @Override
    protected int statusColor() {
        return 0;
    }
}

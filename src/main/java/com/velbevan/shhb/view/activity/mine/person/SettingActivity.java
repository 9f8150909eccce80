/*
 * Shows the settings menu, displays the user's coin balance from the server, and sends each row
 * tap to another screen or logs the user out. initDate sends a GET request built from
 * Urls.hbSearch and the user id. The callback parses the JSON into UserEntity and writes its
 * remarks into tvcoin, or toasts the failure text. The title view comes from xUtils injection,
 * while tvcoin is bound by ButterKnife in onCreate.
 */
package com.velbevan.shhb.view.activity.mine.person;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.velbevan.shhb.R;
import com.velbevan.shhb.api.BaseService;
import com.velbevan.shhb.base.BaseActivity;
import com.velbevan.shhb.bean.UserEntity;
import com.velbevan.shhb.interfaces.IResultService;
import com.velbevan.shhb.utils.AppManager;
import com.velbevan.shhb.utils.HttpMethod;
import com.velbevan.shhb.utils.JPushUtils;
import com.velbevan.shhb.utils.Urls;
import com.velbevan.shhb.utils.appdata.UserHelper;
import com.velbevan.shhb.utils.sp.PreferencesHelper;
import com.velbevan.shhb.view.activity.login.LoginActivity;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class SettingActivity extends BaseActivity {
    @ViewInject(R.id.tv1)
    TextView tv_titlte;

    public static void startSettingActivity(Activity curActivity) {
        curActivity.startActivity(new Intent(curActivity, SettingActivity.class));
    }

    @Override
    protected int getContentId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initDate() {
        tv_titlte.setText(R.string.str_setting);
        // The user id is appended with no separator. For example, an id of 15 yields hbSearch
        // followed directly by "15".
        RequestParams params = new RequestParams(Urls.hbSearch + UserHelper.getUserId());
        BaseService baseService = new BaseService();
        baseService.BaseAPISERVICE(this, HttpMethod.GET, params);
        baseService.setIResultService(new IResultService() {
            @Override
            public void OnSuccess(String result) {
                // The balance shown is the remarks field followed by a fixed coin suffix. It is
                // not parsed as a number.
                UserEntity userEntity = new Gson().fromJson(result, UserEntity.class);
                tvcoin.setText(userEntity.getRemarks() + "环保币");
            }

            @Override
            public void OnFail(String result) {
                // The failure string is shown to the user exactly as received.
                Toast.makeText(SettingActivity.this, result, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void initListeter() {

    }

    @Event({R.id.rvPersonInfo, R.id.rvResetPwd, R.id.rvTranslate, R.id.rvabout, R.id.btnExit, R.id.goback})
    private void onclick(View view) {
        switch (view.getId()) {
            case R.id.rvPersonInfo: {
                PersonInfoActivity.startPersonInfoActivity(this);
                break;
            }
            case R.id.rvResetPwd: {
                ModifyActivity.startModifyActivity(this);
                break;
            }
            case R.id.rvTranslate: {
                TranslateActivity.startTranslateActivity(this);
                break;
            }
            case R.id.rvabout: {
                AboutActivity.startAboutActivity(this);
                break;
            }
            // Logout clears the stored user info and finishes all activities tracked by
            // AppManager. It then starts login, sets the "Exit" preference to true, and removes
            // the push alias and tags for this device.
            case R.id.btnExit: {
                UserHelper.clearUserInfo();
                AppManager.getInstance().finishAllActivity();
                // Login is started only after finishAllActivity has run.
                LoginActivity.startLoginActivity(this);
                PreferencesHelper.saveBoolean("Exit", true);
                JPushUtils.getInstance().setContext(SettingActivity.this).deleteAlias();
                JPushUtils.getInstance().setContext(SettingActivity.this).cleanTags();
                break;
            }
            case R.id.goback: {
                finish();
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected int statusColor() {
        return R.color.color06cfa6;
    }

    @BindView(R.id.tvcoin)
    TextView tvcoin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife looks views up in the activity's layout, so bind is called after
        // super.onCreate rather than before it.
        ButterKnife.bind(this);
    }
}

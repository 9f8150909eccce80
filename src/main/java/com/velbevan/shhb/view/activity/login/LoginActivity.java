/*
 * Signs a user in with phone number and password and, on success, sets up push delivery and moves
 * to the main screen. onclick validates both fields, shows the progress dialog and calls
 * apiService.Login tagged TAGLOGIN, and mHandler acts only on messages with that tag. A reply with
 * arg1 1 records which radio button was chosen, sets the push alias and tags from UserHelper's
 * user info, opens MainActivity and forwards any notification extras. arg1 2 shows msg.obj and
 * removes the push alias, and 0 does nothing. The text fields are bound by xUtils annotations and
 * the radio buttons by ButterKnife in onCreate.
 */
package com.velbevan.shhb.view.activity.login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velbevan.shhb.R;
import com.velbevan.shhb.api.apiService;
import com.velbevan.shhb.base.BaseActivity;
import com.velbevan.shhb.broadcast.JPushRecover;
import com.velbevan.shhb.utils.AnimationUtils;
import com.velbevan.shhb.utils.AppManager;
import com.velbevan.shhb.utils.JPushUtils;
import com.velbevan.shhb.utils.Utils;
import com.velbevan.shhb.utils.appdata.UserHelper;
import com.velbevan.shhb.utils.avalidations.EditTextValidator;
import com.velbevan.shhb.utils.avalidations.ValidationModel;
import com.velbevan.shhb.utils.avalidations.utils.EmptyPhoneValidation;
import com.velbevan.shhb.utils.avalidations.utils.EmptyPwdValidation;
import com.velbevan.shhb.utils.avalidations.utils.PwdValidation;
import com.velbevan.shhb.view.activity.main.MainActivity;

import java.util.HashSet;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class LoginActivity extends BaseActivity {
    @ViewInject(R.id.etPhone)
    EditText etPhone;
    @ViewInject(R.id.etPwd)
    EditText etPwd;
    /**
     * Checks the phone for emptiness and the password with two rules, the empty check and then
     * PwdValidation, in the order they are added.
     */
    EditTextValidator editTextValidator;
    private final int TAGLOGIN = 1;

    @BindView(R.id.rb1)
    RadioButton rb1;
    @BindView(R.id.rb2)
    RadioButton rb2;


    /**
     * The two starters differ only in the page animation passed to AnimationUtils: 0 here, 1 in
     * startLoginActivity2.
     */
    public static void startLoginActivity(Activity context) {
        context.startActivity(new Intent(context, LoginActivity.class));
        AnimationUtils.animPage(context, 0);
    }

    public static void startLoginActivity2(Activity context) {
        context.startActivity(new Intent(context, LoginActivity.class));
        AnimationUtils.animPage(context, 1);
    }

    @Override
    protected int statusColor() {
        return R.color.colorWhite;
    }

    @Override
    protected void initView() {
        editTextValidator = new EditTextValidator(this)
                .add(new ValidationModel(etPhone, new EmptyPhoneValidation()))
                .add(new ValidationModel(etPwd, new EmptyPwdValidation()))
                .add(new ValidationModel(etPwd, new PwdValidation()))
                .execute();
    }

    @Override
    protected void initDate() {
    }

    @Override
    protected void initListeter() {
    }

    @Override
    protected int getContentId() {
        return R.layout.activity_login;
    }

    @Event({R.id.btnLogin, R.id.tvForgetPwd})
    private void onclick(View view) {
        switch (view.getId()) {
            case R.id.btnLogin://登陆
                if (editTextValidator.validate()) {
                    // The dialog is dismissed in the handler on arg1 1 or 2; an arg1 of 0 leaves
                    // it showing.
                    loadingProgress.show();
                    apiService.Login(this, TAGLOGIN, etPhone.getText().toString(), etPwd.getText().toString(), mHandler);
                }
                break;
            case R.id.tvForgetPwd://忘记密码
                ForgetPwdActivity.startForgetActivity(this);
                break;
        }
    }

    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        //定义消息处理的方法

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == TAGLOGIN) {
                switch (msg.arg1) {
                    case 1:
                        // rb1 alone decides which code is saved; rb2 is never read, so any state
                        // other than rb1 checked saves YQ.
                        if (rb1.isChecked()) {
                            Utils.savedzcData(LoginActivity.this, "SH");
                        } else {
                            Utils.savedzcData(LoginActivity.this, "YQ");
                        }

                        Toast.makeText(LoginActivity.this, "登录成功", Toast.LENGTH_SHORT).show();

                        loadingProgress.dismiss();
                        HashSet<String> obj = new HashSet<String>();
                        obj.add(UserHelper.getUserInfo().getLastLoginArea());

                        // The alias falls back to an empty string when there is no stored user
                        // info; the tag set holds the single last login area.
                        JPushUtils.getInstance().setContext(LoginActivity.this).setAlias(UserHelper.getUserInfo() == null ? "" :UserHelper.getUserInfo().getId());
                        JPushUtils.getInstance().setContext(LoginActivity.this).setTags(obj);

                        // The main screen is started before the notification broadcast is sent and
                        // before finishAllActivity is called.
                        MainActivity.startMainActivity(LoginActivity.this);
                        // A notification opened while logged out goes back to JPushRecover, which
                        // now opens its screen.
                        if (getIntent().hasExtra("cn.jpush.android.EXTRA")) {
                            sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED", null, LoginActivity.this, JPushRecover.class).putExtras(getIntent()));
                        }

                        AppManager.getInstance().finishAllActivity();
                        break;
                    case 0:
                        break;
                    case 2:
                        Toast.makeText(LoginActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                        loadingProgress.dismiss();
                        JPushUtils.getInstance().setContext(LoginActivity.this).deleteAlias();
                        break;
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds rb1 and rb2 after super.onCreate; they must be bound before a login reply reaches
        // mHandler, which reads rb1.
        ButterKnife.bind(this);
    }

}

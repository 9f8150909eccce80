/*
 * Runs the forgotten-password step: the user enters a phone number, asks for a verification code
 * and then submits the number with the code. Button clicks go through onclick to apiService calls
 * that all report back to the one mHandler. The handler tells replies apart by msg.what (TAGCODE
 * or TAGVERCODE) and by arg1, where 1 continues the flow and 2 shows msg.obj as a toast. A
 * code-request reply of 1 locks the code button for 60 seconds through DownTime, and a submit
 * reply of 1 opens ResetPwdActivity with the phone and code.
 */
package com.velbevan.shhb.view.activity.login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.velbevan.shhb.R;
import com.velbevan.shhb.api.apiService;
import com.velbevan.shhb.base.BaseActivity;
import com.velbevan.shhb.utils.AnimationUtils;
import com.velbevan.shhb.utils.TextUtils;
import com.velbevan.shhb.utils.avalidations.EditTextValidator;
import com.velbevan.shhb.utils.avalidations.ValidationModel;
import com.velbevan.shhb.utils.avalidations.utils.EmptyPhoneValidation;
import com.velbevan.shhb.utils.avalidations.utils.EmptyVertifyValidation;

import java.lang.ref.WeakReference;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class ForgetPwdActivity extends BaseActivity {

    @ViewInject(R.id.etPhone)
    EditText etPhone;
    @ViewInject(R.id.etVerCode)
    EditText etVerCode;
    @ViewInject(R.id.tv1)
    TextView tv_title;
    @ViewInject(R.id.btnVerCode)
    Button btnVerCode;
    /**
     * Built in initView with one phone rule and one code rule; onclick calls validate() on it, so
     * initView must have run before any commit click.
     */
    EditTextValidator validator = null;

    /**
     * Opens this screen from the given activity and applies page animation 0 to that caller.
     */
    public static void startForgetActivity(Activity context) {
        context.startActivity(new Intent(context, ForgetPwdActivity.class));
        AnimationUtils.animPage(context, 0);
    }

    @Override
    protected void initView() {
        validator = new EditTextValidator(this)
                .add(new ValidationModel(etPhone, new EmptyPhoneValidation()))
                .add(new ValidationModel(etVerCode, new EmptyVertifyValidation()))
                .execute();
    }

    @Override
    protected void initDate() {
        tv_title.setText(R.string.str_forgetInfo2);
    }

    @Override
    protected void initListeter() {
    }

    @Override
    protected int getContentId() {
        return R.layout.activity_forget;
    }

    @Event({R.id.goback, R.id.btnCommit, R.id.btnVerCode})
    private void onclick(View view) {
        switch (view.getId()) {
            case R.id.goback:
                finish();
                break;
            case R.id.btnCommit:
                // The submit is sent only when both fields pass their rules and no request is
                // showing the progress dialog, so repeated taps while a code request is pending
                // are dropped.
                if (validator.validate() && !loadingProgress.isShowing()) {
                    apiService.verCode(this, TAGVERCODE, etPhone.getText().toString(),
                            etVerCode.getText().toString(), mHandler);
                }
                break;
            case R.id.btnVerCode:
                // Requesting a code shows the progress dialog; MyHandler dismisses it on either
                // reply, 1 or 2.
                if (!loadingProgress.isShowing()) {
                    loadingProgress.show();
                }
                apiService.sendCode(this, TAGCODE, etPhone.getText().toString(), mHandler);
                break;
        }
    }

    @Override
    protected int statusColor() {
        return 0;
    }


    /**
     * Request tags passed to apiService and read back from msg.what in MyHandler, which keeps
     * code-request replies apart from submit replies on the shared handler.
     */
    static final int TAGCODE = 2;
    static final int TAGVERCODE = 3;
    /**
     * Created when the activity instance is constructed, so it already exists before any click
     * hands it to apiService.
     */
    Handler mHandler = new MyHandler(this);


    /**
     * 使用静态内部类定义Handler子类，避免内存泄露问题
     */
    private static class MyHandler extends Handler {
        /**
         * Weak so that a reply arriving after the activity is gone gets null back instead of
         * keeping the activity alive.
         */
        private final WeakReference<ForgetPwdActivity> mActivity;

        private MyHandler(ForgetPwdActivity activity) {
            mActivity = new WeakReference<ForgetPwdActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            //接收message，执行相应操作
            ForgetPwdActivity activity = mActivity.get();

            // Replies for an activity that was collected or is finishing are ignored, so no toast
            // or navigation happens on a closed screen.
            if (activity != null && !activity.isFinishing()) {
                switch (msg.what) {
                    case TAGCODE:
                        switch (msg.arg1) {
                            case 1:
                                // The lockout starts only after a successful send, so the button
                                // stays usable when the request fails.
                                activity.DownTime();
                                Toast.makeText(activity, "已经发送", Toast.LENGTH_SHORT).show();
                                if(activity.loadingProgress.isShowing()) {
                                    activity.loadingProgress.dismiss();
                                }
                                break;
                            case 2:
                                Toast.makeText(activity, msg.obj + "", Toast.LENGTH_SHORT).show();
                                if(activity.loadingProgress.isShowing()) {
                                    activity.loadingProgress.dismiss();
                                }
                                break;
                        }
                        break;
                    case TAGVERCODE:
                        switch (msg.arg1) {
                            case 1:
                                // Passes the phone and code entered here to the reset screen,
                                // which sends them with the new password; this screen stays open
                                // beneath it.
                                ResetPwdActivity.startResetPwdActivity(activity, TextUtils.getStringText(activity.etPhone.getText().toString()),  TextUtils.getStringText(activity.etVerCode.getText().toString()));
                                if(activity.loadingProgress.isShowing()){activity.loadingProgress.dismiss();}
                                break;
                            case 2:
                                Toast.makeText(activity, msg.obj + "", Toast.LENGTH_SHORT).show();
                                if(activity.loadingProgress.isShowing()) {
                                    activity.loadingProgress.dismiss();
                                }
                                break;
                        }
                        break;

                }
            }
        }
    }

    /**
     * 60秒内不能再次获取验证码
     */
    private void DownTime() {
        // Counts down 60000 ms in 1000 ms steps; each tick shows whole seconds left by integer
        // division, e.g. 45500 ms shows 45s, and keeps the button unclickable and dimmed to alpha
        // 0.4.
        new CountDownTimer(60000, 1000) {
            @SuppressLint("NewApi")
            public void onTick(long millisUntilFinished) {
                btnVerCode.setText("已获取(" + millisUntilFinished / 1000 + "s)");
                btnVerCode.setClickable(false);
                btnVerCode.setTextSize(12);
                btnVerCode.setAlpha((float) 0.4);
                btnVerCode.setBackground(getResources().getDrawable(R.drawable.buttongraybg));
                btnVerCode.setTextColor(getResources().getColor(R.color.colorWhite));
            }

            @SuppressLint("NewApi")
            public void onFinish() {
                // When the count ends the button becomes clickable again at full opacity with its
                // normal background, so a new code can be requested.
                btnVerCode.setText("重新发送");
                btnVerCode.setClickable(true);
                btnVerCode.setTextSize(13);
                btnVerCode.setAlpha((float) 1.0);
                btnVerCode.setBackground(getResources().getDrawable(R.drawable.buttonbg));
                btnVerCode.setTextColor(getResources().getColor(R.color.colorWhite));
            }
        }.start();
    }


}

/*
 * Lets the user ask for a verification code for a new phone number and, once the phone, code and
 * password fields pass their checks, opens the success screen. Tapping the code button shows
 * loadingProgress and calls apiService.sendCode with TAGCODE and mHandler. The reply comes back
 * through mHandler. For arg1 1 it starts a 60-second lockout countdown on the button; for arg1 2
 * it toasts msg.obj; both cases dismiss the progress dialog. The validator built in initView is
 * the one the commit button checks.
 */
package com.velbevan.shhb.view.activity.mine.person;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.velbevan.shhb.R;
import com.velbevan.shhb.api.apiService;
import com.velbevan.shhb.base.BaseActivity;
import com.velbevan.shhb.utils.AnimationUtils;
import com.velbevan.shhb.utils.avalidations.EditTextValidator;
import com.velbevan.shhb.utils.avalidations.ValidationModel;
import com.velbevan.shhb.utils.avalidations.utils.EmptyPhoneValidation;
import com.velbevan.shhb.utils.avalidations.utils.EmptyPwdValidation;
import com.velbevan.shhb.utils.avalidations.utils.EmptyVertifyValidation;
import com.velbevan.shhb.view.custom.YtoolsBar;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class ResetPhoneActivity extends BaseActivity {
    @ViewInject(R.id.mYtoolsBar)
    YtoolsBar mYtoolsBar;
    @ViewInject(R.id.etNewPhone)
    EditText etNewPhone;
    @ViewInject(R.id.etVerCode)
    EditText etVerCode;
    @ViewInject(R.id.etLoginPwd)
    EditText etLoginPwd;
    @ViewInject(R.id.btnVerCode)
    Button btnVerCode;


    /**
     * Starts this screen from the caller, then calls AnimationUtils.animPage with mode 0 on the
     * calling activity.
     */
    public static void startResetPhoneActivity(Activity curActivity) {
        curActivity.startActivity(new Intent(curActivity, ResetPhoneActivity.class));
        AnimationUtils.animPage(curActivity,0);
    }

    @Override
    protected int getContentId() {
        return R.layout.activity_reset_phone;
    }

    /**
     * Assigned in initView; the commit branch of onclick calls validate() on it, so it must be
     * built before that button is tapped.
     */
    EditTextValidator editTextValidator;

    @Override
    protected void initView() {
        mYtoolsBar.getTitle().setText(getResources().getString(R.string.str_resetPhone));
        // Each ValidationModel pairs one EditText with its rule. execute() ends the chain, and its
        // result is what gets stored here.
        editTextValidator = new EditTextValidator(this).add(new ValidationModel(etNewPhone, new EmptyPhoneValidation()))
                .add(new ValidationModel(etVerCode, new EmptyVertifyValidation()))
                .add(new ValidationModel(etLoginPwd, new EmptyPwdValidation()))
                .execute();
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

    /**
     * Serves both as the tag handed to sendCode and as the only msg.what the handler acts on;
     * messages with any other what are ignored.
     */
    private final int TAGCODE = 2;
    /**
     * The no-argument Handler binds to the Looper of the thread that builds the activity, so
     * handleMessage can update views and toasts.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == TAGCODE) {
                // arg1 picks the outcome: 1 starts the countdown with a sent toast, 2 shows the
                // text in obj. Any other value leaves the progress dialog on screen.
                switch (msg.arg1) {
                    case 1: {
                        DownTime();
                        Toast.makeText(ResetPhoneActivity.this, "已经发送", Toast.LENGTH_SHORT).show();
                        if (loadingProgress.isShowing())
                            loadingProgress.dismiss();
                        break;
                    }
                    case 2: {
                        // Concatenating with "" turns a null obj into the text "null" instead of
                        // throwing.
                        Toast.makeText(ResetPhoneActivity.this, msg.obj + "", Toast.LENGTH_SHORT).show();
                        if (loadingProgress.isShowing())
                            loadingProgress.dismiss();
                        break;
                    }
                    default:
                        break;
                }
            }
        }
    };

    /**
     * Each call creates and starts a new 60000 ms timer that ticks every 1000 ms. For example,
     * with 42,500 ms left, integer division gives 42, so the label shows 42s.
     */
    private void DownTime() {
        CountDownTimer cdt = new CountDownTimer(60000, 1000) {
            @SuppressLint("NewApi")
            public void onTick(long millisUntilFinished) {
                btnVerCode.setText("已获取(" + millisUntilFinished / 1000 + "s)");
                // Disabling clicks on every tick stops the user from requesting another code until
                // onFinish turns clicks back on. CountDownTimer delivers its first tick right
                // after start, so the lockout begins at once.
                btnVerCode.setClickable(false);
                btnVerCode.setTextSize(12);
                btnVerCode.setAlpha(0.4f);
                btnVerCode.setBackground(getResources().
                        getDrawable(R.drawable.buttongraybg));
                btnVerCode.setTextColor(getResources().getColor(R.color.colorWhite));

            }

            @SuppressLint("NewApi")
            public void onFinish() {
                // Restores the normal size, full alpha and the normal background, and makes the
                // button clickable again so a new code can be requested.
                btnVerCode.setText("重新发送");
                btnVerCode.setClickable(true);
                btnVerCode.setTextSize(13);
                btnVerCode.setAlpha(1f);
                btnVerCode.setBackground(getResources().
                        getDrawable(R.drawable.buttonbg));
                btnVerCode.setTextColor(getResources().getColor(R.color.colorWhite));

            }
        };
        cdt.start();
    }

    @Event({R.id.btnVerCode, R.id.btnCommit})
    private void onclick(View view) {
        switch (view.getId()) {
            case R.id.btnVerCode: {
                // The isShowing check avoids calling show again on a dialog that is already
                // visible after repeated taps.
                if (!loadingProgress.isShowing())
                    loadingProgress.show();
                // Request type 2 is passed with the new phone number, and the reply comes back
                // through mHandler.
                apiService.sendCode(this, TAGCODE, etNewPhone.getText().toString(), mHandler);
                break;
            }
            case R.id.btnCommit: {
                // The success screen opens only when validate() returns true; otherwise this
                // branch does nothing further.
                if (editTextValidator.validate()) {
                    SuccessActivity.startSuccessActivity(this);
                }
                break;
            }
        }
    }


}

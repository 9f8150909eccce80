/*
 * Sets a new password for the phone number and code passed in by startResetPwdActivity. The commit
 * click runs verPwd, which needs the validator's rules to pass and the two password fields to
 * match. It then calls apiService.changePwd with the phone, new password and code, tagged
 * TAGCHANGEPWD. mHandler dismisses the progress dialog and closes the screen on arg1 1, shows
 * msg.obj on 2 and ignores 0.
 */
package com.velbevan.shhb.view.activity.login;

import android.app.Activity;
import android.content.Intent;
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
import com.velbevan.shhb.utils.avalidations.utils.EmptynewPwdValidation;
import com.velbevan.shhb.utils.avalidations.utils.PwdnewValidation;
import com.velbevan.shhb.view.custom.YtoolsBar;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class ResetPwdActivity extends BaseActivity {

    @ViewInject(R.id.etNewPwd)
    EditText etNewPwd;
    @ViewInject(R.id.etConfirmPwd)
    EditText etConfirmPwd;
    @ViewInject(R.id.btnCommit)
    Button btnCommit;
    @ViewInject(R.id.mYtoolsBar)
    YtoolsBar mYtoolsBar;

    private final int TAGCHANGEPWD = 1;

    /**
     * Carries the phone and code as the extras "phone" and "code" that onclick reads back; if the
     * screen is started any other way, getStringExtra returns null for both.
     */
    public static void startResetPwdActivity(Activity context, String phone, String code) {
        context.startActivity(new Intent(context, ResetPwdActivity.class).putExtra("phone", phone).putExtra("code", code));
        AnimationUtils.animPage(context, 1);
    }

    EditTextValidator validator = null;

    @Override
    protected void initView() {
        // Restyles the shared toolbar for this page: no title, a white background and a blue left
        // arrow, which initListeter wires to finish().
        mYtoolsBar.getTitle().setVisibility(View.GONE);
        mYtoolsBar.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        mYtoolsBar.getLeftArray().setImageResource(R.mipmap.ic_arrayleftblue);

        // Only etNewPwd has rules; etConfirmPwd is checked only by the comparison in verPwd.
        validator = new EditTextValidator(this)
                .add(new ValidationModel(etNewPwd, new EmptynewPwdValidation()))
                .add(new ValidationModel(etNewPwd, new PwdnewValidation()))
                .execute();
    }

    @Override
    protected int statusColor() {
        return 0;
    }

    @Override
    protected void initDate() {

    }

    @Override
    protected void initListeter() {
        mYtoolsBar.getLeftArray().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected int getContentId() {
        return R.layout.activity_reset_pwd;
    }

    @Event({R.id.btnCommit})
    private void onclick(View view) {
        if (view.getId() == R.id.btnCommit) {
            if (verPwd()) {
                loadingProgress.show();
                apiService.changePwd(
                        this,
                        TAGCHANGEPWD,
                        getIntent().getStringExtra("phone"),
                        etNewPwd.getText().toString(),
                        getIntent().getStringExtra("code"),
                        mHandler);
            }
        }
    }

    /**
     * Returns true only when the validator passes and both fields hold the same text; e.g.
     * "abc123" and "abc124" show the mismatch toast and return false, so no request is sent.
     */
    private boolean verPwd() {
        boolean pwd = false;
        if (!validator.validate()) {
            return pwd;
        } else {
            if (!etNewPwd.getText().toString().equals(etConfirmPwd.getText().toString())) {
                Toast.makeText(this, "两次密码输入不一致", Toast.LENGTH_SHORT).show();
                return pwd;
            } else {
                pwd = true;
            }
        }
        return pwd;
    }

    Handler mHandler = new Handler() {
        //定义消息处理的方法

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == TAGCHANGEPWD) {
                switch (msg.arg1) {
                    case 1:
                        Toast.makeText(ResetPwdActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                        loadingProgress.dismiss();
                        // Finishing returns to the screen below; when reached from
                        // ForgetPwdActivity, that screen is still open, since it does not finish
                        // itself when opening this one.
                        finish();
                        break;
                    case 0:
                        break;
                    case 2:
                        loadingProgress.dismiss();
                        Toast.makeText(ResetPwdActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                        break;

                }
            }
        }
    };
}

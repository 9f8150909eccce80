/*
 * Lets the signed-in user change their password. initView builds a validator over the three
 * fields. The commit button runs that validator, checks that the new and confirm values match,
 * shows the progress dialog and calls apiService.updatepwd. mHandler receives the reply under
 * TAGUPDATAPWD: arg1 1 shows success and closes the screen, and arg1 2 shows the text carried in
 * msg.obj.
 */
package com.velbevan.shhb.view.activity.mine.person;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.velbevan.shhb.R;
import com.velbevan.shhb.api.apiService;
import com.velbevan.shhb.base.BaseActivity;
import com.velbevan.shhb.utils.AnimationUtils;
import com.velbevan.shhb.utils.appdata.UserHelper;
import com.velbevan.shhb.utils.avalidations.EditTextValidator;
import com.velbevan.shhb.utils.avalidations.ValidationModel;
import com.velbevan.shhb.utils.avalidations.utils.EmptyPwdValidation;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class ModifyActivity extends BaseActivity {

    @ViewInject(R.id.tv1)
    TextView tv_title;
    @ViewInject(R.id.etOldPwd)
    EditText etOldPwd;
    @ViewInject(R.id.etNewPwd)
    EditText etNewPwd;
    @ViewInject(R.id.etConfirmPwd)
    EditText etConfirmPwd;

    EditTextValidator editTextValidator;

    @Override
    protected int getContentId() {
        return R.layout.activity_modify;
    }

    @Override
    protected void initView() {
        tv_title.setText(R.string.str_resetPwd);
        // Each field gets the same EmptyPwdValidation, and the chain's result is kept for the
        // commit button to call validate on.
        editTextValidator = new EditTextValidator(this)
                .add(new ValidationModel(etOldPwd, new EmptyPwdValidation()))
                .add(new ValidationModel(etNewPwd, new EmptyPwdValidation()))
                .add(new ValidationModel(etConfirmPwd, new EmptyPwdValidation()))
                .execute();
    }

    @Override
    protected void initDate() {

    }

    @Override
    protected void initListeter() {

    }

    @Override
    protected int statusColor() {
        return 0;
    }

    /**
     * xUtils binds this private method to both buttons by their ids through the annotation, so
     * initListeter has nothing to register.
     */
    @Event(value = {R.id.btnCommit, R.id.goback})
    private void onclick(View view){
        switch (view.getId()){
            case R.id.goback:
                finish();
                break;

            case R.id.btnCommit:

                if (editTextValidator.validate()){
                    // The match check compares trimmed text, but the request below sends the
                    // untrimmed fields. For example, "abc " and "abc" pass this check and "abc "
                    // is sent as the new password.
                    if (etNewPwd.getText().toString().trim().equals(etConfirmPwd.getText().toString().trim())) {
                        // Guarded so that a tap while the dialog is already up does not show it a
                        // second time.
                        if (!loadingProgress.isShowing()){
                            loadingProgress.show();
                        }
                        apiService.updatepwd(this, TAGUPDATAPWD, UserHelper.getUserId(),etOldPwd.getText().toString(),
                                etNewPwd.getText().toString(),mHandler);
                    }else{
                        Toast.makeText(this,"新密码与确认新密码不一致",Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }
    /**
     * Being a final int with a literal value makes it a constant, which the case label in mHandler
     * requires. Declaring it after onclick is allowed because fields are resolved by name inside
     * methods.
     */
    private final int TAGUPDATAPWD = 1;
    //处理请求结果
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);

            switch (msg.what) {

                case TAGUPDATAPWD:

                    switch (msg.arg1) {
                        case 1:
                            Toast.makeText(ModifyActivity.this,"修改成功", Toast.LENGTH_SHORT).show();
                            if (loadingProgress.isShowing()){
                                loadingProgress.dismiss();
                            }
                            finish();
                            break;

                        case 2:
                            if (loadingProgress.isShowing()){
                                loadingProgress.dismiss();
                            }
                            // Concatenating with "" turns a null obj into the text "null" instead
                            // of throwing.
                            Toast.makeText(getApplicationContext(), msg.obj + "", Toast.LENGTH_SHORT).show();
                            break;

                    }
                    break;
            }
        }
    };

    //启动界面
    public static void startModifyActivity(Activity activity) {
        activity.startActivity(new Intent(activity, ModifyActivity.class));
        AnimationUtils.animPage(activity, 0);

    }
}

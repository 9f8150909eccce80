/*
 * Lets the user type a phone number or bag code instead of scanning, and hands it back to the
 * launching activity through setResult. Callers start it for a result through one of the two
 * static starters, which store the caller's label in the static title. initView then picks the
 * input hint from that label. Commit returns the text under the inPutStr extra with RESULT_OK,
 * while the back arrow finishes without a result.
 */
package com.velbevan.shhb.view.qrcode;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.velbevan.shhb.R;
import com.velbevan.shhb.base.BaseActivity;
import com.velbevan.shhb.utils.AnimationUtils;
import com.velbevan.shhb.view.custom.YtoolsBar;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * pageName ：ManualInPutActivity
 * pageDescribe ：手动录入页面
 */
public class ManualInPutActivity extends BaseActivity {
    @ViewInject(R.id.mYtoolsBar)
    YtoolsBar mYtoolsBar;
    @ViewInject(R.id.etManualInput)
    EditText etManualInput;
    @ViewInject(R.id.ivManualInput)
    ImageView ivManualInput;
    @ViewInject(R.id.btnCommit)
    Button btnCommit;
    /**
     * Shared by every instance and set only by the static starters, so each launch overwrites the
     * previous caller's label.
     */
    private static String title = "";

    public static void startManualInPutActivity(Activity mActivity, int requestCode) {
        // Reset so a label left by an earlier launch does not change the hint for this caller.
        title = "";
        Intent intent = new Intent(mActivity, ManualInPutActivity.class);
        mActivity.startActivityForResult(intent, requestCode);
        AnimationUtils.animPage(mActivity, 0);
    }

    public static void startManualInPutActivity(Activity mActivity, String ttle, int requestCode) {
        title = ttle;
        Intent intent = new Intent(mActivity, ManualInPutActivity.class);
        mActivity.startActivityForResult(intent, requestCode);
        AnimationUtils.animPage(mActivity, 0);
    }

    @Override
    protected void initListeter() {
    }

    @Override
    protected void initDate() {

    }

    @Override
    protected int getContentId() {
        return R.layout.activity_manual_in_put;
    }

    @Override
    protected int statusColor() {
        return 0;
    }

    @Override
    protected void initView() {
        mYtoolsBar.setTitle(R.string.str_title_input);
        etManualInput.setHint("请输入手机号");
        // Without a label the default phone-number hint set above stays.
        if (TextUtils.isEmpty(title)) {
            return;
        }
        // Only the three known labels change the hint; any other label keeps the phone-number
        // hint.
        switch (title) {
            case "扫一扫":
                etManualInput.setHint("请输入手机号/垃圾袋编码");
                break;
            case "扫码打分":
                etManualInput.setHint("请输入垃圾袋编码");
                break;
            case "垃圾回收":
                etManualInput.setHint("请输入手机号");
                break;
        }
    }

    @Event(value = {R.id.ivManualInput, R.id.btnCommit, R.id.img_left})
    private void onclick(View view) {
        switch (view.getId()) {
            case R.id.ivManualInput:
                // The clear icon empties the field only when it has text.
                if (!TextUtils.isEmpty(etManualInput.getText())) {
                    etManualInput.setText("");
                }
                break;

            case R.id.btnCommit:
                String zfbNo = etManualInput.getText().toString();
                // Only emptiness is checked; any non-empty text, phone number or not, is returned.
                if (TextUtils.isEmpty(zfbNo)) {
                    Toast.makeText(ManualInPutActivity.this, "请输入正确的手机号！", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("inPutStr", zfbNo);
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
            // Finishing without setResult gives the caller RESULT_CANCELED and no inPutStr extra.
            case R.id.img_left:
                finish();
                break;

        }
    }
}

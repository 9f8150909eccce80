/*
 * Lets the user type a starting bag code and an optional ending bag code, and returns them to the
 * caller as one string. startSendBagInputActivity opens the screen for a result. On commit,
 * getBagCode builds the string, and if it is non-empty it goes back under the inPutStr extra with
 * RESULT_OK, then the screen closes.
 */
package com.velbevan.shhb.view.activity.mine.sendbag;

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

//输入 起始编号 结束编号进行发袋
public class SendBagInputActivity extends BaseActivity {

    @ViewInject(R.id.mYtoolsBar)
    YtoolsBar mYtoolsBar;

    @ViewInject(R.id.etStartBagcode)
    EditText etStartBagcode;

    @ViewInject(R.id.ivStartClear)
    ImageView ivStartClear;

    @ViewInject(R.id.etEndBagcode)
    EditText etEndBagcode;

    @ViewInject(R.id.ivEndClear)
    ImageView ivEndClear;

    @ViewInject(R.id.btnCommit)
    Button btnCommit;


    /**
     * The caller receives the code in onActivityResult under the requestCode passed here.
     */
    public static void startSendBagInputActivity(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, SendBagInputActivity.class);
        activity.startActivityForResult(intent, requestCode);
        AnimationUtils.animPage(activity, 0);
    }

    @Override
    protected int getContentId() {
        return R.layout.activity_send_bag_input;
    }

    @Override
    protected void initView() {
        mYtoolsBar.setTitle(R.string.str_title_input);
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

    }


    @Event(value = {R.id.img_left, R.id.ivStartClear, R.id.ivEndClear, R.id.btnCommit})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_left:
                finish();
                break;
            case R.id.ivStartClear:
                if (!TextUtils.isEmpty(etStartBagcode.getText()))
                    etStartBagcode.setText("");
                break;
            case R.id.ivEndClear:
                if (!TextUtils.isEmpty(etEndBagcode.getText()))
                    etEndBagcode.setText("");
                break;
            case R.id.btnCommit:
                String bagCode = getBagCode(etStartBagcode.getText().toString(), etEndBagcode.getText().toString());
                // An empty string means that nothing was typed or that a toast has already
                // explained the problem, so the screen stays open for correction.
                if (bagCode.length() > 0) {
                    Intent intent = new Intent();
                    intent.putExtra("inPutStr", bagCode);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
        }

    }

    /**
     * For example, start A100 with end A120 gives A100-A120, and start A100 alone gives A100.
     * Equal codes, or an end without a start, give an empty string after a toast. The codes are
     * compared only for equality, so any two different codes are joined.
     */
    private String getBagCode(String start, String end) {

        if (TextUtils.isEmpty(start) && TextUtils.isEmpty(end))           //起始、结束包编号都 不存在
        {
            return "";
        }

        if (TextUtils.isEmpty(start) && !TextUtils.isEmpty(end))           //只填了结束编号
        {
            Toast.makeText(this, "请输入袋子起始码！", Toast.LENGTH_SHORT).show();
            return "";
        }

        if (!TextUtils.isEmpty(start) && TextUtils.isEmpty(end))           //只填了起始编号
        {
            return start;
        }

        if (!TextUtils.isEmpty(start) && !TextUtils.isEmpty(end))           //起始、结束编号都填了
        {
            if (start.equals(end)) {
                Toast.makeText(this, "结束编码应大于起始编码！", Toast.LENGTH_SHORT).show();
                return "";
            }
            return start + "-" + end;
        }

        return "";

    }

}

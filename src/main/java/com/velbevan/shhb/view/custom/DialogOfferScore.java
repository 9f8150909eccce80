/*
 * Shows a dialog for entering an amount to give a household customer, as eco coins, points or
 * lucky bags depending on type, and submits it through HouseHoldService. showDialog inflates
 * dialog_add_score and labels it by type. On confirm it parses the number, passes it with the
 * customer and resident ids from listBean, the user id and the handler to getScoreOrYicoin, then
 * closes the dialog and calls refresh. The confirm path needs the five-argument constructor, an
 * Activity context and a callback set with setCallBackListener.
 */
package com.velbevan.shhb.view.custom;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.velbevan.shhb.R;
import com.velbevan.shhb.api.HouseHoldService;
import com.velbevan.shhb.bean.HouseHoldEntity;
import com.velbevan.shhb.utils.appdata.UserHelper;

public class DialogOfferScore {

    /**
     * applyCode from the constructor, passed unchanged to the service.
     */
    private int tag;
    private HouseHoldEntity.ListBean listBean;
    private Handler handler;
    /**
     * 1 gives eco coins, 2 gives points, any other value gives lucky bags.
     */
    private int type;

    private TextView tvTitle;
    private Button btnConfirm,btnCancel;//确定、取消按钮
    private EditText etAddScore;//要添加的积分
    public Context context;

    public IRefresh refresh;

    //刷新页面的接口
    public interface IRefresh {
        void refreshUI();
    }

    public void setCallBackListener(IRefresh iRefresh) {
        this.refresh = iRefresh;
    }

    public DialogOfferScore(Context context) {
        this.context = context;
    }

    /**
     * The only constructor that sets tag, type, listBean and handler, all of which the confirm
     * click reads.
     */
    public DialogOfferScore(Context context, int applyCode, int type, HouseHoldEntity.ListBean listBean, Handler handler) {
        this.context = context;
        this.tag = applyCode;
        this.type = type;
        this.listBean = listBean;
        this.handler = handler;
    }

    public void showDialog(){

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_add_score, null);

        tvTitle = (TextView) view.findViewById(R.id.tv_dialog_title);
        btnCancel = (Button) view.findViewById(R.id.btn_dialog_cancel);
        btnConfirm = (Button) view.findViewById(R.id.btn_dialog_confirm);
        etAddScore = (EditText) view.findViewById(R.id.et_addscore);//要添加的积分

        final AlertDialog dialog = builder.create();
        /*配置加分的文字*/
        if (type == 1) {
            tvTitle.setText("赠送环保币");
            etAddScore.setHint("添加赠送环保币");
        }else if(type == 2) {
            tvTitle.setText("赠送积分");
            etAddScore.setHint("添加赠送积分");
        }else {
            tvTitle.setText("赠送福袋");
            etAddScore.setHint("添加赠送福袋");
        }

        // A placeholder EditText set as the dialog view lets the window accept the soft keyboard,
        // which etAddScore needs once the real layout replaces the content.
        dialog.setView(new EditText(context));

        dialog.show();
        // Called after show so it replaces the content AlertDialog builds when shown.
        dialog.getWindow().setContentView(view);

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });

        /*点击确定加分*/
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                // getText().toString() gives an empty string rather than null and parseInt fails
                // on it, so an empty or non-numeric entry such as abc shows the toast and leaves
                // the dialog open; 12 sends 12.
                String s = etAddScore.getText().toString();
                if(s != null){
                    int i = Integer.parseInt(s);
                    HouseHoldService.getScoreOrYicoin((Activity) context,tag,  listBean.getCustomerMobile(),  i, "0",  UserHelper.getUserInfo().getId().toString(), type, listBean.getCustomerId(), listBean.getResidentId(), handler);
                }
                // Dismiss and refresh run straight after getScoreOrYicoin returns.
                dialog.dismiss();
                refresh.refreshUI();
                } catch (NumberFormatException e) {
                    Toast.makeText(context, "输入数值不正确！", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

}

/*
 * Handles broadcasts from the push SDK, logging each intent with its extras rendered by
 * printBundle and then branching on the action string. A custom-message action is passed to
 * processCustomMessage, and a notification-opened action starts an activity. The registration,
 * notification-arrival, rich-push and connection actions are only logged. For a tap, a user with a
 * non-empty id from UserHelper goes through openActivity, which picks the screen from the "type"
 * field of the JSON extra; anyone else is sent to the login screen with the push extras attached.
 */
package com.velbevan.shhb.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.velbevan.shhb.utils.appdata.UserHelper;
import com.velbevan.shhb.view.activity.login.LoginActivity;
import com.velbevan.shhb.view.activity.main.MainActivity;
import com.velbevan.shhb.view.activity.main.household.AppealActivity;
import com.velbevan.shhb.view.activity.mine.recovery.RecoveryActivity;
import com.velbevan.shhb.view.activity.mine.recovery.ShoppingRecoveryActivity;
import com.velbevan.shhb.view.activity.mine.workorder.WorkOrderDetailActivity;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.util.LogUtil;

public class JPushRecover extends BroadcastReceiver {

    /**
     * Values of the "type" field in a notification's JSON extra. openActivity compares them with
     * equals, so a payload value must match exactly, case included, or it falls through to the
     * main screen.
     */
    private final static String RESIDEENT_BINDING_APPEAL = "resident_binding_appeal";
    private final static String RECYCLE_ORDER_SEND = "recycle_order_send";
    private final static String RECYCLE_ORDER_USER_CANCEL = "recycle_order_user_cancel";
    private final static String RECYCLE_ORDER_MISTAKE = "recycle_order_mistake";
    private final static String WORK_ORDER_CREATE = "work_order_create";
    private final static String WORK_ORDER_ASSIGN = "work_order_assign";
    private final static String WORK_ORDER_COMMENT = "work_order_comment";

    @Override
    public void onReceive(Context context, Intent intent) {
        // The whole body sits in one try block, so an exception at any step ends handling of that
        // intent with no screen opened.
        try {
            Bundle bundle = intent.getExtras();
            LogUtil.d("[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

            if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
                String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
                LogUtil.d("[MyReceiver] 接收Registration Id : " + regId);

            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
                LogUtil.d("[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
                processCustomMessage(context, bundle);

            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
                LogUtil.d("[MyReceiver] 接收到推送下来的通知");
            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                LogUtil.d("[MyReceiver] 用户点击打开了通知");

                // A non-empty user id counts as logged in; an empty or missing id sends the tap to
                // login instead of the target screen.
                if (!TextUtils.isEmpty(UserHelper.getUserId())) {
                    openActivity(context, bundle);
                } else {
                    Intent i = new Intent(context, LoginActivity.class);
                    // Copies every push extra onto the login intent, so the login screen receives
                    // the same notification data, including the JSON extra that openActivity would
                    // have parsed.
                    i.putExtras(bundle);
                    // A broadcast receiver's context is not an activity, so the new-task flag is
                    // needed for startActivity to succeed.
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(i);
                }

            } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
                LogUtil.d("[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

            } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
                boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
                LogUtil.d("[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
            } else {
                LogUtil.d("[MyReceiver] Unhandled intent - " + intent.getAction());
            }
        } catch (Exception e) {

        }
    }

    /**
     * Chooses a screen from the notification's JSON extra and starts it. Only the "type" key
     * selects the target; fields such as id, commcode or mobile are read from the same object as
     * extras for that screen. Example: {"type":"recycle_order_user_cancel"} opens the recovery
     * screen with state 4, and {"type":"work_order_assign","id":"42"} opens work-order detail with
     * id "42". A missing type key, an unknown type or a parse failure all end at the main screen.
     */
    private void openActivity(Context context, Bundle bundle) {
        Intent intent = null;
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
            Iterator<String> it = jsonObject.keys();
            while (it.hasNext()) {
                String key = it.next();
                if ("type".equals(key)) {
                    // Order-sent and user-cancel notifications open the same activity, told apart
                    // only by the state extra: 1 here, 4 for cancel.
                    if (RECYCLE_ORDER_SEND.equals(jsonObject.optString(key))) {
                        intent = new Intent(context, RecoveryActivity.class);
                        intent.putExtra("state", 1);
                    } else if (RECYCLE_ORDER_USER_CANCEL.equals(jsonObject.optString(key))) {
                        intent = new Intent(context, RecoveryActivity.class);
                        intent.putExtra("state", 4);
                    } else if (RECYCLE_ORDER_MISTAKE.equals(jsonObject.optString(key))) {
                        intent = new Intent(context, ShoppingRecoveryActivity.class);
                        intent.putExtra("isRec", true);
                        // optString returns an empty string for an absent field, so a partial
                        // payload still opens this screen with blank values rather than failing.
                        intent.putExtra("commcode", jsonObject.optString("commcode"));
                        intent.putExtra("recycleName", jsonObject.optString("recycleName"));
                        intent.putExtra("id", jsonObject.optString("id"));
                        intent.putExtra("userId", jsonObject.optString("userId"));
                        intent.putExtra("mobile", jsonObject.optString("mobile"));
                        intent.putExtra("address", jsonObject.optString("address"));
                    } else if (RESIDEENT_BINDING_APPEAL.equals(jsonObject.optString(key))) {
                        intent = new Intent(context, AppealActivity.class);
                        intent.putExtra("residentId", jsonObject.optString("id"));
                    } else if (WORK_ORDER_CREATE.equals(jsonObject.optString(key)) ||
                            WORK_ORDER_ASSIGN.equals(jsonObject.optString(key)) ||
                            WORK_ORDER_COMMENT.equals(jsonObject.optString(key))) {
                        // All three work-order types share one detail screen keyed by the payload
                        // id; the type itself is not passed on.
                        intent = new Intent(context, WorkOrderDetailActivity.class);
                        intent.putExtra("id", jsonObject.optString("id"));
                    } else {
                        intent = new Intent(context, MainActivity.class);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Covers the cases where no type key was seen or the JSON failed to parse, so a tap still
        // opens a screen.
        if (intent == null) {
            intent = new Intent(context, MainActivity.class);
        }
        // setFlags replaces any flags set earlier; clear-top closes the activities above an
        // existing instance of the target in that task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    private void processCustomMessage(Context context, Bundle bundle) {

    }

    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        // Renders each bundle entry as a "\nkey:..., value:..." line for logging. The notification
        // id and connection flag use typed getters because they are not strings; every other key
        // except the JSON extra is read with getString, which yields null for a value of another
        // type.
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                // An empty or absent JSON extra adds no line, only a separate info log, and the
                // loop moves on to the next key.
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    LogUtil.i("This message has no Extra data");
                    continue;
                }

                try {
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it = json.keys();
                    while (it.hasNext()) {
                        String myKey = it.next();
                        // Each JSON field gets its own line under the bundle key. Example: extra
                        // {"type":"work_order_create","id":"7"} adds "key:cn.jpush.android.EXTRA,
                        // value: [type - work_order_create]" and a matching line for id, in the
                        // order json.keys() gives.
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    // A malformed extra is logged as an error and adds no lines; the remaining
                    // bundle keys are still printed.
                    LogUtil.e("Get message extra JSON error!");
                }

            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }

}

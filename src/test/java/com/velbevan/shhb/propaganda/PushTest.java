/*
 * Checks how the push receiver turns a broadcast notification into a screen. The notification's
 * extra JSON carries a type and ids, and each type opens its own screen with those values as
 * extras. push sends the broadcast, runs the main looper so the receiver handles it, and reads
 * what the application started. opens then checks which screen that is and that it was started as
 * a new task. When nobody is logged in, the login opens instead, and the screen of the type
 * follows after login.
 */
package com.velbevan.shhb.propaganda;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.velbevan.shhb.AppTest;
import com.velbevan.shhb.R;
import com.velbevan.shhb.utils.appdata.UserHelper;
import com.velbevan.shhb.view.activity.login.LoginActivity;
import com.velbevan.shhb.view.activity.main.MainActivity;
import com.velbevan.shhb.view.activity.main.household.AppealActivity;
import com.velbevan.shhb.view.activity.mine.recovery.RecoveryActivity;
import com.velbevan.shhb.view.activity.mine.recovery.ShoppingRecoveryActivity;
import com.velbevan.shhb.view.activity.mine.workorder.WorkOrderDetailActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PushTest extends AppTest {

    /** The push service broadcasts action with the notification's extra JSON: the screen it opens. */
    private static Intent push(String action, String extra) {
        // A screen started from the application context needs FLAG_ACTIVITY_NEW_TASK, which opens
        // checks.
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent("cn.jpush.android.intent." + action).putExtra("cn.jpush.android.EXTRA", extra));
        // The broadcast is delivered on the main looper, so idling it runs the receiver before the
        // started screen is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    private static Intent opens(String extra, Class<?> screen) {
        Intent intent = push("NOTIFICATION_OPENED", extra);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        return intent;
    }

    @Test
    public void openedNotificationGoesToTheScreenOfItsType() {
        // When logged in, each type goes straight to its screen.
        loginAs("1");
        // Recycle orders open the recovery list with a state extra chosen by type: 1 for a send, 4
        // for a user's cancel.
        assertEquals(1, opens("{\"type\":\"recycle_order_send\",\"id\":\"9001\"}", RecoveryActivity.class).getIntExtra("state", 0));
        assertEquals(4, opens("{\"type\":\"recycle_order_user_cancel\",\"id\":\"9001\"}", RecoveryActivity.class).getIntExtra("state", 0));
        // A mistake order opens the shopping recovery screen with isRec set, and each JSON field
        // is copied into an extra of the same name.
        Intent mistake = opens("{\"type\":\"recycle_order_mistake\",\"id\":\"9002\",\"commcode\":\"310101001001\",\"recycleName\":\"王五\","
                + "\"userId\":\"101\",\"mobile\":\"13900000001\",\"address\":\"阳光小区1号楼101室\"}", ShoppingRecoveryActivity.class);
        assertTrue(mistake.getBooleanExtra("isRec", false));
        assertEquals("9002|310101001001|王五|101|13900000001|阳光小区1号楼101室", String.join("|", mistake.getStringExtra("id"),
                mistake.getStringExtra("commcode"), mistake.getStringExtra("recycleName"), mistake.getStringExtra("userId"),
                mistake.getStringExtra("mobile"), mistake.getStringExtra("address")));
        assertEquals("102", opens("{\"type\":\"resident_binding_appeal\",\"id\":\"102\"}", AppealActivity.class).getStringExtra("residentId"));
        for (String type : new String[]{"work_order_create", "work_order_assign", "work_order_comment"}) {
            assertEquals("701", opens("{\"type\":\"" + type + "\",\"id\":\"701\"}", WorkOrderDetailActivity.class).getStringExtra("id"));
        }
        // A type with no screen of its own, and text that is not JSON, both open home.
        opens("{\"type\":\"activity_new\",\"id\":\"1\"}", MainActivity.class);
        opens("not json", MainActivity.class);
        // Only an opened notification opens a screen.
        assertNull(push("NOTIFICATION_RECEIVED", "{\"type\":\"work_order_create\",\"id\":\"701\"}"));
        assertNull(push("MESSAGE_RECEIVED", "{\"type\":\"work_order_create\",\"id\":\"701\"}"));
    }

    @Test
    public void loggedOutItOpensTheLoginAndAfterItTheScreenOfItsType() {
        // An empty user id is the logged-out state.
        assertEquals("", UserHelper.getUserId());
        // The login is started with the intent the push produced, and after login that intent
        // leads on to the work order.
        LoginActivity login = start(LoginActivity.class, opens("{\"type\":\"work_order_assign\",\"id\":\"901\"}", LoginActivity.class));
        type(login, R.id.etPhone, "13800000001");
        type(login, R.id.etPwd, "123456");
        click(login, R.id.btnLogin);
        waitFor(() -> "登录成功".equals(toast()));
        // The work order's detail opens last, above home.
        WorkOrderDetailActivity detail = next(login, WorkOrderDetailActivity.class);
        // The detail loads order 901 and shows its number.
        waitFor(() -> text(detail, R.id.tvWorkOlderNum).equals("GD20261201001"));
    }
}

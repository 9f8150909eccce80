/*
 * Exercises logging in and the password and phone flows against the backend's seeded employee,
 * whose phone is 13800000001 and whose password is 123456. Bad input is refused on the device with
 * a field error or a toast before any request; wrong credentials are refused by the backend with
 * its own message. Verification codes are read back from the backend's "sms" records, as if they
 * had been texted.
 */
package com.velbevan.shhb.account;

import android.widget.EditText;

import com.velbevan.shhb.AppTest;
import com.velbevan.shhb.R;
import com.velbevan.shhb.utils.Utils;
import com.velbevan.shhb.utils.appdata.UserHelper;
import com.velbevan.shhb.stub.Store;
import com.velbevan.shhb.view.activity.login.ForgetPwdActivity;
import com.velbevan.shhb.view.activity.login.LoginActivity;
import com.velbevan.shhb.view.activity.login.ResetPwdActivity;
import com.velbevan.shhb.view.activity.main.MainActivity;
import com.velbevan.shhb.view.activity.mine.person.ResetPhoneActivity;
import com.velbevan.shhb.view.activity.mine.person.SuccessActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class LoginTest extends AppTest {

    @Test
    public void loggedOutTileAsksToLogInThenLoginOpensHome() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A tile that needs a login shows a dialog while logged out; its OK button opens the login
        // screen.
        click(main, R.id.rlBackLog);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnok).performClick();
        LoginActivity login = next(main, LoginActivity.class);
        type(login, R.id.etPhone, "13800000001");
        type(login, R.id.etPwd, "123456");
        click(login, R.id.rb2);
        click(login, R.id.btnLogin);
        waitFor(() -> "登录成功".equals(toast()));
        assertEquals("张三", UserHelper.getUserInfo().getName());
        // Set by the login together with the saved user; the test checks only the value, which
        // depends on the choice made through rb2.
        assertEquals("YQ", Utils.getdzcData(login));
        next(login, MainActivity.class);
        assertTrue(login.isFinishing());
    }

    @Test
    public void wrongPasswordShowsServerMessageAndEmptyFieldIsRefused() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.etPhone, "13800000001");
        click(login, R.id.btnLogin);
        // Each check runs before any request: first an empty password, then a 4-character one,
        // which is below the 6 to 16 allowed.
        assertEquals("请输入密码", ((EditText) login.findViewById(R.id.etPwd)).getError());
        type(login, R.id.etPwd, "1234");
        click(login, R.id.btnLogin);
        assertEquals("密码为6-16位", ((EditText) login.findViewById(R.id.etPwd)).getError());
        type(login, R.id.etPwd, "000000");
        click(login, R.id.btnLogin);
        waitFor(() -> "手机号或密码错误".equals(toast()));
        // The refused login saves no user.
        assertNull(UserHelper.getUserInfo());
    }

    @Test
    public void forgottenPasswordIsResetWithTheTextedCode() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.tvForgetPwd);
        ForgetPwdActivity forget = next(login, ForgetPwdActivity.class);
        type(forget, R.id.etPhone, "13800000001");
        click(forget, R.id.btnVerCode);
        waitFor(() -> "已经发送".equals(toast()));
        // The backend keeps the last code it sent to a number under that mobile, so typing it back
        // passes the check.
        type(forget, R.id.etVerCode, Store.str(server.store.find("sms", "mobile", "13800000001"), "code"));
        click(forget, R.id.btnCommit);
        waitFor(forget::isFinishing);
        ResetPwdActivity reset = next(forget, ResetPwdActivity.class);
        type(reset, R.id.etNewPwd, "abc123");
        type(reset, R.id.etConfirmPwd, "abc124");
        click(reset, R.id.btnCommit);
        // The mismatch is caught on the device, so the toast is already there without waiting.
        assertEquals("两次密码输入不一致", toast());
        type(reset, R.id.etConfirmPwd, "abc123");
        click(reset, R.id.btnCommit);
        waitFor(reset::isFinishing);
        assertEquals("修改成功", toast());
        // The login screen is still open under the reset flow, so the new password is tried on it
        // straight away.
        type(login, R.id.etPhone, "13800000001");
        type(login, R.id.etPwd, "abc123");
        click(login, R.id.btnLogin);
        waitFor(() -> "登录成功".equals(toast()));
    }

    @Test
    public void wrongCodeIsRefused() {
        ForgetPwdActivity forget = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
        type(forget, R.id.etPhone, "13800000001");
        click(forget, R.id.btnVerCode);
        waitFor(() -> "已经发送".equals(toast()));
        type(forget, R.id.etVerCode, "000000");
        click(forget, R.id.btnCommit);
        waitFor(() -> "验证码错误".equals(toast()));
        // A wrong code keeps the user on this screen.
        assertFalse(forget.isFinishing());
    }

    @Test
    public void changePhoneSendsTheCodeToTheNewPhone() {
        loginAs("1");
        ResetPhoneActivity reset = Robolectric.buildActivity(ResetPhoneActivity.class).setup().get();
        click(reset, R.id.btnCommit);
        // With the new number empty, submitting sets a field error and sends nothing.
        assertEquals("请输入手机号", ((EditText) reset.findViewById(R.id.etNewPhone)).getError());
        type(reset, R.id.etNewPhone, "13900000009");
        click(reset, R.id.btnVerCode);
        waitFor(() -> "已经发送".equals(toast()));
        // The code goes to the new number, not to the one on the account.
        type(reset, R.id.etVerCode, Store.str(server.store.find("sms", "mobile", "13900000009"), "code"));
        type(reset, R.id.etLoginPwd, "123456");
        click(reset, R.id.btnCommit);
        SuccessActivity success = next(reset, SuccessActivity.class);
        click(success, R.id.btnIKnow);
        assertEquals("我知道了", toast());
    }
}

/*
 * Shared helpers for the recycling, gift and bag tests, built on AppTest. They scan from home,
 * check a scanner's title, hand a screen's result back and read dialog text or a stored field.
 * answer idles the main looper so the receiving screen has reacted before the caller asserts.
 */
package com.velbevan.shhb.recovery;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.velbevan.shhb.AppTest;
import com.velbevan.shhb.R;
import com.velbevan.shhb.view.activity.main.MainActivity;
import com.velbevan.shhb.view.qrcode.CaptureActivity;

import org.robolectric.shadows.ShadowDialog;

import static com.velbevan.shhb.stub.Store.str;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Helpers of the recycling, gift and bag screen tests: the scanner and its answers, dialogs, the store.
 */
abstract class RecoveryScreens extends AppTest {

    /** Home's scan button reads code; the chooser (if one shows) picks button. */
    MainActivity scanFromHome(String code, int button) {
        MainActivity main = home(false);
        click(main, R.id.imgZXing);
        scan(main, "扫一扫", code);
        // A button of 0 means the code leads on without a chooser; otherwise the latest dialog is
        // taken as the chooser.
        if (button != 0) ShadowDialog.getLatestDialog().findViewById(button).performClick();
        return main;
    }

    /** The scanner titled title opened by from reads code. */
    static void scan(Activity from, String title, String code) {
        // peekNextStartedActivity leaves the scanner intent queued for the two-argument scan.
        assertEquals(title, shadowOf(from).peekNextStartedActivity().getStringExtra(CaptureActivity.TITLE));
        scan(from, code);
    }

    /** The screen asked for by request answers from. */
    static void answer(Activity from, Intent request, int result, Intent data) {
        shadowOf(from).receiveResult(request, result, data);
        // Idling runs the work the answered screen posted to the main thread before the caller
        // checks it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(Dialog dialog, int id) {
        // Dialog views are looked up through the window's decor view.
        return text(dialog.getWindow().getDecorView(), id);
    }

    static String field(String table, Object id, String field) {
        // Rows are found by their id column, and the field comes back as a string.
        return str(server.store.find(table, "id", id), field);
    }
}

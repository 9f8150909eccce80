package com.velbevan.shhb.recovery;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.velbevan.shhb.AppTest;
import com.velbevan.shhb.R;
import com.velbevan.shhb.view.activity.main.MainActivity;
import com.velbevan.shhb.view.custom.refreshview.CustomRefreshView;
import com.velbevan.shhb.view.qrcode.CaptureActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static com.velbevan.shhb.stub.Store.str;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Helpers of the recycling, gift and bag screen tests: the ways in, the scanner, the lists.
 */
abstract class RecoveryScreens extends AppTest {

    /** Employee 1 logs in and opens home. */
    MainActivity home() {
        loginAs("1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).getNextStartedActivity(); // its permission request
        return main;
    }

    /** Home's scan button reads code; the chooser (if one shows) picks button. */
    MainActivity scanFromHome(String code, int button) {
        MainActivity main = home();
        click(main, R.id.imgZXing);
        scan(main, "扫一扫", code);
        if (button != 0) ShadowDialog.getLatestDialog().findViewById(button).performClick();
        return main;
    }

    /** The screen from opened last, kept under its controller (to pause and resume it later). */
    static <T extends Activity> ActivityController<T> opened(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen opened", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** The screen from opens once its reply arrived. */
    static <T extends Activity> T await(Activity from, Class<T> type) {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return opened(from, type).get();
    }

    /** The scanner titled title opened by from reads code. */
    static void scan(Activity from, String title, String code) {
        Intent scanner = shadowOf(from).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), scanner.getComponent().getClassName());
        assertEquals(title, scanner.getStringExtra(CaptureActivity.TITLE));
        answer(from, scanner, Activity.RESULT_OK, new Intent().putExtra(CaptureActivity.RESULT, code));
    }

    /** The screen asked for by request answers from. */
    static void answer(Activity from, Intent request, int result, Intent data) {
        shadowOf(from).receiveResult(request, result, data);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static RecyclerView list(Activity activity) {
        return ((CustomRefreshView) activity.findViewById(R.id.mCustomRefreshView)).getRecyclerView();
    }

    static int rows(Activity activity) {
        return list(activity).getAdapter().getItemCount();
    }

    /** Row i as shown (scrolled into view). */
    static View row(Activity activity, int i) {
        return row(list(activity), i);
    }

    static View row(RecyclerView list, int i) {
        list.scrollToPosition(i);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    /** The user scrolls to the end of the list, which loads the next page. */
    static void scrollToEnd(Activity activity) {
        list(activity).scrollBy(0, 100000);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    static String text(Dialog dialog, int id) {
        return text(dialog.getWindow().getDecorView(), id);
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static String field(String table, Object id, String field) {
        return str(server.store.find(table, "id", id), field);
    }
}

package com.velbevan.shhb.propaganda;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velbevan.shhb.AppTest;
import com.velbevan.shhb.R;
import com.velbevan.shhb.view.activity.main.MainActivity;
import com.velbevan.shhb.view.custom.refreshview.CustomRefreshView;
import com.velbevan.shhb.view.qrcode.CaptureActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Helpers of the publicity, exam and sign-in screen tests: the ways in, lists, texts, the scanner.
 */
abstract class PropagandaScreens extends AppTest {

    /** The home tab, or the mine tab when mine. */
    static MainActivity home(boolean mine) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        if (mine) click(main, R.id.mMine);
        return main;
    }

    MainActivity main;

    /** Employee 1 logs in (once) and taps tile on the home tab, or on the mine tab when mine. */
    <T extends Activity> ActivityController<T> fromTile(boolean mine, int tile, Class<T> type) {
        if (main == null) {
            loginAs("1");
            main = home(mine);
        }
        click(main, tile);
        return opened(main, type);
    }

    /** The screen from opened last, kept under its controller (to pause and resume it later). */
    static <T extends Activity> ActivityController<T> opened(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> opened = Robolectric.buildActivity(type, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // What opened while starting is the system's (the permission prompt).
        while (shadowOf(opened.get()).getNextStartedActivity() != null) ;
        while (shadowOf(opened.get()).getNextStartedActivityForResult() != null) ;
        return opened;
    }

    /** The message of the app's dialog now showing, or null. */
    static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View content = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(R.id.tvContent);
        return content == null ? null : ((TextView) content).getText().toString();
    }

    /** The scanner that from opened answers code. */
    static void scan(Activity from, String code) {
        Intent asked = shadowOf(from).getNextStartedActivityForResult().intent;
        assertEquals(CaptureActivity.class.getName(), asked.getComponent().getClassName());
        shadowOf(from).receiveResult(asked, Activity.RESULT_OK, new Intent().putExtra(CaptureActivity.RESULT, code));
        shadowOf(from).getNextStartedActivity();
    }

    static RecyclerView list(Activity activity) {
        return ((CustomRefreshView) activity.findViewById(R.id.mCustomRefreshView)).getRecyclerView();
    }

    static int rows(Activity activity) {
        return list(activity).getAdapter().getItemCount();
    }

    static View row(RecyclerView list, int i) {
        list.scrollToPosition(i);
        shadowOf(Looper.getMainLooper()).idle();
        if (list.findViewHolderForAdapterPosition(i) == null) {
            // Laid out below the screen's end: the user scrolls the screen to it.
            list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1000, 2000);
        }
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    static View row(Activity activity, int i) {
        return row(list(activity), i);
    }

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

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static JsonObject json(String text) {
        return new JsonParser().parse(text).getAsJsonObject();
    }
}

package com.velbevan.shhb.active;

import android.app.Activity;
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

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Helpers of the event and work-order screen tests: the way in from the mine tab, the lists.
 */
abstract class ActiveScreens extends AppTest {

    /** Employee 1 logs in, opens the mine tab and taps tile: the screen it opens. */
    <T extends Activity> ActivityController<T> fromMineTile(int tile, Class<T> type) {
        loginAs("1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.mMine);
        click(main, tile);
        return opened(main, type);
    }

    /** The screen from opened last, kept under its controller (to pause and resume it later). */
    static <T extends Activity> ActivityController<T> opened(Activity from, Class<T> type) {
        android.content.Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen opened", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    static RecyclerView list(Activity activity) {
        return ((CustomRefreshView) activity.findViewById(R.id.mCustomRefreshView)).getRecyclerView();
    }

    static int rows(Activity activity) {
        return list(activity).getAdapter().getItemCount();
    }

    /** Row i as shown (scrolled into view). */
    static View row(Activity activity, int i) {
        list(activity).scrollToPosition(i);
        shadowOf(Looper.getMainLooper()).idle();
        return list(activity).findViewHolderForAdapterPosition(i).itemView;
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

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static JsonObject json(String text) {
        return new JsonParser().parse(text).getAsJsonObject();
    }
}

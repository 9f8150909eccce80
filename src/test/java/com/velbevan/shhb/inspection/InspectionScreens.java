/*
 * Shared steps for the inspection and scale tests, all static except fromMine. tap() spaces taps
 * past xUtils' 300 ms click filter through the shared lastTap time. commit() sets the seek bar,
 * taps commit and waits for the screen to close and toast. find() and tapText() locate views by
 * their text where no fixed id helps. The store helpers read and write the test server's tables
 * directly, so tests can check what a screen sent or seed what it will load.
 */
package com.velbevan.shhb.inspection;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.velbevan.shhb.AppTest;
import com.velbevan.shhb.R;
import com.velbevan.shhb.utils.Urls;
import com.velbevan.shhb.view.activity.main.MainActivity;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Helpers of the inspection and scale tests: the way in, taps, scores, texts shown, lists, the store. */
abstract class InspectionScreens extends AppTest {

    /**
     * The household code the tests scan for household 101. It is compared with shown numbers and
     * stored barcodes only as a whole string.
     */
    static final String CODE_101 = "7bcee6f40903dc02e0f9a3e570dd9744b4079f53b758f9b696df373544c7b79f";
    /**
     * Shared by every tap() call. It starts at 0, so the first tap never waits.
     */
    private static long lastTap;

    /** Employee 1 logs in, opens the mine tab and taps tile once the profile shows: the screen it opens. */
    <T extends Activity> T fromMine(int tile, Class<T> type) {
        MainActivity main = home(true);
        // The tile is tapped only after the profile shows the employee's name.
        waitFor(() -> text(main, R.id.textView).equals("张三"));
        tap(main, tile);
        return await(main, type);
    }

    /** A tap as a user makes it: xUtils drops a click that follows another within 300 ms. */
    static void tap(Activity activity, int id) {
        try {
            // Sleeps until 310 ms after the last tap: a last tap at t=1000 and now at t=1100
            // sleeps 210 ms; past 1310 it sleeps 0.
            Thread.sleep(Math.max(0, lastTap + 310 - System.currentTimeMillis()));
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        click(activity, id);
        // Measured after the click, so the next gap counts from the end of this one.
        lastTap = System.currentTimeMillis();
    }

    /** The user sets the score and commits: the screen closes. */
    static void commit(Activity score, int points) {
        ((SeekBar) score.findViewById(R.id.mSeekBar)).setProgress(points);
        // The shown score must follow the seek bar before committing: 85 must read "85".
        assertEquals(points + "", text(score, R.id.tvScore));
        commit(score);
    }

    /** The user commits: the screen closes. */
    static void commit(Activity score) {
        // Goes through tap() so the commit isn't dropped right after a label tap.
        tap(score, R.id.btnCommit);
        waitFor(score::isFinishing);
        assertEquals("评分成功", toast());
    }

    /** The addresses of the photos the image store holds. */
    static String uploaded() {
        StringBuilder urls = new StringBuilder();
        // Each stored key is prefixed with Urls.qiniuImage and joined by commas in the key set's
        // order; an empty store gives "".
        for (String key : server.store.files.keySet()) urls.append(urls.length() == 0 ? "" : ",").append(Urls.qiniuImage).append(key);
        return urls.toString();
    }

    /** The shown text view under root reading text, or null. */
    static View find(View root, String text) {
        // Matches only a shown TextView whose text is exactly text, searching depth first in child
        // order.
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text) && root.isShown()) return root;
        // The loop condition keeps non-group views from being descended into.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    static View find(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text);
    }

    /** The user taps text once it shows (on the nearest view that takes the tap). */
    static void tapText(View root, String text) {
        waitFor(() -> find(root, text) != null);
        View view = find(root, text);
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        // Clicks the nearest ancestor holding a click listener, such as a row around a label.
        view.performClick();
        // Idles the main looper so the work the click posted has run before the caller goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void tapText(Activity activity, String text) {
        tapText(activity.getWindow().getDecorView(), text);
    }

    /** The list of the screen's refresh view, once it holds rows rows. */
    static RecyclerView list(Activity screen, int rows) {
        RecyclerView list = list(screen);
        // Waits until an adapter is set and holds exactly rows items.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows);
        return list;
    }

    static List<JsonObject> rows(String table) {
        return server.store.table(table);
    }

    static JsonObject last(String table) {
        // Newest row: the one a commit just added.
        return rows(table).get(rows(table).size() - 1);
    }

    static void insert(String table, String json) {
        // Parses the JSON text and adds it as a row, so a screen can load it later.
        server.store.insert(table, json(json));
    }
}

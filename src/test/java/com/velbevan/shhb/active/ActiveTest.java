/*
 * Robolectric tests drive the events feature against a stubbed server store: the ongoing and ended
 * lists with paging, entering a record with photos, an ended event's detail and photos, releasing
 * gifts and reading release records. Helpers chain screens in a fixed order: list, then entry or
 * detail, then the gift or record list. At each step they wait until the screen shows its seeded
 * data, so later assertions never read a half-filled view. Tests that check a screen after a
 * change keep its ActivityController and pause and resume it so the screen reads the store again.
 */
package com.velbevan.shhb.active;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;
import com.velbevan.shhb.AppTest;
import com.velbevan.shhb.R;
import com.velbevan.shhb.view.activity.main.active.ActiveActivity;
import com.velbevan.shhb.view.activity.main.active.ActiveDetailActivity;
import com.velbevan.shhb.view.activity.main.active.ActiveInputActivity;
import com.velbevan.shhb.view.activity.main.active.GiftReleaseActivity;
import com.velbevan.shhb.view.activity.main.active.InputActivity;
import com.velbevan.shhb.view.activity.main.active.ReleaseRecordctivity;
import com.velbevan.shhb.view.custom.showbigimg.ShowBigImageActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

import static com.velbevan.shhb.stub.Store.str;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ActiveTest extends AppTest {

    /** The event list (ongoing tab) with its two seeded events. */
    private ActiveActivity events() {
        ActiveActivity events = fromTile(true, R.id.gimSport, ActiveActivity.class).get();
        // Two rows is the seeded ongoing count; returning earlier would let a row click land on an
        // empty list.
        waitFor(() -> rows(events) == 2);
        return events;
    }

    /**
     * Opens the detail of the single seeded ended event; the wait for exactly one row after
     * switching tabs keeps the click off a row of the ongoing list still on screen.
     */
    private ActiveDetailActivity endedEvent() {
        ActiveActivity events = events();
        click(events, R.id.rlTowItem);
        waitFor(() -> rows(events) == 1);
        row(events, 0).performClick();
        ActiveDetailActivity detail = opened(events, ActiveDetailActivity.class).get();
        // Waiting on the name rather than on the screen makes sure the detail has read its event
        // before callers assert on it.
        waitFor(() -> text(detail, R.id.tvActiveName).equals("环保知识竞赛"));
        return detail;
    }

    /** The gift list of the ongoing event 垃圾分类宣传日, reached through its record entry. */
    private ActivityController<GiftReleaseActivity> gifts() {
        ActiveActivity events = events();
        // Row 1 is the second seeded ongoing event; row 0 is left to the record entry test.
        row(events, 1).performClick();
        ActiveInputActivity input = opened(events, ActiveInputActivity.class).get();
        waitFor(() -> text(input, R.id.tvActiveName).equals("垃圾分类宣传日"));
        click(input, R.id.tvGuize);
        // The controller, not the activity, is returned so a test can pause and resume the gift
        // list and see its counts read again.
        ActivityController<GiftReleaseActivity> gifts = opened(input, GiftReleaseActivity.class);
        waitFor(() -> rows(gifts.get()) == 2);
        return gifts;
    }

    /** Releases count of gift row i to 李雷: the confirmation's title, then 确定. */
    private static InputActivity release(GiftReleaseActivity gifts, int i, String count, String confirmation) {
        // The row's own release button is clicked, not the row, and the returned input screen lets
        // the caller wait for it to close or retype after a refusal.
        row(gifts, i).findViewById(R.id.btnRelease).performClick();
        InputActivity input = opened(gifts, InputActivity.class).get();
        type(input, R.id.etPhone, "13900000009");
        type(input, R.id.etName, "李雷");
        type(input, R.id.etNum, count);
        click(input, R.id.btnCommit);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A wrong count or gift name in the confirmation fails here, before anything is sent.
        assertEquals(confirmation, text(dialog.getWindow().getDecorView(), R.id.tv_title));
        dialog.findViewById(R.id.btnok).performClick();
        return input;
    }

    private static void addEvents(int count, int status) {
        // Names and createDate values count up from 10, so with count 21 the events run from 活动10
        // to 活动30, each with its own createDate.
        for (int i = 10; i < 10 + count; i++) {
            // Each event is assigned only to employee '1'; the tests below show status 1 landing
            // in the ongoing tab and status 2 in the ended tab.
            server.store.insert("activity", json("{activityName:'活动" + i + "', activityDescribe:'', employeeIds:['1'], activityStatus:" + status
                    + ", images:'', createDate:'2026-10-" + i + " 09:00:00'}"));
        }
    }

    @Test
    public void eventListOngoingAndEndedTabsWithPaging() {
        // Ongoing holds 2 seeded + 21 added = 23 and ended holds 1 seeded + 21 = 22; at 20 per
        // page each tab needs one scroll, giving 20 then 23 and 20 then 22.
        addEvents(21, 1);
        addEvents(21, 2);
        // This event belongs only to employee '2', and the ongoing total stopping at 23 shows it
        // is left out.
        server.store.insert("activity", json("{activityName:'别人的活动', employeeIds:['2'], activityStatus:1, createDate:'2026-12-09'}"));
        ActiveActivity events = fromTile(true, R.id.gimSport, ActiveActivity.class).get();
        waitFor(() -> rows(events) == 20);
        View first = row(events, 0);
        // A seeded event heads the list, ahead of every added one.
        assertEquals("旧衣回收周", text(first, R.id.tvActiveTitle));
        assertEquals("进行中", text(first, R.id.tvState));
        assertEquals("花园小区旧衣回收", text(first, R.id.tvContent));
        scrollToEnd(events);
        waitFor(() -> rows(events) == 23);
        // The last row is the first added event, the one with the smallest createDate of the
        // batch.
        assertEquals("活动10", text(row(events, 22), R.id.tvActiveTitle));

        // The ended tab starts again from its own page 1, then pages on.
        click(events, R.id.rlTowItem);
        waitFor(() -> rows(events) == 20);
        assertEquals("环保知识竞赛", text(row(events, 0), R.id.tvActiveTitle));
        assertEquals("已结束", text(row(events, 0), R.id.tvState));
        assertEquals(View.VISIBLE, row(events, 0).findViewById(R.id.ivPic).getVisibility());
        scrollToEnd(events);
        // 22 is the ended total, so the second page adds just two rows.
        waitFor(() -> rows(events) == 22);
    }

    @Test
    public void enterARecordWithPhotosEndsTheEvent() throws IOException {
        ActiveActivity events = events();
        row(events, 0).performClick();
        ActiveInputActivity input = opened(events, ActiveInputActivity.class).get();
        waitFor(() -> text(input, R.id.tvActiveName).equals("旧衣回收周"));
        assertEquals("张三", text(input, R.id.tvEmployee));
        takePhoto(input);
        takePhoto(input);
        RecyclerView tiles = input.findViewById(R.id.mRecyclerView);
        // Two photos plus one more tile make three adapter entries.
        assertEquals(3, tiles.getAdapter().getItemCount());
        type(input, R.id.et_comment, "居民踊跃参加");
        click(input, R.id.btnCommit);
        // The screen finishing is the sign that the submit went through.
        waitFor(input::isFinishing);
        assertEquals("活动信息录入成功！", toast());

        // 602 is the seeded id of the event opened above; after the submit its activityStatus is
        // 2, the value that files an event under the ended tab.
        JsonObject event = server.store.find("activity", "id", 602);
        assertEquals("2", str(event, "activityStatus"));
        assertEquals("居民踊跃参加", str(event, "remarks"));
        // Images are stored as one comma-separated string, one URL per photo.
        String[] images = str(event, "images").split(",");
        assertEquals(2, images.length);
        // Stripping the upload host leaves the key under which the stub holds uploaded files, so
        // this proves the second photo was uploaded and not only named.
        assertTrue(server.store.files.containsKey(images[1].replace("http://upload.example:9097/", "")));
    }

    @Test
    public void endedEventDetailShowsItsPhotos() {
        ActiveDetailActivity detail = endedEvent();
        assertEquals("张三", text(detail, R.id.tvActiveEmployee));
        assertEquals("30", text(detail, R.id.tvGiftTotal));
        assertEquals("28", text(detail, R.id.tvGiftResidue));
        assertEquals("参与居民60人", text(detail, R.id.tvActiveComment));
        // With two photos the second image view is shown and the third hidden.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ivImgShow02).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.ivImgShow03).getVisibility());
        click(detail, R.id.ivImgShow02);
        // The viewer opens at the tapped photo, so its index reads 2 of 2.
        assertEquals("2/2", text(opened(detail, ShowBigImageActivity.class).get(), R.id.tvIndex));
    }

    @Test
    public void releaseAGiftLowersItsRemainingCount() {
        ActivityController<GiftReleaseActivity> gifts = gifts();
        assertEquals("60", text(gifts.get(), R.id.tvAllNum));
        assertEquals("58", text(gifts.get(), R.id.tvLessNum));
        assertEquals("数量/8", text(row(gifts.get(), 1), R.id.tvGiftCount));

        // Releasing 3 of the 8 leaves 5 on gift 702, and the screen's remaining total drops from
        // 58 to 55.
        InputActivity input = release(gifts.get(), 1, "3", "确定发放3件分类垃圾桶");
        waitFor(input::isFinishing);
        assertEquals("礼品发放成功！", toast());
        assertEquals("5", str(server.store.find("activityGift", "id", 702), "giftCount"));
        assertEquals("李雷", str(server.store.find("activityGiftRecord", "userMobile", "13900000009"), "receiverName"));

        // Pausing and resuming makes the list load again; waiting on 55 ensures the reload is done
        // before the row is read.
        GiftReleaseActivity back = gifts.pause().resume().get();
        waitFor(() -> text(back, R.id.tvLessNum).equals("55"));
        assertEquals("数量/5", text(row(back, 1), R.id.tvGiftCount));
    }

    @Test
    public void releaseRefusesCountsItCannotGive() {
        GiftReleaseActivity gifts = gifts().get();
        // 9 is more than the 8 left, so after confirmation the server refuses and the screen stays
        // open.
        InputActivity input = release(gifts, 1, "9", "确定发放9件分类垃圾桶");
        waitFor(() -> "礼品剩余数量不足".equals(toast()));
        // An empty count still goes through the confirmation dialog and then draws a different
        // message.
        type(input, R.id.etNum, "");
        click(input, R.id.btnCommit);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnok).performClick();
        waitFor(() -> "请输入正确的发放数量".equals(toast()));
        // Both refusals leave the input open, the gift count at 8 and the record table at its two
        // seeded entries.
        assertFalse(input.isFinishing());
        assertEquals("8", str(server.store.find("activityGift", "id", 702), "giftCount"));
        assertEquals(2, server.store.table("activityGiftRecord").size());
    }

    @Test
    public void releaseRecordsOfTheEvent() {
        ActiveDetailActivity detail = endedEvent();
        // From the detail, the same header button leads to the release records rather than to the
        // gift list.
        click(detail, R.id.tvGuize);
        ActivityController<ReleaseRecordctivity> records = opened(detail, ReleaseRecordctivity.class);
        waitFor(() -> rows(records.get()) == 1);
        View record = row(records.get(), 0);
        assertEquals("赵六", text(record, R.id.tvName));
        assertEquals("13900000002", text(record, R.id.tvPhone));
        assertEquals("环保袋", text(record, R.id.tvGift));
        assertEquals("2", text(record, R.id.tvNum));

        // Back on the screen, the list is read again, not added to.
        server.store.insert("activityGiftRecord", json("{activityId:'603', giftName:'环保袋', receiverName:'韩梅梅', getCount:1, getDate:'2026-11-21 10:00:00'}"));
        // The record inserted above carries activityId '603', the ended event shown here, and
        // resuming reloads the list.
        records.pause().resume();
        // Waiting for at least two and then asserting exactly two catches a reload appended to the
        // old rows, which would show three.
        waitFor(() -> rows(records.get()) >= 2);
        assertEquals(2, rows(records.get()));
        assertEquals("韩梅梅", text(row(records.get(), 0), R.id.tvName));
    }
}

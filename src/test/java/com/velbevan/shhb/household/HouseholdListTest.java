/*
 * Tests the household list: its state tabs, paging by scrolling to the end, the level mark drawn
 * as a background colour, the empty state, and switching to a whole street through
 * CommunityChooseActivity. addHouseholds puts extra residents into the stub store so that a tab
 * fills more than one page. The chooser's result is handed back to the list by hand, and paging
 * then starts over from page 1.
 */
package com.velbevan.shhb.household;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.velbevan.shhb.R;
import com.velbevan.shhb.view.activity.address.CommunityChooseActivity;
import com.velbevan.shhb.view.activity.main.household.HouseholdActivity;
import com.velbevan.shhb.view.custom.refreshview.CustomRefreshView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HouseholdListTest extends HouseholdScreens {

    /**
     * The background colour of the cell that marks a household's level. Unmarked cells report 0.
     */
    private static final int LEVEL = Color.parseColor("#06cfa6");

    private static void addHouseholds(String area, int count) {
        for (int i = 0; i < count; i++) {
            // Each added resident gets its own customerId and mobile: for count 21 the ids run
            // from 8000 to 8020. All are in state 2 with level D.
            server.store.insert("resident", json("{customerId:'" + (8000 + i) + "', name:'住户" + i + "', mobile:'1370000" + (1000 + i)
                    + "', areaCode:'" + area + "', fullName:'" + i + "号', residentQuartersState:2, classificationLevel:'D'}"));
        }
    }

    @Test
    public void browseByStateTabPagingAndCommunity() {
        addHouseholds("310101001001", 21);
        // This resident is in the second community and has no level, so it appears only once the
        // whole street is listed.
        server.store.insert("resident", json("{customerId:'8000', name:'住户0', mobile:'13700001000', areaCode:'310101001002',"
                + " fullName:'0号', residentQuartersState:2}"));
        HouseholdActivity list = households(20);
        assertEquals("阳光小区", text(list, R.id.tv1));
        View first = row(list, 0);
        assertEquals("赵六", text(first, R.id.tvhouseholdName));
        assertEquals("电话：13900000002", text(first, R.id.tvPhone));
        assertEquals("正常", text(first, R.id.ivState));
        assertEquals(LEVEL, background(first.findViewById(R.id.tvB)));
        scrollToEnd(list);
        // 22 rows are the 21 added plus the household already in this community's 正常 tab, reached
        // once the second page loads.
        waitFor(() -> rows(list) == 22);

        tab(list, 2);
        waitFor(() -> rows(list) == 1);
        first = row(list, 0);
        assertEquals("王五", text(first, R.id.tvhouseholdName));
        assertEquals("待审核", text(first, R.id.ivState));
        for (int id : new int[]{R.id.tvA, R.id.tvB, R.id.tvC, R.id.tvD}) {
            // For this household only tvA carries the level colour, and the other cells have none.
            assertEquals(id == R.id.tvA ? LEVEL : 0, background(first.findViewById(id)));
        }

        tab(list, 3);
        waitFor(() -> rows(list) == 0);
        // An empty tab shows the refresh view's empty state and no list children.
        assertTrue(((CustomRefreshView) list.findViewById(R.id.mCustomRefreshView)).isEmptyViewShowing());
        assertEquals(0, list(list).getChildCount());

        // Page 2 of 正常, then the street 东华街道 (both communities) from the chooser: page 1 again.
        tab(list, 0);
        waitFor(() -> rows(list) == 20);
        scrollToEnd(list);
        waitFor(() -> rows(list) == 22);
        click(list, R.id.tv1);
        CommunityChooseActivity chooser = next(list, CommunityChooseActivity.class);
        RecyclerView areas = chooser.findViewById(R.id.mRecyclerView);
        waitFor(() -> areas.getAdapter().getItemCount() == 1);
        // Tapping the street's address expands it into its two communities, which is awaited as
        // two items.
        row(areas, 0).findViewById(R.id.tvAddress).performClick();
        waitFor(() -> areas.getAdapter().getItemCount() == 2);
        click(chooser, R.id.btnCommit);
        // Robolectric does not deliver the chooser's result by itself, so the result is passed to
        // the list's onActivityResult here.
        shadowOf(list).receiveResult(shadowOf(list).getNextStartedActivityForResult().intent, shadowOf(chooser).getResultCode(),
                shadowOf(chooser).getResultIntent());
        waitFor(() -> rows(list) == 20);
        scrollToEnd(list);
        // 23 rows are the 22 from before plus the unrated resident of the second community.
        waitFor(() -> rows(list) == 23);
        View unrated = row(list, 22);
        assertEquals("住户0", text(unrated, R.id.tvhouseholdName));
        for (int id : new int[]{R.id.tvA, R.id.tvB, R.id.tvC, R.id.tvD}) {
            // The resident with no level has no cell coloured.
            assertEquals(0, background(unrated.findViewById(id)));
        }
    }
}

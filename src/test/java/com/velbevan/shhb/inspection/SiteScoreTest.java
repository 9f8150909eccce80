/*
 * Walks the two inspection flows from the mine screen's inspection entry: scoring a facility and
 * scoring a collection site. Each runs from choosing the site, through photo, deductions and
 * remark, to the saved record, then back through the record list and the scored site's detail.
 * Each test reads the record the server stored last in its table, so the numbers asserted at the
 * end follow from the taps made earlier. The collection test also switches community and hands the
 * picker's result back by hand, pausing and resuming the site list around it as the platform
 * would.
 */
package com.velbevan.shhb.inspection;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.JsonObject;
import com.velbevan.shhb.R;
import com.velbevan.shhb.view.activity.address.CommunityChooseActivity;
import com.velbevan.shhb.view.activity.mine.Inspection.FacilityChooseSiteActivity;
import com.velbevan.shhb.view.activity.mine.Inspection.FacilityScoreActivity;
import com.velbevan.shhb.view.activity.mine.Inspection.FacilityScoreRecordActivity;
import com.velbevan.shhb.view.activity.mine.Inspection.FacilityScoreRecordDetailsActivity;
import com.velbevan.shhb.view.activity.mine.Inspection.InspectionActivity;
import com.velbevan.shhb.view.activity.mine.Inspection.TransportationChooseSiteActivity;
import com.velbevan.shhb.view.activity.mine.Inspection.TransportationScoreActivity;
import com.velbevan.shhb.view.activity.mine.Inspection.TransportationScoreDetailsActivity;
import com.velbevan.shhb.view.activity.mine.Inspection.TransportationScoreRecordActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static com.velbevan.shhb.stub.Store.num;
import static com.velbevan.shhb.stub.Store.str;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SiteScoreTest extends InspectionScreens {

    @Test
    public void facilityIsScoredByItsFaultCountsThenListedAndShownDone() throws Exception {
        InspectionActivity inspection = fromMine(R.id.gimPolling, InspectionActivity.class);
        tap(inspection, R.id.imgDeivce);
        FacilityChooseSiteActivity sites = next(inspection, FacilityChooseSiteActivity.class);
        // Before any choice is made, the site list opens on the logged-in employee's community.
        assertEquals("阳光小区", text(sites, R.id.tvAddressFacility));
        tapText(sites, "评分");
        FacilityScoreActivity score = next(sites, FacilityScoreActivity.class);
        assertEquals("1号垃圾房-四分类垃圾桶", text(score, R.id.tvSiteFacility));
        takePhoto(score);
        RecyclerView items = score.findViewById(R.id.mRecyclerViewNum);
        // The deduction items load asynchronously, and the taps below need both fault rows bound
        // first.
        waitFor(() -> items.getAdapter().getItemCount() == 2);
        View broken = row(items, 0);
        // Five taps leave the count at 4, so a fault count stops at four however often plus is
        // pressed; the one minus that follows brings it to 3.
        for (int i = 0; i < 5; i++) broken.findViewById(R.id.tvAdd).performClick();
        assertEquals("4", text(broken, R.id.tvNum));
        broken.findViewById(R.id.tvReduce).performClick();
        // The second fault kind gets a single fault.
        row(items, 1).findViewById(R.id.tvAdd).performClick();
        type(score, R.id.et_comment, "三个桶破了");
        commit(score);
        JsonObject record = last("inspectionfacilities");
        // Worked: the first kind costs 5 a fault and the second 2, so 100 - 3 × 5 - 1 × 2 = 83,
        // the score the list and the detail show below.
        assertEquals(100 - 3 * 5 - 2, num(record, "inspeScore"));
        assertEquals("1611", str(record, "amenityId"));
        // The image field must hold what the photo upload returned, so the record and the upload
        // agree.
        assertEquals(uploaded(), str(record, "inspeImg"));

        // The record list is reached from the site screen, which is still open under the score
        // screen.
        tap(sites, R.id.tvGuize);
        View listed = row(list(next(sites, FacilityScoreRecordActivity.class), 1), 0);
        assertEquals("1号垃圾房", text(listed, R.id.tvSheshiPoint));
        assertEquals("83", text(listed, R.id.tvScore));

        // Coming back, tapping the scored facility itself opens its record detail rather than the
        // score screen.
        tap(inspection, R.id.imgDeivce);
        FacilityChooseSiteActivity again = next(inspection, FacilityChooseSiteActivity.class);
        tapText(again, "四分类垃圾桶");
        FacilityScoreRecordDetailsActivity detail = next(again, FacilityScoreRecordDetailsActivity.class);
        waitFor(() -> text(detail, R.id.tvScore).equals("83"));
        assertEquals("1号垃圾房-四分类垃圾桶", text(detail, R.id.tvSite));
        assertEquals("三个桶破了", text(detail, R.id.tvRemark));
        LinearLayout deductions = detail.findViewById(R.id.llScores);
        // There is one child per fault kind scored; the first shows its count and the points it
        // cost, 3 × 5 = 15.
        assertEquals(2, deductions.getChildCount());
        assertEquals("3", text(deductions.getChildAt(0), R.id.tvDeductNum));
        assertEquals("15", text(deductions.getChildAt(0), R.id.tvDeductScore));
    }

    @Test
    public void collectionIsScoredInAnotherCommunityThenListedAndShownDone() throws Exception {
        InspectionActivity inspection = fromMine(R.id.gimPolling, InspectionActivity.class);
        tap(inspection, R.id.imgQingYun);
        ActivityController<TransportationChooseSiteActivity> screen = opened(inspection, TransportationChooseSiteActivity.class);
        TransportationChooseSiteActivity sites = screen.get();
        // The list first shows the sites of the current community.
        waitFor(() -> find(sites, "1号垃圾房") != null);
        tap(sites, R.id.tvAddressTransportation);
        CommunityChooseActivity picker = next(sites, CommunityChooseActivity.class);
        // The site list goes to the background while the picker is in front, and it is resumed
        // only after the result is delivered.
        screen.pause();
        tapText(picker, "东华街道");
        tapText(picker, "花园小区");
        // The picker sets its result and reports the switch before it is left.
        waitFor(() -> shadowOf(picker).getResultIntent() != null && "切换成功".equals(toast()));
        tap(picker, R.id.img_left);
        assertTrue(picker.isFinishing());
        // Robolectric does not hand a finished activity's result back by itself, so the test
        // delivers the picker's code and data to the site list.
        shadowOf(sites).receiveResult(new Intent(sites, CommunityChooseActivity.class), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        screen.resume();
        assertEquals("花园小区", text(sites, R.id.tvAddressTransportation));
        // The list reloads for the new community: its site appears and the old community's site is
        // gone.
        waitFor(() -> find(sites, "花园小区垃圾房") != null);
        assertNull(find(sites, "1号垃圾房"));
        tapText(sites, "评分");
        ActivityController<TransportationScoreActivity> scoring = opened(sites, TransportationScoreActivity.class);
        TransportationScoreActivity score = scoring.get();
        // Once the score screen is in front, the site list is paused again.
        screen.pause();
        assertEquals("花园小区垃圾房", text(score, R.id.tvSiteTransportation));
        // Choosing the one fault kind costs 20 points, so the saved score is 80.
        tapText(score, "混装混运");
        type(score, R.id.et_comment, "干湿混装");
        takePhoto(score);
        // Pausing and resuming the score screen right after the photo, then waiting for the latest
        // dialog to close, keeps the commit from running while that dialog is up.
        scoring.pause().resume();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        commit(score);
        JsonObject record = last("inspectionpickup");
        assertEquals(80, num(record, "cleanupScore"));
        assertEquals("1603", str(record, "amenityareaId"));
        assertEquals(uploaded(), str(record, "checkImg"));

        // Back on the site list, once the list has reloaded, the scored site no longer offers 评分.
        screen.resume();
        waitFor(() -> find(sites, "评分") == null);
        // Tapping the scored site by its name opens its detail.
        tapText(sites, "花园小区垃圾房");
        TransportationScoreDetailsActivity detail = next(sites, TransportationScoreDetailsActivity.class);
        waitFor(() -> text(detail, R.id.tvScoreDetails).equals("80"));
        assertEquals("花园小区", text(detail, R.id.tvAddress));
        assertEquals("干湿混装", text(detail, R.id.tvCommentShow));
        LinearLayout deductions = detail.findViewById(R.id.llScores);
        assertEquals(1, deductions.getChildCount());
        // The single deduction shows as -20, matching 100 - 20 = 80.
        assertEquals("-20", text(deductions.getChildAt(0), R.id.tvDeductScore));

        tap(sites, R.id.tvGuize);
        View listed = row(list(next(sites, TransportationScoreRecordActivity.class), 1), 0);
        assertEquals("花园小区垃圾房", text(listed, R.id.tvSheshiPoint));
        assertEquals("80", text(listed, R.id.tvScore));
    }
}

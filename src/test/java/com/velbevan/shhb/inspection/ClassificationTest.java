/*
 * Tests the inspection grading screens against the test server. A household is reached by scanning
 * on the type screen, by scanning on the home tab and picking inspection in the chooser dialog, or
 * through the community picker's search; a facility is reached by scanning on the equipment entry.
 * Each flow ends in commit(), and the test reads the last inspectiongarbageclassification row to
 * check the household, labels, score, comment and photo sent. The month test seeds grades with
 * grade() and walks the calendar, a day's list and one grade's detail, with marked() telling a
 * scored day by its cell background.
 */
package com.velbevan.shhb.inspection;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.velbevan.shhb.R;
import com.velbevan.shhb.view.activity.address.CommunityChooseActivity;
import com.velbevan.shhb.view.activity.main.MainActivity;
import com.velbevan.shhb.view.activity.mine.Inspection.ClassificationScore2Activity;
import com.velbevan.shhb.view.activity.mine.Inspection.ClassificationScoreActivity;
import com.velbevan.shhb.view.activity.mine.Inspection.ClassificationScoreDayRecordActivity;
import com.velbevan.shhb.view.activity.mine.Inspection.ClassificationScoreDetailsRecordActivity;
import com.velbevan.shhb.view.activity.mine.Inspection.ClassificationScoreMonthRecordActivity;
import com.velbevan.shhb.view.activity.mine.Inspection.InspectionActivity;
import com.velbevan.shhb.view.activity.mine.Inspection.InspectionTypeActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import static com.velbevan.shhb.stub.Store.str;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ClassificationTest extends InspectionScreens {

    /**
     * Goes from the mine tab's inspection tile through imgType to the type screen, the starting
     * point of most tests here.
     */
    private InspectionTypeActivity typeScreen() {
        InspectionActivity inspection = fromMine(R.id.gimPolling, InspectionActivity.class);
        tap(inspection, R.id.imgType);
        return next(inspection, InspectionTypeActivity.class);
    }

    @Test
    public void scannedHouseholdIsGradedWithLabelsScoreCommentAndPhoto() throws Exception {
        InspectionTypeActivity type = typeScreen();
        tap(type, R.id.imgScan);
        scan(type, CODE_101);
        ClassificationScoreActivity score = await(type, ClassificationScoreActivity.class);
        // The scan flow labels its screen with the bracketed tag instead of the title the picker
        // flow shows below.
        assertEquals("[定时定点]", text(score, R.id.textViewTakeDate));
        assertEquals("阳光小区1号楼101室", text(score, R.id.textViewAddress));
        tap(score, R.id.button_label_01);
        tap(score, R.id.button_label_03);
        type(score, R.id.et_comment, "分得干净");
        takePhoto(score);
        commit(score, 85);
        JsonObject record = last("inspectiongarbageclassification");
        assertEquals("101", str(record, "residentId"));
        assertEquals(CODE_101, str(record, "barcode"));
        assertEquals("85", str(record, "score"));
        assertEquals("分得干净", str(record, "remarks"));
        // Labels 01 and 03 are stored as their two names joined by a comma.
        assertEquals("分类准确,定时定点投放", str(record, "tags"));
        // The image field must equal the comma-joined addresses of every photo the image store
        // received.
        assertEquals(uploaded(), str(record, "image"));
    }

    @Test
    public void householdCodeScannedOnHomeIsGradedThroughTheChooser() {
        MainActivity main = home(false);
        tap(main, R.id.imgZXing);
        scan(main, CODE_101);
        // A household code scanned on the home tab opens a chooser, and its inspection entry leads
        // to the same scoring screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.inspection).performClick();
        ClassificationScoreActivity score = await(main, ClassificationScoreActivity.class);
        assertEquals("阳光小区1号楼101室", text(score, R.id.textViewAddress));
        commit(score, 40);
        assertEquals("101", str(last("inspectiongarbageclassification"), "residentId"));
    }

    @Test
    public void householdFoundInThePickerIsGraded() {
        InspectionTypeActivity type = typeScreen();
        tap(type, R.id.imgDafen);
        CommunityChooseActivity picker = next(type, CommunityChooseActivity.class);
        // The area list showing a street name marks the picker as loaded before the search.
        waitFor(() -> find(picker, "东华街道") != null);
        type(picker, R.id.etSearch, "102");
        tap(picker, R.id.btnSearch);
        tapText(picker, "阳光小区1号楼102室");
        // Tapping the address closes the picker, and the scoring screen is started from the picker
        // rather than the type screen.
        assertTrue(picker.isFinishing());
        ClassificationScoreActivity score = next(picker, ClassificationScoreActivity.class);
        assertEquals("选户评分", text(score, R.id.tv_Title));
        assertEquals("选户打分", text(score, R.id.textViewDeviceNumber));
        assertEquals("阳光小区1号楼102室", text(score, R.id.textViewAddress));
        commit(score, 60);
        JsonObject record = last("inspectiongarbageclassification");
        assertEquals("102", str(record, "residentId"));
        // With no label tapped, tags is stored as an empty string.
        assertEquals("", str(record, "tags"));
    }

    @Test
    public void monthShowsTheScoredDaysADayItsGradesAndAGradeItsDetail() {
        Calendar now = Calendar.getInstance();
        String month = new SimpleDateFormat("yyyy-MM").format(now.getTime());
        // Two grades this month on days 1 and 2 by employees 1 and 2, and one last month on day 15
        // by employee 1.
        grade("1", month + "-01 08:00:00");
        grade("2", month + "-02 08:00:00");
        now.add(Calendar.MONTH, -1);
        grade("1", new SimpleDateFormat("yyyy-MM").format(now.getTime()) + "-15 08:00:00");
        InspectionTypeActivity type = typeScreen();
        tap(type, R.id.tvGuize);
        ClassificationScoreMonthRecordActivity calendar = next(type, ClassificationScoreMonthRecordActivity.class);
        // Only the logged-in employee 1's grades are expected to count, so this month shows one
        // scored day although two were inserted.
        waitFor(() -> text(calendar, R.id.tvShowDays).equals("1"));
        tap(calendar, R.id.llLastMonth);
        // now has already been moved back a month, so this waits for the previous month's label.
        waitFor(() -> text(calendar, R.id.tvDate).equals(new SimpleDateFormat("yyyy-MM").format(now.getTime())));
        waitFor(() -> marked(calendar, "15"));
        assertEquals("1", text(calendar, R.id.tvShowDays));
        tap(calendar, R.id.llNextMonth);
        // Going forward again returns to the current month, whose day 1 must be marked before it
        // is tapped.
        waitFor(() -> text(calendar, R.id.tvDate).equals(month));
        waitFor(() -> marked(calendar, "1"));
        // The tap is limited to the calendar grid, so another "1" on the screen can't be hit.
        tapText(calendar.findViewById(R.id.lvCalendar), "1");
        ClassificationScoreDayRecordActivity day = next(calendar, ClassificationScoreDayRecordActivity.class);
        waitFor(() -> text(day, R.id.tvShowTimes).equals("1"));
        View row = row((RecyclerView) day.findViewById(R.id.mRecyclerView), 0);
        assertEquals(CODE_101, text(row, R.id.tvBianma));
        assertEquals("90", text(row, R.id.tvScore));
        row.performClick();
        ClassificationScoreDetailsRecordActivity detail = next(day, ClassificationScoreDetailsRecordActivity.class);
        waitFor(() -> text(detail, R.id.tvScoreDetails).equals("90"));
        assertEquals("编号：" + CODE_101, text(detail, R.id.tvNumber));
        assertEquals("桶边干净", text(detail, R.id.tvCommentShow));
        assertEquals("阳光小区", text(detail, R.id.tvAddress));
        // The detail shows exactly two items under rlContents for this seeded grade.
        assertEquals(2, ((ViewGroup) detail.findViewById(R.id.rlContents)).getChildCount());
    }

    /** The calendar marks day as scored. */
    private static boolean marked(Activity calendar, String day) {
        View cell = find(calendar.findViewById(R.id.lvCalendar), day);
        // A day counts as marked when its cell has any background at all; a cell that isn't shown
        // gives false.
        return cell != null && cell.getBackground() != null;
    }

    private static void grade(String employeeId, String date) {
        // The JSON uses single quotes and unquoted keys, and the stored row carries the same code,
        // score, remark and tags that the day list and detail assert.
        insert("inspectiongarbageclassification", "{employeeId:'" + employeeId + "', residentId:'101', barcode:'" + CODE_101
                + "', score:90, remarks:'桶边干净', areaName:'阳光小区', tags:'分类准确,无混投杂物', createDate:'" + date + "'}");
    }

    @Test
    public void scannedFacilityIsScoredWithItsPlaceAndFourLabels() {
        InspectionActivity inspection = fromMine(R.id.gimPolling, InspectionActivity.class);
        tap(inspection, R.id.imgEquipment);
        // A facility code on the equipment entry opens the second scoring screen, which shows the
        // code and the facility's place.
        scan(inspection, "FED00001");
        ClassificationScore2Activity score = await(inspection, ClassificationScore2Activity.class);
        assertEquals("FED00001", text(score, R.id.textViewDeviceNumber));
        assertEquals("阳光小区东门", text(score, R.id.textViewAddress));
        tap(score, R.id.button_label_02);
        tap(score, R.id.button_label_04);
        commit(score, 70);
        JsonObject record = last("inspectiongarbageclassification");
        assertEquals("FED00001", str(record, "terminalNo"));
        // The facility's area code is stored with the grade.
        assertEquals("310101001001", str(record, "areaCode"));
        assertEquals("桶身完好,标识清晰", str(record, "tags"));
        assertEquals("70", str(record, "score"));
    }

    @Test
    public void unknownCodeOpensNothing() {
        InspectionActivity inspection = fromMine(R.id.gimPolling, InspectionActivity.class);
        tap(inspection, R.id.imgEquipment);
        scan(inspection, "XX123");
        // An unknown code only toasts: the assertions below check that no screen starts and no
        // grade is stored.
        waitFor(() -> "无法识别此编码".equals(toast()));
        assertNull(shadowOf(inspection).peekNextStartedActivity());
        assertEquals(0, rows("inspectiongarbageclassification").size());
    }
}

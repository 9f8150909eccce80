/*
 * Drives the exam screens from the mine tile: the list of two exams, answering questions, the
 * result dialog, the countdown clock and the record history. Each answer is looked up by its right
 * letters in the server's question table, then given right or wrong by choice. So a run's score
 * follows from how many were right: five questions at 20 points each, three right giving 60 and
 * two right giving 40. The server's exam record table starts with two rows, so a finished exam
 * adds the third. The result dialog is static and shared, so it is torn down after every test.
 */
package com.velbevan.shhb.propaganda;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.velbevan.shhb.AppTest;
import com.velbevan.shhb.R;
import com.velbevan.shhb.view.activity.mine.examination.ExamSubjectActivity;
import com.velbevan.shhb.view.activity.mine.examination.ExaminationActivity;
import com.velbevan.shhb.view.activity.mine.examination.ExaminationRecordActivity;
import com.velbevan.shhb.view.custom.CustomDialog;
import com.velbevan.shhb.view.custom.ExamCountDownTimeView;
import com.velbevan.shhb.view.custom.YtoolsBar;

import org.junit.After;
import org.junit.Test;

import java.util.List;

import static com.velbevan.shhb.propaganda.PublicityTest.dialogText;
import static com.velbevan.shhb.stub.Store.num;
import static com.velbevan.shhb.stub.Store.str;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ExamTest extends AppTest {

    /** Employee 1 taps the mine tile 考试: the two exams. */
    private ExaminationActivity exams() {
        ExaminationActivity list = fromTile(true, R.id.gimExamination, ExaminationActivity.class).get();
        waitFor(() -> rows(list) == 2);
        return list;
    }

    /**
     * Opens exam i by tapping its content area and returns the exam screen that started.
     */
    private static ExamSubjectActivity take(ExaminationActivity list, int i) {
        row(list, i).findViewById(R.id.rlContent).performClick();
        return opened(list, ExamSubjectActivity.class).get();
    }

    /** Answers the question shown, rightly or not, and goes on to the next. */
    private static void answer(ExamSubjectActivity exam, boolean right) {
        String title = text(exam, R.id.tvExamTitle);
        // The shown title is the question text followed by a full-width bracket and its kind, so
        // the question is found by that prefix. The bracket also stops a question whose text is
        // the start of another's from matching it.
        JsonObject question = server.store.where("examquestion", q -> title.startsWith(str(q, "problems") + "（")).get(0);
        JsonArray letters = question.getAsJsonArray("rightAnswers");
        // More than one right letter makes it a multiple choice, and the title must say so.
        assertTrue(title.endsWith(letters.size() > 1 ? "（多选）" : "（单选）"));
        String picks = "";
        for (int i = 0; i < letters.size(); i++) picks += letters.get(i).getAsString();
        // Wrong: a multiple choice gets its first right option alone, a single choice D (never right here).
        if (!right) picks = letters.size() > 1 ? picks.substring(0, 1) : "D";
        for (char letter : picks.toCharArray()) {
            // Each letter picks its option row by its place in ABCD.
            exam.findViewById(new int[]{R.id.rlA, R.id.rlB, R.id.rlC, R.id.rlD}["ABCD".indexOf(letter)]).performClick();
        }
        click(exam, R.id.btnCommit);
        click(exam, R.id.btnCommit);
    }

    /** The score the result dialog shows, and whether in the pass colour. */
    private static String result(ExamSubjectActivity exam) {
        TextView score = CustomDialog.alertDialog.findViewById(R.id.tvScore);
        // Pass is read from the colour alone: the score's text colour must equal the app's
        // colorffb500.
        boolean passed = score.getCurrentTextColor() == exam.getResources().getColor(R.color.colorffb500);
        return score.getText() + (passed ? " 合格" : " 不合格");
    }

    private static List<JsonObject> records() {
        return server.store.table("examrecord");
    }

    @Test
    public void takeAnExamScoredAtThePassMarkThenItsRecord() throws InterruptedException {
        ExaminationActivity list = exams();
        View first = row(list, 0);
        assertEquals("垃圾分类技能考试", text(first, R.id.tvTitle));
        assertEquals("26-12-01", text(first, R.id.tvTime));
        assertEquals("60分合格", text(first, R.id.tvHeGe));
        assertEquals("12-01 08:00~12-31 18:00", text(first, R.id.tvTimeDuan));

        ExamSubjectActivity exam = take(list, 0);
        // tvSub shows five, the number of questions, once they have loaded.
        waitFor(() -> text(exam, R.id.tvSub).equals("5"));
        click(exam, R.id.btnCommit);
        // Committing with no option chosen is refused with a toast.
        assertEquals("请选择题目", toast());
        // The first three answers are right and the last two wrong: 3 × 20 = 60, exactly the pass
        // mark shown as 60分合格.
        for (int i = 0; i < 5; i++) answer(exam, i < 3);
        // Two records were there before, so the new one is the third.
        waitFor(() -> records().size() == 3);
        JsonObject record = records().get(2);
        assertEquals("1", str(record, "employeeId"));
        assertEquals(801, num(record, "examId"));
        assertEquals(60, num(record, "examScore"));
        waitFor(() -> CustomDialog.alertDialog.isShowing());
        assertEquals("60 合格", result(exam));
        // The clock stops with the last answer: no second record when it would have run out.
        ExamCountDownTimeView clock = exam.findViewById(R.id.mExamCountDownTimeView);
        String time = digits(clock);
        // A little over a second is long enough for a running clock to change its seconds digit.
        Thread.sleep(1100);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(time, digits(clock));
        // Confirming the dialog closes the exam screen.
        CustomDialog.alertDialog.findViewById(R.id.btnCommit).performClick();
        assertTrue(exam.isFinishing());

        ((YtoolsBar) list.findViewById(R.id.mYtoolsBar)).getrightContent().performClick();
        // The toolbar's right-hand item opens the history.
        ExaminationRecordActivity history = opened(list, ExaminationRecordActivity.class).get();
        waitFor(() -> rows(history) == 3);
        // Newest first: this run's 60, then the two earlier records. The igGuo mark is shown only
        // for the 40, which is below the 60 pass mark.
        String[][] shown = {{"60", "" + View.GONE}, {"80", "" + View.GONE}, {"40", "" + View.VISIBLE}};
        for (int i = 0; i < 3; i++) {
            assertEquals("垃圾分类技能考试", text(row(history, i), R.id.tvTitle));
            assertEquals(shown[i][0], text(row(history, i), R.id.tvScore));
            assertEquals(shown[i][1], "" + row(history, i).findViewById(R.id.igGuo).getVisibility());
        }
    }

    @Test
    public void timeRunningOutSubmitsTheScoreSoFarForTheToDo() {
        loginAs("1");
        // Opened as the to-do list opens it for the exam to-do 508.
        ExaminationActivity list = start(ExaminationActivity.class, new Intent().putExtra("AgencyId", "508"));
        waitFor(() -> rows(list) == 2);
        ExamSubjectActivity exam = take(list, 0);
        waitFor(() -> text(exam, R.id.tvSub).equals("5"));
        answer(exam, true);
        answer(exam, true);
        // The test plays the clock: the 30 minutes pass, then one more tick ends the exam.
        ExamCountDownTimeView clock = exam.findViewById(R.id.mExamCountDownTimeView);
        // With the clock's own timer stopped, each tick comes only from countDown, so the test
        // runs the thirty minutes without waiting.
        clock.stop();
        shadowOf(Looper.getMainLooper()).idle();
        // In ddhhmmss, 000029 means no days, no hours and 29 minutes left, so under a minute of
        // the 30 has passed.
        assertTrue(digits(clock).startsWith("000029"));
        while (!digits(clock).equals("00000000")) clock.countDown();
        // The tick after 00000000 is the one that ends the exam and submits it.
        clock.countDown();
        waitFor(() -> CustomDialog.alertDialog.isShowing());
        // Two right answers of five give 2 × 20 = 40, below 60, so the dialog shows a fail.
        assertEquals("40 不合格", result(exam));
        assertEquals(3, records().size());
        assertEquals(40, num(records().get(2), "examScore"));
        // The to-do's id comes back in the record's remark, and the to-do event itself is set to
        // state 2.
        assertEquals("508", str(records().get(2), "remark"));
        assertEquals(2, num(server.store.find("event", "id", "508"), "eventState"));
    }

    @Test
    public void examWithoutQuestionsCanOnlyBeLeft() {
        ExaminationActivity list = exams();
        // This second exam has a pass mark of 80 but no questions.
        assertEquals("80分合格", text(row(list, 1), R.id.tvHeGe));
        ExamSubjectActivity exam = take(list, 1);
        waitFor(() -> "该考试暂无考题".equals(dialogText()));
        // The message dialog's only button leaves the exam, and no record is added: the count is
        // still the two from before.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btnok).performClick();
        assertTrue(exam.isFinishing());
        assertEquals(2, records().size());
    }

    /** The clock as shown, ddhhmmss. */
    private static String digits(ExamCountDownTimeView clock) {
        StringBuilder digits = new StringBuilder();
        for (int id : new int[]{R.id.tv_day_decade, R.id.tv_day_unit, R.id.tv_hour_decade, R.id.tv_hour_unit,
                R.id.tv_min_decade, R.id.tv_min_unit, R.id.tv_sec_decade, R.id.tv_sec_unit}) {
            digits.append(text(clock, id));
        }
        return digits.toString();
    }

    /** The result dialog is one for the whole app: it goes with the test's screens. */
    @After
    public void dropResultDialog() {
        if (CustomDialog.customDialog != null) CustomDialog.customDialog.onDistroyDialog();
    }
}

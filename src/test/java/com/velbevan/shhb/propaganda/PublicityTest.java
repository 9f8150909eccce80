/*
 * Tests the resident publicity list reached from the home tile, and the screens it leads to. These
 * cover filters, paging, switching community, scanning a resident, registering a visit, the detail
 * of a visited row and handing out bags. The server holds three visits for the employee's
 * community, the first of them already visited. Each test reads the server's residentpublicity
 * table to see what a screen did. Screens opened for a result get that result from the test, since
 * Robolectric does not return it by itself. ExamTest also uses dialogText to read the app's
 * message dialog.
 */
package com.velbevan.shhb.propaganda;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.velbevan.shhb.AppTest;
import com.velbevan.shhb.R;
import com.velbevan.shhb.view.activity.address.CommunityChooseActivity;
import com.velbevan.shhb.view.activity.mine.propaganda.PropagandaActivity;
import com.velbevan.shhb.view.activity.mine.propaganda.PropagandaDetailActivity;
import com.velbevan.shhb.view.activity.mine.propaganda.PropagandaRegisterActivity;
import com.velbevan.shhb.view.activity.mine.sendbag.SendBagActivity;
import com.velbevan.shhb.view.custom.showbigimg.ShowBigImageActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

import static com.velbevan.shhb.stub.Store.num;
import static com.velbevan.shhb.stub.Store.str;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PublicityTest extends AppTest {

    /** Employee 1 taps the home tile 宣传审核: the visits of 阳光小区. */
    private ActivityController<PropagandaActivity> publicity(int rows) {
        ActivityController<PropagandaActivity> list = fromTile(false, R.id.llPropaganda, PropagandaActivity.class);
        // rows is the count the list must reach once loaded; it differs when a test adds visits
        // first.
        waitFor(() -> rows(list.get()) == rows);
        return list;
    }

    /** Opens filter and picks its option i. */
    private static void pick(Activity list, int filter, int i) {
        click(list, filter);
        // The options sit in a floating box's list, and each option is clicked by its button
        // rather than its row.
        RecyclerView options = list.findViewById(R.id.mCustomFloatingbox).findViewById(R.id.mRecyclerView);
        row(options, i).findViewById(R.id.btnInfo).performClick();
    }

    /** The message of the app's dialog now showing, or null. */
    static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dialog that is closed, or that has no message view, counts as none.
        View content = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(R.id.tvContent);
        return content == null ? null : ((TextView) content).getText().toString();
    }

    private static PropagandaRegisterActivity register(Activity list, int i, String name) {
        row(list, i).findViewById(R.id.btnPropadanda).performClick();
        PropagandaRegisterActivity form = opened(list, PropagandaRegisterActivity.class).get();
        // The form loads the resident asynchronously, and later checks of its other fields rely on
        // this wait for the name.
        waitFor(() -> text(form, R.id.etNameRight).equals(name));
        return form;
    }

    @Test
    public void listFiltersByTypeAndStatus() {
        PropagandaActivity list = publicity(3).get();
        assertEquals("阳光小区", text(list, R.id.tv1));
        View first = row(list, 0);
        assertEquals("户主：王五", text(first, R.id.tvUserName));
        assertEquals("电话：13900000001", text(first, R.id.tvPhone));
        assertEquals("宣传类型: 分类知识宣传", text(first, R.id.tvPropadandaType));
        assertEquals("住址：阳光小区1号楼101室", text(first, R.id.tvAddress));
        assertEquals("已宣传", text(first, R.id.imgState));
        // A visited row hides its register button.
        assertEquals(View.GONE, first.findViewById(R.id.btnPropadanda).getVisibility());

        // Status option 1 keeps the two rows not yet visited.
        pick(list, R.id.rlAllState, 1);
        waitFor(() -> rows(list) == 2);
        assertEquals("未宣传", text(list, R.id.tvState));
        assertEquals("未宣传", text(row(list, 0), R.id.imgState));
        // A row not yet visited has no detail, though its view showed a visited one before.
        row(list, 0).performClick();
        assertNull(shadowOf(list).getNextStartedActivity());

        // Type option 5 narrows those two to the one row of the type checked below.
        pick(list, R.id.rlAllType, 5);
        waitFor(() -> rows(list) == 1);
        assertEquals("宣传类型: 垃圾桶发放宣传", text(row(list, 0), R.id.tvPropadandaType));
    }

    @Test
    public void pagesOnAndComingBackReloadsThePageOne() {
        // Twenty more unvisited visits make 23 in all, more than one page.
        for (int i = 0; i < 20; i++) {
            server.store.insert("residentpublicity", json("{residentId:101, residentMasterName:'住户" + i + "', areaCode:'310101001001',"
                    + " publicityType:'1', publicityStatus:0}"));
        }
        // Page one holds 20 rows.
        ActivityController<PropagandaActivity> list = publicity(20);
        scrollToEnd(list.get());
        // Scrolling to the end loads the last 3 rows. The three first visits come before the added
        // ones, so row 22 is the last one added, 住户19.
        waitFor(() -> rows(list.get()) == 23);
        register(list.get(), 22, "住户19");
        // Coming back from the form reloads only page one: 20 rows, with the first visit at the
        // top again.
        list.pause().resume();
        waitFor(() -> rows(list.get()) == 20);
        assertEquals("户主：王五", text(row(list.get(), 0), R.id.tvUserName));
    }

    @Test
    public void anotherCommunityFromTheTitle() {
        PropagandaActivity list = publicity(3).get();
        // The title starts the community chooser for a result, and the test starts the chooser
        // with that same intent.
        click(list, R.id.tv1);
        Intent asked = shadowOf(list).getNextStartedActivityForResult().intent;
        CommunityChooseActivity chooser = start(CommunityChooseActivity.class, asked);
        RecyclerView areas = chooser.findViewById(R.id.mRecyclerView);
        // The chooser first shows one area; tapping it shows the two beneath, and picking the
        // second ends the choice.
        waitFor(() -> areas.getAdapter().getItemCount() == 1);
        row(areas, 0).findViewById(R.id.tvAddress).performClick();
        waitFor(() -> areas.getAdapter().getItemCount() == 2);
        row(areas, 1).findViewById(R.id.tvAddress).performClick();
        waitFor(chooser::isFinishing);
        // The test hands the chooser's result to the list, and the list reloads with the one visit
        // of that community.
        shadowOf(list).receiveResult(asked, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        waitFor(() -> rows(list) == 1);
        assertEquals("户主：孙七", text(row(list, 0), R.id.tvUserName));
    }

    @Test
    public void scannedResidentNarrowsTheListUntilOpenedAgain() {
        PropagandaActivity list = publicity(3).get();
        click(list, R.id.tv_scan);
        // Scanning a resident's phone number narrows the list to that resident.
        scan(list, "13900000003");
        waitFor(() -> rows(list) == 1);
        assertEquals("户主：孙七", text(row(list, 0), R.id.tvUserName));
        // A newly opened list shows all three again, because the scan is not kept.
        list.finish();

        PropagandaActivity again = publicity(3).get();
        click(again, R.id.tv_scan);
        scan(again, "13999999999");
        // A number with no visit brings a message dialog, and its OK button closes the list.
        waitFor(() -> "查不到该宣传信息".equals(dialogText()));
        ShadowDialog.getLatestDialog().findViewById(R.id.btnok).performClick();
        assertTrue(again.isFinishing());
    }

    @Test
    public void registerAVisitWithAPhoto() throws IOException {
        ActivityController<PropagandaActivity> list = publicity(3);
        // Row 1 is an unvisited visit whose resident record has name, phone and address.
        PropagandaRegisterActivity form = register(list.get(), 1, "赵六");
        assertEquals("13900000002", text(form, R.id.etPhoneRight));
        assertEquals("阳光小区1号楼102室", text(form, R.id.etAddressRight));
        assertEquals("分类不达标宣传", text(form, R.id.tvPropagandaTitle));
        assertEquals("本月分类不达标，请按要求投放", text(form, R.id.tvPropagandaDetails));
        // The topic's image is shown on the form before any photo is taken.
        assertEquals(View.VISIBLE, form.findViewById(R.id.ivImgShow01).getVisibility());
        takePhoto(form);
        type(form, R.id.etPropagandaDetails, "已上门讲解分类方法");
        click(form, R.id.btnCommit);
        waitFor(form::isFinishing);
        assertEquals("宣传成功", toast());

        // The registered visit is stored under id 702 with status 1, the feedback typed, and the
        // logged-in employee as updater.
        JsonObject visit = server.store.find("residentpublicity", "id", 702);
        assertEquals(1, num(visit, "publicityStatus"));
        assertEquals("已上门讲解分类方法", str(visit, "publicityFeedback"));
        assertEquals("1", str(visit, "updateBy"));
        // The stored image address, once the upload host prefix is removed, names a file the
        // server received, so the upload and the visit agree.
        assertTrue(server.store.files.containsKey(str(visit, "feedbackImg").replace("http://upload.example:9097/", "")));
        list.pause().resume();
        // Resuming reloads the list, and waiting for more than one row first keeps row 1 from
        // being read before it exists.
        waitFor(() -> rows(list.get()) > 1 && text(row(list.get(), 1), R.id.imgState).equals("已宣传"));
    }

    @Test
    public void emptyRequiredFieldsAreRefused() {
        PropagandaRegisterActivity form = register(publicity(3).get(), 2, "王五");
        // No phone on record: the field is empty (not "null"), and the visit is refused.
        click(form, R.id.btnCommit);
        assertEquals("请输入户主电话", toast());
        type(form, R.id.etPhoneRight, "13900000001");
        int[] fields = {R.id.etNameRight, R.id.etAddressRight, R.id.etPropagandaDetails};
        String[] refusals = {"请输入户主姓名", "请输入户主住址", "请输入宣传反馈"};
        // Each required field is emptied in turn and then restored, so each refusal names only
        // that field. Feedback is still empty while name and address are tested, so those two are
        // checked before feedback; the phone was refused first, with feedback empty too.
        for (int i = 0; i < 3; i++) {
            String kept = text(form, fields[i]);
            type(form, fields[i], "");
            click(form, R.id.btnCommit);
            assertEquals(refusals[i], toast());
            type(form, fields[i], kept);
        }
        // Every refusal left the visit unregistered, still at status 0.
        assertEquals(0, num(server.store.find("residentpublicity", "id", 704), "publicityStatus"));
    }

    @Test
    public void detailOfAVisitedRow() {
        PropagandaActivity list = publicity(3).get();
        row(list, 0).performClick();
        PropagandaDetailActivity detail = opened(list, PropagandaDetailActivity.class).get();
        waitFor(() -> text(detail, R.id.tvName).equals("王五"));
        assertEquals("13900000001", text(detail, R.id.tvPhone));
        assertEquals("分类知识宣传", text(detail, R.id.tvType));
        assertEquals("2026-12-01 10:00:00", text(detail, R.id.tvTime));
        assertEquals("厨余垃圾沥干水分后投放", text(detail, R.id.tvContent));
        assertEquals("住户已了解分类要求", text(detail, R.id.tvContent2));
        // This visit has no extra content block and only one image.
        assertEquals(View.GONE, detail.findViewById(R.id.llContent).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.ivImgShow02).getVisibility());
        click(detail, R.id.ivImgShow01);
        // Tapping the image opens it in the large image screen.
        opened(detail, ShowBigImageActivity.class).get();
    }

    @Test
    public void handOutBagsToAListedResident() {
        PropagandaActivity list = publicity(3).get();
        row(list, 1).findViewById(R.id.btnHairbag).performClick();
        // A code not in the bag format is refused with a toast, and nothing opens.
        scan(list, "XX12");
        waitFor(() -> "无效的垃圾袋编码".equals(toast()));
        row(list, 1).findViewById(R.id.btnHairbag).performClick();
        // Scanning a valid bag code opens the send screen for that row's resident.
        scan(list, "CY2026120005");
        waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
        SendBagActivity send = opened(list, SendBagActivity.class).get();
        assertEquals("赵六", text(send, R.id.tvSendName));
        assertEquals("阳光小区1号楼102室", text(send, R.id.tvSendAddress));
        click(send, R.id.btnCommit);
        waitFor(() -> !server.store.table("bagsend").isEmpty());
        // The send is stored for resident 102, the resident of row 1.
        assertEquals(102, num(server.store.table("bagsend").get(0), "residentId"));
    }
}

/*
 * Tests the house-information screen reached from a household detail: the housing, pet and
 * instrument choice grids, the car list with its add and edit screen, and the tag tab with tag
 * management and tag picking. Each grid section follows one pattern. Boxes are disabled until
 * tvGuize turns editing on, a second tvGuize saves and the test reads the stub server rows, and
 * the back arrow with its discard button restores the saved choices. Screens started from this one
 * are taken with opened, and the parent is put through pause and resume, or a full stop and
 * restart, so that it reloads after they finish.
 */
package com.velbevan.shhb.household;

import android.os.Looper;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.RecyclerView;
import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.velbevan.shhb.R;
import com.velbevan.shhb.view.activity.main.household.AddAndUpDateCarInfoActivity;
import com.velbevan.shhb.view.activity.main.household.HouseInfoActivity;
import com.velbevan.shhb.view.activity.main.household.HouseholdDetailActivity;
import com.velbevan.shhb.view.activity.main.household.TagActivity;
import com.velbevan.shhb.view.activity.main.household.TagManageActivity;
import com.velbevan.shhb.view.custom.tagflowlayout.TagFlowLayout;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HouseInfoTest extends HouseholdScreens {

    /** The house information of the detail (ll_collect_house), on the tab of index. */
    private static ActivityController<HouseInfoActivity> houseInfo(HouseholdDetailActivity detail, int tab) {
        // The detail's ll_collect_house entry starts HouseInfoActivity, which opened takes from
        // the detail.
        click(detail, R.id.ll_collect_house);
        ActivityController<HouseInfoActivity> info = opened(detail, HouseInfoActivity.class);
        // Tab 0 is shown on opening, so only later tabs are tapped. In these tests 1 is cars, 2
        // pets, 3 instruments and 4 tags.
        if (tab > 0) row((RecyclerView) info.get().findViewById(R.id.rc_houseinfo), tab).performClick();
        // Idling lets the tab switch and its posted layout finish before the caller looks up views
        // of that tab.
        shadowOf(Looper.getMainLooper()).idle();
        return info;
    }

    /** Box i of a choice grid, waiting for the grid to load. */
    private static CheckBox box(HouseInfoActivity info, int grid, int i) {
        RecyclerView list = info.findViewById(grid);
        // The grids are filled asynchronously, so the row is fetched only once the adapter holds
        // item i. Without the wait row would fail on a short list.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > i);
        return (CheckBox) row(list, i);
    }

    /** 放弃修改 through the back arrow. */
    private static void discard(HouseInfoActivity info) {
        // The back arrow raises a dialog while editing, and tv_tagdialog_delete is the button in
        // it that drops the unsaved choices.
        click(info, R.id.img_left);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_tagdialog_delete).performClick();
    }

    @Test
    public void housingPetsAndInstrumentsAreSavedAndEditsDiscarded() {
        HouseholdDetailActivity detail = zhaoLiu();
        HouseInfoActivity info = houseInfo(detail, 0).get();
        assertTrue(box(info, R.id.rvHouseSource, 0).isChecked());
        assertTrue(box(info, R.id.rvHouseDecoration, 2).isChecked());
        // Outside edit mode the boxes are disabled, which shows that clicks alone cannot change
        // them.
        assertFalse(box(info, R.id.rvHouseSource, 1).isEnabled());
        click(info, R.id.tvGuize);
        box(info, R.id.rvHouseSource, 1).performClick();
        box(info, R.id.rvHouseArea, 0).performClick();
        click(info, R.id.tvGuize);
        waitFor(() -> "信息更新成功".equals(toast()));
        // Stored values are the box index plus one: source box 1 gives 2, area box 0 gives 1, and
        // decoration box 2, checked before, gives 3.
        assertEquals("2 1 3", fields(row("residenthouse", 1021), "source", "area", "decoration"));
        click(info, R.id.tvGuize);
        box(info, R.id.rvHouseSource, 2).performClick();
        discard(info);
        // After the discard, the saved source box 1 is checked again, and box 2, clicked but never
        // saved, is not.
        assertTrue(box(info, R.id.rvHouseSource, 1).isChecked());
        assertFalse(box(info, R.id.rvHouseSource, 2).isChecked());

        info = houseInfo(detail, 2).get();
        click(info, R.id.tvGuize);
        box(info, R.id.rvPetCount, 1).performClick();
        box(info, R.id.rv_petinfo, 0).performClick();
        box(info, R.id.rv_petinfo, 2).performClick();
        type(info, R.id.etPetRemarks, "一只猫");
        // The previous save showed the same success text, so the toast is reset for the wait to
        // see this save's toast.
        ShadowToast.reset();
        click(info, R.id.tvGuize);
        waitFor(() -> server.store.table("residentpet").size() == 1 && "信息更新成功".equals(toast()));
        // The pet count box 1 is stored as 2. Type boxes 0 and 2 are stored as "1,3,", each index
        // plus one and followed by a comma.
        assertEquals("2 1,3, 一只猫", fields(server.store.table("residentpet").get(0), "numbers", "type", "remarks"));
        click(info, R.id.tvGuize);
        box(info, R.id.rvPetCount, 2).performClick();
        discard(info);
        assertTrue(box(info, R.id.rvPetCount, 1).isChecked());
        assertFalse(box(info, R.id.rvPetCount, 2).isChecked());

        info = houseInfo(detail, 3).get();
        AppCompatSpinner years = info.findViewById(R.id.spinner_usetime);
        // The spinner is filled asynchronously and is used only once all four entries are present.
        waitFor(() -> years.getAdapter() != null && years.getAdapter().getCount() == 4);
        click(info, R.id.tvGuize);
        years.setSelection(2);
        ((AppCompatSpinner) info.findViewById(R.id.spinner_competition)).setSelection(1);
        box(info, R.id.rv_musicinfo, 1).performClick();
        click(info, R.id.tvGuize);
        waitFor(() -> server.store.table("residentmusical").size() == 1);
        // Spinner values are stored as their positions (years 2, competition 1, frequency left at
        // 0), while instrument box 1 is stored as "2," like the pet types.
        assertEquals("2 0 1 2,", fields(server.store.table("residentmusical").get(0), "serviceLife", "frequency", "game", "type"));
    }

    @Test
    public void carsAreListedAddedAndUpdated() {
        ActivityController<HouseInfoActivity> controller = houseInfo(zhaoLiu(), 1);
        HouseInfoActivity info = controller.get();
        RecyclerView cars = info.findViewById(R.id.rv_carinfo);
        // The household starts with one car, whose row is checked field by field.
        waitFor(() -> cars.getAdapter().getItemCount() == 1);
        assertEquals("车1 赵六 大众朗逸 沪A12345 3年以内", car(row(cars, 0)));
        click(info, R.id.btn_carinfo_add);
        AddAndUpDateCarInfoActivity add = opened(info, AddAndUpDateCarInfoActivity.class).get();
        // Validation runs in order: first the model, then the plate, each refusal a toast, and the
        // screen stays open until both are filled.
        click(add, R.id.tvGuize);
        assertEquals("请填写车型信息！", toast());
        type(add, R.id.et_carinfo_type, "比亚迪");
        click(add, R.id.tvGuize);
        assertEquals("请填写车牌号！", toast());
        type(add, R.id.et_carinfo_number, "沪B54321");
        click(add, R.id.tvGuize);
        waitFor(add::isFinishing);
        assertEquals("添加车辆信息成功！", toast());
        // Pausing and resuming makes the list reload, which is how the new car appears after the
        // add screen finishes.
        controller.pause().resume();
        waitFor(() -> cars.getAdapter().getItemCount() == 2);
        // Fields left empty, the owner and the age, are shown as 暂无信息.
        assertEquals("车2 暂无信息 比亚迪 沪B54321 暂无信息", car(row(cars, 1)));

        row(cars, 1).performClick();
        AddAndUpDateCarInfoActivity edit = opened(info, AddAndUpDateCarInfoActivity.class).get();
        // Tapping a row opens the same screen in edit mode, prefilled from that car.
        assertEquals("沪B54321", text(edit, R.id.et_carinfo_number));
        type(edit, R.id.et_carinfo_owner, "赵小六");
        ((AppCompatSpinner) edit.findViewById(R.id.spinner_carinfo_time)).setSelection(3);
        click(edit, R.id.tvGuize);
        waitFor(edit::isFinishing);
        assertEquals("修改车辆信息成功！", toast());
        // Unlike the instruments, the car's serviceLife is stored as the spinner label. Position 3
        // gives "5年以内".
        assertEquals("赵小六 比亚迪 5年以内", fields(server.store.table("residentcar").get(1), "name", "type", "serviceLife"));
    }

    private static String car(View row) {
        // Joins the five texts of a car row, separated by spaces, as the assertions compare them.
        return texts(row, R.id.tvCarNum, R.id.tvCarUser, R.id.tvCarType, R.id.tvCarCard, R.id.tvUseTime);
    }

    @Test
    public void tagManagementDeletesAndAddsHouseholdTags() {
        HouseInfoActivity info = houseInfo(zhaoLiu(), 4).get();
        TagFlowLayout chips = info.findViewById(R.id.fl_housetag);
        waitFor(() -> chips.getChildCount() == 1);
        assertEquals("分类积极", ((TextView) chips.getChildAt(0)).getText().toString());
        // Tapping a tag chip opens tag management for the household.
        chips.getChildAt(0).performClick();
        ActivityController<TagManageActivity> manage = opened(info, TagManageActivity.class);
        RecyclerView tags = manage.get().findViewById(R.id.rv_managetag);
        waitFor(() -> tags.getAdapter().getItemCount() == 1);
        // Deleting with nothing checked is refused with a toast and no dialog.
        click(manage.get(), R.id.tvGuize);
        assertEquals("请选择要删除的标签！", toast());
        row(tags, 0).findViewById(R.id.cb_tag_delete).performClick();
        click(manage.get(), R.id.tvGuize);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The confirm title counts the checked tags, here one.
        assertEquals("确定删除 1 个标签？", text(dialog.getWindow().getDecorView(), R.id.tv_tagdialog_title));
        dialog.findViewById(R.id.tv_tagdialog_delete).performClick();
        waitFor(() -> tags.getAdapter().getItemCount() == 0);
        assertEquals("删除标签成功！", toast());
        // Deleting the only tag leaves labelIds as an empty JSON array, not a missing field.
        assertEquals("[]", row("resident", 102).get("labelIds").toString());

        click(manage.get(), R.id.btn_tag_add);
        TagActivity add = opened(manage.get(), TagActivity.class).get();
        TagFlowLayout candidates = add.findViewById(R.id.tfl_tag);
        waitFor(() -> candidates.getChildCount() == 3);
        click(add, R.id.tvGuize);
        assertEquals("请选择标签！", toast());
        candidates.getChildAt(2).performClick();
        // Choosing a candidate updates the notification line, which is read here as shown.
        assertEquals("添加符合该户的9个标签", text(add, R.id.tv_tag_notification));
        click(add, R.id.tvGuize);
        waitFor(add::isFinishing);
        assertEquals("添加标签成功！", toast());
        // The management screen is taken through stop and restart before it resumes, and its list
        // is then awaited with the added tag.
        manage.pause().stop().restart().resume();
        waitFor(() -> tags.getAdapter().getItemCount() == 1);
        assertEquals("养宠物", text(row(tags, 0), R.id.tv_tag_mgr));
    }

    @Test
    public void tagTabAddsChosenAndOwnTagsToAHouseholdWithNone() {
        // Removing labelIds gives a household with no tags, so the tag tab shows rlNoTag instead
        // of chips.
        row("resident", 102).remove("labelIds");
        ActivityController<HouseInfoActivity> controller = houseInfo(zhaoLiu(), 4);
        HouseInfoActivity info = controller.get();
        click(info, R.id.rlNoTag);
        TagActivity add = opened(info, TagActivity.class).get();
        TagFlowLayout candidates = add.findViewById(R.id.tfl_tag);
        waitFor(() -> candidates.getChildCount() == 3);
        // tv_tag_add opens the input for the household's own tag, and an empty submit is refused
        // with a toast.
        click(add, R.id.tv_tag_add);
        click(add, R.id.iv_tag_submit);
        assertEquals("请输入标签内容！", toast());
        type(add, R.id.et_tag, "爱干净");
        click(add, R.id.iv_tag_submit);
        // Index 3 is a fourth chip that exists only after the own tag was submitted, so these
        // clicks depend on the submit above.
        candidates.getChildAt(0).performClick();
        candidates.getChildAt(3).performClick();
        type(add, R.id.et_tag, "守时");
        click(add, R.id.iv_tag_submit);
        click(add, R.id.tvGuize);
        waitFor(add::isFinishing);
        controller.pause().resume();
        TagFlowLayout chips = info.findViewById(R.id.fl_housetag);
        // Two tags are saved from this series of picks and submits, and the assertion pins the
        // order in which the screen shows them.
        waitFor(() -> chips.getChildCount() == 2);
        assertEquals("爱干净", ((TextView) chips.getChildAt(1)).getText().toString());
        // Once the household has tags, the empty-state row is hidden.
        assertEquals(View.GONE, info.findViewById(R.id.rlNoTag).getVisibility());
    }
}

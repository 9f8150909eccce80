/*
 * Tests the family-member screens of one household against the test server's store. members() goes
 * from the household detail to the member screen and waits for its two tabs. The tests then edit
 * the head of household, add a member, and add and delete tags, reading the store afterwards to
 * check what the screens sent. tab() reads one tab's relation and name, and page() finds the
 * fragment page of a member by the big name shown on it. The last test opens the other-persons
 * screen directly with an intent instead of going through the detail.
 */
package com.velbevan.shhb.household;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.velbevan.shhb.R;
import com.velbevan.shhb.view.activity.main.household.AddAndUpdateMemberActivity;
import com.velbevan.shhb.view.activity.main.household.HouseholdDetailActivity;
import com.velbevan.shhb.view.activity.main.household.MemberInfoActivity;
import com.velbevan.shhb.view.activity.main.household.OtherPersonActivity;
import com.velbevan.shhb.view.activity.main.household.TagActivity;
import com.velbevan.shhb.view.activity.main.household.TagManageActivity;
import com.velbevan.shhb.view.custom.tagflowlayout.TagFlowLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class MemberTest extends HouseholdScreens {

    /** 赵六's family members (ll_collect_member on the detail): 赵六 and 赵小六. */
    private ActivityController<MemberInfoActivity> members() {
        HouseholdDetailActivity detail = zhaoLiu();
        click(detail, R.id.ll_collect_member);
        ActivityController<MemberInfoActivity> members = opened(detail, MemberInfoActivity.class);
        // Two tabs, one per stored member, mark the data as loaded; the tests index tabs from 0 on
        // this order.
        waitFor(() -> tabs(members.get()).getAdapter().getItemCount() == 2);
        return members;
    }

    private static RecyclerView tabs(MemberInfoActivity members) {
        return members.findViewById(R.id.rc_memberinfo_tab);
    }

    private static String tab(MemberInfoActivity members, int i) {
        // Gives the relation label, a space, then the name, the form the assertions compare
        // against.
        return texts(row(tabs(members), i), R.id.tab_member_relation, R.id.tab_member_name);
    }

    /** The page of the member called name. */
    private static View page(MemberInfoActivity members, String name) {
        for (Fragment fragment : members.getSupportFragmentManager().getFragments()) {
            // Pages whose fragment has no view yet are skipped, and the first page whose big name
            // equals name is returned.
            if (fragment.getView() != null && text(fragment.getView(), R.id.tvMemberNameBig).equals(name)) return fragment.getView();
        }
        // An AssertionError makes a missing page show as a test failure.
        throw new AssertionError("no page of " + name);
    }

    @Test
    public void membersAreListedAddedAndUpdated() {
        ActivityController<MemberInfoActivity> controller = members();
        MemberInfoActivity members = controller.get();
        assertEquals("户主 赵六", tab(members, 0));
        assertEquals("成员1 赵小六", tab(members, 1));
        View head = page(members, "赵六");
        assertEquals("2人 未设置", texts(head, R.id.tvMemberNum, R.id.tvIndustry));
        assertEquals("儿子", text(page(members, "赵小六"), R.id.tvMemberRelation));

        head.findViewById(R.id.tvMemberCompile).performClick();
        AddAndUpdateMemberActivity edit = opened(members, AddAndUpdateMemberActivity.class).get();
        // The head's edit form opens with the name field disabled, so only the other fields can
        // change.
        assertFalse(edit.findViewById(R.id.etMemberName).isEnabled());
        type(edit, R.id.etMemberNum, "3人");
        type(edit, R.id.etIndustry, "教育");
        click(edit, R.id.btnCommit);
        waitFor(edit::isFinishing);
        assertEquals("修改成功！", toast());
        // Row 1201 is the head's stored member row: the typed values must reach its memberNum and
        // industry.
        assertEquals("3人 教育", fields(row("residentmember", 1201), "memberNum", "industry"));

        click(members, R.id.iv_memberinfo_add);
        AddAndUpdateMemberActivity add = opened(members, AddAndUpdateMemberActivity.class).get();
        // Commit checks the name first and then the phone; each missing field stops the commit
        // with its own toast.
        click(add, R.id.btnCommit);
        assertEquals("请输入姓名！", toast());
        type(add, R.id.etMemberName, "钱七");
        click(add, R.id.btnCommit);
        assertEquals("请输入手机号！", toast());
        type(add, R.id.etMemberPhone, "13700000077");
        click(add, R.id.tvMemberRelation);
        Dialog relations = ShadowDialog.getLatestDialog();
        ListView choices = relations.findViewById(R.id.lvChoose);
        // The first relation choice is the one the form shows afterwards.
        choices.performItemClick(null, 0, 0);
        assertEquals("妻子", text(add, R.id.tvMemberRelation));
        click(add, R.id.btnCommit);
        waitFor(add::isFinishing);
        assertEquals("添加成功！", toast());
        // The new member is the third residentmember row (index 2), tied to household 102.
        assertEquals("102 2 钱七 妻子", fields(server.store.table("residentmember").get(2), "residentId", "customerType", "userName", "relation"));
        // The test pauses and resumes the member screen, then expects it to show the new member
        // and the edited head.
        controller.pause().resume();
        waitFor(() -> tabs(members).getAdapter().getItemCount() == 3);
        assertEquals("成员2 钱七", tab(members, 2));
        assertEquals("3人 教育", texts(page(members, "赵六"), R.id.tvMemberNum, R.id.tvIndustry));
    }

    @Test
    public void memberTagsAreAddedAndDeleted() {
        MemberInfoActivity members = members().get();
        View head = page(members, "赵六");
        TagFlowLayout chips = head.findViewById(R.id.tflMemberTag);
        // The head starts with exactly one tag chip.
        waitFor(() -> chips.getChildCount() == 1);
        head.findViewById(R.id.tvAddMemberTag).performClick();
        TagActivity add = opened(members, TagActivity.class).get();
        TagFlowLayout candidates = add.findViewById(R.id.tfl_tag);
        // Waits until both candidates are shown, so the tap on index 1 hits a real chip.
        waitFor(() -> candidates.getChildCount() == 2);
        candidates.getChildAt(1).performClick();
        assertEquals("添加符合TA的9个标签", text(add, R.id.tv_tag_notification));
        click(add, R.id.tvGuize);
        waitFor(add::isFinishing);
        assertEquals("添加标签成功！", toast());
        // JsonElement.toString gives the JSON text of the array, which is why the ids appear
        // quoted; two ids are stored after this single add.
        assertEquals("[\"1102\",\"1103\"]", row("residentmember", 1201).get("labelIds").toString());

        // Tapping a chip, not a dedicated button, opens tag management.
        chips.getChildAt(0).performClick();
        TagManageActivity manage = opened(members, TagManageActivity.class).get();
        RecyclerView tags = manage.findViewById(R.id.rv_managetag);
        waitFor(() -> tags.getAdapter().getItemCount() == 2);
        row(tags, 0).findViewById(R.id.cb_tag_delete).performClick();
        click(manage, R.id.tvGuize);
        // Deleting needs the confirmation in the dialog; without it the store keeps both ids.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_tagdialog_delete).performClick();
        waitFor(() -> tags.getAdapter().getItemCount() == 1);
        assertEquals("删除标签成功！", toast());
        assertEquals("[\"1103\"]", row("residentmember", 1201).get("labelIds").toString());
    }

    @Test
    public void otherPersonsOfTheHouseholdAreListedWhenStarted() {
        loginAs("1");
        // Started directly with residentId "102" after logging in as employee 1, so no tap on the
        // detail is involved.
        OtherPersonActivity others = Robolectric.buildActivity(OtherPersonActivity.class,
                new Intent().putExtra("residentId", "102")).setup().get();
        waitFor(() -> rows(others) == 2);
        assertEquals("赵六 13900000002 户主", texts(row(others, 0), R.id.tvName, R.id.tvPhone, R.id.tvState));
        assertEquals("赵小六 13900000012 成员", texts(row(others, 1), R.id.tvName, R.id.tvPhone, R.id.tvState));
    }
}

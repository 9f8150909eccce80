/*
 * Lets the user view and delete the tags of either a household or a member, chosen by the "tag"
 * intent extra (1 for a house, 2 for a member). initView reads the extras and builds the adapter,
 * whose check callback keeps residueList and deleteNum in step. initDate and onRestart fetch tags
 * through MemberInfoService, and mHandler dispatches each reply on msg.what, which matches the
 * request code passed with the call. Confirming the dialog sends the checked ids as a comma-joined
 * string to the matching delete call. On success the handler refetches, and each fetch reply
 * replaces list and clears the selection.
 */
package com.velbevan.shhb.view.activity.main.household;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.velbevan.shhb.R;
import com.velbevan.shhb.adapter.AdapterTag;
import com.velbevan.shhb.api.MemberInfoService;
import com.velbevan.shhb.base.BaseActivity;
import com.velbevan.shhb.bean.TagEntity;
import com.velbevan.shhb.utils.appdata.UserHelper;
import com.velbevan.shhb.view.custom.YtoolsBar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.xutils.view.annotation.ViewInject;

/**
 * 标签管理
 */
public class TagManageActivity extends BaseActivity {
    @ViewInject(R.id.mYtoolsBar)
    YtoolsBar mYtoolsBar;
    @ViewInject(R.id.rv_managetag)
    RecyclerView mRvManage;
    @ViewInject(R.id.btn_tag_add)
    Button mBtnAddTag;
    TextView mTvTitle, mTvCancel, mTvDelete;

    private AdapterTag adapter;
    /**
     * Tags shown in the RecyclerView; the adapter is built on this list, fetch replies clear and
     * refill it, and its size sets how many tags TagActivity may still add.
     */
    List<TagEntity> list = new ArrayList<>();
    /**
     * Tags checked for deletion; deleteNum tracks its size because both change together in the
     * check callback and are reset together on every successful fetch.
     */
    List<TagEntity> residueList = new ArrayList<>();
    private int deleteNum = 0;
    private Dialog dialog;
    /**
     * Stays 0 when the extra is absent, in which case neither branch in initDate or onRestart
     * fires and nothing is loaded.
     */
    private int tag;//进人标签管理界面的标识 1：从房子标签进、2：从人标签进
    private String residentId;//房子id
    private String residentCode;//房子code
    private String id;//人id

    /**
     * Request codes handed to MemberInfoService and matched again on msg.what in mHandler, so the
     * four values must stay distinct.
     */
    private static final int TAGHOUSEHASTAGS = 1;//查看房子标签
    private static final int TAGHOUSEUPDATETAGS = 2;//修改房子标签
    private static final int TAGMEMBERHASTAGS = 3;//查看成员标签
    private static final int TAGMEMBERUPDATETAGS = 4;//修改成员标签

    /**
     * Accepted values of the "tag" extra, also forwarded to TagActivity so it knows which kind of
     * owner to add tags to.
     */
    public static final int TAG_HOUSE = 1;
    public static final int TAG_MEMBER = 2;

    @Override
    protected int getContentId() {
        return R.layout.activity_tag_manage;
    }

    @Override
    protected int statusColor() {
        return 0;
    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        // Each extra is read only when present; a missing one leaves its field null, or 0 for tag.
        if (intent.hasExtra("tag")) {
            tag = intent.getIntExtra("tag", 0);
        }
        if (intent.hasExtra("residentId")) {
            residentId = getIntent().getStringExtra("residentId");
        }
        if (intent.hasExtra("residentCode")) {
            residentCode = getIntent().getStringExtra("residentCode");
        }
        if (intent.hasExtra("id")) {
            id = getIntent().getStringExtra("id");
        }
        mYtoolsBar.setTitle("标签管理");
        mYtoolsBar.setRightText("删除");

        adapter = new AdapterTag(this, list, new AdapterTag.OnCheckedClickLisener() {
            @Override
            public void OnChecked(CompoundButton compoundButton, int postion, TagEntity tagEntity, boolean ischeck) {
                //勾选状态变化时更新待删除列表
                if (ischeck) {
                    // The contains guards keep deleteNum from drifting when the callback repeats
                    // the same state for one tag, e.g. checking an already-checked tag leaves the
                    // count at its value.
                    if (!residueList.contains(tagEntity)) {
                        deleteNum++;
                        residueList.add(tagEntity);
                    }
                } else {
                    if (residueList.contains(tagEntity)) {
                        deleteNum--;
                        residueList.remove(tagEntity);
                    }
                }
            }
        });
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRvManage.setLayoutManager(manager);
        mRvManage.setAdapter(adapter);

    }

    @Override
    protected void initDate() {
        // Fetch the tags for whichever owner this screen was opened for; the second argument is
        // always 1 here.
        if (tag == TAG_HOUSE) {
            getHouseHouldTags(residentId, 1);
        } else if (tag == TAG_MEMBER) {
            getMemberTags(id, 1);
        }
    }

    /**
     * 获取标签界面返回刷新
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        // Refetch on return from TagActivity so tags added there appear; this also drops any
        // selection made before leaving.
        if (tag == TAG_HOUSE) {
            getHouseHouldTags(residentId, 1);
        } else if (tag == TAG_MEMBER) {
            getMemberTags(id, 1);
        }
    }

    @Override
    protected void initListeter() {
        mYtoolsBar.getLeftArray().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TagManageActivity.this.finish();
            }
        });
        mYtoolsBar.getrightContent().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With nothing checked the confirm dialog is never shown, so a delete request
                // never goes out with an empty id string.
                if (deleteNum <= 0) {
                    showLongToast("请选择要删除的标签！");
                    return;
                }
                showDialog();
            }
        });
        mBtnAddTag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(TagManageActivity.this, TagActivity.class);
                // Remaining slots out of 10, e.g. 7 tags shown gives tagNum 3.
                intent.putExtra("tagNum", 10 - list.size());
                if (tag == TAG_HOUSE) {
                    intent.putExtra("tag", TAG_HOUSE);
                    intent.putExtra("residentId", residentId);
                    intent.putExtra("residentCode", residentCode);
                } else if (tag == TAG_MEMBER) {
                    intent.putExtra("tag", TAG_MEMBER);
                    intent.putExtra("id", id);

                }
                startActivity(intent);
            }
        });
    }

    /**
     * 显示dialog
     */
    private void showDialog() {
        View view = LayoutInflater.from(TagManageActivity.this).inflate(R.layout.dialog_tag_manage, null);
        // A new Dialog is built on every tap and stored in the field, so the reply handlers
        // dismiss the most recent one.
        dialog = new Dialog(TagManageActivity.this);
        dialog.setContentView(view);
        mTvTitle = (TextView) view.findViewById(R.id.tv_tagdialog_title);
        mTvCancel = (TextView) view.findViewById(R.id.tv_tagdialog_cancel);
        mTvDelete = (TextView) view.findViewById(R.id.tv_tagdialog_delete);
        mTvTitle.setText("确定删除 " + deleteNum + " 个标签？");
        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        mTvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checked tag ids are joined by objectToString, e.g. ids 5 and 9 become "5,9,"
                // with a trailing comma.
                if (tag == TAG_HOUSE) {
                    updateTags(objectToString(0, residueList), residentId, residentCode);
                } else if (tag == TAG_MEMBER) {
                    deleteMemberTags(id, objectToString(0, residueList));
                }
            }
        });
        dialog.show();
    }


    /**
     * 获取标签
     */
    private void getHouseHouldTags(String residentId, int personType) {
        MemberInfoService.getHouseHouldTags(this, TAGHOUSEHASTAGS, residentId, personType, mHandler);
    }

    /**
     * 删除房子标签
     */
    private void updateTags(String tagId, String residentId, String residentCode) {
        // Sends the logged-in user's id along with the house id, house code and the joined tag
        // ids; the reply arrives in mHandler as TAGHOUSEUPDATETAGS.
        MemberInfoService.delHouseHouldTags(this, TAGHOUSEUPDATETAGS, UserHelper.getUserInfo().getId(), residentId, residentCode, tagId, mHandler);
    }

    /**
     * 获取成员标签
     */
    private void getMemberTags(String memberId, int personType) {
        MemberInfoService.getMemberLabels(this, TAGMEMBERHASTAGS, memberId, personType, mHandler);
    }

    /**
     * 删除成员标签
     */
    private void deleteMemberTags(String Id, String tagId) {
        // Sends the logged-in user's id, the member id and the joined tag ids; the reply arrives
        // in mHandler as TAGMEMBERUPDATETAGS.
        MemberInfoService.delMemberLabel(this, TAGMEMBERUPDATETAGS, UserHelper.getUserInfo().getId(), Id, tagId, mHandler);

    }

    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case TAGHOUSEUPDATETAGS:
                    addTagsR(msg);
                    break;
                case TAGHOUSEHASTAGS:
                    getHouseHouldTagsR(msg);
                    break;
                case TAGMEMBERUPDATETAGS:
                    deleteMemberTagsR(msg);
                    break;
                case TAGMEMBERHASTAGS:
                    getMemberTagsR(msg);
                    break;
                default:

            }
        }
    };

    /**
     * 获取房子标签返回
     */
    private void getHouseHouldTagsR(Message msg) {
        // Only arg1 == 1 with a non-null payload is handled; any other reply leaves the list and
        // selection as they were.
        if (msg.arg1 == 1) {
            if (msg.obj != null) {
                Gson gson = new Gson();
                String jsStr = (String) msg.obj;
                try {
                    // If the payload is not a JSON array the constructor throws before anything is
                    // cleared, so the previous list stays on screen.
                    JSONArray jsonArray = new JSONArray(jsStr);
                    int size = jsonArray.length();
                    // Selection is cleared with the list because the old checked entities no
                    // longer stand for rows on screen.
                    list.clear();
                    deleteNum = 0;
                    residueList.clear();
                    if (size > 0) {
                        for (int i = 0; i < size; i++) {
                            list.add(gson.fromJson(jsonArray.opt(i).toString(), TagEntity.class));
                        }
                        adapter.add(list);
                    }
                    // Runs even when size is 0, so a list emptied by the last deletion redraws as
                    // empty.
                    adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 删除房子标签返回
     */
    private void addTagsR(Message msg) {
        // arg1 1 means success and 2 failure; on failure the confirm dialog stays open so the user
        // can try again or cancel.
        switch (msg.arg1) {
            case 1:
                if (loadingProgress.isShowing()) {
                    loadingProgress.dismiss();
                }
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                showShortToast("删除标签成功！");
                // Reloading also resets deleteNum and residueList through getHouseHouldTagsR.
                getHouseHouldTags(residentId, 1);
                break;
            case 2:
                if (loadingProgress.isShowing()) {
                    loadingProgress.dismiss();
                }
                showShortToast("删除标签失败！");
                break;

            default:

        }
    }

    /**
     * 获取成员标签返回
     */
    private void getMemberTagsR(Message msg) {
        // Same handling as the house reply: parse the array, replace list, reset the selection and
        // redraw.
        if (msg.arg1 == 1) {
            if (msg.obj != null) {
                Gson gson = new Gson();
                String jsStr = (String) msg.obj;
                try {
                    JSONArray jsonArray = new JSONArray(jsStr);
                    int size = jsonArray.length();
                    list.clear();
                    deleteNum = 0;
                    residueList.clear();
                    if (size > 0) {
                        for (int i = 0; i < size; i++) {
                            list.add(gson.fromJson(jsonArray.opt(i).toString(), TagEntity.class));
                        }
                        adapter.add(list);
                    }
                    adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 删除成员标签返回
     */
    private void deleteMemberTagsR(Message msg) {
        // Same outcomes as the house delete reply, but the refetch uses the member id.
        switch (msg.arg1) {
            case 1:
                if (loadingProgress.isShowing()) {
                    loadingProgress.dismiss();
                }
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                showShortToast("删除标签成功！");
                // Reloading also resets deleteNum and residueList through getMemberTagsR.
                getMemberTags(id, 1);
                break;
            case 2:
                if (loadingProgress.isShowing()) {
                    loadingProgress.dismiss();
                }
                showShortToast("删除标签失败！");
                break;
            default:

        }
    }

    /**
     * 转换成字符串
     *
     * @param type 0:返回id集合的字符串，1:返回标签集合的字符串
     */
    private String objectToString(int type, List<TagEntity> list) {
        // Each entry gets a trailing comma; a null or empty list, or a type other than 0 or 1,
        // yields an empty string.
        StringBuffer sb = new StringBuffer();
        if (null != list && list.size() > 0) {
            int size = list.size();
            for (int i = 0; i < size; i++) {
                if (type == 0) {
                    // 使用集合id组合字符串
                    sb.append(list.get(i).getId() + ",");
                } else if (type == 1) {
                    // 使用集合label组合字符串
                    sb.append(list.get(i).getLabel() + ",");
                }
            }
        }
        return sb.toString();
    }

}

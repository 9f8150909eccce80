/*
 * Lets the user pick tags for a household (tag 0x01) or for one member (tag 0x02), add free-text
 * custom tags, and submit the choice. initView reads tag, residentId, residentCode, id and tagNum
 * from the intent and caps the selection in the TagFlowLayout. initDate builds the TagAdapter over
 * tagList and loads the tags on offer through MemberInfoService. All four service replies return
 * to mHandler, keyed by what, and go to the matching ...R method: load results are appended to
 * tagList, and a successful save closes the screen. Selection state lives in four lists, which the
 * toolbar's right button turns into comma-joined strings.
 */
package com.velbevan.shhb.view.activity.main.household;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.velbevan.shhb.R;
import com.velbevan.shhb.api.MemberInfoService;
import com.velbevan.shhb.base.BaseActivity;
import com.velbevan.shhb.bean.TagEntity;
import com.velbevan.shhb.utils.KeyboardUtils;
import com.velbevan.shhb.utils.TagUtils;
import com.velbevan.shhb.utils.appdata.UserHelper;
import com.velbevan.shhb.view.custom.YtoolsBar;
import com.velbevan.shhb.view.custom.tagflowlayout.FlowLayout;
import com.velbevan.shhb.view.custom.tagflowlayout.TagAdapter;
import com.velbevan.shhb.view.custom.tagflowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.xutils.view.annotation.ViewInject;

public class TagActivity extends BaseActivity {

    @ViewInject(R.id.mYtoolsBar)
    YtoolsBar mYtoolBar;
    @ViewInject(R.id.tv_tag_notification)
    TextView mTvNotification;
    @ViewInject(R.id.tfl_tag)
    TagFlowLayout mTflTag;
    @ViewInject(R.id.tv_tag_add)
    TextView mTvAdd;
    @ViewInject(R.id.et_tag)
    EditText mEtTag;
    @ViewInject(R.id.iv_tag_submit)
    ImageView mIvSubmit;

    //完成
    TextView mTvCompelete;
    /**
     * Stays 0 when the intent has no "tag" extra. initView then shows the member wording, but
     * initDate loads no tags and the save button sends nothing, because both test only 0x01 and
     * 0x02.
     */
    private int tag;//标志
    private String residentId;//用户id
    private String id;//成员id
    private String residentCode;//用户编号
    /**
     * Defaults to 10 when the extra is absent.
     */
    private int tagNum = 10;//标签数量
    private TagAdapter<TagEntity> tagAdapter;
    /**
     * Holds every tag shown: server tags first, then custom ones as they are typed. Positions in
     * the flow layout index into this list.
     */
    private List<TagEntity> tagList = new ArrayList<>();//标签列表
    private List<TagEntity> pitchOnTagList = new ArrayList<>();//被选中标签列表
    /**
     * Tags typed in on this screen; membership here decides their colour and which selected list
     * they go to.
     */
    private List<TagEntity> customTagList = new ArrayList<>();//自定义标签列表
    /**
     * Selected custom tags; they are sent by label, because a typed tag never gets an id.
     */
    private List<TagEntity> pitchOnCustomTagList = new ArrayList<>();//被选中自定义标签列表

    /**
     * These four are msg.what codes that route service replies in mHandler. They share values with
     * TAG_HOUSE and TAG_MEMBER, but they are only ever compared against msg.what.
     */
    public static final int TAGHOUSENOHASR = 0x01;//获取户内标签
    public static final int TAGHOUSEADDTAGS = 0x02;//给户内添加标签
    public static final int TAGMEMBERNOHASR = 0x03;//获取户内成员标签
    public static final int TAGMEMBERADDTAGS = 0x04;//给户内成员添加标签
    /**
     * Values for the "tag" extra. This class compares tag against the literals 0x01 and 0x02
     * rather than these names, so the constants must keep these values.
     */
    public static final int TAG_HOUSE = 0x01;//标志为户内
    public static final int TAG_MEMBER = 0x02;//标志为人员

    @Override
    protected int getContentId() {
        return R.layout.activity_tag;
    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        if (intent.hasExtra("tag")) {
            tag = intent.getIntExtra("tag", 0x01);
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

        // A non-positive extra is clamped to 0: an extra of -3 gives 0, an extra of 5 gives 5.
        if (intent.hasExtra("tagNum")) {
            if (intent.getIntExtra("tagNum", 0) <= 0) {
                tagNum = 0;
            } else {
                tagNum = intent.getIntExtra("tagNum", 0);
            }
        }

        // The layout gets the same limit that the hint text below shows.
        mTflTag.setMaxSelectCount(tagNum);
        if (tag == 0x01) {
            mTvNotification.setText("添加符合该户的" + tagNum + "个标签");
        } else {
            mTvNotification.setText("添加符合TA的" + tagNum + "个标签");
        }

        mYtoolBar.setTitle("标签页");
        mYtoolBar.setRightText("添加");
        // The toolbar's right text, labelled "添加", is the save button whose listener is set in
        // initListeter; its size is set in pixels from the y36 dimension.
        mTvCompelete = mYtoolBar.getrightContent();

        mTvCompelete.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.y36));
    }

    @Override
    protected void initDate() {

        // The adapter keeps a reference to tagList, so appending to the list and calling
        // notifyDataChanged is enough to redraw.
        tagAdapter = new TagAdapter<TagEntity>(tagList) {
            TextView mTvTag;
            LinearLayout mLlTagDash;

            @Override
            public View getView(FlowLayout parent, int position, TagEntity t) {
                // A new TextView is inflated on every call, so highlight state has to be rebuilt
                // from the selected lists each time.
                mTvTag = (TextView) getLayoutInflater().inflate(R.layout.item_tag, mTflTag, false);
                mTvTag.setText(tagList.get(position).getLabel());

                // Custom tags get the fixed colour #9a9cf8, while server tags use their own colour
                // string; a string that Color.parseColor cannot read throws here.
                if (customTagList.contains(t)) {  //自定义标签
                    mTvTag.setTextColor(Color.parseColor("#9a9cf8"));
                } else {  //填充标签
                    mTvTag.setTextColor(Color.parseColor(tagList.get(position).getColor()));

                }

                // Restores the selected background after notifyDataChanged redraws the tags, for
                // example after a custom tag is added.
                if (pitchOnTagList.contains(t)) {
                    TagUtils.changeBgColor(mTvTag, true, tagList.get(position).getColor());//更改背景颜色
                }
                if (pitchOnCustomTagList.contains(t)) {
                    TagUtils.changeBgColor(mTvTag, true, "#9a9cf8");//更改背景颜色
                }
                return mTvTag;
            }

            @Override
            public void onSelected(int position, View view) {
                super.onSelected(position, view);
                // The contains checks keep each tag in its selected list at most once, even if
                // onSelected fires again for the same position.
                if (customTagList.contains(tagList.get(position)) && !pitchOnCustomTagList.contains(tagList.get(position))) {  //自定义标签
                    pitchOnCustomTagList.add(tagList.get(position));
                    TagUtils.changeBgColor(view, true, "#9a9cf8");//更改背景颜色
                } else if (!customTagList.contains(tagList.get(position))) {
                    if (!pitchOnTagList.contains(tagList.get(position))) {
                        pitchOnTagList.add(tagList.get(position));
                        TagUtils.changeBgColor(view, true, tagList.get(position).getColor());//更改背景颜色
                    }
                }
            }

            @Override
            public void unSelected(int position, View view) {
                super.unSelected(position, view);
                // Mirrors onSelected. The else branch handles server tags, and a custom tag that
                // is not in the selected list falls through it harmlessly.
                if (customTagList.contains(tagList.get(position)) && pitchOnCustomTagList.contains(tagList.get(position))) {  //自定义标签
                    pitchOnCustomTagList.remove(tagList.get(position));
                    TagUtils.changeBgColor(view, false, "#9a9cf8");//更改背景颜色
                } else {
                    if (pitchOnTagList.contains(tagList.get(position))) {
                        pitchOnTagList.remove(tagList.get(position));
                        TagUtils.changeBgColor(view, false, tagList.get(position).getColor());//更改背景颜色
                    }
                }
            }

            @Override
            public boolean setSelected(int position, TagEntity data) {
                return false;
            }
        };

        mTflTag.setAdapter(tagAdapter);

        //获取标签列表
        if (tag == 0x01) {
            getHouseHouldTags(residentId, 2);
        } else if (tag == 0x02) {
            getMemberTags(id, 2);
        }

    }

    //判定是否重复
    private boolean judgeRepetition(List<TagEntity> list, TagEntity entity) {

        if (list == null || entity == null) {
            return false;
        }

        int size = list.size();
        for (int i = 0; i < size; i++) {
            // getId() is called on the list entry, so every entry needs a non-null id; a null id
            // on entity just never matches.
            if (list.get(i).getId().equals(entity.getId())) {
                return true;
            }
        }

        return false;
    }

    @Override
    protected void initListeter() {
        mYtoolBar.getLeftArray().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mTflTag.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {

                if (tag == 0x01) {
                    // The remaining count comes from the layout's own selection. With tagNum 10
                    // and 3 tags selected, the hint asks for 7.
                    mTvNotification.setText("添加符合该户的" + (tagNum - mTflTag.getSelectedList().size()) + "个标签");
                } else {
                    mTvNotification.setText("添加符合TA的" + (tagNum - mTflTag.getSelectedList().size()) + "个标签");
                }

                return true;
            }
        });


        mTvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEtTag.setVisibility(View.VISIBLE);
                mIvSubmit.setVisibility(View.VISIBLE);
            }
        });

        //硬键盘事件
        mEtTag.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Both the key-down and the key-up of one Enter press reach this listener, so only
                // ACTION_DOWN submits, and one press adds one tag. Returning true stops the field
                // from taking the Enter key itself.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    submitTag();
                    return true;
                }
                return false;
            }
        });


        mIvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitTag();
            }
        });

        mYtoolBar.getrightContent().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // At least one tag of either kind must be selected before anything is sent.
                if (pitchOnTagList.size() <= 0 && pitchOnCustomTagList.size() <= 0) {
                    showShortToast("请选择标签！");
                    return;
                }

                //1.给户内添加标签
                if (tag == 0x01) {
                    // Server tags are sent as ids (kind 0) and custom tags as labels (kind 1).
                    addTags(objectToString(0, pitchOnTagList), objectToString(1, pitchOnCustomTagList), residentId, residentCode);
                } else if (tag == 0x02) {  //2.给成员的添加标签
                    addMemberTags(objectToString(0, pitchOnTagList), objectToString(1, pitchOnCustomTagList), id);
                }
            }
        });

    }

    //提交标签
    private void submitTag() {

        // Only empty text is rejected; text made only of spaces still becomes a tag.
        if (TextUtils.isEmpty(mEtTag.getText().toString())) {
            showShortToast("请输入标签内容！");
            return;
        }

        // The new entity has only a label; it has no id and no colour string.
        TagEntity tagEntity = new TagEntity();
        tagEntity.setLabel(mEtTag.getText().toString());
        // The tag goes into tagList so it is drawn, and into customTagList so it gets the custom
        // colour and its selection goes to pitchOnCustomTagList.
        tagList.add(tagEntity);
        customTagList.add(tagEntity);
        tagAdapter.notifyDataChanged();
        // Clears the field before it is hidden, so the next add starts empty.
        mEtTag.getText().clear();

        KeyboardUtils.hideSoftKeyboard(TagActivity.this);

        mEtTag.setVisibility(View.GONE);
        mIvSubmit.setVisibility(View.GONE);
    }

    private void getHouseHouldTags(String residentId, int flag) {
        MemberInfoService.getHouseHouldTags(this, TAGHOUSENOHASR, residentId, flag, mHandler);
    }


    /**
     * 给户内添加标签
     *
     * @param tagIds
     * @param customLabels
     * @param residentId
     * @param residentCode
     */
    private void addTags(String tagIds, String customLabels, String residentId, String residentCode) {
        // Besides the household's id and code, the request carries the logged-in user's id.
        MemberInfoService.addHouseHouldTags(this, TAGHOUSEADDTAGS,
                UserHelper.getUserInfo().getId(),
                residentId,
                residentCode,
                tagIds,
                customLabels,
                mHandler);
    }

    /**
     * 获取成员标签
     *
     * @param memberId
     */
    private void getMemberTags(String memberId, int flag) {
        MemberInfoService.getMemberLabels(this, TAGMEMBERNOHASR, memberId, flag, mHandler);
    }

    private void addMemberTags(String tagIds, String customLabels, String memberId) {
        MemberInfoService.addMemberLabel(this, TAGMEMBERADDTAGS,
                UserHelper.getUserInfo().getId(),
                memberId,
                tagIds,
                customLabels,
                mHandler);
    }

    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case TAGHOUSENOHASR: { //获取户内标签结果
                    getHouseHouldTagsR(msg);
                }
                break;
                case TAGHOUSEADDTAGS: { //给户内添加标签
                    addTagsR(msg);
                }
                break;
                case TAGMEMBERNOHASR: { //获取成员标签结果
                    getMemberTagsR(msg);
                }
                break;
                case TAGMEMBERADDTAGS: { //给成员添加标签
                    addMemberTagsR(msg);
                }
                break;
            }
        }
    };

    //获取户内标签结果
    private void getHouseHouldTagsR(Message msg) {
        // Only arg1 1 with a non-null obj is handled, so a failed load leaves the list as it is.
        // obj is cast to String.
        if ((msg.arg1 == 1) && msg.obj != null) {
            Gson gson = new Gson();
            String json = (String) msg.obj;
            try {
                JSONArray jsonArray = new JSONArray(json);
                int length = jsonArray.length();
                if (length > 0) {
                    for (int i = 0; i < length; i++) {
                        // Appends without clearing, after any custom tags typed before the reply
                        // arrived; positions still line up, because tagList is the only source of
                        // the views.
                        tagList.add(gson.fromJson(jsonArray.opt(i).toString(), TagEntity.class));
                    }
                    tagAdapter.notifyDataChanged();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    //给户内添加标签
    private void addTagsR(Message msg) {
        switch (msg.arg1) {
            case 1: {

                if (loadingProgress.isShowing()) {
                    loadingProgress.dismiss();
                }

                showShortToast("添加标签成功！");
                // On success the screen closes.
                finish();
            }
            break;
            case 2: {
                if (loadingProgress.isShowing()) {
                    loadingProgress.dismiss();
                }
                // On failure the screen and the selections stay as they are, so the same choice
                // can be sent again.
                showShortToast("添加标签失败！");
            }
            break;
        }
    }

    //获取成员标签结果
    private void getMemberTagsR(Message msg) {
        // Same parsing as getHouseHouldTagsR; only the request that produced the reply differs.
        if ((msg.arg1 == 1) && msg.obj != null) {
            Gson gson = new Gson();
            String json = (String) msg.obj;
            try {
                JSONArray jsonArray = new JSONArray(json);
                int length = jsonArray.length();
                if (length > 0) {
                    for (int i = 0; i < length; i++) {
                        tagList.add(gson.fromJson(jsonArray.opt(i).toString(), TagEntity.class));
                    }

                    tagAdapter.notifyDataChanged();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    //给成员添加标签
    private void addMemberTagsR(Message msg) {
        switch (msg.arg1) {
            case 1: {
                if (loadingProgress.isShowing()) {
                    loadingProgress.dismiss();
                }
                showShortToast("添加标签成功！");
                // On success the screen closes, the same as in addTagsR.
                finish();
            }
            break;
            case 2: {
                if (loadingProgress.isShowing()) {
                    loadingProgress.dismiss();
                }
                // On failure the selections are kept for another try.
                showShortToast("添加标签失败！");
            }
            break;
        }
    }

    //把对象数据，转化为字符串用逗号分分割
    private String objectToString(int kind, List<TagEntity> list) {
        // Joins one field per entry, each followed by a comma. Ids "3" and "7" with kind 0 give
        // "3,7,", with the trailing comma. A null or empty list, or a kind other than 0 or 1,
        // gives "".
        StringBuffer stringBuffer = new StringBuffer();
        if (list != null && list.size() > 0) {
            int size = list.size();
            for (int i = 0; i < size; i++) {
                if (kind == 0) {
                    stringBuffer.append(list.get(i).getId() + ",");
                } else if (kind == 1) {
                    stringBuffer.append(list.get(i).getLabel() + ",");
                }
            }
        }

        return stringBuffer.toString();

    }

    @Override
    protected int statusColor() {
        return 0;
    }
}

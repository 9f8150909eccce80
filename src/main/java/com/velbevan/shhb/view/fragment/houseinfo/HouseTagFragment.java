/*
 * Shows a resident's household tags as colored chips in a flow layout, or a placeholder when there
 * are none. The tags are fetched on every resume with tag type 1 through MemberInfoService, which
 * replies to mHandler with TAGHOUSEHASTAGS. getHouseHouldTagsR parses the JSON array into `tags`
 * and hands it to addTags, which builds a TagAdapter whose views take each tag's label and color.
 * Tapping a chip opens TagManageActivity, and tapping the placeholder opens TagActivity; both get
 * "tag" set to 1 plus the resident id and code.
 */
package com.velbevan.shhb.view.fragment.houseinfo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.velbevan.shhb.R;
import com.velbevan.shhb.api.MemberInfoService;
import com.velbevan.shhb.base.BaseFragment;
import com.velbevan.shhb.bean.TagEntity;
import com.velbevan.shhb.utils.TagUtils;
import com.velbevan.shhb.view.activity.main.household.HouseInfoActivity;
import com.velbevan.shhb.view.activity.main.household.TagActivity;
import com.velbevan.shhb.view.activity.main.household.TagManageActivity;
import com.velbevan.shhb.view.custom.tagflowlayout.FlowLayout;
import com.velbevan.shhb.view.custom.tagflowlayout.TagAdapter;
import com.velbevan.shhb.view.custom.tagflowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 功能：房屋标签
 */

public class HouseTagFragment extends BaseFragment {

    private RelativeLayout rlNoTag;
    private TagFlowLayout  mFlHouseTag;
    /**
     * Created in initView and cleared, then refilled, on each non-empty reply.
     */
    List<TagEntity> tags  = null;
    String          residentId = "";
    String          residentCode = "";

    /**
     * The `what` code of the tag request, checked in handleMessage.
     */
    private static final int TAGHOUSEHASTAGS = 1;

    @Override
    protected void initView(View view) {
        tags = new ArrayList<>();
        rlNoTag = (RelativeLayout) view.findViewById(R.id.rlNoTag);
        mFlHouseTag = (TagFlowLayout) view.findViewById(R.id.fl_housetag);
        // Requires HouseInfoActivity as host; index 0 is the resident id and index 1 is the
        // resident code.
        residentId = ((HouseInfoActivity) mActivity).getResidentId()[0];
        residentCode = ((HouseInfoActivity) mActivity).getResidentId()[1];
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Type 1 matches the "tag" extra of 1 passed to both tag screens.
        getHouseHouldTags(residentId, 1);
    }

    @Override
    protected void initListener() {
        mFlHouseTag.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                Intent intent = new Intent(mActivity, TagManageActivity.class);
                intent.putExtra("tag", 1);
                intent.putExtra("residentId", residentId);
                intent.putExtra("residentCode", residentCode);
                startActivity(intent);
                // Returning true marks the tag click as handled.
                return true;
            }
        });

        rlNoTag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), TagActivity.class);
                intent.putExtra("tag", 1);
                intent.putExtra("residentId", residentId);
                intent.putExtra("residentCode", residentCode);
                startActivity(intent);
            }
        });
    }

    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == TAGHOUSEHASTAGS){
                getHouseHouldTagsR(msg);
            }
        }
    };
    /**
     * 获取标签
     */
    private void getHouseHouldTags(String id,int tagtype){
        MemberInfoService.getHouseHouldTags(getActivity(),TAGHOUSEHASTAGS,id,tagtype,mHandler);
    }

    /**
     * 成员标签返回
     * @param msg
     */
    private void getHouseHouldTagsR(Message msg) {
        // Only arg1 1 is acted on; the placeholder is shown first and is replaced by the flow
        // layout only when the array holds at least one tag, so an empty result leaves the
        // placeholder visible.
        if (msg.arg1 == 1){
            rlNoTag.setVisibility(View.VISIBLE);
            mFlHouseTag.setVisibility(View.GONE);
            if (msg.obj != null){
                Gson mGson = new Gson();
                String result = (String) msg.obj;
                try {
                    JSONArray jsonArray = new JSONArray(result);
                    int m = jsonArray.length();
                    if (m > 0){
                        tags.clear();
                        rlNoTag.setVisibility(View.GONE);
                        mFlHouseTag.setVisibility(View.VISIBLE);
                        for (int i = 0; i < m; i++) {
                            // Each element is turned back into JSON text and mapped to a TagEntity
                            // by Gson.
                            TagEntity tagEntity = mGson.fromJson(jsonArray.opt(i).toString(), TagEntity.class);
                            tags.add(tagEntity);
                        }
                        addTags(tags);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    /**
     * 添加标签
     * @param tagss
     */
    private void addTags(final List<TagEntity>tagss){
        // A null or empty list leaves the current adapter as it is.
        if (tagss != null && tagss.size() > 0){
            TagAdapter tagAdapter = new TagAdapter<TagEntity>(tagss) {

                @Override
                public View getView(FlowLayout parent, int positions, TagEntity s) {
                    // The inflated view takes mFlHouseTag's layout params but is not attached, so
                    // the flow layout can add it itself.
                    TextView tv = (TextView) getLayoutInflater().inflate(R.layout.item_tag, mFlHouseTag, false);
                    // `positions` indexes tagss, the list the adapter was built from.
                    tv.setText(tagss.get(positions).getLabel());
                    return tv;
                }



                @Override
                public boolean setSelected(int position, TagEntity s) {
                    // Returning true for every position marks all tags as selected.
                    return true;
                }

                @Override
                public void onSelected(int position, View view) {
                    super.onSelected(position, view);
                    // The chip background is painted with the tag's own color string.
                    TagUtils.changeBgColor(view, true, tagss.get(position).getColor());
                }
            };
            mFlHouseTag.setAdapter(tagAdapter);
        }
    }


    @Override
    protected int setContentView() {
        return R.layout.fragment_house_tag;
    }
}

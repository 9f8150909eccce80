/*
 * Renders a 0-5 rating as five check boxes inflated from the customstar layout, and reports each
 * rating set to an optional listener together with a Chinese label. The constructor inflates the
 * layout into this view and then binds the boxes, so setScore relies on construction having
 * finished. setScore checks the first N boxes, clears the rest and calls the listener if one is
 * set.
 */
package com.velbevan.shhb.view.custom;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.velbevan.shhb.R;
import com.velbevan.shhb.interfaces.OnCustomStarListenter;

public class CustomStar extends LinearLayout {
    /**
     * The boxes in rating order: score N checks the first N of these in the order declared here
     * and clears the others.
     */
    CheckBox cbOne,cbTow,cbThree,cbFour,cbfive;
    /**
     * Optional; while it is null, setScore only updates the boxes.
     */
    OnCustomStarListenter onCustomStarListenter;
    public void setOnCustomStarListenter(OnCustomStarListenter onCustomStarListenter) {
        this.onCustomStarListenter = onCustomStarListenter;
    }

    int score=0;
    /**
     * Only the inflation constructor is defined, so this view is created from a layout or with an
     * explicit AttributeSet.
     */
    public CustomStar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this as the root attaches the layout's children to this view, which is
        // what lets init find the boxes with findViewById.
        LayoutInflater.from(context).inflate(R.layout.customstar,this);
        init();

    }

    private void init() {
        cbOne= (CheckBox) findViewById(R.id.cbOne);
        cbTow= (CheckBox) findViewById(R.id.cbTow);
        cbThree= (CheckBox) findViewById(R.id.cbThree);
        cbFour= (CheckBox) findViewById(R.id.cbFour);
        cbfive= (CheckBox) findViewById(R.id.cbfive);
    }


    /**
     *
     * 分值 0-5，按分值勾选星星并回调对应的评价文字；0 为用户暂无评分
     */
    public void setScore(int score) {
        // Values outside 0-5 match no case, so the boxes and listener are left as they were.
        // Example: setScore(3) checks cbOne to cbThree, clears cbFour and cbfive, and passes 3
        // with 一般 to the listener.
        switch (score){
            case 0:
                // Score 0 clears every box and reports the no-rating text 用户暂无评分 rather than a
                // quality label.
                cbOne.setChecked(false);
                cbTow.setChecked(false);
                cbThree.setChecked(false);
                cbFour.setChecked(false);
                cbfive.setChecked(false);
                // The listener fires on every valid call, even when the score shown does not
                // change.
                if(onCustomStarListenter!=null)
                onCustomStarListenter.setCustomListener(score,"用户暂无评分");
                break;
            case 1:
                cbOne.setChecked(true);
                cbTow.setChecked(false);
                cbThree.setChecked(false);
                cbFour.setChecked(false);
                cbfive.setChecked(false);
                if(onCustomStarListenter!=null)
                onCustomStarListenter.setCustomListener(score,"特别差");
                break;
            case 2:
                cbOne.setChecked(true);
                cbTow.setChecked(true);
                cbThree.setChecked(false);
                cbFour.setChecked(false);
                cbfive.setChecked(false);
                if(onCustomStarListenter!=null)
                    onCustomStarListenter.setCustomListener(score,"很差");
                break;
            case 3:
                cbOne.setChecked(true);
                cbTow.setChecked(true);
                cbThree.setChecked(true);
                cbFour.setChecked(false);
                cbfive.setChecked(false);
                if(onCustomStarListenter!=null)
                    onCustomStarListenter.setCustomListener(score,"一般");
                break;
            case 4:
                cbOne.setChecked(true);
                cbTow.setChecked(true);
                cbThree.setChecked(true);
                cbFour.setChecked(true);
                cbfive.setChecked(false);
                if(onCustomStarListenter!=null)
                    onCustomStarListenter.setCustomListener(score,"良好");
                break;
            case 5:
                cbOne.setChecked(true);
                cbTow.setChecked(true);
                cbThree.setChecked(true);
                cbFour.setChecked(true);
                cbfive.setChecked(true);
                if(onCustomStarListenter!=null)
                    onCustomStarListenter.setCustomListener(score,"满意");
                break;
        }

    }
}

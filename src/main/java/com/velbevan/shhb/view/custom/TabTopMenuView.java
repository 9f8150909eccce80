/*
 * A top tab bar of up to four items, each with a number text, a title text and an underline area.
 * The constructor inflates R.layout.tabtopmenuview, then initView looks up every child, then
 * Listener attaches the click handlers; each step depends on the one before it. A click on item n
 * calls the matching ITabTopMenuListener method and then setStyle(n), which highlights item n and
 * resets the other three. The public setters return this, so a caller can chain calls such as
 * setShowItemNum(3).setOneItemTitile(text).setStyle(1).
 */
package com.velbevan.shhb.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velbevan.shhb.R;
import com.velbevan.shhb.interfaces.ITabTopMenuListener;

public class TabTopMenuView extends RelativeLayout {

    /**
     * Clickable containers of items one to four, in order; setShowItemNum hides them starting from
     * the end.
     */
    RelativeLayout rlOneItem, rlTowItem, rlThreeItem, rlForeItem;

    /**
     * Number texts of items one to four; setOneItem through setFourItem write these, not the
     * titles.
     */
    TextView tvNum, tvNum2, tvNum3, tvNum4;

    /**
     * Title texts of items one to four, written by the ...ItemTitile setters.
     */
    TextView tvTitle1, tvTitle2, tvTitle3, tvTitle4;

    /**
     * Underline areas of items one to four; setStyle fills the selected one with color06cfa6 and
     * the others with R.color.transition.
     */
    RelativeLayout rlOneLine, rlTowLine, rlThreeLine, rlForeLine;

    /**
     * Container whose layout height setHeight changes.
     */
    LinearLayout llContent;

    /**
     * Receives tab clicks; while it is null, a click neither notifies anyone nor moves the
     * highlight.
     */
    public ITabTopMenuListener iTabTopMenuListener;


    public void setiTabTopMenuListener(ITabTopMenuListener iTabTopMenuListener) {
        this.iTabTopMenuListener = iTabTopMenuListener;
    }

    /**
     * This two-argument constructor is the only one declared.
     */
    public TabTopMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating into this must come first, because initView finds its children among the views
        // attached here.
        LayoutInflater.from(context).inflate(R.layout.tabtopmenuview, this);
        initView();
        // Listener runs after initView because it calls setOnClickListener on the item fields,
        // which stay null until initView assigns them.
        Listener();

    }


    private void initView() {
        rlOneItem = (RelativeLayout) findViewById(R.id.rlOneItem);
        rlTowItem = (RelativeLayout) findViewById(R.id.rlTowItem);
        rlThreeItem = (RelativeLayout) findViewById(R.id.rlThreeItem);
        rlForeItem = (RelativeLayout) findViewById(R.id.rlForeItem);
        llContent =  (LinearLayout) findViewById(R.id.llContent);


        tvNum = (TextView) findViewById(R.id.tvNum);
        tvNum2 = (TextView) findViewById(R.id.tvNum2);
        tvNum3 = (TextView) findViewById(R.id.tvNum3);
        tvNum4 = (TextView) findViewById(R.id.tvNum4);

        tvTitle1 = (TextView) findViewById(R.id.tvTitle1);
        tvTitle2 = (TextView) findViewById(R.id.tvTitle2);
        tvTitle3 = (TextView) findViewById(R.id.tvTitle3);
        tvTitle4 = (TextView) findViewById(R.id.tvTitle4);


        rlOneLine = (RelativeLayout) findViewById(R.id.rlOneLine);
        rlTowLine = (RelativeLayout) findViewById(R.id.rlTowLine);
        rlThreeLine = (RelativeLayout) findViewById(R.id.rlThreeLine);
        rlForeLine = (RelativeLayout) findViewById(R.id.rlForeLine);

    }

    private void Listener() {

        rlOneItem.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // The listener is told before the restyle. With no listener set, the tab's colors
                // stay as they were.
                if (iTabTopMenuListener != null) {
                    iTabTopMenuListener.setITabTopMenuOneListener();
                    setStyle(1);
                }
            }
        });

        rlTowItem.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iTabTopMenuListener != null) {
                    iTabTopMenuListener.setITabTopMenuTowListener();
                    setStyle(2);
                }
            }
        });

        rlThreeItem.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iTabTopMenuListener != null) {
                    iTabTopMenuListener.setITabTopMenuThreeListener();
                    setStyle(3);
                }
            }
        });

        rlForeItem.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iTabTopMenuListener != null) {
                    iTabTopMenuListener.setITabTopMenuFourListener();
                    setStyle(4);
                }
            }
        });

    }


    /**
     * An index from 1 to 4 selects one item; any other value matches no case and leaves every
     * color unchanged. Each case sets all twelve views, so the result does not depend on the
     * previous selection: setStyle(3), for example, colors tvNum3, tvTitle3 and rlThreeLine with
     * color06cfa6, gives items one, two and four color666666 text, and sets their underlines to
     * transition.
     */
    public void setStyle(int index) {

        switch (index) {  //1~4 对应选中的项
            case 1:

                // The selected item's number, title and underline all take color06cfa6.
                tvNum.setTextColor(getResources().getColor(R.color.color06cfa6));
                tvTitle1.setTextColor(getResources().getColor(R.color.color06cfa6));
                rlOneLine.setBackgroundColor(getResources().getColor(R.color.color06cfa6));

                // Each unselected item gets color666666 text and an underline in
                // R.color.transition.
                tvNum2.setTextColor(getResources().getColor(R.color.color666666));
                tvTitle2.setTextColor(getResources().getColor(R.color.color666666));
                rlTowLine.setBackgroundColor(getResources().getColor(R.color.transition));

                tvNum3.setTextColor(getResources().getColor(R.color.color666666));
                tvTitle3.setTextColor(getResources().getColor(R.color.color666666));
                rlThreeLine.setBackgroundColor(getResources().getColor(R.color.transition));

                tvNum4.setTextColor(getResources().getColor(R.color.color666666));
                tvTitle4.setTextColor(getResources().getColor(R.color.color666666));
                rlForeLine.setBackgroundColor(getResources().getColor(R.color.transition));

                break;

            case 2:
                tvNum.setTextColor(getResources().getColor(R.color.color666666));
                tvTitle1.setTextColor(getResources().getColor(R.color.color666666));
                rlOneLine.setBackgroundColor(getResources().getColor(R.color.transition));

                tvNum2.setTextColor(getResources().getColor(R.color.color06cfa6));
                tvTitle2.setTextColor(getResources().getColor(R.color.color06cfa6));
                rlTowLine.setBackgroundColor(getResources().getColor(R.color.color06cfa6));

                tvNum3.setTextColor(getResources().getColor(R.color.color666666));
                tvTitle3.setTextColor(getResources().getColor(R.color.color666666));
                rlThreeLine.setBackgroundColor(getResources().getColor(R.color.transition));

                tvNum4.setTextColor(getResources().getColor(R.color.color666666));
                tvTitle4.setTextColor(getResources().getColor(R.color.color666666));
                rlForeLine.setBackgroundColor(getResources().getColor(R.color.transition));
                break;

            case 3:
                tvNum.setTextColor(getResources().getColor(R.color.color666666));
                tvTitle1.setTextColor(getResources().getColor(R.color.color666666));
                rlOneLine.setBackgroundColor(getResources().getColor(R.color.transition));

                tvNum2.setTextColor(getResources().getColor(R.color.color666666));
                tvTitle2.setTextColor(getResources().getColor(R.color.color666666));
                rlTowLine.setBackgroundColor(getResources().getColor(R.color.transition));

                tvNum3.setTextColor(getResources().getColor(R.color.color06cfa6));
                tvTitle3.setTextColor(getResources().getColor(R.color.color06cfa6));
                rlThreeLine.setBackgroundColor(getResources().getColor(R.color.color06cfa6));

                tvNum4.setTextColor(getResources().getColor(R.color.color666666));
                tvTitle4.setTextColor(getResources().getColor(R.color.color666666));
                rlForeLine.setBackgroundColor(getResources().getColor(R.color.transition));

                break;

            case 4:
                tvNum.setTextColor(getResources().getColor(R.color.color666666));
                tvTitle1.setTextColor(getResources().getColor(R.color.color666666));
                rlOneLine.setBackgroundColor(getResources().getColor(R.color.transition));

                tvNum2.setTextColor(getResources().getColor(R.color.color666666));
                tvTitle2.setTextColor(getResources().getColor(R.color.color666666));
                rlTowLine.setBackgroundColor(getResources().getColor(R.color.transition));

                tvNum3.setTextColor(getResources().getColor(R.color.color666666));
                tvTitle3.setTextColor(getResources().getColor(R.color.color666666));
                rlThreeLine.setBackgroundColor(getResources().getColor(R.color.transition));

                tvNum4.setTextColor(getResources().getColor(R.color.color06cfa6));
                tvTitle4.setTextColor(getResources().getColor(R.color.color06cfa6));
                rlForeLine.setBackgroundColor(getResources().getColor(R.color.color06cfa6));

                break;
        }
    }


    /**
     * minHeight is doubled before use, so passing 40 sets llContent's height to 80 pixels. The
     * cast needs llContent's layout params to be LinearLayout.LayoutParams, which holds when its
     * parent is a LinearLayout; any other params type throws ClassCastException.
     */
    public TabTopMenuView setHeight(int minHeight) {

        LinearLayout.LayoutParams Params = (LinearLayout.LayoutParams) llContent.getLayoutParams();
        Params.height = minHeight*2;
        // Setting the params back makes the view request a new layout with the new height.
        llContent.setLayoutParams(Params);
        return this;
    }



    /**
     * Sets item one's number text; the title has its own setter.
     */
    public TabTopMenuView setOneItem(String text) {
        tvNum.setText(text);
        return this;
    }

    /**
     * visiblity takes View.VISIBLE, INVISIBLE or GONE and changes only the number text, not the
     * title or the underline.
     */
    public TabTopMenuView setOneNumVisiblity(int visiblity) {
        tvNum.setVisibility(visiblity);
        return this;
    }

    public TabTopMenuView setOneItemTitile(String text) {
        tvTitle1.setText(text);
        return this;
    }

    /**
     * Items two to four follow the same pattern as item one: an ...Item setter for the number
     * text, a ...NumVisiblity setter for its visibility and a ...ItemTitile setter for the title.
     */
    public TabTopMenuView setTowItem(String text) {
        tvNum2.setText(text);
        return this;
    }

    public TabTopMenuView setTowNumVisiblity(int visiblity) {
        tvNum2.setVisibility(visiblity);
        return this;
    }

    public TabTopMenuView setTowItemTitile(String text) {
        tvTitle2.setText(text);
        return this;
    }

    public TabTopMenuView setThreeItem(String text) {
        tvNum3.setText(text);
        return this;
    }

    public TabTopMenuView setThreeNumVisiblity(int visiblity) {
        tvNum3.setVisibility(visiblity);
        return this;
    }

    public TabTopMenuView setThreeItemTitile(String text) {
        tvTitle3.setText(text);
        return this;
    }

    public TabTopMenuView setFourItem(String text) {
        tvNum4.setText(text);
        return this;
    }

    public TabTopMenuView setFourNumVisiblity(int visiblity) {
        tvNum4.setVisibility(visiblity);
        return this;
    }

    public TabTopMenuView setFourItemTitile(String text) {
        tvTitle4.setText(text);
        return this;
    }






    /**
     * value is how many items, counted from the first, stay visible together with their
     * underlines; the rest become GONE. For example, 2 shows items one and two and removes three
     * and four from the layout. Hiding an item does not change which item setStyle last
     * highlighted.
     */
    public TabTopMenuView setShowItemNum(int value) {
        switch (value) {
            // 0 hides all four items and their underlines.
            case 0:
                rlOneItem.setVisibility(GONE);
                rlOneLine.setVisibility(GONE);
                rlTowItem.setVisibility(GONE);
                rlTowLine.setVisibility(GONE);
                rlThreeItem.setVisibility(GONE);
                rlThreeLine.setVisibility(GONE);
                rlForeItem.setVisibility(GONE);
                rlForeLine.setVisibility(GONE);
                break;
            case 1:

                rlOneItem.setVisibility(VISIBLE);
                rlOneLine.setVisibility(VISIBLE);
                rlTowItem.setVisibility(GONE);
                rlTowLine.setVisibility(GONE);
                rlThreeItem.setVisibility(GONE);
                rlThreeLine.setVisibility(GONE);
                rlForeItem.setVisibility(GONE);
                rlForeLine.setVisibility(GONE);

                break;
            case 2:

                rlOneItem.setVisibility(VISIBLE);
                rlOneLine.setVisibility(VISIBLE);
                rlTowItem.setVisibility(VISIBLE);
                rlTowLine.setVisibility(VISIBLE);
                rlThreeItem.setVisibility(GONE);
                rlThreeLine.setVisibility(GONE);
                rlForeItem.setVisibility(GONE);
                rlForeLine.setVisibility(GONE);

                break;
            case 3:

                rlOneItem.setVisibility(VISIBLE);
                rlOneLine.setVisibility(VISIBLE);
                rlTowItem.setVisibility(VISIBLE);
                rlTowLine.setVisibility(VISIBLE);
                rlThreeItem.setVisibility(VISIBLE);
                rlThreeLine.setVisibility(VISIBLE);
                rlForeItem.setVisibility(GONE);
                rlForeLine.setVisibility(GONE);

                break;
            case 4:
                rlOneItem.setVisibility(VISIBLE);
                rlOneLine.setVisibility(VISIBLE);
                rlTowItem.setVisibility(VISIBLE);
                rlTowLine.setVisibility(VISIBLE);
                rlThreeItem.setVisibility(VISIBLE);
                rlThreeLine.setVisibility(VISIBLE);
                rlForeItem.setVisibility(VISIBLE);
                rlForeLine.setVisibility(VISIBLE);
                break;
            // Any value outside 0 to 4, such as 5 or -1, shows all four items, the same as 4.
            default:
                rlOneItem.setVisibility(VISIBLE);
                rlOneLine.setVisibility(VISIBLE);
                rlTowItem.setVisibility(VISIBLE);
                rlTowLine.setVisibility(VISIBLE);
                rlThreeItem.setVisibility(VISIBLE);
                rlThreeLine.setVisibility(VISIBLE);
                rlForeItem.setVisibility(VISIBLE);
                rlForeLine.setVisibility(VISIBLE);
                break;
        }
        return this;
    }



}

/*
 * Inflates R.layout.customview into this LinearLayout as a single row. It hands out the row's
 * title text, content text, image and content area so callers can fill and style them directly,
 * and setisShow toggles the child with id R.id.view.
 */
package com.velbevan.shhb.view.custom;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velbevan.shhb.R;

public class RowView extends LinearLayout {

    private TextView tvTitle, tvContent;

    private RelativeLayout rlContent;

    private ImageView img_Array;

    View view;



    /**
     * Builds the row as the XML constructor does.
     */
    public RowView(Context context) {
        // Passing null attributes gives the row only the layout's own defaults.
        this(context, null);
    }

    public RowView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this as root attaches the layout's views as children, and the
        // findViewById calls below depend on that.
        LayoutInflater.from(context).inflate(R.layout.customview,this);
        tvTitle = ((TextView) findViewById(R.id.tvTitle));
        tvContent = ((TextView) findViewById(R.id.tvContent));
        view = findViewById(R.id.view);
        img_Array = (ImageView) findViewById(R.id.img_Array);
        rlContent = (RelativeLayout) findViewById(R.id.rlContent);
    }

    public TextView getTitle() {
        return tvTitle;
    }

    public TextView getContentText() {
        return tvContent;
    }

    public void setisShow(boolean isShow) {
        if(isShow){
            view.setVisibility(View.VISIBLE);
        }else {
            // GONE rather than INVISIBLE, so the hidden view takes no space in the row.
            view.setVisibility(View.GONE);
        }
    }



    public ImageView getArray() {
        return img_Array;
    }

    public RelativeLayout getContent() {
        return rlContent;
    }


}

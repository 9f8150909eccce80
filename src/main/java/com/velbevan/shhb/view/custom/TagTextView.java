/*
 * A text view built on AppCompatTextView with no behavior of its own; each of its three
 * constructors passes its arguments straight to the parent.
 */
package com.velbevan.shhb.view.custom;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.View;

public class TagTextView extends AppCompatTextView implements View.OnClickListener {

    public TagTextView(Context context) {
        super(context);
    }

    public TagTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * None of the constructors registers this object as a click listener, so this runs only if a
     * caller passes it to setOnClickListener.
     */
    @Override
    public void onClick(View v) {

    }
}

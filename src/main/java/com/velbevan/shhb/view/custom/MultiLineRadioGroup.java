/*
 * Lays out RadioButtons in a grid while keeping at most one of them checked. A pass-through
 * hierarchy listener gives each RadioButton added as a direct child an id and the shared
 * CheckedStateTracker. It also forwards hierarchy events to any listener the caller sets. When a
 * button becomes checked, the tracker unchecks the previously recorded button and stores the new
 * id, with mProtectFromCheckedChange stopping that uncheck from re-entering the tracker. addView
 * and onFinishInflate apply the same rule to buttons that arrive already checked, such as from
 * XML.
 */
package com.velbevan.shhb.view.custom;

import android.content.Context;
import android.os.Build;
import android.support.annotation.IdRes;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.GridLayout;
import android.widget.RadioButton;

public class MultiLineRadioGroup extends GridLayout {
    /**
     * Id of the checked button; View.NO_ID equals -1, so it matches the -1 checks used below to
     * mean no selection.
     */
    private int mCheckedId = View.NO_ID;
    /**
     * True only while this class changes a button's state itself, so the callback that change
     * triggers is ignored.
     */
    private boolean mProtectFromCheckedChange = false;

    private CompoundButton.OnCheckedChangeListener mChildOnCheckedChangeListener;

    private PassThroughHierarchyChangeListener mPassThroughListener;

    /**
     * This constructor runs init, so children added in code get checked-state tracking and
     * setOnHierarchyChangeListener can use the pass-through listener.
     */
    public MultiLineRadioGroup(Context context) {
        super(context);
        init();
    }

    public MultiLineRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @IdRes
    public int getCheckedId() {
        return mCheckedId;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // A button added already checked replaces the recorded selection. The old button is
        // unchecked under protection and the new id is stored, all before the child is attached.
        if (child instanceof RadioButton) {
            final RadioButton button = (RadioButton) child;
            if (button.isChecked()) {
                mProtectFromCheckedChange = true;
                if (mCheckedId != -1) {
                    setCheckedStateForView(mCheckedId, false);
                }
                mProtectFromCheckedChange = false;
                setCheckedId(button.getId());
            }
        }
        super.addView(child, index, params);
    }

    private void init() {
        mChildOnCheckedChangeListener = new CheckedStateTracker();
        mPassThroughListener = new PassThroughHierarchyChangeListener();
        // The super call is needed because this class's own override only stores a listener and
        // never installs one.
        super.setOnHierarchyChangeListener(mPassThroughListener);
    }

    private class PassThroughHierarchyChangeListener implements
            ViewGroup.OnHierarchyChangeListener {
        private ViewGroup.OnHierarchyChangeListener mOnHierarchyChangeListener;

        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
        public void onChildViewAdded(View parent, View child) {
            if (parent == MultiLineRadioGroup.this && child instanceof RadioButton) {
                int id = child.getId();
                // generates an id if it's missing
                if (id == View.NO_ID) {
                    // generateViewId requires API 17, hence the annotation; the tracker and
                    // findViewById need a real id to refer back to this button.
                    id = View.generateViewId();
                    child.setId(id);
                }
                ((RadioButton) child).setOnCheckedChangeListener(mChildOnCheckedChangeListener);
            }

            if (mOnHierarchyChangeListener != null) {
                mOnHierarchyChangeListener.onChildViewAdded(parent, child);
            }
        }

        public void onChildViewRemoved(View parent, View child) {
            // A removed button loses the tracker, so it no longer affects the selection.
            if (parent == MultiLineRadioGroup.this && child instanceof RadioButton) {
                ((RadioButton) child).setOnCheckedChangeListener(null);
            }

            if (mOnHierarchyChangeListener != null) {
                mOnHierarchyChangeListener.onChildViewRemoved(parent, child);
            }
        }
    }

    private class CheckedStateTracker implements CompoundButton.OnCheckedChangeListener {

        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // prevents from infinite recursion
            if (mProtectFromCheckedChange) {
                return;
            }

            // Example: A (id 1) is checked and the user taps B (id 2). B's change arrives here and
            // the flag is set. A is unchecked, and its own callback returns early at the check
            // above. The flag is cleared, and mCheckedId becomes 2.
            mProtectFromCheckedChange = true;
            if (mCheckedId != -1) {
                setCheckedStateForView(mCheckedId, false);
            }
            mProtectFromCheckedChange = false;

            int id = buttonView.getId();
            setCheckedId(id);
        }
    }


    private void setCheckedStateForView(int viewId, boolean checked) {
        View checkedView = findViewById(viewId);
        // An id that does not resolve to a RadioButton under this view is ignored.
        if (checkedView != null && checkedView instanceof RadioButton) {
            ((RadioButton) checkedView).setChecked(checked);
        }
    }

    /**
     * Only records the id; it does not check or uncheck any button.
     */
    public void setCheckedId(@IdRes int mCheckedId) {
        this.mCheckedId = mCheckedId;
    }

    @Override
    public void setOnHierarchyChangeListener(ViewGroup.OnHierarchyChangeListener listener) {
        // the user listener is delegated to our pass-through listener
        mPassThroughListener.mOnHierarchyChangeListener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // checks the appropriate radio button as requested in the XML file
        if (mCheckedId != -1) {
            mProtectFromCheckedChange = true;
            // Re-checks the recorded button after inflation, under protection so the tracker does
            // not run for this change.
            setCheckedStateForView(mCheckedId, true);
            mProtectFromCheckedChange = false;
            setCheckedId(mCheckedId);
        }
    }
}

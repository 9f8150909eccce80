/*
 * Shows a layout, chosen by resource id, in a dialog using the Translucent_NoTitle style. The view
 * is inflated in the constructor, so findViewById, setText and setImageBitmap can fill it before
 * the dialog is shown. onCreate then installs it as the content.
 */
package com.velbevan.shhb.view.custom;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velbevan.shhb.R;

public class MyFillDialog extends Dialog {
    private Context context;
    private View view;

    public MyFillDialog(Context context, int id) {
        super(context, R.style.Translucent_NoTitle);
        this.context = context;
        view = LayoutInflater.from(context).inflate(id, null);
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(view);
    }

    /**
     * Searches the inflated view, so it works before onCreate; setText and setImageBitmap need the
     * id to name a TextView or an ImageView there.
     */
    public View findViewById(int id) {
        return view.findViewById(id);
    }

    public void setText(int id, String text) {
        ((TextView) findViewById(id)).setText(text);
    }

    public void setImageBitmap(int id, Bitmap bitmap) {
        ((ImageView) findViewById(id)).setImageBitmap(bitmap);
    }

    public View getView() {
        return view;
    }
}

/*
 * Builds the app's dialogs and pop-ups from layouts and wires their buttons to listeners the
 * caller supplies. The Dialog methods return the dialog unshown, so the caller must call show(),
 * while the date picker and drop-down list appear at once. Every Dialog comes from the private
 * dialog helper and so shares the MyDialogStyle theme. The nested interfaces carry results back: a
 * formatted date, a tapped choice row or a tapped drop-down row.
 */
package com.velbevan.shhb.utils;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velbevan.shhb.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * The app's small dialogs and pop-ups.
 */
public class PopwindowAndDialogUtils {

    /**
     * Receives the date text exactly as it was written into the TextView.
     */
    public interface ITimeListener {
        void setITimeListener(String time);
    }

    /**
     * Gets the raw AdapterView arguments of the tapped row, after the dialog has already been
     * dismissed.
     */
    public interface setOnitemClick {
        void OnitemClick(AdapterView<?> parent, View view, int position, long id);
    }

    /**
     * Gets the tapped row's view, position and id. The PopupWindow stays open, so the caller
     * closes it through the returned window.
     */
    public interface onPopuWindow01ItemClick {
        void onItemClick(View view, int position, long id);
    }

    /**
     * Uses the shared style and the given layout. Every id looked up later must exist in that
     * layout, or findViewById returns null.
     */
    private static Dialog dialog(Context context, int layout) {
        Dialog dialog = new Dialog(context, R.style.MyDialogStyle);
        dialog.setContentView(layout);
        return dialog;
    }

    /**
     * What to do with a scanned resident; a phone number can't be scored, so its chooser has no
     * inspection button.
     */
    public static Dialog getScanResultChooseDialog(Activity activity, String title, boolean isPhone, View.OnClickListener listener) {
        Dialog dialog = dialog(activity, R.layout.dialog_scan_result_choose);
        ((TextView) dialog.findViewById(R.id.tvTitle)).setText(title);
        // One listener serves all five buttons, so it must tell them apart by the clicked view's
        // id and dismiss the dialog itself.
        for (int id : new int[]{R.id.give_present, R.id.scene_recycle, R.id.propagandize, R.id.inspection, R.id.btnhousehold}) {
            dialog.findViewById(id).setOnClickListener(listener);
        }
        // GONE rather than INVISIBLE, so the hidden button also takes no space.
        dialog.findViewById(R.id.inspection).setVisibility(isPhone ? View.GONE : View.VISIBLE);
        return dialog;
    }

    /**
     * A question with the buttons yes and no, both handed to listener.
     */
    public static Dialog notarizeDialog(Activity activity, String msg, String ok, String cancel, View.OnClickListener listener) {
        Dialog dialog = dialog(activity, R.layout.dialog_notarize);
        ((TextView) dialog.findViewById(R.id.tvMessage)).setText(msg);
        ((TextView) dialog.findViewById(R.id.yes)).setText(ok);
        ((TextView) dialog.findViewById(R.id.no)).setText(cancel);
        // Both buttons go to the same listener, which must check the view id. Neither button
        // dismisses the dialog here.
        dialog.findViewById(R.id.yes).setOnClickListener(listener);
        dialog.findViewById(R.id.no).setOnClickListener(listener);
        return dialog;
    }

    /**
     * A question whose yes runs listener and whose no closes it.
     */
    public static Dialog notarizeDialog2(Activity activity, String msg, String ok, String cancel, View.OnClickListener listener) {
        // Builds the two-button dialog first, then replaces the no button's listener, so listener
        // only ever sees yes.
        final Dialog dialog = notarizeDialog(activity, msg, ok, cancel, listener);
        dialog.findViewById(R.id.no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        return dialog;
    }

    /**
     * Same as the four-argument version with no listener: the date only goes into textView.
     */
    public static void getDatePicker(Activity activity, TextView textView, String format) {
        getDatePicker(activity, textView, format, null);
    }

    /**
     * Picks a day, shows it in textView formatted with format and hands it to listener.
     */
    public static void getDatePicker(Activity activity, final TextView textView, final String format, final ITimeListener listener) {
        // Today's date seeds the picker, and the same Calendar is reused to hold the picked day.
        final Calendar calendar = Calendar.getInstance();
        new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // The picker's month is 0-based, like Calendar.set, so it is passed through
                // unchanged.
                calendar.set(year, month, dayOfMonth);
                // Locale.CHINA fixes how digits and any month or weekday names are written, so
                // with "yyyy-MM-dd" month and day come out zero-padded.
                String time = new SimpleDateFormat(format, Locale.CHINA).format(calendar.getTime());
                textView.setText(time);
                if (listener != null) {
                    listener.setITimeListener(time);
                }
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * A list of choices; a tap closes it and goes to listener.
     */
    public static Dialog getChooseStringDialog(Context context, String[] items, final setOnitemClick listener) {
        final Dialog dialog = dialog(context, R.layout.dialog_choose_string);
        ListView listView = dialog.findViewById(R.id.lvChoose);
        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, items));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dismisses before calling listener, so the dialog is gone whatever the listener
                // does next.
                dialog.dismiss();
                listener.OnitemClick(parent, view, position, id);
            }
        });
        return dialog;
    }

    /**
     * A drop-down list under anchor.
     */
    public static PopupWindow getPopuwindow01(Activity activity, ArrayList<String> items, View anchor, final onPopuWindow01ItemClick listener) {
        // Inflated with no parent because the PopupWindow becomes its container. popwindow_list
        // must have a ListView as its root, or the cast fails.
        ListView listView = (ListView) LayoutInflater.from(activity).inflate(R.layout.popwindow_list, null);
        listView.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, items));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listener.onItemClick(view, position, id);
            }
        });
        // Matches the anchor's width once it has been laid out; before layout getWidth() is 0, so
        // the list sizes to its content. The final true makes the window focusable, so the back
        // key and outside touches can close it.
        PopupWindow popupWindow = new PopupWindow(listView, anchor.getWidth() > 0 ? anchor.getWidth() : ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // An opaque white background; a PopupWindow needs a background drawable for outside
        // touches to dismiss it on older Android versions.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xffffffff));
        popupWindow.showAsDropDown(anchor);
        return popupWindow;
    }

    /**
     * The red packet of a recycling to-do; tapping it goes to listener.
     */
    public static Dialog redPacketDialog(Activity activity, String msg, View.OnClickListener listener) {
        Dialog dialog = dialog(activity, R.layout.dialog_red_packet);
        ((TextView) dialog.findViewById(R.id.tvMessage)).setText(msg);
        // Only the red-packet image is clickable, and the dialog stays open until the caller
        // dismisses it.
        dialog.findViewById(R.id.ivRedPacket).setOnClickListener(listener);
        return dialog;
    }
}

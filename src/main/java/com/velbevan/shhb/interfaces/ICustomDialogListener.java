/*
 * Dialog callback pair: one for the dialog's action, one for its closing.
 */
package com.velbevan.shhb.interfaces;

public interface ICustomDialogListener {
    public void CustomDialogListener();
    public void CustomDialogCloseListener();
}

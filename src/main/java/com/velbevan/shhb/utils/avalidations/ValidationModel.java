/*
 * The fields are final and package-private, so a model cannot be pointed at another field or rule
 * after construction, and EditTextValidator reads them directly.
 */
package com.velbevan.shhb.utils.avalidations;

import android.widget.EditText;

/**
 * A field and the rule its text must pass.
 */
public class ValidationModel {

    final EditText editText;
    final ValidationExecutor validationExecutor;

    public ValidationModel(EditText editText, ValidationExecutor validationExecutor) {
        this.editText = editText;
        this.validationExecutor = validationExecutor;
    }
}

/*
 * Checks fields in the order they were added, each on its trimmed text. The first failing rule
 * puts its message on the field as an error, moves focus there and stops the check, so only one
 * error shows at a time.
 */
package com.velbevan.shhb.utils.avalidations;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks a form's fields in order; the first that fails shows its message on the field and the
 * form is refused.
 */
public class EditTextValidator {

    private final List<ValidationModel> models = new ArrayList<>();

    public EditTextValidator(Context context) {
    }

    public EditTextValidator add(ValidationModel model) {
        models.add(model);
        return this;
    }

    public EditTextValidator execute() {
        return this;
    }

    public boolean validate() {
        for (ValidationModel model : models) {
            // The text is trimmed first, so a field holding only spaces counts as empty for the
            // Empty rules.
            if (!model.validationExecutor.doValidate(model.editText.getText().toString().trim())) {
                model.editText.setError(model.validationExecutor.getMessage());
                model.editText.requestFocus();
                return false;
            }
        }
        return true;
    }
}

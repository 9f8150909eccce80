/*
 * Subclasses get trimmed, non-null text when called from EditTextValidator, so they need no null
 * check.
 */
package com.velbevan.shhb.utils.avalidations;

/**
 * One rule for the text of a field; getMessage() tells the user what is wrong.
 */
public abstract class ValidationExecutor {

    public abstract boolean doValidate(String text);

    public abstract String getMessage();
}

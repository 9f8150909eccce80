package com.velbevan.shhb.utils.avalidations.utils;

import com.velbevan.shhb.utils.avalidations.ValidationExecutor;

/**
 * Fails only on empty text, which after the validator's trim includes all-space input; the message
 * asks for the password.
 */
public class EmptyPwdValidation extends ValidationExecutor {

    @Override
    public boolean doValidate(String text) {
        return !text.isEmpty();
    }

    @Override
    public String getMessage() {
        return "请输入密码";
    }
}

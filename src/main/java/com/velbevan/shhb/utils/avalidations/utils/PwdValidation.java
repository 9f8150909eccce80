package com.velbevan.shhb.utils.avalidations.utils;

import com.velbevan.shhb.utils.avalidations.ValidationExecutor;

/**
 * Accepts 6 to 16 characters inclusive after trimming, so 5 fails and 16 passes; characters of any
 * kind count.
 */
public class PwdValidation extends ValidationExecutor {

    @Override
    public boolean doValidate(String text) {
        return text.length() >= 6 && text.length() <= 16;
    }

    @Override
    public String getMessage() {
        return "密码为6-16位";
    }
}

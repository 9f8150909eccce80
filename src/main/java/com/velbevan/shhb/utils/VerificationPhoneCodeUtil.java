/*
 * matches() needs the whole string to fit, so spaces, a +86 prefix or a twelfth digit all fail.
 */
package com.velbevan.shhb.utils;

public class VerificationPhoneCodeUtil {

    /**
     * A mainland mobile number: 11 digits starting with 1 and 3-9.
     */
    public static boolean isPhone(String phone) {
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }
}

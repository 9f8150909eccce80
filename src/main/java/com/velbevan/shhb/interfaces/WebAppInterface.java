/*
 * Keeps the Activity given to its constructor in a package-visible field and declares no other
 * members.
 */
package com.velbevan.shhb.interfaces;

import android.app.Activity;

public class WebAppInterface {
    Activity activity;

    public WebAppInterface(Activity activity) {
        this.activity = activity;
    }

}

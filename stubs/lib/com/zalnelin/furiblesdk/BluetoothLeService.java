// Stand-in for the scale SDK's service, which no registry serves (see README).
package com.zalnelin.furiblesdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for the scale SDK's Bluetooth LE service, which no registry serves; only
 * BluetoothLeInterface names its type.
 */
public class BluetoothLeService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

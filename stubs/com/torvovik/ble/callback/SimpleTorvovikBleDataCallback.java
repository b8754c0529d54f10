// Stand-in for the vendor BLE SDK's data callback (the SDK can't be had here).
package com.torvovik.ble.callback;

import com.torvovik.blecore.exception.BleException;

public abstract class SimpleTorvovikBleDataCallback {
    /**
     * The device has started to send its recording.
     */
    public abstract void onDataSuccess();

    public abstract void onDataFailure(BleException bleException);

    /**
     * Seconds recorded so far.
     */
    public abstract void onDataProgress(float second);
}

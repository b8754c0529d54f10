// Stand-in for the vendor BLE SDK's connection callback (the SDK can't be had here).
package com.torvovik.ble.callback;

import android.bluetooth.BluetoothGatt;

import com.torvovik.blecore.exception.BleException;
import com.torvovik.device.TorvovikDevice;

public abstract class TorvovikBleGattCallback {
    public abstract void onStartConnect();

    public abstract void onConnectFail(TorvovikDevice torvovikDevice, BleException bleException);

    public abstract void onConnectSuccess(TorvovikDevice torvovikDevice, BluetoothGatt bluetoothGatt, int status);

    /**
     * A link that the device dropped; the app's own disConnect() and close() don't report here.
     */
    public abstract void onDisConnected(boolean isActiveDisConnected, TorvovikDevice torvovikDevice, BluetoothGatt bluetoothGatt, int status);
}

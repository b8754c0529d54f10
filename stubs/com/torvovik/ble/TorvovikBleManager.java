// Stand-in for the vendor BLE SDK's manager (neither Bluetooth recorders nor the SDK can be had
// here): once set up, it "finds" three simulated recorders that between them have 1 and 3 leads,
// reversed electrodes and a second data part.
package com.torvovik.ble;

import android.app.Application;

import com.torvovik.device.TorvovikDevice;

import java.util.ArrayList;
import java.util.List;

public class TorvovikBleManager {
    private static final TorvovikBleManager INSTANCE = new TorvovikBleManager();
    private final List<TorvovikDevice> devices = new ArrayList<>();

    public static TorvovikBleManager getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        this.devices.clear();
        this.devices.add(new TorvovikDevice("ECG recorder, 1 lead", 250, 1000, 1, false, false));
        this.devices.add(new TorvovikDevice("ECG recorder, 3 leads, reversed", 250, 2000, 3, true, false));
        this.devices.add(new TorvovikDevice("ECG recorder, 1 lead, two parts", 250, 1000, 1, false, true));
    }

    public List<TorvovikDevice> getDevices() {
        return this.devices;
    }
}

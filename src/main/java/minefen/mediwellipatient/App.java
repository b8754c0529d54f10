/*
 * Initialises the TorvovikBleManager singleton with the application context once, when the process
 * starts.
 */
package minefen.mediwellipatient;

import android.app.Application;

import com.torvovik.ble.TorvovikBleManager;

public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        TorvovikBleManager.getInstance().init(this);
    }
}

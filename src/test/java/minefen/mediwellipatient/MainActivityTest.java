/*
 * Builds MainActivity under Robolectric and checks two behaviours. Its device list has one row per
 * recorder held by the TorvovikBleManager singleton, and a tap on a row starts EcgViewActivity
 * carrying that recorder. A "finish_activity" broadcast makes the activity finish.
 */
package minefen.mediwellipatient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.torvovik.ble.TorvovikBleManager;
import com.torvovik.device.TorvovikDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void listsTheDevicesAndATapRecordsWithOne() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.devices);
        List<TorvovikDevice> devices = TorvovikBleManager.getInstance().getDevices();
        assertEquals(devices.size(), list.getAdapter().getCount());
        // Position 1 with id 1 picks the second recorder; no row view is passed.
        list.performItemClick(null, 1, 1);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(EcgViewActivity.class.getName(), started.getComponent().getClassName());
        // assertSame holds because the Intent is read back without being parcelled, so its extra
        // is the very object from the list.
        assertSame(devices.get(1), started.getParcelableExtra("torvovik_device"));
    }

    @Test
    public void finishActivityBroadcastClosesIt() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertFalse(activity.isFinishing());
        activity.sendBroadcast(new Intent("finish_activity"));
        // The broadcast is delivered through the main looper, so the looper must be idled before
        // isFinishing() can change.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}

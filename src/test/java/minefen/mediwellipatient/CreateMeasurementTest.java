/*
 * Runs CreateMeasurement under Robolectric and checks its launch entry, its language preference
 * and where each button leads. Started activities are read back through the shadow's next started
 * intent. The static fields ECGType and IschemiaScreenNumber are preset to values that the click
 * must overwrite, so a click that leaves them alone fails.
 */
package minefen.mediwellipatient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.torvovik.ble.TorvovikBleManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class CreateMeasurementTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private CreateMeasurement open() {
        // setup() takes the activity through create, start and resume, so onResume has already
        // filled the symptom text.
        return Robolectric.buildActivity(CreateMeasurement.class).setup().get();
    }

    @Test
    public void appStartsWithTheSetUpScreen() {
        assertTrue(this.app instanceof App);
        // Needs the BLE manager to hold at least one device from the start.
        assertFalse(TorvovikBleManager.getInstance().getDevices().isEmpty());
        Intent launch = this.app.getPackageManager().getLaunchIntentForPackage(this.app.getPackageName());
        assertEquals(CreateMeasurement.class.getName(), launch.getComponent().getClassName());
        CreateMeasurement activity = Robolectric.buildActivity(CreateMeasurement.class, launch).setup().get();
        for (int id : new int[]{R.id.language, R.id.symptomsButton, R.id.symptomsText, R.id.ecgButton, R.id.ischemiaButton}) {
            assertNotNull(activity.findViewById(id));
        }
    }

    @Test
    public void choosingEnglishStoresLanguageOne() {
        open().findViewById(R.id.english).performClick();
        // The default passed to getInt differs from the expected value, so a key that was never
        // stored fails the check.
        assertEquals(1, this.app.getSharedPreferences("USERDATA", Context.MODE_PRIVATE).getInt("language", 0));
        open().findViewById(R.id.greek).performClick();
        // Default 1 here for the same reason: only a stored 0 passes.
        assertEquals(0, this.app.getSharedPreferences("USERDATA", Context.MODE_PRIVATE).getInt("language", 1));
    }

    @Test
    public void buttonsOpenTheSymptomAndDeviceScreens() {
        CreateMeasurement activity = open();
        activity.findViewById(R.id.symptomsButton).performClick();
        assertEquals(symptomsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Preset to the ischemia type, so the check below proves that the ECG button sets its own
        // type.
        CreateMeasurement.ECGType = 3;
        activity.findViewById(R.id.ecgButton).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(CreateMeasurement.ECGType != 3);
    }

    @Test
    public void ischemiaButtonStartsAFreshFiveRoundTest() throws Exception {
        CreateMeasurement activity = open();
        File old = new File(activity.getExternalFilesDir(null), "ECGData.txt");
        // Creates ECGData.txt so that its deletion by the click can be seen.
        new FileOutputStream(old).close();
        // A round left from an earlier run; the click must reset it to 1.
        CreateMeasurement.IschemiaScreenNumber = 4;
        activity.findViewById(R.id.ischemiaButton).performClick();
        assertEquals(3, CreateMeasurement.ECGType);
        assertEquals(1, CreateMeasurement.IschemiaScreenNumber);
        assertFalse(old.exists());
        assertEquals(ECGIschemia.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}

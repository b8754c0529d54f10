/*
 * Drives EcgViewActivity under Robolectric with fake TorvovikDevice instances and a paused main
 * looper, and run() advances time through connect, record and save. Each test sets ECGTime to 1 s,
 * so a recording is about 250 samples. The tests check what lands in ECGData.txt, which subtitle
 * each stage shows, and which screen is started next. Subclasses of TorvovikDevice override one
 * call to inject a disconnect, a connect failure, a data failure or a failed second data part.
 */
package minefen.mediwellipatient;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;

import com.torvovik.ble.callback.SimpleTorvovikBleDataCallback;
import com.torvovik.ble.callback.TorvovikBleGattCallback;
import com.torvovik.blecore.exception.BleException;
import com.torvovik.device.TorvovikDevice;
import com.torvovik.device.callback.DataPartTwoListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class EcgViewActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final File ecgData = new File(this.app.getExternalFilesDir(null), "ECGData.txt");

    @Before
    public void oneSecondEcg() {
        // Granted so that saving to external storage is not stopped by a missing permission.
        shadowOf(this.app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        CreateMeasurement.ECGType = 1;
        CreateMeasurement.ECGTime = 1;
    }

    /**
     * Starts the recording screen as the device screen does.
     */
    private EcgViewActivity record(TorvovikDevice device) {
        EcgViewActivity.start(this.app, device);
        // Builds the activity from the intent that start() queued, so the device arrives as it
        // would from MainActivity.
        return Robolectric.buildActivity(EcgViewActivity.class, shadowOf(this.app).getNextStartedActivity()).setup().get();
    }

    private static void run(long millis) {
        // Advances the paused main looper's clock and runs every task that falls due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static String subtitle(EcgViewActivity activity) {
        return String.valueOf(activity.getSupportActionBar().getSubtitle());
    }

    private String next() {
        Intent intent = shadowOf(this.app).getNextStartedActivity();
        // getNextStartedActivity consumes the intent it returns, so this is null when nothing was
        // started since the last read.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /**
     * One second (ECGTime) of whole samples at 250 Hz; the last step of the stream may bring a few
     * more.
     */
    private static void assertWholeSecond(long bytes, int bytesPerSample) {
        // A remainder would mean the file ends partway through a sample.
        assertEquals(0, bytes % bytesPerSample);
        // At 250 to 274 samples, 2-byte samples give 500 to 548 bytes, and 9-byte three-lead
        // samples give 2250 to 2466.
        assertTrue(bytes + " bytes", bytes / bytesPerSample >= 250 && bytes / bytesPerSample < 275);
    }

    @Test
    public void ecgIsWrittenAndOpensTheReport() throws Exception {
        TorvovikDevice device = new TorvovikDevice("1 lead", 250, 1000, 1, false, false);
        EcgViewActivity activity = record(device);
        // Before the looper runs, only the connect stage has been shown.
        assertEquals(this.app.getString(R.string.start_connect), subtitle(activity));
        run(800);
        assertTrue(subtitle(activity).startsWith("Recording: 0."));
        run(1000);
        byte[] written = Files.readAllBytes(this.ecgData.toPath());
        assertWholeSecond(written.length, 2);
        // The file holds the device's data from its start, byte for byte, up to what was recorded.
        assertArrayEquals(Arrays.copyOf(device.getRecordData(), written.length), written);
        assertTrue(CreateMeasurement.ECGExists && CreateMeasurement.ECGAnalysis);
        Intent report = shadowOf(this.app).getNextStartedActivity();
        assertEquals(ECGPdfViewer.class.getName(), report.getComponent().getClassName());
        assertSame(device, report.getParcelableExtra("torvovik_device"));
        assertTrue(activity.isFinishing());

        // With ECGType 1 the second recording replaces the file instead of appending to it, so the
        // length is one second of 9-byte samples alone.
        record(new TorvovikDevice("3 leads", 250, 2000, 3, true, false));
        run(1800);
        assertWholeSecond(this.ecgData.length(), 9);
    }

    @Test
    public void secondDataPartMustEndWellBeforeTheReport() {
        EcgViewActivity activity = record(new TorvovikDevice("two parts", 250, 1000, 1, false, true));
        run(800);
        // Steps 10 ms at a time until the recording stage ends, so the checks below see the state
        // right after it.
        while (subtitle(activity).startsWith("Recording")) {
            run(10);
        }
        assertEquals(this.app.getString(R.string.getdata_second_start), subtitle(activity));
        assertTrue(this.ecgData.exists());
        // The file is already written, but the report waits for the second part.
        assertNull(next());
        run(1000);
        assertEquals(this.app.getString(R.string.getdata_second_success), subtitle(activity));
        assertEquals(ECGPdfViewer.class.getName(), next());

        activity = record(new TorvovikDevice("two parts", 250, 1000, 1, false, true) {
            @Override
            public void setDataPartTwoListener(DataPartTwoListener listener) {
                // Reports the second part as failed as soon as the listener is set.
                listener.onDataEnd(false);
            }
        });
        run(3000);
        assertEquals(this.app.getString(R.string.getData_second_failure), subtitle(activity));
        assertNull(next());
        // On that failure the screen stays open and no report starts.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void ischemiaRoundsAppendUntilTheFifthOpensTheReport() throws Exception {
        CreateMeasurement.ECGType = 3;
        CreateMeasurement.IschemiaScreenNumber = 2;
        // Four marker bytes left by an earlier round must survive at the head of the file.
        Files.write(this.ecgData.toPath(), new byte[]{1, 2, 3, 4});
        EcgViewActivity activity = record(new TorvovikDevice("1 lead", 250, 1000, 1, false, false));
        run(1800);
        assertWholeSecond(this.ecgData.length() - 4, 2);
        assertArrayEquals(new byte[]{1, 2, 3, 4}, Arrays.copyOf(Files.readAllBytes(this.ecgData.toPath()), 4));
        // Round 2 becomes round 3, and the next instructions screen opens instead of the report.
        assertEquals(3, CreateMeasurement.IschemiaScreenNumber);
        assertTrue(activity.isFinishing());
        Intent round = shadowOf(this.app).getNextStartedActivity();
        assertEquals(ECGIschemia.class.getName(), round.getComponent().getClassName());

        ECGIschemia instructions = Robolectric.buildActivity(ECGIschemia.class, round).setup().get();
        // The instructions screen shows the picture for the round number, here screen3.
        assertEquals(R.drawable.screen3, shadowOf(((ImageView) instructions.findViewById(R.id.imageView2)).getDrawable()).getCreatedFromResId());
        instructions.findViewById(R.id.button3).performClick();
        // Its button leads back to the device screen for the next recording.
        assertEquals(MainActivity.class.getName(), shadowOf(instructions).getNextStartedActivity().getComponent().getClassName());

        long twoRounds = this.ecgData.length();
        // Round 5 is the last one: its recording is appended and the report opens.
        CreateMeasurement.IschemiaScreenNumber = 5;
        record(new TorvovikDevice("1 lead", 250, 1000, 1, false, false));
        run(1800);
        assertWholeSecond(this.ecgData.length() - twoRounds, 2);
        assertEquals(ECGPdfViewer.class.getName(), next());
    }

    @Test
    public void lostDeviceReturnsToTheDeviceScreen() {
        EcgViewActivity activity = record(new TorvovikDevice("lost", 250, 1000, 1, false, false) {
            @Override
            public void connect(TorvovikBleGattCallback callback) {
                // Disconnects at once, before any data arrives.
                callback.onDisConnected(false, this, null, 0);
            }
        });
        // The broadcast closes any device screen still open, and a new one is started in its
        // place.
        assertEquals("finish_activity", shadowOf(this.app).getBroadcastIntents().get(0).getAction());
        assertEquals(MainActivity.class.getName(), next());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void connectAndDataFailuresAreShown() {
        EcgViewActivity activity = record(new TorvovikDevice("far", 250, 1000, 1, false, false) {
            @Override
            public void connect(TorvovikBleGattCallback callback) {
                // A failed connect shows connect_fail and the test goes no further.
                callback.onConnectFail(this, new BleException("out of range"));
            }
        });
        assertEquals(this.app.getString(R.string.connect_fail), subtitle(activity));
        activity = record(new TorvovikDevice("broken", 250, 1000, 1, false, false) {
            @Override
            public void getData(SimpleTorvovikBleDataCallback callback) {
                callback.onDataFailure(new BleException("no data"));
            }
        });
        run(600);
        assertEquals(this.app.getString(R.string.getdata_failure), subtitle(activity));
        // A data failure writes no file.
        assertFalse(this.ecgData.exists());
    }
}

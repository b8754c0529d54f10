/*
 * Connects to an ECG device over BLE, draws its incoming samples live in an ECGView and, once the
 * recording reaches CreateMeasurement.ECGTime seconds, saves the record and hands the device on.
 * The steps run onCreate, then connect, then getEcgData, then getDataEnd, each triggered by a
 * device callback, with the mEnd flag stopping further progress handling. The next screen depends
 * on shared CreateMeasurement state: a second data part, or any type other than 3, leads to
 * ECGPdfViewer, while type 3 cycles through ECGIschemia until IschemiaScreenNumber exceeds 4.
 * goPdf and onDestroy use the goPdf flag to decide whether the device is disconnected or closed.
 */
package minefen.mediwellipatient;

import android.Manifest;
import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.StrictMode;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import minefen.mediwellipatient.bean.TorvovikResult;
import minefen.mediwellipatient.util.HttpUtil;

import com.torvovik.ble.callback.TorvovikBleGattCallback;
import com.torvovik.ble.callback.SimpleTorvovikBleDataCallback;
import com.torvovik.blecore.exception.BleException;
import com.torvovik.device.TorvovikDevice;
import com.torvovik.device.callback.DataPartTwoListener;
import com.torvovik.device.callback.OnAddPointListener;
import com.torvovik.network.TorvovikHttp;
import com.torvovik.network.TorvovikRequest;
import com.torvovik.widget.ECGView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class EcgViewActivity extends AppCompatActivity {
    private static final String TORVOVIK_DEVICE = "torvovik_device";
    private TorvovikDevice mTorvovikDevice;
    private ECGView mECGView;
    /**
     * Set by getDataEnd so that onDataProgress ignores later reports; the file is therefore
     * written and getDataEnd entered only once per activity.
     */
    private boolean mEnd;
    /**
     * Copied from CreateMeasurement.ECGTime when the activity object is constructed, so later
     * changes to that static field do not affect this recording. With a value of 30, the save
     * happens on the first progress report of 30.0 seconds or more.
     */
    private float TOTAL_TIME = CreateMeasurement.ECGTime;
    /**
     * True once the device has been handed to ECGPdfViewer; onDestroy then only disconnects, so
     * the viewer can still use the device.
     */
    private boolean goPdf;

    public static void start(Context context, TorvovikDevice torvovikDevice) {
        Intent starter = new Intent(context, EcgViewActivity.class);
        starter.putExtra(TORVOVIK_DEVICE, torvovikDevice);
        context.startActivity(starter);
    }

    private void editAccount() {
        Map<String, String> params = new HashMap<>();
        // Sent as a signed request built by TorvovikHttp; the toast shows only when the response
        // body reports success.
        params.put("language_id", "1002");
        TorvovikRequest torvovikRequest = TorvovikHttp.getSignedTorvovikRequest(HttpUtil.config.getPat_modify(), params);
        // enqueue sends the request asynchronously, and Retrofit then delivers either onResponse
        // or onFailure.
        HttpUtil.getApi().post(torvovikRequest.getUrl(), torvovikRequest.getParams()).enqueue(new retrofit2.Callback<TorvovikResult>() {
            public void onResponse(Call<TorvovikResult> call, Response<TorvovikResult> response) {
                if (response.body().isSuccessful()) {
                    Toast.makeText(EcgViewActivity.this, "User Edited!", Toast.LENGTH_SHORT).show();
                }
            }

            public void onFailure(Call<TorvovikResult> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Cleared at the start of each recording. writeToFile sets both back to true only after
        // ECGData.txt is written, so they stay false if this recording never completes.
        CreateMeasurement.ECGExists = false;
        CreateMeasurement.ECGAnalysis = false;
        setContentView(R.layout.activity_ecgview);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        this.mTorvovikDevice = getIntent().getParcelableExtra(TORVOVIK_DEVICE);
        this.mECGView = findViewById(R.id.ecgView);
        // The request is made only when access is missing and no rationale has to be shown first.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED && !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
        }
        // permitAll turns off StrictMode's checks on this thread, so disk or network work done on
        // it raises no violation.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
        // The view is set up from the device before any points arrive; each point is then
        // forwarded along with its channel index.
        this.mECGView.setECGParams(this.mTorvovikDevice);
        this.mTorvovikDevice.setOnAddPointListener(new OnAddPointListener() {
            public void onAddPoint(int point, int passageIndex) {
                EcgViewActivity.this.mECGView.addPoint(point, passageIndex);
            }
        });
        // Connecting last makes sure the point listener is in place before any data can flow.
        connect();
    }

    private void connect() {
        this.mTorvovikDevice.connect(new TorvovikBleGattCallback() {
            public void onStartConnect() {
                EcgViewActivity.this.setSubtitle(R.string.start_connect);
            }

            public void onConnectFail(TorvovikDevice torvovikDevice, BleException bleException) {
                EcgViewActivity.this.setSubtitle(R.string.connect_fail);
            }

            public void onConnectSuccess(TorvovikDevice torvovikDevice, BluetoothGatt bluetoothGatt, int status) {
                EcgViewActivity.this.setSubtitle(R.string.connect_success);
                // Data is requested only after the connection succeeds.
                EcgViewActivity.this.getEcgData();
            }

            public void onDisConnected(boolean isActiveDisConnected, TorvovikDevice torvovikDevice, BluetoothGatt bluetoothGatt, int status) {
                EcgViewActivity.this.setSubtitle(R.string.disconnect);
                // On any disconnect, the activity signals finish_activity, opens MainActivity and
                // finishes itself.
                EcgViewActivity.this.sendBroadcast(new Intent("finish_activity"));
                Intent intent = new Intent(EcgViewActivity.this, MainActivity.class);
                EcgViewActivity.this.startActivity(intent);
                EcgViewActivity.this.finish();
            }
        });
    }

    private void getEcgData() {
        this.mTorvovikDevice.getData(new SimpleTorvovikBleDataCallback() {
            public void onDataSuccess() {
                EcgViewActivity.this.setSubtitle(R.string.getdata_success);
            }

            private void writeToFile(byte[] data) {
                try {
                    File file = new File(EcgViewActivity.this.getExternalFilesDir(null).getAbsolutePath() + "/ECGData.txt");
                    // Type 3 appends, so successive ischemia rounds build up one file that
                    // ECGPdfViewer later reads whole; other types overwrite it with this recording
                    // alone.
                    try (FileOutputStream fileOutputStream = CreateMeasurement.ECGType != 3 ? new FileOutputStream(file) : new FileOutputStream(file, true)) {
                        fileOutputStream.write(data);
                    }
                    // Set only after the write succeeds; an IOException leaves both flags false.
                    CreateMeasurement.ECGAnalysis = true;
                    CreateMeasurement.ECGExists = true;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            public void onDataFailure(BleException bleException) {
                EcgViewActivity.this.setSubtitle(R.string.getdata_failure);
            }

            public void onDataProgress(float second) {
                // Once mEnd is set, later reports neither update the subtitle nor save again.
                if (!EcgViewActivity.this.mEnd) {
                    EcgViewActivity.this.setSubtitle(EcgViewActivity.this.getString(R.string.getdata_progress, second));
                    // The first report at or past TOTAL_TIME saves the device's record and ends
                    // collection.
                    if (second >= EcgViewActivity.this.TOTAL_TIME) {
                        writeToFile(EcgViewActivity.this.mTorvovikDevice.getRecordData());
                        EcgViewActivity.this.getDataEnd();
                    }
                }
            }
        });
    }

    private void getDataEnd() {
        this.mEnd = true;
        // With a second data part, moving on waits until that part ends: success leads to the PDF,
        // and failure only shows a message.
        if (this.mTorvovikDevice.hasDataPartTwo()) {
            this.mTorvovikDevice.setDataPartTwoListener(new DataPartTwoListener() {
                public void onDataStart() {
                    EcgViewActivity.this.setSubtitle(R.string.getdata_second_start);
                }

                public void onDataProgress(float progress) {
                    EcgViewActivity.this.setSubtitle(EcgViewActivity.this.getString(R.string.getdata_second_progress, progress));
                }

                public void onDataEnd(boolean success) {
                    if (success) {
                        EcgViewActivity.this.setSubtitle(EcgViewActivity.this.getString(R.string.getdata_second_success));
                        EcgViewActivity.this.goPdf();
                        return;
                    }
                    EcgViewActivity.this.setSubtitle(EcgViewActivity.this.getString(R.string.getData_second_failure));
                }
            });
        } else if (CreateMeasurement.ECGType != 3) {
            goPdf();
        } else if (CreateMeasurement.IschemiaScreenNumber > 4) {
            goPdf();
        } else {
            CreateMeasurement.IschemiaScreenNumber++;
            sendBroadcast(new Intent("finish_activity"));
            startActivity(new Intent(this, ECGIschemia.class));
            finish();
        }
    }

    private void goPdf() {
        // Set before the viewer starts, so that onDestroy, which follows finish, only disconnects
        // and leaves the device to ECGPdfViewer, whose own onDestroy closes it.
        this.goPdf = true;
        ECGPdfViewer.start(this, this.mTorvovikDevice);
        finish();
    }

    /**
     * Both overloads do nothing when no action bar is set.
     */
    private void setSubtitle(CharSequence charSequence) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setSubtitle(charSequence);
        }
    }

    private void setSubtitle(int titleRes) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setSubtitle(titleRes);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.goPdf) {
            this.mTorvovikDevice.disConnect();
        } else {
            // On every exit except the hand-over to the PDF viewer, the device is closed here.
            this.mTorvovikDevice.close();
        }
    }
}

/*
 * Builds an ECG report PDF from a TorvovikDevice passed in the starting Intent and shows it in a
 * PDFView. onCreate reads the device and immediately calls createPdf. Its AsyncTask writes ecg.pdf
 * in the app's external files directory off the UI thread; on success it loads the file on the UI
 * thread and broadcasts finish_activity. The shared CreateMeasurement.ECGType chooses the data
 * source: type 3 reads the ECGData.txt file that EcgViewActivity appends to, and other types use
 * the device's in-memory record. The up button flattens CreateMeasurement's bracketed symptom
 * strings before finishing, and onDestroy cancels the task and closes the device.
 */
package minefen.mediwellipatient;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.MenuItem;
import android.widget.ArrayAdapter;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.torvovik.device.TorvovikDevice;
import com.torvovik.pdf.ECGPdfCreator;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.util.FitPolicy;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Shows an ECG report as a PDF, built in the background from the TorvovikDevice passed in the
 * starting Intent.
 */
public class ECGPdfViewer extends AppCompatActivity {
    private static final String TORVOVIK_DEVICE = "torvovik_device";
    private TorvovikDevice mTorvovikDevice;
    /**
     * Written on the worker thread in doInBackground and read in onPostExecute; AsyncTask runs
     * onPostExecute only after doInBackground returns, so the UI side sees the path.
     */
    private String mPdfPath;
    private PDFView mPDFView;
    /**
     * Kept so onDestroy can cancel a report that is still being built.
     */
    private AsyncTask<Void, Void, Boolean> mTask;

    /**
     * The device goes in under TORVOVIK_DEVICE; onCreate reads it back with the same key, so both
     * places must keep using that constant.
     */
    public static void start(Context context, TorvovikDevice torvovikDevice) {
        Intent starter = new Intent(context, ECGPdfViewer.class);
        starter.putExtra(TORVOVIK_DEVICE, torvovikDevice);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_pdf);
        this.mPDFView = findViewById(R.id.pdfView);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The home arrow enabled here reaches onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // Must be read before createPdf, because doInBackground takes the record data, sampling,
        // AD unit, channel numbers and reverse flag from this device.
        this.mTorvovikDevice = getIntent().getParcelableExtra(TORVOVIK_DEVICE);
        createPdf();
    }

    private void createPdf() {
        // A new AsyncTask is made on each call, since one AsyncTask instance can be executed only
        // once.
        this.mTask = new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... voids) {
                ECGPdfViewer.this.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
                // The file name is fixed, so each report overwrites the previous ecg.pdf in the
                // app's external files directory.
                File file = new File(ECGPdfViewer.this.getExternalFilesDir(null).getAbsolutePath(), "ecg.pdf");
                ECGPdfViewer.this.mPdfPath = file.getPath();
                ECGPdfCreator ecgPdfCreator = new ECGPdfCreator(ECGPdfViewer.this, ECGPdfViewer.this.mPdfPath);
                // Types other than 3 use only the samples the device holds in memory. Type 3 needs
                // the whole accumulated file instead, because EcgViewActivity appends each round
                // of that type to ECGData.txt.
                if (CreateMeasurement.ECGType != 3) {
                    ecgPdfCreator.setData(ECGPdfViewer.this.mTorvovikDevice.getRecordData(), ECGPdfViewer.this.mTorvovikDevice.getSampling(), ECGPdfViewer.this.mTorvovikDevice.getADUnit(), ECGPdfViewer.this.mTorvovikDevice.getPassageNumbers(), ECGPdfViewer.this.mTorvovikDevice.isReverse());
                } else {
                    // Type 3 recordings are read back from the accumulated data file
                    File dataFile = new File(ECGPdfViewer.this.getExternalFilesDir(null).getAbsolutePath() + "/ECGData.txt");
                    // Sized from the file's length at this moment. A file that is missing or
                    // can't be read fails the report.
                    byte[] bytes = new byte[(int) dataFile.length()];
                    try {
                        BufferedInputStream bufferedInputStream = new BufferedInputStream(new FileInputStream(dataFile));
                        bufferedInputStream.read(bytes, 0, bytes.length);
                        bufferedInputStream.close();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        return false;
                    } catch (IOException e) {
                        e.printStackTrace();
                        return false;
                    }
                    // Same sampling, AD unit, channel numbers and reverse flag as the device
                    // branch; only the sample bytes come from the file.
                    ecgPdfCreator.setData(bytes, ECGPdfViewer.this.mTorvovikDevice.getSampling(), ECGPdfViewer.this.mTorvovikDevice.getADUnit(), ECGPdfViewer.this.mTorvovikDevice.getPassageNumbers(), ECGPdfViewer.this.mTorvovikDevice.isReverse());
                }
                // The creator's boolean result becomes the argument of onPostExecute.
                return ecgPdfCreator.createPdf();
            }

            @Override
            protected void onPostExecute(Boolean written) {
                // Null is checked before unboxing; a false or null result leaves the view empty
                // and shows no message.
                if (written != null && written) {
                    // Runs on the UI thread; FitPolicy.BOTH scales each page to fit both the width
                    // and the height of the view.
                    ECGPdfViewer.this.mPDFView.fromFile(new File(ECGPdfViewer.this.mPdfPath)).pageFitPolicy(FitPolicy.BOTH).load();
                    // Sent only once a report has been written and its load started, so receivers
                    // of finish_activity are signalled only when there is something to show.
                    ECGPdfViewer.this.sendBroadcast(new Intent("finish_activity"));
                }
            }
        };
        // Returns at once, so onCreate finishes without waiting for the PDF to be built.
        this.mTask.execute();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Only the toolbar up arrow is handled here; every other item goes straight to the
        // superclass.
        if (menuItem.getItemId() == android.R.id.home) {
            ArrayList<String> arraySpinner = new ArrayList<>();
            arraySpinner.clear();
            // A field still holding "[]", nothing chosen, skips its block.
            if (!"[]".equals(CreateMeasurement.HeadSymptom)) {
                // Turns a list's toString form into plain comma-separated text: "[Headache,
                // Fever]" becomes "Headache,Fever", which splits into two entries. The flattened
                // text is written back into the static field, so later readers of
                // CreateMeasurement see this form instead of the bracketed one.
                CreateMeasurement.HeadSymptom = CreateMeasurement.HeadSymptom.replace("[", "");
                CreateMeasurement.HeadSymptom = CreateMeasurement.HeadSymptom.replace("]", "");
                CreateMeasurement.HeadSymptom = CreateMeasurement.HeadSymptom.replace(", ", ",");
                // An empty string is not "[]", so it passes the check, and split then adds one
                // empty entry.
                for (String s : Arrays.asList(CreateMeasurement.HeadSymptom.split(","))) {
                    arraySpinner.add(s);
                }
            }
            // Each remaining symptom field goes through the same steps, appending to the same list
            // in this fixed order.
            if (!"[]".equals(CreateMeasurement.ThorakasSymptom)) {
                CreateMeasurement.ThorakasSymptom = CreateMeasurement.ThorakasSymptom.replace("[", "");
                CreateMeasurement.ThorakasSymptom = CreateMeasurement.ThorakasSymptom.replace("]", "");
                CreateMeasurement.ThorakasSymptom = CreateMeasurement.ThorakasSymptom.replace(", ", ",");
                for (String s : Arrays.asList(CreateMeasurement.ThorakasSymptom.split(","))) {
                    arraySpinner.add(s);
                }
            }
            if (!"[]".equals(CreateMeasurement.KoiliaSymptom)) {
                CreateMeasurement.KoiliaSymptom = CreateMeasurement.KoiliaSymptom.replace("[", "");
                CreateMeasurement.KoiliaSymptom = CreateMeasurement.KoiliaSymptom.replace("]", "");
                CreateMeasurement.KoiliaSymptom = CreateMeasurement.KoiliaSymptom.replace(", ", ",");
                for (String s : Arrays.asList(CreateMeasurement.KoiliaSymptom.split(","))) {
                    arraySpinner.add(s);
                }
            }
            if (!"[]".equals(CreateMeasurement.MastonSymptom)) {
                CreateMeasurement.MastonSymptom = CreateMeasurement.MastonSymptom.replace("[", "");
                CreateMeasurement.MastonSymptom = CreateMeasurement.MastonSymptom.replace("]", "");
                CreateMeasurement.MastonSymptom = CreateMeasurement.MastonSymptom.replace(", ", ",");
                for (String s : Arrays.asList(CreateMeasurement.MastonSymptom.split(","))) {
                    arraySpinner.add(s);
                }
            }
            if (!"[]".equals(CreateMeasurement.PsychologikoSymptom)) {
                CreateMeasurement.PsychologikoSymptom = CreateMeasurement.PsychologikoSymptom.replace("[", "");
                CreateMeasurement.PsychologikoSymptom = CreateMeasurement.PsychologikoSymptom.replace("]", "");
                CreateMeasurement.PsychologikoSymptom = CreateMeasurement.PsychologikoSymptom.replace(", ", ",");
                for (String s : Arrays.asList(CreateMeasurement.PsychologikoSymptom.split(","))) {
                    arraySpinner.add(s);
                }
            }
            if (!"[]".equals(CreateMeasurement.GenikoSymptom)) {
                CreateMeasurement.GenikoSymptom = CreateMeasurement.GenikoSymptom.replace("[", "");
                CreateMeasurement.GenikoSymptom = CreateMeasurement.GenikoSymptom.replace("]", "");
                CreateMeasurement.GenikoSymptom = CreateMeasurement.GenikoSymptom.replace(", ", ",");
                for (String s : Arrays.asList(CreateMeasurement.GenikoSymptom.split(","))) {
                    arraySpinner.add(s);
                }
            }
            if (!"[]".equals(CreateMeasurement.AnapneystikoSymptom)) {
                CreateMeasurement.AnapneystikoSymptom = CreateMeasurement.AnapneystikoSymptom.replace("[", "");
                CreateMeasurement.AnapneystikoSymptom = CreateMeasurement.AnapneystikoSymptom.replace("]", "");
                CreateMeasurement.AnapneystikoSymptom = CreateMeasurement.AnapneystikoSymptom.replace(", ", ",");
                for (String s : Arrays.asList(CreateMeasurement.AnapneystikoSymptom.split(","))) {
                    arraySpinner.add(s);
                }
            }
            if (!"[]".equals(CreateMeasurement.KardiaSymptom)) {
                CreateMeasurement.KardiaSymptom = CreateMeasurement.KardiaSymptom.replace("[", "");
                CreateMeasurement.KardiaSymptom = CreateMeasurement.KardiaSymptom.replace("]", "");
                CreateMeasurement.KardiaSymptom = CreateMeasurement.KardiaSymptom.replace(", ", ",");
                for (String s : Arrays.asList(CreateMeasurement.KardiaSymptom.split(","))) {
                    arraySpinner.add(s);
                }
            }
            if (!"[]".equals(CreateMeasurement.KatoAkraSymptom)) {
                CreateMeasurement.KatoAkraSymptom = CreateMeasurement.KatoAkraSymptom.replace("[", "");
                CreateMeasurement.KatoAkraSymptom = CreateMeasurement.KatoAkraSymptom.replace("]", "");
                CreateMeasurement.KatoAkraSymptom = CreateMeasurement.KatoAkraSymptom.replace(", ", ",");
                for (String s : Arrays.asList(CreateMeasurement.KatoAkraSymptom.split(","))) {
                    arraySpinner.add(s);
                }
            }
            if (!"[]".equals(CreateMeasurement.MyoskeletikoSymptom)) {
                CreateMeasurement.MyoskeletikoSymptom = CreateMeasurement.MyoskeletikoSymptom.replace("[", "");
                CreateMeasurement.MyoskeletikoSymptom = CreateMeasurement.MyoskeletikoSymptom.replace("]", "");
                CreateMeasurement.MyoskeletikoSymptom = CreateMeasurement.MyoskeletikoSymptom.replace(", ", ",");
                for (String s : Arrays.asList(CreateMeasurement.MyoskeletikoSymptom.split(","))) {
                    arraySpinner.add(s);
                }
            }
            new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, arraySpinner).setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            // finish is called before super, which still receives the item and supplies the return
            // value.
            finish();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // cancel(true) interrupts a build that is still running, and AsyncTask then calls
        // onCancelled instead of onPostExecute, so no load is attempted on a destroyed view.
        if (this.mTask != null) {
            this.mTask.cancel(true);
        }
        // This close is the final release of the device, because EcgViewActivity only disconnects
        // it when it hands the device over to this screen.
        this.mTorvovikDevice.close();
    }
}

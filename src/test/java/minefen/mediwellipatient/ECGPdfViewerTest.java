/*
 * Checks the PDF report in two ways. One goes through ECGPdfViewer, which builds ecg.pdf from a
 * fake TorvovikDevice or, for the ischemia type, from ECGData.txt. The other calls ECGPdfCreator
 * and PDFCreator directly on files in the app's files dir. The fake device returns fixed sample
 * bytes and records its close() in the closed field. Samples follow a sine around 30000, so page
 * counts follow from sample counts, and the direction of the trace can be read from the page
 * content.
 */
package minefen.mediwellipatient;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.github.barteksc.pdfviewer.PDFView;
import com.itextpdf.text.pdf.PdfReader;
import com.torvovik.device.TorvovikDevice;
import com.torvovik.pdf.ECGPdfCreator;
import com.torvovik.pdf.PDFCreator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ECGPdfViewerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private boolean closed;

    @Before
    public void oneEcg() {
        // Static state left by another test may still hold the ischemia type; every test here
        // starts from one ECG.
        CreateMeasurement.ECGType = 1;
    }

    /**
     * samples of a sine wave in the device's layout: 2 bytes, low first, or 3 x 3 bytes, high
     * first.
     */
    private static byte[] samples(int count, int leads) {
        // 10 samples of 1 lead take 20 bytes; 10 samples of 3 leads take 90.
        byte[] data = new byte[count * (leads == 1 ? 2 : 9)];
        for (int i = 0, at = 0; i < count; i++) {
            int value = 30000 + (int) (1000 * Math.sin(i / 10.0));
            for (int lead = 0; lead < leads; lead++) {
                if (leads == 1) {
                    data[at++] = (byte) value;
                    data[at++] = (byte) (value >> 8);
                } else {
                    // The high byte stays 0 because value only ranges from 29000 to 31000.
                    data[at++] = 0;
                    data[at++] = (byte) (value >> 8);
                    data[at++] = (byte) value;
                }
            }
        }
        return data;
    }

    private TorvovikDevice device(final byte[] recorded, int leads) {
        return new TorvovikDevice("test", 250, 1000, leads, false, false) {
            @Override
            public byte[] getRecordData() {
                return recorded;
            }

            @Override
            public void close() {
                ECGPdfViewerTest.this.closed = true;
            }
        };
    }

    private ActivityController<ECGPdfViewer> view(TorvovikDevice device) {
        ECGPdfViewer.start(this.app, device);
        // ECGPdfViewer.start only queues an intent; the activity is built from that intent.
        return Robolectric.buildActivity(ECGPdfViewer.class, shadowOf(this.app).getNextStartedActivity()).setup();
    }

    /**
     * Waits for the report's AsyncTask and returns the page count of the PDF that the view shows.
     */
    private static int pagesShown(ECGPdfViewer viewer) throws Exception {
        PDFView pdfView = viewer.findViewById(R.id.pdfView);
        // Idles the main looper between sleeps so the task's result is delivered, for 400 x 50 ms,
        // 20 s, at most.
        for (int i = 0; i < 400 && pdfView.getFile() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("ecg.pdf", pdfView.getFile().getName());
        // Counts pages with iText's PdfReader on the same file that the view opened.
        return new PdfReader(pdfView.getFile().getPath()).getNumberOfPages();
    }

    @Test
    public void reportOfOneAndOfThreeLeadsHasAPageForEachFortyTwoSeconds() throws Exception {
        // one page: 6 strips of 7 s for 1 lead, 3 strips for 3 leads, at 250 samples a second
        assertEquals(2, pagesShown(view(device(samples(10500 + 100, 1), 1)).get()));
        // A page holds 42 s, 10500 samples, of one lead but only 21 s, 5250 samples, of three
        // leads. So 10600 samples make two pages for one lead, and 100 samples past two full
        // three-lead pages start a third.
        assertEquals(3, pagesShown(view(device(samples(2 * 5250 + 100, 3), 3)).get()));
    }

    @Test
    public void ischemiaReportIsMadeFromTheDataFile() throws Exception {
        CreateMeasurement.ECGType = 3;
        Files.write(new File(this.app.getExternalFilesDir(null), "ECGData.txt").toPath(), samples(2 * 10500 + 100, 1));
        // The device's 100 samples alone would fit on one page; three pages for 21100 samples show
        // that the report reads the file instead.
        assertEquals(3, pagesShown(view(device(samples(100, 1), 1)).get()));
    }

    @Test
    public void upCleansTheSymptomsAndDestroyClosesTheDevice() throws Exception {
        // Brackets and a space after the comma, which going Up must strip.
        CreateMeasurement.HeadSymptom = "[DIZZINESS, HEADACHE]";
        CreateMeasurement.ThorakasSymptom = "[]";
        ActivityController<ECGPdfViewer> controller = view(device(samples(100, 1), 1));
        pagesShown(controller.get());
        shadowOf(controller.get()).clickMenuItem(android.R.id.home);
        // Up finishes the screen but must not close the device; only destroy does.
        assertTrue(controller.get().isFinishing());
        // Brackets and spaces are dropped from a chapter with symptoms, while an empty "[]" is
        // left as it is.
        assertEquals("DIZZINESS,HEADACHE", CreateMeasurement.HeadSymptom);
        assertEquals("[]", CreateMeasurement.ThorakasSymptom);
        assertFalse(this.closed);
        controller.pause().stop().destroy();
        assertTrue(this.closed);
    }

    /**
     * With those strings removed, reports written seconds apart give equal content.
     */
    private static String content(File pdf) throws Exception {
        // the date and time of the report are left out
        return new String(new PdfReader(pdf.getPath()).getPageContent(1), "ISO-8859-1").replaceAll("\\(Received:[^)]*\\)|\\(\\d\\d-\\d\\d\\)", "");
    }

    @Test
    public void reportIsDatedAndReverseDrawsTheTraceUpsideDown() throws Exception {
        // Three reports: the plain data, the same data reversed, and the inverted copy reversed
        // again. Since ~~b equals b, the third must draw exactly as the first.
        byte[] data = samples(3000, 3);
        byte[] inverted = data.clone();
        for (int i = 0; i < inverted.length; i++) {
            inverted[i] = (byte) ~inverted[i];
        }
        File[] pdfs = new File[3];
        for (int i = 0; i < 3; i++) {
            pdfs[i] = new File(this.app.getFilesDir(), i + ".pdf");
            ECGPdfCreator creator = new ECGPdfCreator(this.app, pdfs[i].getPath());
            creator.setData(i == 2 ? inverted : data, 250, 1000, 3, i > 0);
            assertTrue(creator.createPdf());
        }
        // setData works on a clone, so reversing never changes the caller's array.
        assertArrayEquals(samples(3000, 3), data);
        String header = new String(new PdfReader(pdfs[0].getPath()).getPageContent(1), "ISO-8859-1");
        // Read raw, before content() strips the date, so the date can be seen in place.
        assertTrue(header.contains("(Patient name:)") && header.contains("(Received:" + new java.text.SimpleDateFormat("yyyy/MM/dd").format(new java.util.Date())));
        assertNotEquals(content(pdfs[0]), content(pdfs[1]));
        assertEquals(content(pdfs[0]), content(pdfs[2]));
    }

    @Test
    public void risingSamplesDrawTheTraceUp() throws Exception {
        File pdf = new File(this.app.getFilesDir(), "up.pdf");
        ECGPdfCreator creator = new ECGPdfCreator(this.app, pdf.getPath());
        creator.setData(samples(3000, 1), 250, 1000, 1, false);
        assertTrue(creator.createPdf());
        // the trace's m at x 50, then its first l a fraction of a point to the right
        java.util.regex.Matcher trace = java.util.regex.Pattern.compile("50 (\\S+) m\\s+50\\.\\d+ (\\S+) l").matcher(content(pdf));
        // The sine starts at 30000 and rises, so the second point must lie higher; PDF y grows
        // upward.
        assertTrue(trace.find());
        assertTrue(Float.parseFloat(trace.group(2)) > Float.parseFloat(trace.group(1)));
    }

    @Test
    public void unwritablePathOrUnreadableFontFails() throws Exception {
        // The directory missing/ is never created, so writing fails and createPdf returns false.
        ECGPdfCreator creator = new ECGPdfCreator(this.app, new File(this.app.getFilesDir(), "missing/ecg.pdf").getPath());
        creator.setData(samples(100, 1), 250, 1000, 1, false);
        assertFalse(creator.createPdf());

        final boolean[] failed = new boolean[1];
        // A font path that does not exist must reach onError. PDFCreator posts its result to the
        // building thread's Handler, here the main looper, so the loop below idles that looper for
        // up to 200 x 50 ms.
        new PDFCreator(new File(this.app.getFilesDir(), "missing.ttf").getPath(), new File(this.app.getFilesDir(), "font.pdf").getPath())
                .setData(samples(100, 1), 250, 1000, 1)
                .createPdf(new PDFCreator.CreatePDFResult() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onError() {
                        failed[0] = true;
                    }
                });
        for (int i = 0; i < 200 && !failed[0]; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(failed[0]);
    }
}

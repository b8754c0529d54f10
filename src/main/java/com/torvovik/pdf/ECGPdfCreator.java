package com.torvovik.pdf;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import java.util.concurrent.CountDownLatch;

/**
 * Writes the ECG report through PDFCreator and waits until it is written. PDFCreator posts its
 * result to a Handler of the thread that builds it, so it is built on a HandlerThread of its own;
 * the calling thread needs no Looper.
 */
public class ECGPdfCreator {
    private final String path;
    private byte[] data;
    private float sampling;
    private float adUnit;
    private int passageNumbers;

    public ECGPdfCreator(Context context, String path) {
        this.path = path;
    }

    public void setData(byte[] data, float sampling, float adUnit, int passageNumbers, boolean reverse) {
        this.data = data.clone();
        if (reverse) {
            // Inverting every byte turns each sample v into max - v, in the 2-byte and in the
            // 3-byte layout alike, so the trace is drawn upside down.
            for (int i = 0; i < this.data.length; i++) {
                this.data[i] = (byte) ~this.data[i];
            }
        }
        this.sampling = sampling;
        this.adUnit = adUnit;
        this.passageNumbers = passageNumbers;
    }

    /**
     * True once the file is written; false when it failed or the waiting thread was interrupted.
     */
    public boolean createPdf() {
        final boolean[] written = new boolean[1];
        final CountDownLatch done = new CountDownLatch(1);
        HandlerThread thread = new HandlerThread("ECGPdfCreator");
        thread.start();
        new Handler(thread.getLooper()).post(new Runnable() {
            @Override
            public void run() {
                new PDFCreator(ECGPdfCreator.this.path)
                        .setData(ECGPdfCreator.this.data, ECGPdfCreator.this.sampling, ECGPdfCreator.this.adUnit, ECGPdfCreator.this.passageNumbers)
                        .setString("", System.currentTimeMillis())
                        .createPdf(new PDFCreator.CreatePDFResult() {
                            @Override
                            public void onSuccess() {
                                written[0] = true;
                                done.countDown();
                            }

                            @Override
                            public void onError() {
                                done.countDown();
                            }
                        });
            }
        });
        try {
            done.await();
            return written[0];
        } catch (InterruptedException e) {
            return false;
        } finally {
            thread.quit();
        }
    }
}

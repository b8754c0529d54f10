// Stand-in for the vendor SDK's ECG recorder (neither the device nor its SDK can be had here): a
// simulated recorder. It connects at once, streams a synthetic ECG trace at its sampling rate on the
// main thread's Handler, keeps what it sent in the record buffer in the device's byte layout, and
// travels in an Intent as a Parcelable with its settings and recorded data.
package com.torvovik.device;

import android.bluetooth.BluetoothGatt;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;

import com.torvovik.ble.callback.SimpleTorvovikBleDataCallback;
import com.torvovik.ble.callback.TorvovikBleGattCallback;
import com.torvovik.device.callback.DataPartTwoListener;
import com.torvovik.device.callback.OnAddPointListener;

import java.io.ByteArrayOutputStream;

public class TorvovikDevice implements Parcelable {
    private static final int CONNECT_MS = 500;
    private static final int STEP_MS = 40;
    private static final int PART_TWO_STEP_MS = 100;
    /**
     * P, Q, R, S and T waves of one beat: time in the beat (s), height (mV), width (s).
     */
    private static final double[][] WAVES = {{0.10, 0.15, 0.025}, {0.20, -0.10, 0.010}, {0.23, 1.0, 0.010}, {0.26, -0.20, 0.010}, {0.45, 0.30, 0.040}};
    private static final double BEAT_SECONDS = 0.8;
    private static final double[] LEAD_SCALE = {1.0, 0.6, 0.8};

    private final String name;
    private final float sampling;
    private final float adUnit;
    private final int passageNumbers;
    private final boolean reverse;
    private final boolean dataPartTwo;
    private final ByteArrayOutputStream recordData = new ByteArrayOutputStream();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnAddPointListener onAddPointListener;

    public TorvovikDevice(String name, float sampling, float adUnit, int passageNumbers, boolean reverse, boolean dataPartTwo) {
        this.name = name;
        this.sampling = sampling;
        this.adUnit = adUnit;
        this.passageNumbers = passageNumbers;
        this.reverse = reverse;
        this.dataPartTwo = dataPartTwo;
    }

    protected TorvovikDevice(Parcel in) {
        this(in.readString(), in.readFloat(), in.readFloat(), in.readInt(), in.readInt() != 0, in.readInt() != 0);
        byte[] data = in.createByteArray();
        this.recordData.write(data, 0, data.length);
    }

    public float getSampling() {
        return this.sampling;
    }

    /**
     * AD units per millivolt.
     */
    public float getADUnit() {
        return this.adUnit;
    }

    public int getPassageNumbers() {
        return this.passageNumbers;
    }

    /**
     * The electrodes are the wrong way round: each sample comes as max - v.
     */
    public boolean isReverse() {
        return this.reverse;
    }

    public boolean hasDataPartTwo() {
        return this.dataPartTwo;
    }

    /**
     * What getData has sent so far: per sample 2 bytes, low first, for 1 lead; 3 x 3 bytes, high
     * first, for 3 leads.
     */
    public byte[] getRecordData() {
        return this.recordData.toByteArray();
    }

    public void setOnAddPointListener(OnAddPointListener onAddPointListener) {
        this.onAddPointListener = onAddPointListener;
    }

    public void connect(final TorvovikBleGattCallback callback) {
        callback.onStartConnect();
        this.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                callback.onConnectSuccess(TorvovikDevice.this, null, BluetoothGatt.GATT_SUCCESS);
            }
        }, CONNECT_MS);
    }

    /**
     * Starts a new recording in place of any earlier one: the record buffer is emptied, then
     * samples arrive as the clock runs.
     */
    public void getData(final SimpleTorvovikBleDataCallback callback) {
        this.handler.removeCallbacksAndMessages(null);
        this.recordData.reset();
        final long start = SystemClock.uptimeMillis();
        callback.onDataSuccess();
        this.handler.postDelayed(new Runnable() {
            private int count;

            @Override
            public void run() {
                long due = (long) ((SystemClock.uptimeMillis() - start) * TorvovikDevice.this.sampling / 1000);
                for (; this.count < due; this.count++) {
                    addSample(this.count / TorvovikDevice.this.sampling);
                }
                callback.onDataProgress(this.count / TorvovikDevice.this.sampling);
                TorvovikDevice.this.handler.postDelayed(this, STEP_MS);
            }
        }, STEP_MS);
    }

    /**
     * The simulated recorder sends its second part, as long as its recording, once it is listened
     * for.
     */
    public void setDataPartTwoListener(final DataPartTwoListener listener) {
        final float seconds = this.recordData.size() / (this.passageNumbers == 1 ? 2f : 9f) / this.sampling;
        listener.onDataStart();
        this.handler.postDelayed(new Runnable() {
            private float progress;

            @Override
            public void run() {
                this.progress = Math.min(seconds, this.progress + 1);
                listener.onDataProgress(this.progress);
                if (this.progress < seconds) {
                    TorvovikDevice.this.handler.postDelayed(this, PART_TWO_STEP_MS);
                } else {
                    listener.onDataEnd(true);
                }
            }
        }, PART_TWO_STEP_MS);
    }

    public void disConnect() {
        this.handler.removeCallbacksAndMessages(null);
    }

    public void close() {
        disConnect();
        this.onAddPointListener = null;
    }

    private void addSample(double second) {
        double beat = second % BEAT_SECONDS;
        double millivolts = 0;
        for (double[] wave : WAVES) {
            double d = (beat - wave[0]) / wave[2];
            millivolts += wave[1] * Math.exp(-d * d / 2);
        }
        for (int lead = 0; lead < this.passageNumbers; lead++) {
            // 1 lead: 16 bits around 0x8000; 3 leads: 24 bits around 0x80000, low enough that a
            // strip's sum of samples stays within an int in PDFCreator.
            int max = this.passageNumbers == 1 ? 0xFFFF : 0xFFFFFF;
            int value = (this.passageNumbers == 1 ? 0x8000 : 0x80000) + (int) (millivolts * LEAD_SCALE[lead] * this.adUnit);
            if (this.reverse) {
                value = max - value;
            }
            if (this.onAddPointListener != null) {
                this.onAddPointListener.onAddPoint(value, lead);
            }
            if (this.passageNumbers == 1) {
                this.recordData.write(value);
                this.recordData.write(value >> 8);
            } else {
                this.recordData.write(value >> 16);
                this.recordData.write(value >> 8);
                this.recordData.write(value);
            }
        }
    }

    @Override
    public String toString() {
        return this.name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeFloat(this.sampling);
        dest.writeFloat(this.adUnit);
        dest.writeInt(this.passageNumbers);
        dest.writeInt(this.reverse ? 1 : 0);
        dest.writeInt(this.dataPartTwo ? 1 : 0);
        dest.writeByteArray(getRecordData());
    }

    public static final Creator<TorvovikDevice> CREATOR = new Creator<TorvovikDevice>() {
        @Override
        public TorvovikDevice createFromParcel(Parcel in) {
            return new TorvovikDevice(in);
        }

        @Override
        public TorvovikDevice[] newArray(int size) {
            return new TorvovikDevice[size];
        }
    };
}

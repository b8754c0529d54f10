// Stand-in for the vendor device SDK's listener for a device's second data part (the SDK can't be
// had here).
package com.torvovik.device.callback;

public interface DataPartTwoListener {
    void onDataStart();

    /**
     * Seconds of the second part received so far.
     */
    void onDataProgress(float progress);

    void onDataEnd(boolean success);
}

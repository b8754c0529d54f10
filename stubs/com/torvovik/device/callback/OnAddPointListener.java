// Stand-in for the vendor device SDK's sample listener (the SDK can't be had here).
package com.torvovik.device.callback;

public interface OnAddPointListener {
    /**
     * One sample of lead passageIndex (0 to getPassageNumbers() - 1), in AD units.
     */
    void onAddPoint(int point, int passageIndex);
}

// Stand-in for the vendor BLE SDK's exception (the SDK can't be had here): a failure of the link or
// of a data transfer, with its reason as the message.
package com.torvovik.blecore.exception;

public class BleException extends Exception {
    public BleException(String description) {
        super(description);
    }
}

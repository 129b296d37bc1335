/*
 * Checked exception carrying a message, declared by BasePropertyValue.checkingPrediction.
 */
package com.zennetra.picamera.iotbean.propertyvalue;

public class PredictionValueException extends Exception {

    public PredictionValueException(String s) {
        super(s);
    }
}

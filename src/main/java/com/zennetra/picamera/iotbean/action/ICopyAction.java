package com.zennetra.picamera.iotbean.action;

/**
 * Copies one kind of field value for CopyActionHelper (named by @AutoCopyAction).
 */
public interface ICopyAction {
    /** A new object holding a copy of src. */
    Object newInstance(Object src);

    /** Copies src into the existing dest. */
    void copy(Object dest, Object src);
}

/*
 * Reports completion with a boolean status and an untyped result object.
 */
package com.obbetia.lib.iot.thing.listener;

public interface IPanelCallback {

    void onComplete(boolean status, Object t);
}

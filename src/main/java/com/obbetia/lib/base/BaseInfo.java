/*
 * Empty abstract base that makes every subclass an Android Parcelable and leaves the parceling
 * methods to those subclasses.
 */
package com.obbetia.lib.base;

import android.os.Parcelable;

public abstract class BaseInfo implements Parcelable {

}

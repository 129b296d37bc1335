/*
 * Three fixed window models, named for one, four and nine.
 */
package com.zennetra.picamera.camera;

public enum WindowModel {
    ONE, FOUR, NINE
}

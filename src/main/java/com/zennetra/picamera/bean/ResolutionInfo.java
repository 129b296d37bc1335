/*
 * A plain holder filled through setters, with no json mapping. id stays 0 and name stays null
 * until set.
 */
package com.zennetra.picamera.bean;

/**
 * A video quality choice: id (StreamVideoQuality value) and its display name.
 */
public class ResolutionInfo {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }
}

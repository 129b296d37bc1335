/*
 * Gson-mapped record with an int ch, a string prot, an int chl and an integer list ass, each read
 * from and written to the JSON key of the same name; createDefault builds a preset instance
 * through the full constructor.
 */
package com.zennetra.picamera.nvr.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class DeviceProtocol {
    @SerializedName("ch")
    private int ch;
    @SerializedName("prot")
    private String prot;
    @SerializedName("chl")
    private int chl;
    @SerializedName("ass")
    private List<Integer> ass;

    /**
     * Default record: ch -1, protocol "OBBETIA1.0", chl 0. Each call builds its own empty list,
     * so callers never share one.
     */
    public static DeviceProtocol createDefault() {
        return new DeviceProtocol(-1, "OBBETIA1.0", 0, new ArrayList<Integer>());
    }

    /**
     * Gson uses this no-argument constructor when reading JSON, so fields absent from the JSON
     * keep 0 or null.
     */
    public DeviceProtocol() {
    }


    /**
     * Stores the given list itself, so later changes made through the caller's reference show up
     * in this record.
     */
    public DeviceProtocol(int ch, String prot, int chl, List<Integer> ass) {
        this.ch = ch;
        this.prot = prot;
        this.chl = chl;
        this.ass = ass;
    }

    public int getCh() {
        return ch;
    }

    public void setCh(int ch) {
        this.ch = ch;
    }

    public String getProt() {
        return prot;
    }

    public void setProt(String prot) {
        this.prot = prot;
    }

    public int getChl() {
        return chl;
    }

    public void setChl(int chl) {
        this.chl = chl;
    }

    public List<Integer> getAss() {
        return ass;
    }

    public void setAss(List<Integer> ass) {
        this.ass = ass;
    }

    @Override
    public String toString() {
        return "DeviceProtocol{" +
                "ch=" + ch +
                ", prot='" + prot + '\'' +
                ", chl=" + chl +
                ", ass=" + ass +
                '}';
    }
}

/*
 * The one-argument constructor uses code 400. toString builds a new Gson and writes the private
 * fields by name, so renaming them changes the JSON keys.
 */
package com.obbetia.lib.iot.thing.bean;

import com.google.gson.Gson;

/**
 * Error handed to a panel callback; toString() is its JSON form {"code":..,"msg":..}.
 */
public class SError {
    private int code;
    private String msg;

    public SError(String msg) {
        this(400, msg);
    }

    public SError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}

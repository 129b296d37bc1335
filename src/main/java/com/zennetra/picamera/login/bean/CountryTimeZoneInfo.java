/*
 * Data holder pairing a function string with a server domain name, read and written only through
 * its getters and setters, with no logic of its own.
 */
package com.zennetra.picamera.login.bean;

public class CountryTimeZoneInfo {

    private String function;
    private String serverDomainName;


    public String getFunction() {
        return function;
    }

    public void setFunction(String function) {
        this.function = function;
    }

    public String getServerDomainName() {
        return serverDomainName;
    }

    public void setServerDomainName(String serverDomainName) {
        this.serverDomainName = serverDomainName;
    }

}

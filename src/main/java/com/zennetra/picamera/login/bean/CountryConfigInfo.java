/*
 * Holds one region of the country list as read from JSON: name, phone code and the list of server
 * domains. getServerDomainHost chooses one host out of that list, preferring the domain tagged
 * with the app function.
 */
package com.zennetra.picamera.login.bean;

import java.util.List;

/**
 * One region of the country list: its name, phone code and the server domains that serve it.
 */
public class CountryConfigInfo {
    /** Function of the domain that serves the app's own API. */
    private static final String FUNCTION_APP = "app";

    private String countryName;
    private String phoneCode;
    /**
     * Null or empty when the region lists no domains, which makes getServerDomainHost return null.
     */
    private List<ServerDomainInfo> serverDomainList;

    public String getCountryName() {
        return countryName;
    }

    public String getPhoneCode() {
        return phoneCode;
    }

    /**
     * The domain whose function is "app", else the first one listed; null when there is none.
     */
    public String getServerDomainHost() {
        if (serverDomainList == null || serverDomainList.isEmpty()) {
            return null;
        }
        // Null entries are skipped here, so a list holding only null entries still reaches the
        // fallback below.
        for (ServerDomainInfo info : serverDomainList) {
            if (info != null && FUNCTION_APP.equals(info.getFunction())) {
                return info.getServerDomainName();
            }
        }
        // Fallback example: with functions "cdn" (host a) and "video" (host c), no "app" match is
        // found and a is returned; a null first entry gives null even when later entries exist.
        return serverDomainList.get(0) == null ? null : serverDomainList.get(0).getServerDomainName();
    }
}

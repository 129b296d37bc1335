package com.zennetra.picamera.login.manager;

public class LoginConstants {

    private static final String HostCountryConfig = "https://global-app.cloud-service.example";

    private static final String ACTION_GET_COUNTRY_CONFIG = "/skyworthUser/v1/countryInfoConfig/list";
    private static final String ACTION_GET_ACCOUNT_LOGIN = "/skyworthNorthbound/v1/user/account/login";

    public static String buildAccountLoginUrl(final String protocol) {
        return "https://" + protocol + ACTION_GET_ACCOUNT_LOGIN + "?" + "tenantId=" + "YOUR_DEV_TENANT_ID" + "&"
                + "devTenantId=" + "YOUR_DEV_TENANT_ID";
    }

    public static String buildGetCountryConfigUrl() {
        return HostCountryConfig + ACTION_GET_COUNTRY_CONFIG + "?" + "tenantId=" + "YOUR_DEV_TENANT_ID" + "&"
                + "devTenantId=" + "YOUR_DEV_TENANT_ID";
    }

}

/*
 * Builds the cloud URLs for account login and the country list, each followed by tenant query
 * parameters. A non-empty cloud host system property replaces the host of both.
 */
package com.zennetra.picamera.login.manager;

import android.text.TextUtils;

import com.zennetra.picamera.skyhttp.SkyHttpConstants;

public class LoginConstants {

    private static final String HostCountryConfig = "https://global-app.cloud-service.example";

    private static final String ACTION_GET_COUNTRY_CONFIG = "/skyworthUser/v1/countryInfoConfig/list";
    private static final String ACTION_GET_ACCOUNT_LOGIN = "/skyworthNorthbound/v1/user/account/login";

    public static String buildAccountLoginUrl(final String protocol) {
        // There is no default host here: the host comes from the property or from the caller's
        // argument.
        return "https://" + cloudHost(protocol) + ACTION_GET_ACCOUNT_LOGIN + "?" + "tenantId=" + "YOUR_DEV_TENANT_ID" + "&"
                + "devTenantId=" + "YOUR_DEV_TENANT_ID";
    }

    public static String buildGetCountryConfigUrl() {
        String host = cloudHost(null);
        return (host == null ? HostCountryConfig : "https://" + host) + ACTION_GET_COUNTRY_CONFIG + "?" + "tenantId=" + "YOUR_DEV_TENANT_ID" + "&"
                + "devTenantId=" + "YOUR_DEV_TENANT_ID";
    }

    /** The cloud host set by the picamera.cloud.host property, else the given host. */
    private static String cloudHost(String host) {
        String override = System.getProperty(SkyHttpConstants.CLOUD_HOST_PROPERTY);
        return TextUtils.isEmpty(override) ? host : override;
    }
}

/*
 * Keys under which the account module's request parameters are stored.
 */
package com.obbetia.lib.account.constant;

public interface ApiParamKey {

    /**
     * tenantId
     */
    String DEV_TENANT_ID = "devTenantId";

    /**
     * 手机号
     */
    String PHONE = "phone";

    /**
     * 输入的验证码
     */
    String PHONE_CODE = "phoneCode";
}

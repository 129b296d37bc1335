package com.obbetia.lib.apiclient.bean;

import com.obbetia.lib.apiclient.constants.MethodType;
import com.obbetia.lib.apiclient.constants.Schema;

import java.util.Map;

/**  
* @Description: ObbetiaIoT 请求接口
*/
public interface IoTRequest {


    /**
     * 要使用的主机地址
     *
     * @return host
     */
    String getHost();

    /**
     * 要使用的请求类型
     *
     * @return http method
     */
    MethodType getMethod();

    /**
     * 要调用的API的请求路径
     *
     * @return api path
     */
    String getPath();


    /**
     * 选择使用的协议，如果用户有安全要求，则请选择https协议
     *
     * @return schema
     */
    Schema getSchema();

    /**
     * 请求参数
     *
     * @return 请求参数Map
     */
    Map<String, Object> getQueryParams();

    /**
     * 请求头
     */
    Map<String,String> getHeaders();
    /**
     * 认证类型
     */
    String getAuthType();

    /**
     * 请求的ID
     *
     * @return requestId
     */
    String getId();


}

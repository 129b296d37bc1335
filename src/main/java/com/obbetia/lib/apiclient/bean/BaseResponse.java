/*
 * Uniform reply shape: status code, message, success flag and an untyped payload.
 */
package com.obbetia.lib.apiclient.bean;

/**  
* @Description: 接口统一返回结果
*/
public interface BaseResponse {

    int getCode();

    String getMsg();

    boolean isSuccess();

    Object getData();
}

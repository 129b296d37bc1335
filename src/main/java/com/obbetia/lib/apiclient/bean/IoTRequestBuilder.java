/*
 * Collects request settings through chained setters and turns them into an IoTRequest in build().
 * build() rejects an unset path, adds a missing leading slash, gives each built request a fresh
 * random UUID as its id, replaces null parameter or header maps with empty ones, and runs the
 * parameters through isValidParams before returning. The built request holds the same map objects
 * as the builder, so changes made to the builder's maps after build() show up in the request.
 */
package com.obbetia.lib.apiclient.bean;

import android.text.TextUtils;
import android.util.Log;

import com.obbetia.lib.apiclient.constants.MethodType;
import com.obbetia.lib.apiclient.constants.Schema;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**  
* @Description: 构建 B端SDK 请求接口
*/
public class IoTRequestBuilder {
    private String host;
    /**
     * POST unless setMethod changes it, so the auth requests that never call setMethod go out as
     * POST.
     */
    private MethodType method = MethodType.POST;
    private String path;
    private Schema schema = Schema.HTTPS;
    /**
     * Public and mutable. addParams writes into this map, and setQueryParams replaces the whole
     * map and may set it to null.
     */
    public Map<String, Object> queryParams = new HashMap<>();

    public Map<String,String> headers = new HashMap<>();

    private String authType;

    public String getHost() {
        return host;
    }

    public IoTRequestBuilder setHost(String host) {
        this.host = host;
        return this;
    }

    public MethodType getMethod() {
        return method;
    }

    public IoTRequestBuilder setMethod(MethodType method) {
        this.method = method;
        return this;
    }

    public String getPath() {
        return path;
    }

    public IoTRequestBuilder setPath(String path) {
        this.path = path;
        return this;
    }

    public Schema getSchema() {
        return schema;
    }

    public IoTRequestBuilder setSchema(Schema schema) {
        this.schema = schema;
        return this;
    }

    public Map<String, Object> getQueryParams() {
        return queryParams;
    }

    /**
     * Replaces rather than merges, so entries added earlier with addParams are dropped.
     */
    public IoTRequestBuilder setQueryParams(Map<String, Object> queryParams) {
        this.queryParams = queryParams;
        return this;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public IoTRequestBuilder setHeaders(Map<String, String> headers) {
        this.headers = headers;
        return this;
    }

    public String getAuthType() {
        return authType;
    }

    public IoTRequestBuilder setAuthType(String authType) {
        this.authType = authType;
        return this;
    }

    public IoTRequestBuilder() {
    }

    /**
     * Puts into the current map, so a later value for the same key overwrites an earlier one.
     * Throws NullPointerException if setQueryParams installed null.
     */
    public IoTRequestBuilder addParams(String key, Object value) {
       queryParams.put(key, value);
       return this;
    }

    public IoTRequest build() {
        SkyIotRequest skyIotRequest = new SkyIotRequest();

        //设置schema
        skyIotRequest.schema = this.schema;

        //设置host
        skyIotRequest.host = this.host;
        skyIotRequest.method = this.method;

       // TextUtils.isEmpty is true for both null and zero length, so an unset path fails here
       // before any request exists.
       if (TextUtils.isEmpty(this.path)) {
           throw new IllegalArgumentException("path can not be empty");
       }

       // Normalises the path to a leading slash: "user/logout" becomes "/user/logout", while
       // "/user/logout" is kept as it is.
       if (!this.path.startsWith("/")) {
            skyIotRequest.path = "/" + this.path;
       } else {
           skyIotRequest.path = this.path;
       }

        //生成requestId
       skyIotRequest.id = UUID.randomUUID().toString();
       skyIotRequest.authType = this.authType;

       //params
       if (queryParams == null) {
           skyIotRequest.queryParams = new HashMap<>();
       } else {
           skyIotRequest.queryParams = queryParams;
       }

       //headers
       if (headers == null) {
           skyIotRequest.headers = new HashMap<>();
       } else {
           skyIotRequest.headers = headers;
       }

       // 校验参数的合法性
       if(!isValidParams(queryParams)) {
           throw  new IllegalArgumentException("params contains illegal value");
           }

        return skyIotRequest;
    }

    /**
     * Concrete IoTRequest filled field by field in build(). Its getters just return those fields.
     */
    static class SkyIotRequest implements IoTRequest {
        private String host;
        private MethodType method;
        private String path;
        private Schema schema;

        public Class responseClass;
        public Map<String, Object> queryParams = new HashMap<>();
        public Map<String, String> headers = new HashMap<>();
        private String authType;
        private String id;

        @Override
        public String getHost() {
            return host;
        }

        @Override
        public MethodType getMethod() {
            return method;
        }

        @Override
        public String getPath() {
            return path;
        }

        @Override
        public Schema getSchema() {
            return schema;
        }

        @Override
        public Map<String, Object> getQueryParams() {
            return queryParams;
        }

        @Override
        public Map<String, String> getHeaders() {
            return headers;
        }


        @Override
        public String getAuthType() {
            return authType;
        }

        @Override
        public String getId() {
            return id;
        }
    }

    /**
     * Checks only the values; map keys are not inspected.
     */
    private static boolean isValidParamsMap(Map<String, Object> params) {
        Set<Map.Entry<String, Object>> entries = params.entrySet();
        Iterator<Map.Entry<String, Object>> iterator = entries.iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Object> next = iterator.next();
            Object value = next.getValue();
            if (!isValidParams(value)) {
                return false;
            }
        }
        return true;
    }
    /**
     * Stops at the first element that fails isValidParams.
     */
    private static boolean isValidParamsList(List<Object> objects) {
        Iterator<Object> iterator = objects.iterator();
        while (iterator.hasNext()) {
            Object next = iterator.next();
            if (!isValidParams(next)) {
                return false;
            }
        }
        return true;
    }
    /**
     * Recursive type walk. Null and boxed Boolean, String, Integer, Long, Float, Double and
     * BigDecimal pass directly, List and Map are descended into, and any other type is logged and
     * accepted unchecked. For example, a Map holding a List of Integers recurses from the Map to
     * the List and then to each Integer.
     */
    private static boolean isValidParams(Object params) {
        // null
        if (params == null) {
            return true;
        }
        if (params instanceof Boolean
                || params instanceof String
                || params instanceof Integer
                || params instanceof Long
                || params instanceof Float
                || params instanceof Double
                || params instanceof BigDecimal) {
            return true;
        } else if (params instanceof List) {
            return isValidParamsList((List<Object>) params);
        } else if (params instanceof Map) {
            return isValidParamsMap((Map<String, Object>) params);
        } else {
            // Types outside the list above, such as a user bean, are logged under sky_debug and
            // accepted.
            Log.w("sky_debug", "object is user define, unCheck");
            return true;
        }
    }
}

/*
 * Reply of the product metadata query, with the payload under "data" mapped to a ProductInfo.
 */
package com.zennetra.picamera.newcamera.device;

import com.google.gson.annotations.SerializedName;
import com.zennetra.picamera.bean.ProductInfo;
import com.zennetra.picamera.skyhttp.BaseResponseInfo;

/**
 * Reply of the product metadata query.
 */
public class ProductInfoResp extends BaseResponseInfo {
    /**
     * Maps the JSON key "data" to this differently named field.
     */
    @SerializedName("data")
    private ProductInfo productInfo;

    public ProductInfo getProductInfo() {
        return productInfo;
    }
}

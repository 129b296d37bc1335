/*
 * Caches product information per four-character model code taken from a device name, and fetches
 * it from the server when it is missing or a refresh is forced. getProductInfo reads only the
 * in-memory cache. retrieveProductInfo answers from the cache at once, or returns a Single whose
 * subscription makes a blocking HTTP call, stores a good result and emits a response object.
 * Server-side failures are emitted as an unsuccessful response, not as a Single error.
 */
package com.zennetra.picamera.utils;

import android.text.TextUtils;
import android.util.Log;

import com.sky.clientcommon.MLog;
import com.zennetra.picamera.App;
import com.zennetra.picamera.R;
import com.zennetra.picamera.bean.ProductInfo;
import com.zennetra.picamera.newcamera.device.ProductInfoResp;
import com.zennetra.picamera.rxjava.RxResponse;
import com.zennetra.picamera.skyhttp.RetrofitInterfaceFactory;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import java.net.HttpURLConnection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import retrofit2.Response;

public class ProductInfoManager {
    /**
     * Keyed by the model code, not the full device name, so all devices sharing characters 3 to 6
     * share one entry; ConcurrentHashMap allows subscriptions on other threads to write while
     * callers read.
     */
    private Map<String, ProductInfo> productInfoCache = new ConcurrentHashMap<>();
    private static final String TAG = "ProductInfoManager";

    private ProductInfoManager() {
    }

    private static ProductInfoManager sInstance;

    public static ProductInfoManager getInstance() {
        if (sInstance == null) {
            synchronized (ProductInfoManager.class) {
                if (sInstance == null) {
                    sInstance = new ProductInfoManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * AM5231A20006623  这种
     *
     * @param deviceName
     * @return 5231 这种
     */
    private String getInsideModelCodeByDeviceName(String deviceName) {
        String insideModelCode = "";
        // A null, empty or too-short name is logged and yields "", which getProductInfo treats as
        // not cached.
        if (TextUtils.isEmpty(deviceName) || deviceName.length() < 6) {
            MLog.e(TAG, "device name not a valid:" + deviceName);
        } else {
            // Takes the characters at indexes 2 to 5; any name of length 6 or more gives exactly
            // four characters.
            insideModelCode = deviceName.substring(2, 6);
        }
        return insideModelCode;
    }

    public ProductInfo getProductInfo(String deviceName) {
        String productModel = getInsideModelCodeByDeviceName(deviceName);
        ProductInfo info = null;
        if (!TextUtils.isEmpty(productModel)) {
            // With an empty code the cache is not consulted and null is returned.
            info = productInfoCache.get(productModel);
        }
        return info;
    }

    public Single<RxResponse<ProductInfo>> retrieveProductInfo(final String productKey, final String deviceName, boolean isForceRefresh) {
        // The cache lookup and the model code are computed when this method is called, not when
        // the Single is subscribed.
        ProductInfo cacheInfo = getProductInfo(deviceName);
        String insideModelCode = getInsideModelCodeByDeviceName(deviceName);
        MLog.d(TAG, "insideModelCode:" + insideModelCode);
        // A cached value is returned without a network call unless isForceRefresh is set; a
        // missing value always goes to the server, even when insideModelCode is empty.
        if (cacheInfo != null && !isForceRefresh) {
            RxResponse<ProductInfo> response = new RxResponse<>();
            response.setSuccess(true);
            response.setData(cacheInfo);
            return Single.just(response);
        } else {
            return Single.create(new SingleOnSubscribe<RxResponse<ProductInfo>>() {
                @Override
                public void subscribe(SingleEmitter<RxResponse<ProductInfo>> emitter) throws Exception {
                    // execute() runs synchronously on whichever scheduler subscribes; an exception
                    // it throws leaves subscribe, and Single.create delivers it as an error
                    // signal.
                    Response<ProductInfoResp> httpResponse = RetrofitInterfaceFactory.getAutoRefreshTokenInterface()
                            .queryProductInfo(productKey, insideModelCode).execute();
                    RxResponse<ProductInfo> response = new RxResponse<>();
                    response.setCode(httpResponse.code());
                    // Only exactly 200 counts as success; any other code, including other 2xx
                    // codes, takes the failure branch with the HTTP code kept in the response.
                    if (httpResponse.code() == HttpURLConnection.HTTP_OK) {
                        ProductInfoResp respData = httpResponse.body();
                        if (respData != null && respData.isSuccess()) {
                            ProductInfo data = respData.getProductInfo();
                            // Overwrites any earlier entry, which is how isForceRefresh renews the
                            // cache.
                            productInfoCache.put(insideModelCode, data);
                            response.setData(data);
                            response.setSuccess(true);
                            emitter.onSuccess(response);
                        } else {
                            MLog.d(TAG, "retrieveProductInfo failed. productKey: " + productKey + " parse ProductInfoResp failed. body: " + respData);
                            // Both failure branches use the same localized string resource, read
                            // through the application context.
                            response.setMessage(App.getInstance().getString(R.string.get_device_info_fail));
                            response.setSuccess(false);
                            emitter.onSuccess(response);
                        }
                    } else {
                        Log.w(TAG, "retrieveProductInfo  failed productKey: " + productKey + ". http response code  = " + httpResponse.code()
                                + " ,msg = " + httpResponse.message());
                        response.setSuccess(false);
                        response.setCode(httpResponse.code());
                        response.setMessage(App.getInstance().getString(R.string.get_device_info_fail));
                        emitter.onSuccess(response);
                    }
                }
            });
        }
    }
}

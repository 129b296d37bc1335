/*
 * Wraps OkHttp's own logging interceptor and hands every call to it, except at
 * NO_REQUEST_PARAMETER. At that level intercept logs a short request line, the status with elapsed
 * time, and a capped copy of the reply body itself.
 */
package com.obbetia.lib.base;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * OkHttp's logging interceptor with one more level: NO_REQUEST_PARAMETER logs each call's method,
 * path, status and reply body, but neither the query string nor the request body, which carry
 * account data.
 */
public class CustomHttpLoggingInterceptor implements Interceptor {
    /**
     * Cap for peekBody: a longer reply is logged only up to 64 KiB.
     */
    private static final long MAX_LOGGED_BODY = 64 * 1024;

    public interface Logger {
        void log(String message);
    }

    public enum Level {
        NONE, BASIC, HEADERS, BODY, NO_REQUEST_PARAMETER
    }

    private final Logger logger;
    private final HttpLoggingInterceptor delegate;
    /**
     * volatile, so a level set on one thread is seen by calls running on others; intercept reads
     * it once per call.
     */
    private volatile Level level = Level.NONE;

    public CustomHttpLoggingInterceptor(Logger logger) {
        this.logger = logger;
        this.delegate = new HttpLoggingInterceptor(logger::log);
    }

    public CustomHttpLoggingInterceptor setLevel(Level level) {
        this.level = level;
        // NO_REQUEST_PARAMETER has no counterpart in the library's Level, so valueOf would throw;
        // the delegate keeps its previous level instead. The other four names match the library's
        // exactly.
        if (level != Level.NO_REQUEST_PARAMETER) {
            delegate.setLevel(HttpLoggingInterceptor.Level.valueOf(level.name()));
        }
        return this;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        if (level != Level.NO_REQUEST_PARAMETER) {
            return delegate.intercept(chain);
        }
        Request request = chain.request();
        // Built from scheme, host and path only, so the port, user info and any query string never
        // reach the log line.
        String url = request.url().scheme() + "://" + request.url().host() + request.url().encodedPath();
        logger.log("--> " + request.method() + " " + url);
        long start = System.nanoTime();
        Response response;
        try {
            // A failure is logged, then rethrown unchanged, so the caller sees the same exception.
            response = chain.proceed(request);
        } catch (IOException e) {
            logger.log("<-- HTTP FAILED: " + e);
            throw e;
        }
        long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start);
        logger.log("<-- " + response.code() + " " + response.message() + " " + url + " (" + tookMs + "ms)");
        if (response.body() != null) {
            // peekBody copies the bytes without consuming the body, so the caller can still read
            // the response.
            logger.log(response.peekBody(MAX_LOGGED_BODY).string());
        }
        return response;
    }
}

/*
 * Runnable around one OkHttp call. TaskDispatcher sets itself through setDispatcher before running
 * the task. run executes the request synchronously on the worker thread, parses the body with the
 * BaseResult, removes the task from the dispatcher by id, and posts the callback through the
 * dispatcher's handler. cancel may come from any thread, so canceled and call are volatile.
 */
package com.sky.clientcommon;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * One HTTP request run by TaskDispatcher: the response body is handed to a BaseResult, and the
 * outcome is posted to the main thread.
 */
public class HttpTask implements Runnable {
    private static final String TAG = "HttpTask";

    public interface Callback {
        void onHttpResult(HttpTask task, boolean success, BaseResult result);
    }

    /**
     * Unique per task from RequestIdGenFactory; the dispatcher removes the task by this id.
     */
    public final int id = RequestIdGenFactory.gen();
    protected final Request request;
    protected final BaseResult result;
    protected final Callback callback;
    private TaskDispatcher dispatcher;
    private volatile boolean canceled = false;
    private volatile Call call;

    public HttpTask(Request request, BaseResult result, Callback callback) {
        this.request = request;
        this.result = result;
        this.callback = callback;
    }

    void setDispatcher(TaskDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    /**
     * A canceled task posts no result.
     */
    public void cancel() {
        canceled = true;
        // Read once into a local; if run has not made the call yet, the canceled flag alone stops
        // it at the check in run.
        Call c = call;
        if (c != null) c.cancel();
    }

    @Override
    public void run() {
        boolean success = false;
        try {
            // Skips the network entirely when cancel came before the task started.
            if (canceled) return;
            call = dispatcher.httpClient().newCall(request);
            try (Response response = call.execute()) {
                MLog.d(TAG, "id: " + id + ", code: " + response.code() + ", url: " + request.url());
                // Success needs a 2xx code, a body and a parser that accepts it; a parser
                // exception lands in the catch and counts as failure.
                success = response.isSuccessful() && response.body() != null
                        && result.parseResponse(response.body().byteStream());
            }
        } catch (Exception e) {
            MLog.w(TAG, "id: " + id + ", url: " + request.url() + ", error: " + e);
        } finally {
            // Always runs, so the dispatcher forgets the task whether it succeeded, failed or
            // returned early on cancel.
            dispatcher.remove(id);
        }
        // Checked again because cancel may arrive mid-request: OkHttp's cancel then makes execute
        // throw, and no result is posted.
        if (canceled || callback == null) return;
        final boolean ok = success;
        dispatcher.postToHandler(new Runnable() {
            @Override
            public void run() {
                callback.onHttpResult(HttpTask.this, ok, result);
            }
        });
    }
}

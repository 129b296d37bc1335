package com.zennetra.picamera.httpd.controller;

import com.bumptech.glide.load.model.GlideUrl;
import com.zennetra.picamera.iotclient.IOTCallback;
import com.zennetra.picamera.iotclient.IOTRequest;
import com.zennetra.picamera.iotclient.IOTRequestHelper;
import com.zennetra.picamera.iotclient.IOTResponse;
import com.zennetra.picamera.iotrequest.linkvisual.GetPictureUrlByEventIdRequestInfo;
import com.zennetra.picamera.iotresponse.linkvisual.PictureList;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The picture of an alarm event, as Glide loads it. The URL names the event; the picture's
 * address is asked of the picture-by-event API only when Glide fetches it, on Glide's worker
 * thread, and Glide caches the picture under the event.
 */
public class MessagePictureController {
    private static final long TIMEOUT_MILL_SEC = 10000;

    public static GlideUrl createImageUrl(String iotId, String eventId) {
        if (iotId == null || eventId == null) {
            return null;
        }
        return new EventPictureUrl(iotId, eventId);
    }

    /**
     * Blocks until the API answers; null when the event has no picture or the call fails.
     */
    static String queryPictureUrl(String iotId, String eventId) {
        final CountDownLatch latch = new CountDownLatch(1);
        final AtomicReference<String> pictureUrl = new AtomicReference<>();
        GetPictureUrlByEventIdRequestInfo requestInfo = new GetPictureUrlByEventIdRequestInfo();
        requestInfo.setIotId(iotId);
        requestInfo.addEventId(eventId);
        new IOTRequestHelper<GetPictureUrlByEventIdRequestInfo, PictureList>()
                .setRequestInfo(requestInfo)
                .setTimeout(TIMEOUT_MILL_SEC)
                .send(new IOTCallback<GetPictureUrlByEventIdRequestInfo, PictureList>() {
                    @Override
                    public void onResponse(IOTRequest<GetPictureUrlByEventIdRequestInfo> request, IOTResponse<PictureList> response) {
                        PictureList data = response.getData();
                        if (response.getCode() == 200 && data != null && data.getPictureList() != null
                                && !data.getPictureList().isEmpty()) {
                            pictureUrl.set(data.getPictureList().get(0).getPicUrl());
                        }
                        latch.countDown();
                    }

                    @Override
                    public void onFailed(IOTRequest<GetPictureUrlByEventIdRequestInfo> request, Exception e) {
                        latch.countDown();
                    }

                    @Override
                    public void onTimeout(IOTRequest<GetPictureUrlByEventIdRequestInfo> request) {
                        latch.countDown();
                    }

                    @Override
                    public Class<PictureList> getDataType() {
                        return PictureList.class;
                    }

                    @Override
                    public boolean isPostToMainThread() {
                        return false;
                    }
                });
        try {
            latch.await(TIMEOUT_MILL_SEC + 1000, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return pictureUrl.get();
    }

    private static class EventPictureUrl extends GlideUrl {
        private final String iotId;
        private final String eventId;

        EventPictureUrl(String iotId, String eventId) {
            super("alarm-picture://" + iotId + "/" + eventId);
            this.iotId = iotId;
            this.eventId = eventId;
        }

        @Override
        public URL toURL() throws MalformedURLException {
            String url = queryPictureUrl(iotId, eventId);
            if (url == null) {
                throw new MalformedURLException("no picture of event " + eventId);
            }
            return new URL(url);
        }
    }
}

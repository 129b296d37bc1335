/*
 * Plays a camera's cloud-recorded video beside a selectable list of that camera's alarm messages
 * for one day, and shows a message's snapshot picture when no recording covers it. initUI creates
 * the player and asks for today's recorded segments, while onResume asks for the same day's
 * messages. The two replies can arrive in either order, and whichever comes second starts the
 * selected message. Message pages come from AlarmMessageManager, are cached per day in
 * PVRMessageDataManager, and reach the list through the handler, which also carries delayed player
 * restarts. Player listeners are attached in onStart and removed in onStop, and the player itself
 * lives from initUI until onDestroy.
 */
package com.zennetra.picamera.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.leanback.widget.OnChildSelectedListener;
import androidx.leanback.widget.VerticalGridView;

import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerState;
import com.aliyun.iotx.linkvisual.media.video.PlayerException;
import com.aliyun.iotx.linkvisual.media.video.listener.OnCompletionListener;
import com.aliyun.iotx.linkvisual.media.video.listener.OnPlayerStateChangedListener;
import com.bumptech.glide.Glide;
import com.sky.clientcommon.MLog;
import com.sky.shadowui.WeakReferenceHandler;
import com.obbetia.picamera.video.cloudvideo.SkyHLSPlayerHelperV2;
import com.zennetra.picamera.App;
import com.zennetra.picamera.BaseActivity;
import com.zennetra.picamera.R;
import com.zennetra.picamera.bean.CameraInfo;
import com.zennetra.picamera.callback.OnItemClickListener;
import com.zennetra.picamera.camera.AliPlayerOnErrorAction;
import com.zennetra.picamera.cloudvideo.CloudRecordFileTimeItem;
import com.zennetra.picamera.database.TbAlarmMessage;
import com.zennetra.picamera.greendao.database.TbAlarmMessageDao;
import com.zennetra.picamera.home.tabmessage.AlarmMessageManager;
import com.zennetra.picamera.httpd.controller.MessagePictureController;
import com.zennetra.picamera.iotbean.IOTRespData;
import com.zennetra.picamera.iotclient.IOTCallback;
import com.zennetra.picamera.iotclient.IOTRequest;
import com.zennetra.picamera.iotclient.IOTRequestHelper;
import com.zennetra.picamera.iotclient.IOTResponse;
import com.zennetra.picamera.iotrequest.message.MessageRequestDTO;
import com.zennetra.picamera.iotrequest.message.ModifyRecordRequestInfo;
import com.zennetra.picamera.iotresponse.message.AlarmMessageRecord;
import com.zennetra.picamera.iotresponse.message.MessageRecordListResponse;
import com.zennetra.picamera.listener.OnDisMissListener;
import com.zennetra.picamera.pvr.PVRTimeItem;
import com.zennetra.picamera.pvr.SelectTimeDialog;
import com.zennetra.picamera.pvr.VideoTimeItemRequestHelper;
import com.zennetra.picamera.utils.SkyToast;
import com.zennetra.picamera.view.PlayerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Receives its own handler's messages in handleMessage, which acts on the three MSG_ codes below
 * and ignores any other what value.
 */
public class XptCloudMessageVideoActivity extends BaseActivity implements WeakReferenceHandler.IHandlerCallback {
    private static final String TAG = XptCloudMessageVideoActivity.class.getSimpleName();
    private static final int MSG_RESTART_PLAYER = 1;
    private static final int MSG_GET_MESSAGE_LIST = 2;
    private static final int MSG_GET_MESSAGE_LIST_NEW = 3;
    /**
     * Created in initUI and set to null in onDestroy; the time-item helper's callbacks check for
     * that null before using it.
     */
    private SkyHLSPlayerHelperV2 player = null;
    /**
     * Built with this activity as its callback, so posted and delayed messages are delivered to
     * handleMessage.
     */
    private WeakReferenceHandler handler = new WeakReferenceHandler(this);

    /**
     * A single worker thread handed to the time-item helper through getExecutorService, so any
     * work the helper submits to it runs one task at a time.
     */
    private ExecutorService executorService = Executors.newFixedThreadPool(1);

    private View recordTimeLayout;
    private ImageView timeIcon;
    private TextView currentTimeView;
    /**
     * The thirty day timestamps offered by the date dialog, newest first; filled in
     * updateTimeList.
     */
    private List<Long> dateList = new ArrayList<>();
    /**
     * Index into dateList of the day shown, passed to the dialog as its initial position; 0 is
     * today.
     */
    private int timeSelection;
    private int monthIndex = 0;
    private boolean isFullScreen = false;

    private TextView cameraName;
    private ImageView imageView;
    private PlayerView playerView;
    /**
     * Recorded segments of the selected day, in the reverse of the order the query returned them;
     * null until a query first succeeds with a non-empty list.
     */
    private List<PVRTimeItem> pvrTimeItems;
    private VerticalGridView verticalGridView;
    private MessageVideoAdapter messageVideoAdapter;

    /**
     * Fetches and pages alarm messages for the camera within the range set by initCondition; its
     * getMessageList is read again after each successful request.
     */
    private AlarmMessageManager messageDataSource;
    private List<TbAlarmMessage> messageList;
    private static final String EXTRA_IOT_ID = "extra_iot_id";
    private static final String EXTRA_PLAYER_BEGIN_TIME = "extra_player_begin_time";
    private static final String EXTRA_MESSAGE_ID = "extra_message_id";

    /**
     * Opens the screen with -1 passed for both the begin time and the message id.
     */
    public static void start(Context context, CameraInfo cameraInfo) {
        start(context, cameraInfo, -1, -1);
    }

    /**
     * Only the camera's iot id is taken from cameraInfo; initUI looks the camera up again by that
     * id through the app's camera info manager.
     */
    public static void start(Context context, CameraInfo cameraInfo, long playerBeginTimeMillSec, long messageId) {
        Intent intent = new Intent(context, XptCloudMessageVideoActivity.class);
        intent.putExtra(EXTRA_IOT_ID, cameraInfo.getIotId());
        intent.putExtra(EXTRA_PLAYER_BEGIN_TIME, playerBeginTimeMillSec);
        intent.putExtra(EXTRA_MESSAGE_ID, messageId);
        context.startActivity(intent);
    }

    /**
     * The layout is set before initUI so its views can be found, and the message source is built
     * first because initUI hands it the camera info.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pvr_record_video);
        messageDataSource = new AlarmMessageManager();
        messageList = messageDataSource.getMessageList();
        initUI();
    }

    /**
     * Prepares the player for one day, given as player date text, and asks for that day's recorded
     * segments; the reply goes to callback, which stores them and may start playback.
     */
    private void getSelectTimeRecordList(String curDateText) {

        player.setCurrentCalendarTime(curDateText);
        // The day's play limits, set before its messages start: a cached day starts them at once.
        long dayStart = player.parse2IPCDateTimeMillSec(curDateText);
        // A 36-hour window: 43,200,000 ms before the day's start up to 86,400,000 ms after it, so
        // for a day starting at midnight it runs from noon of the previous day to the next
        // midnight.
        player.updateLimitationTime(dayStart - 12 * 60 * 60 * 1000L, dayStart + 24 * 60 * 60 * 1000L);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        timeItemRequestHelper.queryTimeItemList(curDateText, 99, callback);
    }

    /**
     * Runs on each return to the foreground: listeners removed in onStop are attached again, and
     * the selected message restarts if a list is loaded.
     */
    @Override
    protected void onStart() {
        super.onStart();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        MLog.d(TAG, "onStart");
        playerView.restoreToDefaultLayout();
        registerPlayerListener();
        resumePlayer();
    }

    /**
     * Reloads messages only when the player's current day differs from the day already loaded or
     * requested; see requestMessageList(String).
     */
    @Override
    protected void onResume() {
        super.onResume();
        resumeMessageList();
    }

    /**
     * Only mutes here; the player keeps running until onStop.
     */
    @Override
    protected void onPause() {
        super.onPause();
        player.setMute(true);
    }

    /**
     * Mirrors onStart: the screen may sleep again, the listeners are removed and playback stops
     * while the activity is hidden.
     */
    @Override
    protected void onStop() {
        super.onStop();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        MLog.d(TAG, "onStop");
        unregisterPlayerListener();
        stopPlayer();
    }

    /**
     * Mutes first if playing, and clears the completion listener so nothing advances the list
     * while stopped; resumePlayer sets a new one.
     */
    private void stopPlayer() {
        if (player.isPlaying()) {
            player.setMute(true);
        }
        player.setOnCompletionListener(null);
        player.stop();
        player.clearTextureView();
    }

    /**
     * After release the field is null, which the time-item helper's callbacks check for.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        player.release();
        player = null;
    }

    /**
     * First-frame and prepared listeners are cleared rather than set, so only the error and state
     * listeners are active while started.
     */
    private void registerPlayerListener() {
        player.setOnRenderedFirstFrameListener(null);

        player.setOnPreparedListener(null);

        // On a recoverable error the player asks for a restart after a delay; it goes through the
        // handler so handleMessage can drop it if the activity has stopped meanwhile.
        player.setPlayerOnErrorAction(new AliPlayerOnErrorAction() {
            @Override
            public void tryRestartPlayer(PlayerException exception, long delayTimeMillSec) {

                MLog.d(TAG, "tryRestartPlayer delayTimeMillSec=" + delayTimeMillSec);

                Message message = new Message();
                message.what = MSG_RESTART_PLAYER;
                handler.sendMessageDelayed(message, delayTimeMillSec);

                if (player.getCameraInfo().isOnline()) {
                    player.setVideoImageLoadComplete(false);
                } else {
                    player.setVideoImageLoadComplete(false);
                }
            }

            @Override
            public void updateThingInfo() {

            }

            @Override
            public void onFatalError(PlayerException exception) {

            }
        });

        // The picture view covers the video in every listed state except ready: buffering, idle
        // and ended show it, ready hides it, and any other state leaves it as it was.
        player.setOnPlayerStateChangedListener(new OnPlayerStateChangedListener() {
            @Override
            public void onPlayerStateChange(int playerState) {
                MLog.d(TAG, " playerState=" + playerState);
                if (LVPlayerState.STATE_BUFFERING.getValue() == playerState) {
                    imageView.setVisibility(View.VISIBLE);
                } else if (LVPlayerState.STATE_IDLE.getValue() == playerState) {
                    imageView.setVisibility(View.VISIBLE);
                } else if (LVPlayerState.STATE_READY.getValue() == playerState) {
                    imageView.setVisibility(View.GONE);
                } else if (LVPlayerState.STATE_ENDED.getValue() == playerState) {
                    imageView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void resumePlayer() {
        // Set here and cleared in stopPlayer, so playback advances through the list only while the
        // activity is started.
        player.setOnCompletionListener(new OnCompletionListener() {
            @Override
            public void onCompletion() {
                int selection = messageVideoAdapter.getSelection();
                // The last message ends the chain: with 5 messages, finishing index 4 plays
                // nothing more, while finishing index 2 plays index 3 and scrolls to it.
                if (selection == messageVideoAdapter.getAlarmMessageList().size() - 1) {
                    return;
                }
                // advance to the next message
                startPlayMessage(selection + 1);
                verticalGridView.scrollToPosition(selection + 1);
            }
        });
        // The adapter is null until the first message list is delivered, so the first onStart
        // plays nothing and initMessageList starts playback later.
        if (messageVideoAdapter != null) {
            startPlayMessage(messageVideoAdapter.getSelection());
        }
    }

    /**
     * Plays one list entry and makes it the selection; position must be a valid index of the
     * adapter's list. Each start marks the message read and rebinds the list so the read state
     * shows at once.
     */
    private void startPlayMessage(int position) {
        TbAlarmMessage alarmMessage = messageVideoAdapter.getAlarmMessageList().get(position);
        // If no recorded segment covers the message, or start() returns false, the message
        // snapshot is shown instead of video, and another day's clip stops.
        if (!playItem(alarmMessage)) {
            player.stop();
            String iotId = alarmMessage.getIotId();
            String eventId = alarmMessage.getEventId();
            // Clearing first cancels any load still pending on this view, so an earlier message's
            // snapshot cannot replace this one; the placeholder shows until the picture arrives.
            Glide.with(this).clear(imageView);
            Glide.with(this)
                    .asDrawable()
                    .placeholder(R.drawable.news_list_picbg)
                    .load(MessagePictureController.createImageUrl(iotId, eventId))
                    .into(imageView);

            imageView.setVisibility(View.VISIBLE);
        }
        messageVideoAdapter.setSelection(position);
        // No callback is passed, so the result of this read update is not observed here; the
        // in-memory flag is set separately.
        AlarmMessageManager.markMessageRead(alarmMessage, null);

        alarmMessage.setIsRead(1);
        messageVideoAdapter.notifyDataSetChanged();
    }

    /**
     * Returns true only when a stored segment contains the message's creation time and the player
     * accepts starting it. Playback begins at the segment's start, not the message time: with a
     * segment from 10:00 to 10:05 and a message at 10:02, play starts at 10:00.
     */
    private boolean playItem(TbAlarmMessage message) {
        if (pvrTimeItems != null) {
            // Segments are checked in stored order and the first match wins, so where segments
            // overlap the one met first is played.
            for (PVRTimeItem item : pvrTimeItems) {
                if (item.isContainTime(message.getGmtCreate())) {
                    return player.start(item.getStartTime());
                }
            }
        }
        return false;
    }

    /**
     * Marks one message read on the server as a NOTICE record; a null message does nothing.
     * Failures and timeouts are ignored, so the local row changes only on a 200 response.
     */
    private void markReadToAliServer(TbAlarmMessage message, int position) {
        if (message == null) {
            return;
        }
        IOTRequestHelper helper = new IOTRequestHelper<>();

        MessageRequestDTO messageRequestDTO = new MessageRequestDTO();
        messageRequestDTO.setId(message.getId());
        messageRequestDTO.setType("NOTICE");
        messageRequestDTO.setIsRead(1);

        ModifyRecordRequestInfo requestInfo = new ModifyRecordRequestInfo();
        requestInfo.setMessageRequestDTO(messageRequestDTO);
        helper.setRequestInfo(requestInfo)
                .send(new IOTCallback<ModifyRecordRequestInfo, Object>() {

                    @Override
                    public Class<Object> getDataType() {
                        return Object.class;
                    }

                    @Override
                    public void onResponse(IOTRequest<ModifyRecordRequestInfo> request, IOTResponse<Object> response) {
                        if (response.getCode() == 200) {
                            TbAlarmMessageDao tbAlarmMessageDao = App.getInstance().getDaoSession().getTbAlarmMessageDao();
                            // The stored row is looked up by the message id; if none exists,
                            // nothing is written.
                            TbAlarmMessage alarmMessage = tbAlarmMessageDao.load(message.getId());
                            if (alarmMessage != null) {
                                alarmMessage.setIsRead(1);
                                tbAlarmMessageDao.update(alarmMessage);
                                MLog.d(TAG, "update message:" + alarmMessage.toString());
                            }
                        }
                    }

                    @Override
                    public boolean isPostToMainThread() {
                        return true;
                    }

                    @Override
                    public void onFailed(IOTRequest<ModifyRecordRequestInfo> request, Exception e) {

                    }

                    @Override
                    public void onTimeout(IOTRequest<ModifyRecordRequestInfo> request) {

                    }
                });
    }

    /**
     * Clears the listeners registerPlayerListener set; the completion listener is cleared
     * separately in stopPlayer.
     */
    private void unregisterPlayerListener() {
        player.setOnRenderedFirstFrameListener(null);

        player.setOnPreparedListener(null);

        player.setPlayerOnErrorAction(null);

        player.setOnPlayerStateChangedListener(null);

    }

    /**
     * Finds the views, creates the player for the camera named by the intent extra, asks for
     * today's segments and fills the date list; the message list itself is loaded from onResume.
     */
    @Override
    protected void initUI() {
        cameraName = findViewById(R.id.camera_name);
        playerView = findViewById(R.id.play_view);
        verticalGridView = findViewById(R.id.short_video_title_listview);

        recordTimeLayout = findViewById(R.id.record_time_layout);
        timeIcon = findViewById(R.id.time_icon);
        imageView = findViewById(R.id.play_image);
        currentTimeView = findViewById(R.id.record_time);

        findViewById(R.id.video_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // A negative spacing makes neighbouring rows overlap by the lazydimen_30 offset in pixels.
        verticalGridView.setVerticalSpacing(-getResources().getDimensionPixelOffset(R.dimen.lazydimen_30));

        verticalGridView.setOnChildSelectedListener(new OnChildSelectedListener() {
            @Override
            public void onChildSelected(ViewGroup parent, View view, int position, long id) {
                try {
                    // Selecting the last loaded row, for example row 99 of 100, checks whether
                    // another page can be fetched; any exception there is logged and swallowed.
                    if (position >= messageVideoAdapter.getCount() - 1) {
                        MLog.w(TAG, "onChildSelected position:" + position);
                        checkRequestNextPageMessageList();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        String iotId = getIntent().getStringExtra(EXTRA_IOT_ID);
        // The same camera info goes to the title, the message source and the player, so messages
        // and video belong to one camera.
        CameraInfo cameraInfo = App.getInstance().getCameraInfoManager().getCameraInfoByAliIotId(iotId);
        cameraName.setText(cameraInfo.getNickName());
        messageDataSource.setCameraInfo(cameraInfo);

        // The player must exist before getSelectTimeRecordList and onStart, both of which use it
        // without a null check.
        player = new SkyHLSPlayerHelperV2(cameraInfo);
        player.init();
        player.setTextureView(playerView);

        // Today, in player date text, is the initial day; onResume reads the same day back through
        // getCurrentCalendarTime.
        String today = player.format2IPCDateText(System.currentTimeMillis());
        getSelectTimeRecordList(today);


        recordTimeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSelectTimeView();
            }
        });

        recordTimeLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    timeIcon.setImageResource(R.drawable.news_calendar_selected);
                    currentTimeView.setTextColor(getResources().getColor(R.color.name_red));
                } else {
                    timeIcon.setImageResource(R.drawable.news_calendar_normal);
                    currentTimeView.setTextColor(getResources().getColor(R.color.white));
                }
            }
        });
        updateTimeList();
    }

    /**
     * Fills dateList with 30 timestamps one day apart, newest first. With now N and one day D,
     * timeStart is N − 30D and i runs from 30 down to 1, giving N, N − D, down to N − 29D; index 0
     * is now, matching timeSelection 0.
     */
    private void updateTimeList() {
        dateList = new ArrayList<>();

        long currentTime = Calendar.getInstance().getTime().getTime();
        // The 30L keeps the arithmetic in long: 30 days is 2,592,000,000 ms, more than
        // Integer.MAX_VALUE.
        long timeStart = currentTime - 30L * 24 * 60 * 60 * 1000;
        for (int i = 30; i > 0; i--) {
            dateList.add(timeStart + i * 24L * 60 * 60 * 1000);
        }
        // The label uses local yyyy-MM-dd text, while the queries use the player's own date text.
        SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("yyyy-MM-dd");
        currentTimeView.setText(simpleDateFormat2.format(currentTime));

        timeSelection = 0;
    }

    /**
     * Shows the dialog on the current day; on dismissal the chosen day becomes current for the
     * label, the segments and the messages.
     */
    private void showSelectTimeView() {
        SelectTimeDialog selectTimeDialog = new SelectTimeDialog(this, dateList, timeSelection);
        selectTimeDialog.setOnDisMissListener(new OnDisMissListener() {
            @Override
            public void onDismiss(int dismissPositon) {
                timeSelection = dismissPositon;
                long timeStamp = dateList.get(dismissPositon);
                // The chosen timestamp is turned into the same kind of day text that initUI uses
                // for today.
                String selectTimeStamp = player.format2IPCDateText(timeStamp);
                MLog.d(TAG, "dateText=" + selectTimeStamp);
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                currentTimeView.setText(simpleDateFormat.format(timeStamp));
                // Segments are requested before messages, but the replies may come back in either
                // order; callback's onSuccess covers messages arriving first.
                getSelectTimeRecordList(selectTimeStamp);
                requestMessageList(selectTimeStamp);
            }
        });
        selectTimeDialog.show();
    }

    @Override
    public void handleMessage(Message msg) {
        if (MSG_RESTART_PLAYER == msg.what) {
            MLog.d(TAG, "MSG_RESTART_PLAYER");
            // A restart that arrives after onStop, or after the player has left its restart state,
            // is dropped.
            if (isStartedState() && player.isOnRestartState()) {
                MLog.d(TAG, "player.restart()");
                player.restart();
            }
        } else if (MSG_GET_MESSAGE_LIST == msg.what) {
            MessageRecordListResponse data = (MessageRecordListResponse) msg.obj;
            // Server records are converted to TbAlarmMessage before display; a null or empty list
            // shows a toast only for page 1, so a later empty page passes silently.
            if (data.getRecordList() != null && data.getRecordList().size() > 0) {
                MLog.d(TAG, " data.getRecordList().size()=" + data.getRecordList().size());

                initMessageList(getAlarmMessageList(data.getRecordList()));
            } else {
                if (msg.arg1 == 1) {
                    SkyToast.showToast(this, R.string.empty_message);
                }
            }
        } else if (MSG_GET_MESSAGE_LIST_NEW == msg.what) {
            // The cast relies on the message requests posting a TbAlarmMessage list as obj.
            List<TbAlarmMessage> data = (List<TbAlarmMessage>) msg.obj;
            if (data != null && data.size() > 0) {
                MLog.d(TAG, "TbAlarmMessage list.size()=" + data.size());

                // Each non-empty page rebuilds the whole list from the posted list and restarts
                // playback at its first message.
                initMessageList(data);
            } else {
                if (msg.arg1 == 1) {
                    SkyToast.showToast(this, R.string.empty_message);
                }
            }
        }
    }

    /**
     * Uses the day the player was last set to, so returning to the screen keeps the day picked in
     * the dialog rather than going back to today.
     */
    private void resumeMessageList() {
        String currentTime = player.getCurrentCalendarTime();
        requestMessageList(currentTime);
    }

    private VideoTimeItemRequestHelper.VideoTimeItemResponseCallback callback = new VideoTimeItemRequestHelper.VideoTimeItemResponseCallback<PVRTimeItem>() {
        @Override
        public boolean isPostToMainThread() {
            return true;
        }

        @Override
        public void onSuccess(String dateText, int tag, List<PVRTimeItem> responseList) {
            if (responseList != null && responseList.size() > 0) {
                // Reverses the helper's list in place and keeps that same list, so later changes
                // to it are seen here too.
                Collections.reverse(responseList);
                pvrTimeItems = responseList;
            } else {
                MLog.d(TAG, "not find record video");
            }
            // The day's messages may have come first; their start failed without the clips.
            if (isStartedState() && messageVideoAdapter != null && !player.isPlaying()) {
                startPlayMessage(messageVideoAdapter.getSelection());
            }
        }

        @Override
        public void onFailed(String dateText, int tag, int code, String msg) {
            MLog.d(TAG, "errorMsg =" + msg);
        }
    };
    /**
     * Its callbacks run the cloud query through the player and convert the results;
     * executorService is handed over for the helper to run on.
     */
    private VideoTimeItemRequestHelper<PVRTimeItem> timeItemRequestHelper = new VideoTimeItemRequestHelper<PVRTimeItem>(new VideoTimeItemRequestHelper.Callback<PVRTimeItem>() {
        @Override
        public void updateVideoDataManager(String channelIotId, List<PVRTimeItem> result) {
            if (player != null && result != null) {
                player.getVideoDataManager().getPVRTimeItemList(channelIotId);
            }
        }

        /**
         * 同步查询
         */
        @Override
        public IOTRespData<List<PVRTimeItem>> queryTimeItemListSync(String dateText, int type) {
            // Without a player, for example after onDestroy, an empty response is returned instead
            // of querying.
            if (player == null) {
                return new IOTRespData<>();
            }

            IOTRespData<List<CloudRecordFileTimeItem>> dataSource = player.queryCloudTimeItemListSync(dateText, type);
            // The raw cloud items are cached in the player's data manager under the day text
            // before conversion.
            player.getVideoDataManager().putPVRTimeItemList(dateText, dataSource.getData());
            List<PVRTimeItem> result = new ArrayList<>();
            // Each cloud item becomes one PVRTimeItem with the same start, end and file name, in
            // the same order; callback reverses that order later.
            for (CloudRecordFileTimeItem item : dataSource.getData()) {
                PVRTimeItem timeItem = new PVRTimeItem(item.getStartTime(), item.getEndTime());
                timeItem.setFileName(item.getData().getFileName());
                result.add(timeItem);
            }

            // The code and message are copied so the helper sees the cloud query's status
            // unchanged.
            IOTRespData<List<PVRTimeItem>> iotRespData = new IOTRespData<>();
            iotRespData.setData(result);
            iotRespData.setCode(dataSource.getCode());
            iotRespData.setMessage(dataSource.getMessage());

            return iotRespData;
        }

        @Override
        public ExecutorService getExecutorService() {
            return executorService;
        }
    });

    /**
     * Per-day cache of loaded messages and their counts, keyed by day text;
     * requestMessageList(String) serves a cached day without a request.
     */
    private PVRMessageDataManager messageDataManager = new PVRMessageDataManager();
    /**
     * Day whose messages are loaded or being requested; null lets the next request for any day,
     * even the same one, go out. Failures and results that arrive while stopped reset it to null.
     */
    private String messageDateText = null;

    /**
     * Used only to decide whether a requested page is already cached.
     */
    public static final int MESSAGE_PAGE_SIZE = 100;

    /**
     * Requests one day's messages through the source's requestMessages, labelled as page page. The
     * window is the 24 hours after the local start of dateText: with a start of S ms, messages
     * from S to S + 86,400,000 are asked for.
     */
    private void requestMessageList(String dateText, final int page) {
        long startTime = player.parse2LocalDateTimeMillSec(dateText);
        long endTime = startTime + 24 * 60 * 60 * 1000;
        MLog.d(TAG, "requestMessageList startTime =" + startTime + "endTime=" + endTime);
        messageDataSource.initCondition(startTime, endTime);
        messageDataSource.requestMessages(new AlarmMessageManager.OnMessageCallback() {
            @Override
            public void onSuccess() {
                MLog.i(TAG, "refreshMessage, onSuccess");
                // A result that arrives while stopped is dropped and the day forgotten, so the
                // next onResume asks again.
                if (!XptCloudMessageVideoActivity.this.isStartedState()) {
                    messageDateText = null;
                    return;
                }

                try {
                    // The source's whole current list is taken; for page 1 it replaces the cache
                    // entry and sets its count, for later pages it is added to the entry.
                    messageList = messageDataSource.getMessageList();
                    int messageSize = messageList.size();
                    if (page == 1) {
                        messageDataManager.putMessageList(dateText, messageList);
                        messageDataManager.setMessageCount(dateText, messageSize);
                    } else {
                        messageDataManager.addMessageList(dateText, messageList);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Posted from finally, so the list reaches the screen even if caching threw.
                    Message message = new Message();
                    message.what = MSG_GET_MESSAGE_LIST_NEW;
                    message.arg1 = page;
                    message.obj = messageList;
                    handler.sendMessage(message);
                    MLog.d(TAG, " requestNewPageMessageList page=" + page + ", messageList=" + (messageList == null ? null : "size:" + messageList.size()));
                    // Chains follow-up pages: page 1 asks for 2, 2 for 3, 3 for 4, and 4 stops, so
                    // up to four pages load without scrolling. Each follow-up takes its day from
                    // messageDateText at that moment.
                    if (page <= 3) {
                        requestNewPageMessageList(messageDateText, page + 1);
                    }
                }
            }

            // A failure forgets the day so a later resume or date choice retries it.
            @Override
            public void onFail(String debugMsg) {
                MLog.e(TAG, "refreshMessage, onFail: " + debugMsg);
                messageDateText = null;
            }
        });
    }

    /**
     * Called when the last row is selected; asks for the source's next page index only when the
     * list shows exactly as many messages as the source reports requested.
     */
    public void checkRequestNextPageMessageList() {
        try {
            if (messageVideoAdapter.getCount() == messageDataSource.getRequestAlarmMsgCount()) {
                int pageIndex = messageDataSource.getRequestAlarmMsgPageIndex() + 1;
                requestNewPageMessageList(messageDateText, pageIndex);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化消息列表
     */
    private void initMessageList(List<TbAlarmMessage> messageList) {
        // Replaces the adapter on every call, so the selection returns to the start; the list must
        // be non-empty because playback begins at index 0.
        messageVideoAdapter = new MessageVideoAdapter(this, messageList);
        verticalGridView.setAdapter(messageVideoAdapter);
        messageVideoAdapter.notifyDataSetChanged();

        messageVideoAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, int position) {
                startPlayMessage(position);
            }
        });
        startPlayMessage(0);

    }

    /**
     * Loads a day's messages unless that day is already current; cached days show at once, others
     * start a page-1 request. Two onResume calls on one day request once, and switching to another
     * day and back uses the cache.
     */
    public void requestMessageList(String dateText) {

        if (!TextUtils.equals(messageDateText, dateText)) {
            messageDateText = dateText;
            MLog.i(TAG, "requestMessageList:" + dateText);
            if (messageDataManager.hasMessageList(dateText)) {
                List<TbAlarmMessage> messageList = messageDataManager.getMessageList(dateText);
                MLog.d(TAG, "requestMessageList,data come from cache:" + (messageList != null ? messageList.size() : -1));
                initMessageList(messageList);
            } else {
                requestMessageList(dateText, 1);
            }
        }
    }

    /**
     * Forces a fresh page-1 request, skipping both the current-day check and the cache.
     */
    public void refreshMessageList(String dateText) {
        requestMessageList(dateText, 1);
    }

    /**
     * Loads a further page for a day through the source's loadMoreMessage, unless the cache
     * already holds that page.
     */
    public void requestNewPageMessageList(String dateText, int page) {
        MLog.d(TAG, "requestNewPageMessageList:" + dateText + ", page:" + page);
        if (messageDataManager.hasMessageList(dateText)) {
            List<TbAlarmMessage> messageList = messageDataManager.getMessageList(dateText);
            MLog.d(TAG, "requestNewPageMessageList messageList size:" + messageList.size());
            // With 100 per page, page 3 needs 300 cached messages: with 250 cached the request
            // goes out, with 300 or more it returns here.
            int endIndex = page * MESSAGE_PAGE_SIZE;
            if (endIndex <= messageList.size()) {
                // the requested page is already cached
                messageList.subList((page - 1) * MESSAGE_PAGE_SIZE, endIndex);
                return;
            }
        }
        // The day becomes current before the request, so follow-up pages chained from the reply
        // keep to it.
        messageDateText = dateText;
        MLog.i(TAG, "requestNewPageMessageList:" + dateText);
        // Success and failure are handled as in requestMessageList(String, int): stopped or failed
        // requests forget the day, and each success updates the cache, posts the list and chains
        // pages up to page 4.
        messageDataSource.loadMoreMessage(new AlarmMessageManager.OnMessageCallback() {
            @Override
            public void onSuccess() {
                MLog.i(TAG, "refreshMessage, onSuccess");
                if (!XptCloudMessageVideoActivity.this.isStartedState()) {
                    messageDateText = null;
                    return;
                }
                try {
                    messageList = messageDataSource.getMessageList();
                    int messageSize = messageList.size();
                    if (page == 1) {
                        messageDataManager.putMessageList(dateText, messageList);
                        messageDataManager.setMessageCount(dateText, messageSize);
                    } else {
                        messageDataManager.addMessageList(dateText, messageList);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    Message message = new Message();
                    message.what = MSG_GET_MESSAGE_LIST_NEW;
                    message.arg1 = page;
                    message.obj = messageList;
                    handler.sendMessage(message);
                    MLog.d(TAG, " requestNewPageMessageList page=" + page + ", messageList=" + (messageList == null ? null : "size:" + messageList.size()));
                    if (page <= 3) {
                        requestNewPageMessageList(messageDateText, page + 1);
                    }
                }
            }

            @Override
            public void onFail(String debugMsg) {
                MLog.e(TAG, "refreshMessage, onFail: " + debugMsg);
                messageDateText = null;
            }
        });
    }

    /**
     * Wraps each server record in a new TbAlarmMessage, keeping their order; null or empty input
     * gives an empty list.
     */
    private List<TbAlarmMessage> getAlarmMessageList(List<AlarmMessageRecord> dataSource) {
        List<TbAlarmMessage> destAlarmMessages = new ArrayList<>();
        if (dataSource != null && !dataSource.isEmpty()) {
            for (AlarmMessageRecord messageRecord : dataSource) {
                TbAlarmMessage alarmMessage = new TbAlarmMessage(messageRecord);
                destAlarmMessages.add(alarmMessage);
            }
        }
        return destAlarmMessages;
    }

}

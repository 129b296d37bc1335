/*
 * Plays a camera's recorded video for each alarm message of one chosen day and lists those
 * messages beside the player. initUI builds the player for the camera named by the launch intent
 * and loads the day's recording segments. onResume then requests that day's messages, page by
 * page, caching them per date text in messageDataManager. Each page is posted to handleMessage
 * through the weak-reference handler, which fills the grid adapter and starts playback at the
 * first message's creation time; a finished clip advances to the next row. Player listeners are
 * attached in onStart and removed in onStop, and the player is released in onDestroy, so these
 * lifecycle steps must keep that order.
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
import com.obbetia.picamera.video.pvr.SkyPVRPlayerHelper;
import com.zennetra.picamera.App;
import com.zennetra.picamera.BaseActivity;
import com.zennetra.picamera.R;
import com.zennetra.picamera.bean.CameraInfo;
import com.zennetra.picamera.callback.OnItemClickListener;
import com.zennetra.picamera.camera.AliPlayerOnErrorAction;
import com.zennetra.picamera.database.TbAlarmMessage;
import com.zennetra.picamera.greendao.database.TbAlarmMessageDao;
import com.zennetra.picamera.home.tabmessage.AlarmMessageManager;
import com.zennetra.picamera.httpd.controller.MessagePictureController;
import com.zennetra.picamera.iotbean.IOTRespData;
import com.zennetra.picamera.iotclient.IOTCallback;
import com.zennetra.picamera.iotclient.IOTRequest;
import com.zennetra.picamera.iotclient.IOTRequestHelper;
import com.zennetra.picamera.iotclient.IOTResponse;
import com.zennetra.picamera.iotdevice.ipc.CommonDevice_JCO;
import com.zennetra.picamera.iotdevice.ipc.IOTDeviceFactory;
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
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Implements the handler callback so that delayed player restarts and loaded message pages, posted
 * from callbacks, are all handled in one place, handleMessage.
 */
public class XptPvrMessageVideoActivity extends BaseActivity implements WeakReferenceHandler.IHandlerCallback {
    private static final String TAG = XptPvrMessageVideoActivity.class.getSimpleName();
    private TextView cameraName;
    private PlayerView playerView;
    /**
     * Stays null until initUI builds it, and the lifecycle methods dereference it without a check,
     * so initUI must run in onCreate first; onDestroy sets it back to null, which the time-item
     * callbacks check for.
     */
    private SkyPVRPlayerHelper player = null;
    /**
     * Holds the activity through a weak reference, so pending restart or list messages do not keep
     * a finished activity reachable.
     */
    private WeakReferenceHandler handler = new WeakReferenceHandler(this);
    private VerticalGridView verticalGridView;
    private AlarmMessageManager messageDataSource;
    /**
     * Replaced by the data source's current list after each successful message request; that same
     * list is what gets posted to the handler.
     */
    private List<TbAlarmMessage> messageList;
    private MessageVideoAdapter messageVideoAdapter;
    /**
     * A single worker thread, handed to timeItemRequestHelper, so recording-segment queries run
     * one at a time and off the caller's thread.
     */
    private ExecutorService executorService = Executors.newFixedThreadPool(1);

    private static final int MSG_RESTART_PLAYER = 1;

    private ImageView timeIcon;
    private View recordTimeLayout;
    private TextView currentTimeView;

    /**
     * Index into dateList of the day shown in the date label; 0 is today, as updateTimeList builds
     * the list.
     */
    private int timeSelection;
    private List<Long> dateList = new ArrayList<>();


    private int monthIndex = 0;
    private boolean isFullScreen = false;
    private final static String EXTRA_IOT_ID = "extra_iot_id";
    private final static String EXTRA_PLAYER_BEGIN_TIME_MILL_SEC = "extra_player_begin_time";
    private final static String EXTRA_MESSAGE_ID = "extra_message_id";
    private ImageView imageView;

    /**
     * Launches without a seek time or message, passing -1 for both.
     */
    public static void start(Context context, CameraInfo dbCameraInfo) {
        start(context, dbCameraInfo, -1, -1);
    }

    /**
     * Only the camera's iot id and the two numbers go into the intent; initUI looks the camera up
     * again by that id, so dbCameraInfo must not be null here.
     */
    public static void start(Context context, CameraInfo dbCameraInfo, long playerBeginTimeMillSec, long messageId) {
        Intent i = new Intent(context, XptPvrMessageVideoActivity.class);
        i.putExtra(EXTRA_IOT_ID, dbCameraInfo.getIotId());
        i.putExtra(EXTRA_PLAYER_BEGIN_TIME_MILL_SEC, playerBeginTimeMillSec);
        i.putExtra(EXTRA_MESSAGE_ID, messageId);
        context.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pvr_record_video);
        // The data source must exist before initUI, which hands it the camera info.
        messageDataSource = new AlarmMessageManager();
        messageList = messageDataSource.getMessageList();
        initUI();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Keeps the screen awake only while the activity is visible; onStop clears the flag.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        MLog.d(TAG, "onStart");
        playerView.restoreToDefaultLayout();
        // Listeners are attached before resumePlayer so a restart or state change from the new
        // playback is not missed.
        registerPlayerListener();
        resumePlayer();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Requests messages for the date the player currently holds; requestMessageList returns at
        // once if that date is already the one in messageDateText.
        resumeMessageList();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only mutes here; the stream itself is stopped in onStop.
        player.setMute(true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        MLog.d(TAG, "onStop");
        unregisterPlayerListener();
        stopPlayer();
    }

    /**
     * Removes the completion listener before stopping so that the stop cannot advance playback to
     * the next message, then detaches the texture view.
     */
    private void stopPlayer() {
        if (player.isPlaying()) {
            player.setMute(true);
        }
        player.setOnCompletionListener(null);
        player.stop();
        player.clearTextureView();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After release the field is nulled, so any late callback that checks for null does
        // nothing.
        player.release();
        player = null;
    }

    /**
     * Clears the first-frame and prepared listeners and installs the error action and state
     * listener; unregisterPlayerListener undoes all four.
     */
    private void registerPlayerListener() {
        player.setOnRenderedFirstFrameListener(null);
        player.setOnPreparedListener(null);
        player.setPlayerOnErrorAction(new AliPlayerOnErrorAction() {
            @Override
            public void tryRestartPlayer(PlayerException playerException, long delayTimeMillSec) {
                MLog.d(TAG, "tryRestartPlayer delayTimeMillSec=" + delayTimeMillSec);
                Message message = new Message();
                message.what = MSG_RESTART_PLAYER;
                // The restart is deferred by the player's suggested delay and only carried out by
                // handleMessage if the activity is still started then.
                handler.sendMessageDelayed(message, delayTimeMillSec);
                if (player.getCameraInfo().isOnline()) {
                    player.setVideoImageLoadComplete(false);
                } else {
                    player.setVideoImageLoadComplete(false);
                }
            }

            @Override
            public void onFatalError(PlayerException playerException) {
            }

            @Override
            public void updateThingInfo() {
            }
        });
        // The snapshot image covers the video while buffering, idle or ended, and is hidden only
        // once the player reports READY; other states leave it as it is.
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

    /**
     * Installs auto-advance and restarts the selected message. With 5 messages, completion at
     * selection 2 plays and scrolls to row 3; completion at selection 4, the last row, does
     * nothing.
     */
    private void resumePlayer() {
        player.setOnCompletionListener(new OnCompletionListener() {
            @Override
            public void onCompletion() {
                int selection = messageVideoAdapter.getSelection();
                if (selection == messageVideoAdapter.getAlarmMessageList().size() - 1) {
                    return;
                }
                startPlayMessage(selection + 1);
                verticalGridView.scrollToPosition(selection + 1);
            }
        });
        // Before the first message page arrives the adapter is null and nothing starts here;
        // initMessageList starts playback itself once a list exists.
        if (messageVideoAdapter != null) {
            startPlayMessage(messageVideoAdapter.getSelection());
        }
    }

    /**
     * The index must be valid for the adapter's list, or get throws. The snapshot is shown, the
     * recording starts at the message's creation time, and the row is marked read.
     */
    private void startPlayMessage(int index) {
        MLog.i(TAG, "startPlayMessage ------------------------START, selection:" + index);
        TbAlarmMessage tbAlarmMessage = messageVideoAdapter.getAlarmMessageList().get(index);
        MLog.i(TAG, "startPlayMessage tbAlarmMessage:" + tbAlarmMessage);
        String iotId = tbAlarmMessage.getIotId();
        String eventId = tbAlarmMessage.getEventId();

        // Cancels any earlier snapshot load into this view, so a slow image of the previous
        // message cannot replace this one.
        Glide.with(this).clear(imageView);
        Glide.with(this)
                .asDrawable().placeholder(R.drawable.news_list_picbg)
                .load(MessagePictureController.createImageUrl(iotId, eventId))
                .into(imageView);
        imageView.setVisibility(View.VISIBLE);

        // The message's creation time is the point in the recording where playback begins.
        player.start(tbAlarmMessage.getGmtCreate());
        messageVideoAdapter.setSelection(index);
        // The read flag is sent through the manager without a callback; setting it locally and
        // redrawing marks the row read at once.
        AlarmMessageManager.markMessageRead(tbAlarmMessage, null);
        tbAlarmMessage.setIsRead(1);
        messageVideoAdapter.notifyDataSetChanged();
        MLog.i(TAG, "startPlayMessage ------------------------END");
    }

    /**
     * Builds a request with type NOTICE and isRead 1 for the message's id; a null message sends
     * nothing. Results are delivered on the main thread; failures and timeouts are ignored.
     */
    private void markReadToAliServer(TbAlarmMessage tbAlarmMessage, int index) {
        if (tbAlarmMessage == null) {
            return;
        }
        IOTRequestHelper<ModifyRecordRequestInfo, Object> iotAlarmMessageRequestHelper = new IOTRequestHelper<>();
        MessageRequestDTO messageRequestDTO = new MessageRequestDTO();
        messageRequestDTO.setId(tbAlarmMessage.getId());
        messageRequestDTO.setType("NOTICE");
        messageRequestDTO.setIsRead(1);
        ModifyRecordRequestInfo requestInfo = new ModifyRecordRequestInfo();
        requestInfo.setMessageRequestDTO(messageRequestDTO);
        iotAlarmMessageRequestHelper.setRequestInfo(requestInfo).send(new IOTCallback<ModifyRecordRequestInfo, Object>() {
            @Override
            public Class<Object> getDataType() {
                return Object.class;
            }

            @Override
            public boolean isPostToMainThread() {
                return true;
            }

            @Override
            public void onFailed(IOTRequest<ModifyRecordRequestInfo> request, Exception e) {
            }

            @Override
            public void onResponse(IOTRequest<ModifyRecordRequestInfo> request, IOTResponse<Object> response) {
                // Only a response code of 200 updates the database.
                if (response.getCode() == 200) {
                    TbAlarmMessageDao tbAlarmMessageDao = App.getInstance().getDaoSession().getTbAlarmMessageDao();
                    // Reloads the stored row by id and updates that row; if it no longer exists,
                    // nothing is written.
                    TbAlarmMessage dbTbAlarmMessage = tbAlarmMessageDao.load(tbAlarmMessage.getId());
                    if (dbTbAlarmMessage != null) {
                        dbTbAlarmMessage.setIsRead(1);
                        tbAlarmMessageDao.update(dbTbAlarmMessage);
                        MLog.d(TAG, "update message:" + dbTbAlarmMessage.toString());
                    }
                }
            }

            @Override
            public void onTimeout(IOTRequest<ModifyRecordRequestInfo> request) {
            }
        });
    }


    /**
     * Mirrors registerPlayerListener, so no player callback reaches the activity between onStop
     * and the next onStart.
     */
    private void unregisterPlayerListener() {
        player.setOnRenderedFirstFrameListener(null);
        player.setOnPreparedListener(null);
        player.setPlayerOnErrorAction(null);
        player.setOnPlayerStateChangedListener(null);
    }

    @Override
    protected void initUI() {
        cameraName = (TextView) findViewById(R.id.camera_name);
        playerView = (PlayerView) findViewById(R.id.play_view);
        verticalGridView = (VerticalGridView) findViewById(R.id.short_video_title_listview);
        recordTimeLayout = findViewById(R.id.record_time_layout);
        timeIcon = (ImageView) findViewById(R.id.time_icon);
        imageView = (ImageView) findViewById(R.id.play_image);
        currentTimeView = (TextView) findViewById(R.id.record_time);
        findViewById(R.id.video_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // A negative spacing makes neighbouring rows overlap by the dimension's pixel size.
        verticalGridView.setVerticalSpacing(-getResources().getDimensionPixelOffset(R.dimen.lazydimen_30));
        verticalGridView.setOnChildSelectedListener(new OnChildSelectedListener() {
            @Override
            public void onChildSelected(ViewGroup parent, View view, int position, long id) {
                try {
                    if (position >= messageVideoAdapter.getCount() - 1) {
                        MLog.w(TAG, "onChildSelected position:" + position);
                        checkRequestNextPageMessageList();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        Intent intent = getIntent();
        String iotId = intent.getStringExtra(EXTRA_IOT_ID);
        // The camera is assumed to be found; a null here fails on the next line.
        final CameraInfo dbCameraInfo = App.getInstance().getCameraInfoManager().getCameraInfoByAliIotId(iotId);
        cameraName.setText(dbCameraInfo.getNickName());
        messageDataSource.setCameraInfo(dbCameraInfo);
        // The player needs its camera and index set and init called before a texture view is
        // attached.
        player = new SkyPVRPlayerHelper(dbCameraInfo);
        player.setCameraInfo(dbCameraInfo, dbCameraInfo.findCameraIndex());
        player.init();
        player.setTextureView(playerView);
        // Sets the player's calendar date to today and queries its recording segments;
        // resumeMessageList later reads that same date back from the player.
        resetSelectTimeRecordList(player.format2IPCDateText(System.currentTimeMillis()));
        recordTimeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSelectTimeView();
            }
        });
        // Focus swaps the calendar icon and label colour between the selected and normal styles.
        recordTimeLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (hasFocus){
                    timeIcon.setImageResource(R.drawable.news_calendar_selected);
                    currentTimeView.setTextColor(getResources().getColor(R.color.name_red));
                }else {
                    timeIcon.setImageResource(R.drawable.news_calendar_normal);
                    currentTimeView.setTextColor(getResources().getColor(R.color.white));
                }
            }
        });
        updateTimeList();
    }


    /**
     * The player's calendar date must be set before the query, since both are keyed by the same
     * date text. The query type depends on the device class the factory returns for this camera.
     */
    private void resetSelectTimeRecordList(String dateText) {
        player.setCurrentCalendarTime(dateText);

        // JCO devices use their own query type
        int queryType = 2;
        if (IOTDeviceFactory.createIOTDevice(player.getCameraInfo()) instanceof CommonDevice_JCO) {
            queryType = 99;
        }
        timeItemRequestHelper.queryTimeItemList(dateText, queryType, callback);
    }

    /**
     * Results arrive on the main thread because isPostToMainThread returns true, so the player and
     * adapter can be touched here; failures are only logged.
     */
    private VideoTimeItemRequestHelper.VideoTimeItemResponseCallback callback = new VideoTimeItemRequestHelper.VideoTimeItemResponseCallback<PVRTimeItem>() {
        @Override
        public boolean isPostToMainThread() {
            return true;
        }

        @Override
        public void onSuccess(String s, int i, List<PVRTimeItem> list) {
            if (list != null && list.size() <= 0) {
            }
            // The day's messages may have come first; their start failed without the recordings.
            if (messageVideoAdapter != null && player != null && isStartedState() && !player.isPlaying()) {
                startPlayMessage(messageVideoAdapter.getSelection());
            }

        }

        @Override
        public void onFailed(String s, int i, int i1, String errorMsg) {
            MLog.d(TAG, "errorMsg =" + errorMsg);
        }

    };

    /**
     * The helper runs queryTimeItemListSync on the single-thread executor and stores each day's
     * segments in the player's data manager keyed by date text. Both methods check for a null
     * player because they may run after onDestroy.
     */
    private VideoTimeItemRequestHelper<PVRTimeItem> timeItemRequestHelper = new VideoTimeItemRequestHelper<>(new VideoTimeItemRequestHelper.Callback<PVRTimeItem>() {
        @Override
        public ExecutorService getExecutorService() {
            return executorService;
        }

        @Override
        public void updateVideoDataManager(String dateText, List<PVRTimeItem> PVRTimeItemList) {
            MLog.e(TAG, "updateVideoDataManager dateText:" + dateText + " List<PVRTimeItem>:" + (PVRTimeItemList == null ? null : "size:" + PVRTimeItemList.size()));
            if (player == null || PVRTimeItemList == null) {
                return;
            }
            player.getVideoDataManager().putPVRTimeItemList(dateText, PVRTimeItemList);
        }

        @Override
        public IOTRespData<List<PVRTimeItem>> queryTimeItemListSync(String dateText, int queryType) {
            MLog.e(TAG, "queryTimeItemListSync dateText:" + dateText + " type:" + queryType);
            IOTRespData<List<PVRTimeItem>> data = null;
            if (player != null) {
                data = player.queryPVRTimeItemListSync(dateText, queryType);
            }
            return data;
        }
    });

    /**
     * Per-date cache of message lists and their counts, keyed by the player's date text.
     */
    private PVRMessageDataManager messageDataManager = new PVRMessageDataManager();
    /**
     * Builds 30 days counting back from now. startTime is now minus 30 days, and i runs 30 down to
     * 1, so index 0 is now, index 1 is one day earlier and index 29 is 29 days earlier.
     */
    private void updateTimeList() {
        dateList = new ArrayList<>();
        long currentTime = Calendar.getInstance().getTime().getTime();
        long oneDayMillSec = 24 * 60 * 60 * 1000L;
        long startTime = currentTime - 30 * oneDayMillSec;
        for (int i = 30; i > 0; i--) {
            dateList.add(startTime + i * oneDayMillSec);
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // The label shows today, matching timeSelection 0.
        currentTimeView.setText(sdf.format(currentTime));
        timeSelection = 0;
    }

    private void showSelectTimeView() {
        // The dialog opens on the current choice. On dismiss, the chosen day becomes the label,
        // the segment query and the message request.
        SelectTimeDialog dialog = new SelectTimeDialog(this, dateList, timeSelection);
        dialog.setOnDisMissListener(new OnDisMissListener() {
            @Override
            public void onDismiss(int index) {
                timeSelection = index;

                long millis = dateList.get(index);
                // Converted to the player's date format, which is the key used by both caches and
                // requests.
                String dateText = player.format2IPCDateText(millis);

                MLog.d(TAG, "dateText=" + dateText);
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                currentTimeView.setText(sdf.format(millis));
                resetSelectTimeRecordList(dateText);
                requestMessageList(dateText);
            }
        });
        dialog.show();
    }


    private static final int MSG_GET_MESSAGE_LIST = 2;
    private static final int MSG_GET_MESSAGE_LIST_NEW = 3;

    @Override
    public void handleMessage(android.os.Message msg) {
        if (MSG_RESTART_PLAYER == msg.what) {
            MLog.d(TAG, "MSG_RESTART_PLAYER");
            // Acts only if the activity is started and the player still reports it needs a
            // restart, so a delayed message is dropped after onStop or once playback has
            // recovered.
            if (isStartedState() && player.isOnRestartState()) {
                MLog.d(TAG, "player.restart()");
                player.restart();
            }
        } else if (MSG_GET_MESSAGE_LIST == msg.what) {
            // arg1 carries the page number: an empty page 1 shows a toast, page 1 rebuilds the
            // list and later pages are appended.
            MessageRecordListResponse data = (MessageRecordListResponse) msg.obj;
            if (data.getRecordList() == null || data.getRecordList().size() <= 0) {
                if (msg.arg1 == 1) {
                    SkyToast.showToast(this, R.string.empty_message);
                }
                return;
            }
            MLog.d(TAG, " data.getRecordList().size()=" + data.getRecordList().size());
            if (msg.arg1 == 1) {
                initMessageList(getAlarmMessageList(data.getRecordList()));
            } else {
                messageVideoAdapter.add(getAlarmMessageList(data.getRecordList()));
                messageVideoAdapter.notifyDataSetChanged();
            }
        } else if (MSG_GET_MESSAGE_LIST_NEW == msg.what) {
            // arg1 carries the page number. Empty later pages are ignored; an empty page 1 shows a
            // toast and, if a list was showing, drops the adapter, clears the grid and stops the
            // player.
            List<TbAlarmMessage> tbAlarmMessages = (List<TbAlarmMessage>) msg.obj;
            if (tbAlarmMessages == null || tbAlarmMessages.size() <= 0) {
                if (msg.arg1 == 1) {
                    SkyToast.showToast(this, R.string.empty_message);
                    if (messageVideoAdapter != null) {
                        messageVideoAdapter = null;
                        verticalGridView.setAdapter(null);
                        player.setOnCompletionListener(null);
                        player.stop();
                        // With the adapter now null, resumePlayer only reinstalls the completion
                        // listener and starts nothing.
                        resumePlayer();
                    }
                }
                return;
            }
            MLog.d(TAG, "TbAlarmMessage list.size()=" + tbAlarmMessages.size());
            // Page 1 replaces the adapter and starts the first message; later pages are appended
            // only if an adapter exists.
            if (msg.arg1 == 1) {
                initMessageList(tbAlarmMessages);
            } else {
                if (messageVideoAdapter != null) {
                    messageVideoAdapter.add(tbAlarmMessages);
                    messageVideoAdapter.notifyDataSetChanged();
                }
            }

        }
    }

    /**
     * The player's calendar date, set by resetSelectTimeRecordList, decides which day's messages
     * are requested.
     */
    private void resumeMessageList() {
        String currentCalendarTime = player.getCurrentCalendarTime();
        requestMessageList(currentCalendarTime);
    }

    /**
     * Rows per page; requestNewPageMessageList compares page times this against the cached list
     * size.
     */
    public static final int MESSAGE_PAGE_SIZE = 100;

    /**
     * Queries one day starting at the local time parsed from dateText, so the window is exactly 24
     * hours; from midnight the end is midnight plus 86,400,000 ms.
     */
    private void requestMessageList(final String dateText, int page) {

        long startTime = player.parse2LocalDateTimeMillSec(dateText);
        long endTime = startTime + (1000 * 60 * 60 * 24);
        MLog.d(TAG, "requestMessageList startTime =" + startTime + " endTime=" + endTime);

        messageDataSource.initCondition(startTime, endTime);
        messageDataSource.requestMessages(new AlarmMessageManager.OnMessageCallback() {
            @Override
            public void onSuccess() {
                MLog.i(TAG, "refreshMessage, onSuccess");
                // When the activity is no longer started, clearing messageDateText lets the next
                // request for the same date go through.
                if (!isStartedState()) {
                    messageDateText = null;
                    return;

                }
                String messageText = null;
                try {
                    messageList = messageDataSource.getMessageList();
                    int requestAlarmMsgCount = messageList.size();
                    // Page 1 replaces the cached list and count for the date; later pages are
                    // appended to it.
                    if (page == 1) {
                        messageDataManager.putMessageList(dateText, messageList);
                        messageDataManager.setMessageCount(dateText, requestAlarmMsgCount);
                    } else {
                        messageDataManager.addMessageList(dateText, messageList);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Posting in finally sends the list to the handler even if caching threw.
                    Message message = new Message();
                    message.what = MSG_GET_MESSAGE_LIST_NEW;
                    message.obj = messageList;
                    message.arg1 = page;
                    handler.sendMessage(message);
                    MLog.d(TAG, " requestNewPageMessageList page=" + page + ", messageList=" + (messageList == null ? messageText : "size:" + messageList.size()));
                    // Pages chain forward while the page number is at most 3, so one request can
                    // lead to pages 2, 3 and 4 in turn.
                    if (page <= 3) {
                        requestNewPageMessageList(messageDateText, page + 1);
                    }
                }

            }

            @Override
            public void onFail(String msg) {
                // Clearing messageDateText allows the same date to be requested again.
                MLog.e(TAG, "refreshMessage, onFail: " + msg);
                messageDateText = null;
            }
        });
    }

    /**
     * Date of the latest message request; requestMessageList skips a repeat of it, and page
     * chaining and checkRequestNextPageMessageList use it as the date to load.
     */
    private String messageDateText = null;

    /**
     * Skips the network when the cache already holds at least page times 100 messages for the
     * date. With 250 cached, page 2 (200) returns early while page 3 (300) loads more.
     */
    public void requestNewPageMessageList(final String dateText, int page) {

        MLog.d(TAG, "requestNewPageMessageList:" + dateText + ", page:" + page);

        if (messageDataManager.hasMessageList(dateText)) {
            List<TbAlarmMessage> messageList = messageDataManager.getMessageList(dateText);
            MLog.d(TAG, "requestNewPageMessageList messageList size:" + messageList.size());
            if (page * MESSAGE_PAGE_SIZE <= messageList.size()) {
                messageList.subList((page - 1) * MESSAGE_PAGE_SIZE, MESSAGE_PAGE_SIZE * page);
                return;
            }
        }
        messageDateText = dateText;
        MLog.i(TAG, "requestNewPageMessageList:" + dateText);
        // loadMoreMessage is passed only the callback, so the range it queries comes from the data
        // source's own state, last set through initCondition in requestMessageList.
        messageDataSource.loadMoreMessage(new AlarmMessageManager.OnMessageCallback() {
            @Override
            public void onSuccess() {
                MLog.i(TAG, "refreshMessage, onSuccess");
                if (!isStartedState()) {
                    messageDateText = null;
                    return;
                }
                String messageText = null;
                try {
                    messageList = messageDataSource.getMessageList();
                    int requestAlarmMsgCount = messageList.size();
                    // Same caching, posting and chaining as the first-page request.
                    if (page == 1) {
                        messageDataManager.putMessageList(dateText, messageList);
                        messageDataManager.setMessageCount(dateText, requestAlarmMsgCount);
                    } else {
                        messageDataManager.addMessageList(dateText, messageList);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    Message message = new Message();
                    message.what = MSG_GET_MESSAGE_LIST_NEW;
                    message.obj = messageList;
                    message.arg1 = page;
                    handler.sendMessage(message);
                    MLog.d(TAG, " requestNewPageMessageList page=" + page + ", messageList=" + (messageList == null ? messageText : "size:" + messageList.size()));
                    if (page <= 3) {
                        requestNewPageMessageList(messageDateText, page + 1);
                    }
                }

            }

            @Override
            public void onFail(String msg) {
                MLog.e(TAG, "refreshMessage, onFail: " + msg);
                messageDateText = null;
            }
        });
    }


    /**
     * Asks for the next page only when the adapter holds exactly as many rows as the data source
     * has fetched; the next index is one after its current page. A null adapter or data error is
     * absorbed by the catch.
     */
    public void checkRequestNextPageMessageList() {
        try {
            if (messageVideoAdapter.getCount() == messageDataSource.getRequestAlarmMsgCount()) {
                int nextPageIndex = messageDataSource.getRequestAlarmMsgPageIndex() + 1;
                requestNewPageMessageList(messageDateText, nextPageIndex);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the adapter, plays a clicked row, and starts row 0 at once, so the list must hold
     * at least one message.
     */
    private void initMessageList(List<TbAlarmMessage> tbAlarmMessages) {
        messageVideoAdapter = new MessageVideoAdapter(this, tbAlarmMessages);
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
     * Returns when dateText is already the requested date; a cached list is shown directly,
     * otherwise page 1 is fetched.
     */
    public void requestMessageList(final String dateText) {
        if (TextUtils.equals(messageDateText, dateText)) {
            return;
        }
        messageDateText = dateText;
        MLog.i(TAG, "requestMessageList:" + dateText);
        if (messageDataManager.hasMessageList(dateText)) {
            List<TbAlarmMessage> messageList = messageDataManager.getMessageList(dateText);
            MLog.d(TAG, "requestMessageList,data come from cache:" + (messageList != null ? messageList.size() : -1));
            initMessageList(messageList);
            return;
        }
        requestMessageList(dateText, 1);
    }

    /**
     * Goes straight to page 1, skipping the repeat check and the cache.
     */
    public void refreshMessageList(final String dateText) {
        requestMessageList(dateText, 1);
    }

    /**
     * Wraps each record in a new message entity; a null or empty input yields an empty list.
     */
    private List<TbAlarmMessage> getAlarmMessageList(List<AlarmMessageRecord> recordList) {
        List<TbAlarmMessage> list = new ArrayList<>();
        if (recordList != null && !recordList.isEmpty()) {
            for (AlarmMessageRecord alarmMessageRecord : recordList) {
                list.add(new TbAlarmMessage(alarmMessageRecord));
            }
        }
        return list;
    }
}

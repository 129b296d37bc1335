/*
 * Shows one camera's alarm messages for a single day next to a cloud video player. Selecting a
 * message plays the recorded segment that contains its creation time, or shows its snapshot if
 * none does, and marks it read. onCreate builds the player, asks for today's record segments and
 * fills a 30-day date picker. onResume loads that day's message list from a per-date cache or by
 * paged IoT requests. Replies that arrive off the main thread are posted through a weak-reference
 * handler, and messageDateText names the date whose list is still wanted. Player calls are valid
 * only from onCreate until onDestroy releases and nulls it.
 */
package com.zennetra.picamera.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.leanback.widget.VerticalGridView;

import com.aliyun.iot.aep.sdk.credential.IotCredentialManager.IoTCredentialManageImpl;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerState;
import com.aliyun.iotx.linkvisual.media.video.PlayerException;
import com.aliyun.iotx.linkvisual.media.video.listener.OnCompletionListener;
import com.aliyun.iotx.linkvisual.media.video.listener.OnPlayerStateChangedListener;
import com.bumptech.glide.Glide;
import com.sky.clientcommon.MLog;
import com.sky.shadowui.WeakReferenceHandler;
import com.zennetra.picamera.App;
import com.zennetra.picamera.BaseActivity;
import com.zennetra.picamera.R;
import com.zennetra.picamera.bean.CameraInfo;
import com.zennetra.picamera.callback.OnItemClickListener;
import com.zennetra.picamera.camera.AliPlayerOnErrorAction;
import com.zennetra.picamera.cloudvideo.AliHLSPlayerHelper;
import com.zennetra.picamera.cloudvideo.CloudRecordFileTimeItem;
import com.zennetra.picamera.database.TbAlarmMessage;
import com.zennetra.picamera.greendao.database.TbAlarmMessageDao;
import com.zennetra.picamera.httpd.controller.MessagePictureController;
import com.zennetra.picamera.iotbean.IOTRespData;
import com.zennetra.picamera.iotclient.IOTCallback;
import com.zennetra.picamera.iotclient.IOTRequest;
import com.zennetra.picamera.iotclient.IOTRequestHelper;
import com.zennetra.picamera.iotclient.IOTResponse;
import com.zennetra.picamera.iotrequest.message.MessageRequestDTO;
import com.zennetra.picamera.iotrequest.message.ModifyRecordRequestInfo;
import com.zennetra.picamera.iotrequest.message.QueryMessageRecordRequestInfo;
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

public class CloudMessageVideoActivity extends BaseActivity implements WeakReferenceHandler.IHandlerCallback {
    private final static String TAG = CloudMessageVideoActivity.class.getSimpleName();
    private ImageView imageView;
    private TextView cameraName;
    private PlayerView playerView;
    private VerticalGridView verticalGridView;
    private View recordTimeLayout;
    private ImageView timeIcon;
    private TextView currentTimeView;
    private MessageVideoAdapter messageVideoAdapter;
    private AliHLSPlayerHelper player = null;
    /**
     * Delayed player restarts and finished message-list requests are routed through this handler
     * to handleMessage.
     */
    private WeakReferenceHandler handler = new WeakReferenceHandler(this);
    /**
     * Single worker thread for record-segment queries, so at most one queryTimeItemListSync runs
     * at a time and none runs on the UI thread.
     */
    private ExecutorService executorService = Executors.newFixedThreadPool(1);
    /**
     * Rebuilt by updateTimeList: one timestamp per day, today first, giving the picker's
     * positions.
     */
    private List<Long> dateList = new ArrayList<>();
    private int monthIndex = 0;
    private final static int MSG_RESTART_PLAYER = 1;
    private final static int MSG_GET_MESSAGE_LIST = 2;
    /**
     * Used both as the request page size and to work out which slice of a cached list a page
     * covers in requestNewPageMessageList.
     */
    public static final int MESSAGE_PAGE_SIZE = 100;
    /**
     * Per-date cache of message lists and totals: page 1 replaces a date's entry and later pages
     * append to it.
     */
    private PVRMessageDataManager messageDataManager = new PVRMessageDataManager();
    /**
     * Also the guard for requestMessageList: it is set before a request and nulled on failure,
     * timeout or bad code, so the same date is fetched again next time.
     */
    private String messageDateText = null;//正在播放的消息日期
    private boolean isFullScreen = false;//全屏

    /**
     * Opens the screen with -1 for both the start time and the message id.
     */
    public static void start(Context context, CameraInfo cameraInfo) {
        start(context, cameraInfo, -1, -1);
    }

    /**
     * Only the IoT id is used by initUI here, to look up the CameraInfo whose name and player this
     * screen shows.
     */
    public static void start(Context context, CameraInfo cameraInfo, long playerBeginTimeMillSec, long messageId) {
        Intent intent = new Intent(context, CloudMessageVideoActivity.class);
        intent.putExtra("extra_iot_id", cameraInfo.getIotId());
        intent.putExtra("extra_player_begin_time", playerBeginTimeMillSec);
        intent.putExtra("extra_message_id", messageId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initUI, because initUI resolves every view with
        // findViewById.
        setContentView(R.layout.activity_pvr_record_video);
        initUI();
    }

    /**
     * Stores the date on the player, which resumeMessageList later reads back, then queries that
     * day's cloud record segments in the background. The result reaches callback, which keeps them
     * in pvrTimeItems. The 99 is passed unchanged as the fragment type to
     * queryCloudTimeItemListSync.
     */
    private void getSelectTimeRecordList(String curDateText) {
        player.setCurrentCalendarTime(curDateText);
        SimpleDateFormat targetFormat = new SimpleDateFormat("yyyy-MM-dd");
        timeItemRequestHelper.queryTimeItemList(curDateText, 99, callback);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Keeps the screen on only while the activity is visible; onStop clears the flag.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        MLog.d(TAG, "onStart");
        playerView.restoreToDefaultLayout();
        // Listeners are registered before resumePlayer so that state changes from the replay
        // already toggle the cover image.
        registerPlayerListener();
        resumePlayer();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the list for the player's current date. requestMessageList skips it when that
        // date is already the one requested, unless a failure cleared messageDateText.
        resumeMessageList();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing only mutes; the player keeps running until onStop stops it.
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
     * The completion listener is removed before stop so that the auto-advance set by resumePlayer
     * cannot start another message while stopped. resumePlayer installs it again on the next
     * onStart.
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
        // After player is nulled, the segment-query callbacks check for null and return empty
        // results instead of touching a released player.
        player.release();
        player = null;
    }

    /**
     * Clears the first-frame and prepared listeners. It installs an error action that schedules
     * MSG_RESTART_PLAYER after the delay the player gives, plus a state listener that drives the
     * cover image.
     */
    private void registerPlayerListener() {
        player.setOnRenderedFirstFrameListener(null);
        player.setOnPreparedListener(null);
        player.setPlayerOnErrorAction(new AliPlayerOnErrorAction() {
            @Override
            public void tryRestartPlayer(PlayerException e, long delayTimeMillSec) {
                MLog.d(TAG, "tryRestartPlayer delayTimeMillSec=" + delayTimeMillSec);
                Message message = new Message();
                message.what = MSG_RESTART_PLAYER;
                // The restart runs later in handleMessage, which checks again that the activity is
                // started and the player wants a restart.
                handler.sendMessageDelayed(message, delayTimeMillSec);
                if (player.getCameraInfo().isOnline()) {
                    player.setVideoImageLoadComplete(false);
                } else {
                    player.setVideoImageLoadComplete(false);
                }
            }

            @Override
            public void onFatalError(PlayerException e) {

            }

            @Override
            public void updateThingInfo() {

            }
        });
        // The snapshot/cover image stays visible while buffering, idle or ended, and is hidden
        // only once the player is ready, so the video surface shows. Any other state leaves it
        // unchanged.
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
     * Installs auto-advance: when a video ends, the next message plays and the grid scrolls to it;
     * nothing happens after the last one. With 5 messages and selection 2, completion plays index
     * 3; with selection 4, it stops. The adapter is null until the first list arrives, so the
     * first onStart plays nothing.
     */
    private void resumePlayer() {
        player.setOnCompletionListener(new OnCompletionListener() {
            @Override
            public void onCompletion() {
                int currentPosition = messageVideoAdapter.getSelection();
                if (currentPosition == messageVideoAdapter.getAlarmMessageList().size() - 1) {
                    return;
                }
                startPlayMessage(currentPosition + 1);
                verticalGridView.scrollToPosition(currentPosition + 1);
            }
        });
        if (messageVideoAdapter != null) {
            startPlayMessage(messageVideoAdapter.getSelection());
        }
    }

    /**
     * Position must be inside the adapter's list. If no record segment covers the message, or
     * start fails, the snapshot URL built from iotId and eventId is loaded with a placeholder;
     * clearing first cancels any earlier load into the same view. The item is then selected,
     * marked read remotely, and marked read in memory so the redraw shows it read.
     */
    private void startPlayMessage(int position) {
        TbAlarmMessage tbAlarmMessage = messageVideoAdapter.getAlarmMessageList().get(position);
        boolean playStarted = playItem(tbAlarmMessage);
        if (!playStarted) {
            String iotId = tbAlarmMessage.getIotId();
            String eventId = tbAlarmMessage.getEventId();
            Glide.with(this).clear(imageView);
            Glide.with(this).
                    asDrawable().
                    placeholder(R.drawable.news_list_picbg).
                    load(MessagePictureController.createImageUrl(iotId, eventId)).
                    into(imageView);
            imageView.setVisibility(View.VISIBLE);

        }
        messageVideoAdapter.setSelection(position);
        markReadToAliServer(tbAlarmMessage, position);
        tbAlarmMessage.setIsRead(1);
        messageVideoAdapter.notifyDataSetChanged();
    }

    /**
     * Starts cloud playback at the message time if a record segment contains it.
     */
    private boolean playItem(TbAlarmMessage tbAlarmMessage) {
        // pvrTimeItems is null until the first segment query succeeds, and in that case false is
        // returned and the snapshot is shown. Segments are held newest first, and the first one
        // containing the time wins.
        if (pvrTimeItems != null) {
            for (PVRTimeItem pvrTimeItem : pvrTimeItems) {
                if (pvrTimeItem.isContainTime(tbAlarmMessage.getGmtCreate())) {
                    boolean playItem = player.start(tbAlarmMessage.getGmtCreate(),pvrTimeItem);
                    return playItem;
                }
            }
        }
        return false;
    }

    /**
     * Sends an update of type NOTICE with isRead 1 for this message id. Only a 200 reply writes
     * the read flag to the local database; failures and timeouts are ignored.
     */
    private void markReadToAliServer(final TbAlarmMessage alarmMessage, final int position) {
        if (alarmMessage == null) {
            return;
        }
        IOTRequestHelper<ModifyRecordRequestInfo, Object> IOTRequestHelper = new IOTRequestHelper();
        MessageRequestDTO messageRequestDTO = new MessageRequestDTO();
        messageRequestDTO.setId(alarmMessage.getId());
        messageRequestDTO.setType("NOTICE");
        messageRequestDTO.setIsRead(1);
        ModifyRecordRequestInfo modifyRecordRequestInfo = new ModifyRecordRequestInfo();
        modifyRecordRequestInfo.setMessageRequestDTO(messageRequestDTO);
        IOTRequestHelper.setRequestInfo(modifyRecordRequestInfo).
                send(new IOTCallback<ModifyRecordRequestInfo, Object>() {
                    @Override
                    public void onFailed(IOTRequest<ModifyRecordRequestInfo> request, Exception error) {

                    }

                    @Override
                    public void onResponse(IOTRequest<ModifyRecordRequestInfo> request, IOTResponse<Object> response) {
                        if (response.getCode() == 200) {
                            TbAlarmMessageDao messageDao = App.getInstance().getDaoSession().getTbAlarmMessageDao();
                            // A message that has no row in the local database is skipped, not
                            // inserted.
                            TbAlarmMessage saveObj = messageDao.load(alarmMessage.getId());
                            if (saveObj != null) {
                                saveObj.setIsRead(1);
                                messageDao.update(saveObj);
                                MLog.d(TAG, "update message:" + saveObj.toString());
                            }
                        }
                    }

                    @Override
                    public void onTimeout(IOTRequest<ModifyRecordRequestInfo> request) {

                    }

                    @Override
                    public Class<Object> getDataType() {
                        return Object.class;
                    }

                    @Override
                    public boolean isPostToMainThread() {
                        // Asks for delivery on the main thread, so the database update in
                        // onResponse runs there.
                        return true;
                    }
                });
    }

    /**
     * Clears every listener that registerPlayerListener set, so an error after onStop does not
     * schedule further restarts.
     */
    private void unregisterPlayerListener() {
        player.setOnRenderedFirstFrameListener(null);
        player.setOnPreparedListener(null);
        player.setPlayerOnErrorAction(null);
        player.setOnPlayerStateChangedListener(null);
    }

    /**
     * Order matters: the player needs the CameraInfo and playerView, getSelectTimeRecordList needs
     * the player, and updateTimeList needs currentTimeView.
     */
    @Override
    protected void initUI() {
        cameraName = (TextView) findViewById(R.id.camera_name);
        playerView = (PlayerView) findViewById(R.id.play_view);
        verticalGridView = (VerticalGridView) findViewById(R.id.short_video_title_listview);
        recordTimeLayout = findViewById(R.id.record_time_layout);
        timeIcon = (ImageView) findViewById(R.id.time_icon);

        imageView = (ImageView) findViewById(R.id.play_image);
        currentTimeView = (TextView) findViewById(R.id.record_time);

        // 图片背景点击时不做任何操作
        findViewById(R.id.video_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // A negative spacing makes neighbouring rows overlap by that dimension.
        verticalGridView.setVerticalSpacing(-getResources().getDimensionPixelOffset(R.dimen.lazydimen_30));

        String iotId = getIntent().getStringExtra("extra_iot_id");
        CameraInfo cameraInfo = App.getInstance().getCameraInfoManager().getCameraInfoByAliIotId(iotId);
        cameraName.setText(cameraInfo.getNickName());
        player = new AliHLSPlayerHelper(this, cameraInfo);
        player.init();
        player.setTextureView(playerView);
        // Starts on today's date in the player's date text format. This also sets the calendar
        // date that onResume passes to resumeMessageList.
        getSelectTimeRecordList(player.format2IPCDateText(System.currentTimeMillis()));
        recordTimeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSelectTimeView();
            }
        });
        // Focus swaps the calendar icon and the date text colour between the highlighted and
        // normal look.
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

    private int timeSelection;
    private List<PVRTimeItem> pvrTimeItems;

    /**
     * Fills 30 days with today at position 0, matching timeSelection = 0. Index 30 gives
     * now_thirtyDay + 30 days = currentTime, and index 1 gives currentTime minus 29 days. The
     * 1000L makes the products long: 30*24*3600*1000 = 2,592,000,000 would not fit in an int.
     */
    private void updateTimeList() {
        dateList = new ArrayList<>();
        long currentTime = Calendar.getInstance().getTime().getTime();
        long now_thirtyDay = currentTime - 30 * 24 * 3600 * 1000L;
        for (int index = 30; index > 0; index--) {
            dateList.add(now_thirtyDay + index * 24 * 3600 * 1000L);
        }
        SimpleDateFormat targetFormat = new SimpleDateFormat("yyyy-MM-dd");
        String targetTime = targetFormat.format(currentTime);
        currentTimeView.setText(targetTime);
        timeSelection = 0;
    }

    /**
     * Opens the picker on the last chosen day. On dismiss it updates the label and requests both
     * the record segments and the messages for the chosen date.
     */
    private void showSelectTimeView() {
        SelectTimeDialog dialog = new SelectTimeDialog(this, dateList, timeSelection);
        dialog.setOnDisMissListener(new OnDisMissListener() {
            @Override
            public void onDismiss(int position) {
                timeSelection = position;
                long currentTimeMillSec = dateList.get(position);
                String dateText = player.format2IPCDateText(currentTimeMillSec);
                MLog.d(TAG, "dateText=" + dateText);
                SimpleDateFormat targetFormat = new SimpleDateFormat("yyyy-MM-dd");
                String targetTime = targetFormat.format(currentTimeMillSec);
                currentTimeView.setText(targetTime);
                getSelectTimeRecordList(dateText);
                // The two requests finish independently, so startPlayMessage uses whatever
                // pvrTimeItems holds when the message list arrives.
                requestMessageList(dateText);
            }
        });
        dialog.show();
    }

    @Override
    public void handleMessage(Message msg) {
        if (MSG_RESTART_PLAYER == msg.what) {
            String message = "MSG_RESTART_PLAYER";
            MLog.d(TAG, message);
            // Restarts are dropped once the activity has left the started state, because onStop
            // has already stopped the player.
            if (isStartedState()) {
                if (player.isOnRestartState()) {
                    MLog.d(TAG, "player.restart()");
                    player.restart();
                }
            }
        } else if (MSG_GET_MESSAGE_LIST == msg.what) {
            // When obj is null or holds no records, an empty first page takes the previous day's
            // list away.
            MessageRecordListResponse data = (MessageRecordListResponse) msg.obj;
            // 更新数据
            if (data != null && data.getRecordList() != null && data.getRecordList().size() > 0) {
                MLog.d(TAG, " data.getRecordList().size()=" + data.getRecordList().size());
                // Any non-empty page replaces the adapter with that page alone and starts playing
                // item 0.
                List<TbAlarmMessage> alarmMessageList = getAlarmMessageList(data.getRecordList());
                initMessageList(alarmMessageList);
            } else if (msg.arg1 == 1) {
                SkyToast.showToast(this, R.string.empty_message);
                if (messageVideoAdapter != null) {
                    // The adapter is nulled so that resumePlayer and auto-advance no longer index
                    // into the old day's list.
                    messageVideoAdapter = null;
                    verticalGridView.setAdapter(null);
                    player.stop();
                }
            }
        }
    }

    /**
     * 回复视频页面的时候重新加载消息
     */
    private void resumeMessageList() {
        // This is the date last stored by getSelectTimeRecordList.
        String currentCalendarTime = player.getCurrentCalendarTime();
        requestMessageList(currentCalendarTime);
    }

    /**
     * Queries one day: from the parsed start of dateText to start + 86,400,000 ms, 100 messages
     * per page, for this device and the current account identity. Replies come on a background
     * thread and are handed to the handler.
     */
    private void requestMessageList(final String dateText, final int pageNo) {
        long startTime = player.parse2LocalDateTimeMillSec(dateText);
        long endTime = startTime + 24 * 60 * 60 * 1000L;
        MLog.d(TAG,"requestMessageList startTime =" + startTime + "endTime=" + endTime);
        String iotId = player.getCameraInfo().getAliDeviceInfo().getIotId();
        IOTRequestHelper<QueryMessageRecordRequestInfo, MessageRecordListResponse> IOTRequestHelper = new IOTRequestHelper<>();
        QueryMessageRecordRequestInfo queryMessageRecordRequestInfo = new QueryMessageRecordRequestInfo();
        queryMessageRecordRequestInfo.setDateText(dateText);
        MessageRequestDTO messageRequestDTO = new MessageRequestDTO();
        messageRequestDTO.setPageNo(pageNo);
        messageRequestDTO.setPageSize(MESSAGE_PAGE_SIZE);
        messageRequestDTO.setAppKey("YOUR_APP_KEY");
        messageRequestDTO.setTarget("ACCOUNT");
        messageRequestDTO.setMessageType("device");
        messageRequestDTO.setType("NOTICE");
        // The target value is the signed-in account's IoT identity taken from the credential
        // manager.
        messageRequestDTO.setTargetValue(IoTCredentialManageImpl.getInstance(App.getInstance())
                .getIoTIdentity());
        messageRequestDTO.setStartCreateTime(startTime);
        messageRequestDTO.setEndCreateTime(endTime);
        messageRequestDTO.setIotId(iotId);
        queryMessageRecordRequestInfo.setMessageRequestDTO(messageRequestDTO);
        IOTRequestHelper.setRequestInfo(queryMessageRecordRequestInfo).
                setRequestInfo(queryMessageRecordRequestInfo).
                send(new IOTCallback<QueryMessageRecordRequestInfo, MessageRecordListResponse>() {
                    @Override
                    public void onFailed(IOTRequest<QueryMessageRecordRequestInfo> request, Exception error) {
                        MLog.d(TAG, "requestMessageList onFailed:" + error);
                        //使消息列表无效
                        messageDateText = null;
                    }

                    @Override
                    public void onResponse(IOTRequest<QueryMessageRecordRequestInfo> request,
                                           IOTResponse<MessageRecordListResponse> response) {
                        List<TbAlarmMessage> messageList = null;
                        MessageRecordListResponse data = null;
                        // A reply that arrives after onStop is discarded and the guard cleared, so
                        // onResume asks again.
                        if (!isStartedState()) {
                            //使消息列表无效
                            messageDateText = null;
                            return;
                        }
                        try {
                            if (200 == response.getCode()) {
                                data = response.getData();
                            } else {
                                //使消息列表无效
                                messageDateText = null;
                                MLog.d(TAG, "requestMessageList code:" + response.getCode());
                                return;
                            }
                            // Page 1 replaces the cached list and records the server's total;
                            // later pages are appended.
                            if (data.getRecordList() != null && !data.getRecordList().isEmpty()) {
                                int total = data.getTotal();
                                messageList = getAlarmMessageList(data.getRecordList());
                                //前面的流程没有被打断，且成功返回消息列表
                                if (pageNo == 1) {
                                    messageDataManager.putMessageList(dateText, messageList);
                                    messageDataManager.setMessageCount(dateText, total);
                                } else {
                                    messageDataManager.addMessageList(dateText, messageList);
                                }
                            } else {
                                MLog.d(TAG, "requestMessageList,record list is empty");
                            }
                        } finally {
                            // This runs on every path through the try. After a non-200 code,
                            // messageDateText is already null, so the check fails and nothing is
                            // posted. A reply for date A that arrives after the user picked B is
                            // cached but not shown.
                            if (!TextUtils.equals(messageDateText, dateText)) {
                                Log.w(TAG, "requestMessageList onResponse ignore response date. " +
                                        "player.getCurrentCalendarTime(): " + messageDateText
                                        + ", dateText: " + dateText + " is not equal.");
                                return;
                            } else {
                                Message message = new Message();
                                message.what = MSG_GET_MESSAGE_LIST;
                                message.arg1 = pageNo;
                                message.obj = data;
                                handler.sendMessage(message);
                            }
                        }
                    }

                    @Override
                    public void onTimeout(IOTRequest<QueryMessageRecordRequestInfo> request) {
                        MLog.d(TAG, "requestMessageList time out");
                        //使消息列表无效
                        messageDateText = null;
                    }

                    @Override
                    public Class<MessageRecordListResponse> getDataType() {
                        return MessageRecordListResponse.class;
                    }

                    @Override
                    public boolean isPostToMainThread() {
                        return false;
                    }
                });
    }

    /**
     * Builds a fresh adapter each time and plays index 0 at once, so the list must not be empty.
     * The handler calls this only with a non-empty list.
     */
    private void initMessageList(List<TbAlarmMessage> alarmMessageList) {
        messageVideoAdapter = new MessageVideoAdapter(this, alarmMessageList);
        verticalGridView.setAdapter(messageVideoAdapter);
        messageVideoAdapter.notifyDataSetChanged();
        messageVideoAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View itemView, int position) {
                startPlayMessage(position);
            }
        });
        startPlayMessage(0);
    }

    /**
     * Returns when the date is already the one requested. A cached date is shown without a network
     * call; otherwise page 1 is fetched.
     */
    public void requestMessageList(final String dateText) {
        if (TextUtils.equals(messageDateText, dateText)) {
            return;
        }
        messageDateText = dateText;
        MLog.i(TAG,"requestMessageList:"+dateText);

        if (messageDataManager.hasMessageList(dateText)) {
            List<TbAlarmMessage> messageList = messageDataManager.getMessageList(dateText);
            MLog.d(TAG,"requestMessageList,data come from cache:" + (messageList != null ? messageList.size() : -1));
            initMessageList(messageList);
            return;
        }

        requestMessageList(dateText, 1);

    }

    /**
     * Skips both the date guard and the cache, and refetches page 1, which replaces the cached
     * list for that date.
     */
    public void refreshMessageList(final String dateText) {
        requestMessageList(dateText, 1);
    }

    /**
     * Returns without a request when the cache already covers the whole page; page 2 needs at
     * least 200 cached items. Otherwise the guard is set to this date so the reply is not dropped,
     * and the page is requested.
     */
    public void requestNewPageMessageList(final String dateText, int page){
        MLog.d(TAG,"requestNewPageMessageList:"+dateText + ", page:"+page);
        if (messageDataManager.hasMessageList(dateText)) {
            List<TbAlarmMessage> list = messageDataManager.getMessageList(dateText);
            MLog.d(TAG,"requestNewPageMessageList messageList size:"+list.size());
            if (page * MESSAGE_PAGE_SIZE <= list.size()) {
                list.subList((page - 1) * MESSAGE_PAGE_SIZE, page * MESSAGE_PAGE_SIZE);
                return;
            }
        }

        messageDateText = dateText;
        MLog.i(TAG,"requestNewPageMessageList:"+dateText);
        requestMessageList(dateText, page);
    }

    /**
     * Converts each server record to a database entity. A null or empty input gives an empty list,
     * never null.
     */
    private List<TbAlarmMessage> getAlarmMessageList(List<AlarmMessageRecord> list) {
        List<TbAlarmMessage> result = new ArrayList<>();
        if (list == null || list.isEmpty()) {
            return result;
        }
        for (AlarmMessageRecord msg : list) {
            TbAlarmMessage tbAlarmMessage = new TbAlarmMessage(msg);
            result.add(tbAlarmMessage);
        }
        return result;
    }


    /**
     * The helper runs queryTimeItemListSync on the single-thread executor. Each cloud record file
     * becomes a PVRTimeItem with its start, end and file name, and the response code and message
     * are copied over. Once the player is released, an empty response is returned.
     */
    private VideoTimeItemRequestHelper<PVRTimeItem> timeItemRequestHelper = new VideoTimeItemRequestHelper<>(new VideoTimeItemRequestHelper.Callback<PVRTimeItem>() {
        @Override
        public ExecutorService getExecutorService() {
            return CloudMessageVideoActivity.this.executorService;
        }

        @Override
        public IOTRespData<List<PVRTimeItem>> queryTimeItemListSync(String dateText, int fragType) {
            if (player == null) {
                return new IOTRespData<>();
            }
            IOTRespData<List<CloudRecordFileTimeItem>> listIOTRespData = player.queryCloudTimeItemListSync(dateText, fragType);
            List<PVRTimeItem> pvrTimeItems = new ArrayList<>();
            for (CloudRecordFileTimeItem cloudTimeItem : listIOTRespData.getData()) {
                PVRTimeItem pvrTimeItem = new PVRTimeItem(cloudTimeItem.getStartTime(), cloudTimeItem.getEndTime());
                pvrTimeItem.setFileName(cloudTimeItem.getData().getFileName());
                pvrTimeItems.add(pvrTimeItem);
            }
            IOTRespData<List<PVRTimeItem>> iotRespData = new IOTRespData<>();
            iotRespData.setData(pvrTimeItems);
            iotRespData.setCode(listIOTRespData.getCode());
            iotRespData.setMessage(listIOTRespData.getMessage());
            return iotRespData;
        }

        @Override
        public void updateVideoDataManager(String dateText, List<PVRTimeItem> data) {
            // Returns at once after onDestroy has nulled the player.
            if(player==null){
                return;
            }
            if (data != null) {
                player.getVideoDataManager().getPVRTimeItemList(dateText);
            }
        }
    });

    private VideoTimeItemRequestHelper.VideoTimeItemResponseCallback callback = new VideoTimeItemRequestHelper.VideoTimeItemResponseCallback<PVRTimeItem>() {
        @Override
        public void onSuccess(String date, int messageType, List<PVRTimeItem> timeItemList) {
            // An empty or null result leaves the previous pvrTimeItems in place, and the list is
            // reversed in place before it is kept.
            if (timeItemList != null && timeItemList.size() > 0) {
                //PVR时间列表一般都是从零点到现在时间的递增排序,而消息列表与PVR时间列表刚好相反,所以这里对PVR时间进行排序.
                Collections.reverse(timeItemList);
                pvrTimeItems = timeItemList;
            } else {
                MLog.d(TAG, "not find record video");
            }
        }

        @Override
        public void onFailed(String date, int messageType, int errorCode, String errorMessage) {
            // A failure is only logged, and the earlier segments stay in use.
            MLog.d(TAG, "errorMsg =" + errorMessage);
        }

        @Override
        public boolean isPostToMainThread() {
            return true;
        }
    };


}

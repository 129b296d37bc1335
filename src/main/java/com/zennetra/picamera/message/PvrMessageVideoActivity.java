/*
 * Plays back the cloud-recorded alarm-message video for one camera and lists that day's alarm
 * messages beside the player. onCreate builds the player for the camera named in the intent,
 * onStart attaches player listeners and replays the selected message, onResume loads the message
 * list for the player's current date, onStop detaches and stops, and onDestroy releases the
 * player. Message pages of 100 are fetched one after another through IOT requests and cached per
 * date in PVRMessageDataManager, then handed to the main thread through the weak-reference
 * handler. Picking a row plays video from that message's creation time and marks it read on the
 * server and in the local database.
 */
package com.zennetra.picamera.message;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.leanback.widget.VerticalGridView;

import com.aliyun.iot.aep.sdk.credential.IotCredentialManager.IoTCredentialManageImpl;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerState;
import com.aliyun.iotx.linkvisual.media.video.PlayerException;
import com.aliyun.iotx.linkvisual.media.video.listener.OnCompletionListener;
import com.aliyun.iotx.linkvisual.media.video.listener.OnPlayerStateChangedListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.sky.clientcommon.MLog;
import com.sky.shadowui.WeakReferenceHandler;
import com.zennetra.picamera.App;
import com.zennetra.picamera.BaseActivity;
import com.zennetra.picamera.R;
import com.zennetra.picamera.bean.CameraInfo;
import com.zennetra.picamera.callback.OnItemClickListener;
import com.zennetra.picamera.camera.AliPlayerOnErrorAction;
import com.zennetra.picamera.database.TbAlarmMessage;
import com.zennetra.picamera.greendao.database.TbAlarmMessageDao;
import com.zennetra.picamera.httpd.controller.MessagePictureController;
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
import com.zennetra.picamera.pvr.SelectTimeDialog;
import com.zennetra.picamera.utils.SkyToast;
import com.zennetra.picamera.view.PlayerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

//消息视频回放
public class PvrMessageVideoActivity extends BaseActivity implements WeakReferenceHandler.IHandlerCallback {
    /**
     * Page size for message queries; it also sets the page arithmetic in
     * requestNewPageMessageList, where page n covers cached entries (n-1)*100 up to n*100.
     */
    public static final int MESSAGE_PAGE_SIZE = 100;
    private static final String TAG = PvrMessageVideoActivity.class.getSimpleName();
    /**
     * Handler message codes: a delayed player restart after an error, and the delivery of a
     * fetched message page to the main thread.
     */
    private static final int MSG_RESTART_PLAYER = 0x01;
    private static final int MSG_GET_MESSAGE_LIST = 0x02;
    private AliPVRPlayerHelper player = null;
    private PlayerView playerView = null;
    private VerticalGridView verticalGridView;
    /**
     * Forwards messages to handleMessage, so network callbacks can touch views from the main
     * thread.
     */
    private WeakReferenceHandler handler = new WeakReferenceHandler(this);
    private ExecutorService executorService = Executors.newFixedThreadPool(1);
    private List<Long> dateList = new ArrayList<>();//可选择的日期列表
    /**
     * Index into dateList of the chosen day; 0 is today, as built by updateTimeList.
     */
    private int timeSelection;//时间列表选项
    private TextView currentTimeView;
    private int monthIndex = 0;
    private View recordTimeLayout;
    private ImageView timeIcon;
    private PVRMessageDataManager messageDataManager = new PVRMessageDataManager();
    private MessageVideoAdapter messageVideoAdapter;//消息视频回放列表 adapter
    private ImageView imageView;
    /**
     * Date text of the list being requested or shown. It blocks duplicate requests for the same
     * date and lets late responses for an older date be dropped; failures and timeouts reset it to
     * null so the date can be asked for again.
     */
    private String messageDateText = null;
    private boolean isFullScreen = false;
    private TextView cameraName;
    /**
     * The one-argument form passes -1 for both the begin time and the message id.
     */
    public static void start(Context context, CameraInfo cameraInfo) {
        start(context, cameraInfo,-1,-1);
    }
    public static void start(Context context, CameraInfo cameraInfo, long playerBeginTimeMillSec, long messageId) {
        Intent intent = new Intent(context, PvrMessageVideoActivity.class);
        intent.putExtra("extra_iot_id", cameraInfo.getIotId());
        intent.putExtra("extra_player_begin_time", playerBeginTimeMillSec);
        intent.putExtra("extra_message_id", messageId);
        context.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pvr_record_video);//加载、入口
        // initUI creates the player here, so every later lifecycle method can assume player is
        // non-null until onDestroy.
        initUI();
    }
    @Override
    protected void onStart() {
        super.onStart();
        getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); //应用运行时，保持屏幕高亮，不锁屏
        MLog.d(TAG,"onStart");
        playerView.restoreToDefaultLayout();
        registerPlayerListener();
        // Listeners go on before resumePlayer starts playback, so the first state and error events
        // are caught.
        resumePlayer();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // The same date is skipped by the dedup check in requestMessageList, so returning to the
        // screen does not reload an already-shown list.
        resumeMessageList();
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Only mutes here; the actual stop waits for onStop.
        player.setMute(true);
    }
    @Override
    protected void onStop() {
        super.onStop();
        getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); //取消保持屏幕高亮
        MLog.d(TAG,"onStop");
        unregisterPlayerListener();
        stopPlayer();
    }
    /**
     * Detaches the completion listener before stopping, so a stopped player cannot auto-advance to
     * the next message; resumePlayer attaches it again.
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
        player.release(); //释放播放器
        player = null;
    }
    /**
     * Error handling schedules a restart through the handler rather than restarting inline, so the
     * delay the player asks for is honoured and handleMessage can re-check the activity state
     * first.
     */
    private void registerPlayerListener() {
        player.setOnRenderedFirstFrameListener(null);
        player.setOnPreparedListener(null);
        player.setPlayerOnErrorAction(new AliPlayerOnErrorAction() {
            @Override
            public void tryRestartPlayer(PlayerException playerException, long delayTimeMillSec) {//重启播放器
                MLog.d(TAG, "tryRestartPlayer delayTimeMillSec=" + delayTimeMillSec);
                Message message = new Message();
                message.what = MSG_RESTART_PLAYER;
                handler.sendMessageDelayed(message, delayTimeMillSec); //发送操作
                if (player.getCameraInfo().isOnline()) {
                    player.setVideoImageLoadComplete(false);
                }else {
                    player.setVideoImageLoadComplete(false);
                }
            }

            @Override
            public void updateThingInfo() {

            }

            @Override
            public void onFatalError(PlayerException playerException) {

            }
        });
        player.setOnPlayerStateChangedListener(new OnPlayerStateChangedListener() {
            // The thumbnail covers the video in every state except READY, where the first frames
            // are playable.
            @Override
            public void onPlayerStateChange(int playerState) {
                MLog.d(TAG," playerState="+playerState);
                if (LVPlayerState.STATE_BUFFERING.getValue() == playerState) {
                    imageView.setVisibility(View.VISIBLE);
                }else if (LVPlayerState.STATE_IDLE.getValue() == playerState) {
                    imageView.setVisibility(View.VISIBLE);
                }else if (LVPlayerState.STATE_READY.getValue() == playerState) {
                    imageView.setVisibility(View.GONE);
                }else if (LVPlayerState.STATE_ENDED.getValue() == playerState) {
                    imageView.setVisibility(View.VISIBLE);
                }
            }
        });
    }
    /**
     * On the first onStart the adapter is still null because the list arrives later;
     * initMessageList then starts message 0 itself.
     */
    private void resumePlayer() {
        player.setOnCompletionListener(new OnCompletionListener() {
            @Override
            public void onCompletion() {
                // Auto-advance: when a clip ends the next row plays and is scrolled into view, and
                // playback stops after the last row, e.g. with 5 messages a completion at
                // selection 4 does nothing.
                int selection = messageVideoAdapter.getSelection();//播放最后一条退出该行为
                if (selection ==messageVideoAdapter.getAlarmMessageList().size() -1 ) {
                    return ;
                }
                startPlayMessage(selection + 1);
                verticalGridView.scrollToPosition(selection + 1);
            }
        });
        if (messageVideoAdapter != null) {
            startPlayMessage(messageVideoAdapter.getSelection());
        }

    }
    /**
     * Shows the message's snapshot as a cover until the player reports READY, then seeks playback
     * to the message's creation time. The row is flagged read in memory at once; the database copy
     * changes only after the server accepts it.
     */
    private void startPlayMessage(int selection) {
        TbAlarmMessage message = messageVideoAdapter.getAlarmMessageList().get(selection);
        String  iotId = message.getIotId();
        String eventId = message.getEventId();
        // Cancels any earlier image load into this view, so a slow previous snapshot cannot
        // replace the new one.
        Glide.with(this).clear(imageView);
        RequestBuilder<Drawable> requestBuilder = Glide.with(this).asDrawable().placeholder(R.drawable.news_list_picbg);
        requestBuilder.load(MessagePictureController.createImageUrl(iotId,eventId)).into(imageView);
        imageView.setVisibility(View.VISIBLE);
        player.start(message.getGmtCreate());
        messageVideoAdapter.setSelection(selection);
        markReadToAliServer(message,selection);
        message.setIsRead(1);
        messageVideoAdapter.notifyDataSetChanged();
    }

    /**
     * Asks the server to set this NOTICE record to read; on a 200 response the matching row in the
     * local alarm table is reloaded by id and updated. Failures and timeouts are ignored, so the
     * local row stays unread.
     */
    private void markReadToAliServer(final TbAlarmMessage alarmMessage,int selection) {
        if (alarmMessage == null) {
            return ;
        }
        IOTRequestHelper<ModifyRecordRequestInfo, Object> requestHelper = new IOTRequestHelper<>();
        MessageRequestDTO messageRequestDTO = new MessageRequestDTO();
        messageRequestDTO.setId(alarmMessage.getId());
        messageRequestDTO.setType("NOTICE");
        messageRequestDTO.setIsRead(1);
        ModifyRecordRequestInfo requestInfo = new ModifyRecordRequestInfo();
        requestInfo.setMessageRequestDTO(messageRequestDTO);
        requestHelper.setRequestInfo(requestInfo).send(new IOTCallback<ModifyRecordRequestInfo, Object>() {
            @Override
            public Class<Object> getDataType() {
                return Object.class;
            }

            @Override
            public void onFailed(IOTRequest<ModifyRecordRequestInfo> request, Exception e) {

            }

            @Override
            public void onResponse(IOTRequest<ModifyRecordRequestInfo> request, IOTResponse<Object> response) {
                if (response.getCode() == 200) {
                    TbAlarmMessageDao tbAlarmMessageDao = App.getInstance().getDaoSession().getTbAlarmMessageDao();
                    TbAlarmMessage tbAlarmMessage = tbAlarmMessageDao.load(alarmMessage.getId());
                    if (tbAlarmMessage != null) {
                        tbAlarmMessage.setIsRead(1);
                        tbAlarmMessageDao.update(tbAlarmMessage);
                        MLog.d(TAG, "update message:" + tbAlarmMessage.toString());
                    }
                }
            }

            @Override
            public boolean isPostToMainThread() {
                // The database update runs on the main thread.
                return true;
            }

            @Override
            public void onTimeout(IOTRequest<ModifyRecordRequestInfo> request) {

            }
        });
    }

    private void unregisterPlayerListener() {
        player.setOnRenderedFirstFrameListener(null);
        player.setOnPreparedListener(null);
        player.setPlayerOnErrorAction(null);
        player.setOnPlayerStateChangedListener(null);
    }
    @Override
    protected void initUI() {
        cameraName = findViewById(R.id.camera_name);
        playerView = findViewById(R.id.play_view);
        verticalGridView = findViewById(R.id.short_video_title_listview);
        recordTimeLayout = findViewById(R.id.record_time_layout);
        timeIcon = findViewById(R.id.time_icon);
        imageView = findViewById(R.id.play_image);
        currentTimeView = findViewById(R.id.record_time);//显示时间textview
        findViewById(R.id.video_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        // A negative spacing makes the list rows overlap by that dimension.
        verticalGridView.setVerticalSpacing(-getResources().getDimensionPixelOffset(R.dimen.lazydimen_30));//设置垂直间距
        String iotId = getIntent().getStringExtra("extra_iot_id");
        CameraInfo currentCamera = App.getInstance().getCameraInfoManager().getCameraInfoByAliIotId(iotId);
        cameraName.setText(currentCamera.getNickName());
        player = new AliPVRPlayerHelper(currentCamera);
        player.init();//初始化播放器
        player.setTextureView(playerView);
        String currentDateText = player.format2IPCDateText(System.currentTimeMillis());//获取utc格式时间
        player.setCurrentCalendarTime(currentDateText);//设置设备支持的日期格式
        recordTimeLayout.setOnClickListener(new View.OnClickListener() {//button事件
            @Override
            public void onClick(View view) {
                showSelectTimeView();
            }
        });
        recordTimeLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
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
     * Builds 30 selectable days, newest first: startTime is now minus 30 days, so i=30 gives
     * startTime+30 days = now (index 0, today) and i=1 gives now minus 29 days (index 29).
     */
    private void updateTimeList() {
        dateList = new ArrayList<>();
        Date date = Calendar.getInstance().getTime();
        long now = date.getTime(); //毫秒显示
        long startTime = now - 2592000000L; // minus 30 天;
        for (int i = 30; i > 0; i--) {
            dateList.add(startTime + i * 86400000L);
        }
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
        String dateText = sf.format(now);
        currentTimeView.setText(dateText); //界面显示
        timeSelection = 0;
    }
    /**
     * The dialog returns an index into dateList; that day is converted to the device date text,
     * which becomes the player's date and the key for the list request.
     */
    private void showSelectTimeView() {
        SelectTimeDialog selectTimeDialog = new SelectTimeDialog(this, dateList, timeSelection);
        selectTimeDialog.setOnDisMissListener(new OnDisMissListener() {
            @Override
            public void onDismiss(int timeSelected) {
                timeSelection = timeSelected; //dateList index
                long calendar =  dateList.get(timeSelected); //utc long
                String dateText = player.format2IPCDateText(calendar);//返回UTC格式时间
                MLog.d(TAG, "dateText=" + dateText);
                SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
                String timeText = sf.format(calendar);// 返回YMD格式时间
                currentTimeView.setText(timeText);
                player.setCurrentCalendarTime(dateText);
                requestMessageList(dateText);//请求消息记录
            }
        });
        selectTimeDialog.show();
    }
    @Override
    public void handleMessage(Message message) {
        if (MSG_RESTART_PLAYER == message.what) {//重启动
            MLog.d(TAG, "MSG_RESTART_PLAYER");
            // A delayed restart can arrive after onStop or after the player has recovered, so it
            // runs only while the activity is started and the player still reports a restart
            // state.
            if (isStartedState() && player.isOnRestartState()) {
                MLog.d(TAG, "player.restart()");
                player.restart();
            }
        } else if (MSG_GET_MESSAGE_LIST == message.what) {
            MessageRecordListResponse data = (MessageRecordListResponse)message.obj;
            if (data.getRecordList() !=null && data.getRecordList().size()>0) {
                MLog.d(TAG," data.getRecordList().size()="+data.getRecordList().size());
                // arg1 carries the page number: page 1 replaces the list and starts playback at
                // row 0, while later pages are appended to the current adapter.
                if (message.arg1 == 1) {
                    initMessageList(getAlarmMessageList(data.getRecordList()));
                }else {
                    messageVideoAdapter.add(getAlarmMessageList(data.getRecordList()));
                    messageVideoAdapter.notifyDataSetChanged();
                }
            }else {
                // Only an empty first page tells the user the day has no messages and takes the
                // previous day's list away. An empty later page just ends the list quietly.
                if (message.arg1 == 1) {
                    SkyToast.showToast(this,R.string.empty_message);
                    if (messageVideoAdapter != null) {
                        messageVideoAdapter = null;
                        verticalGridView.setAdapter(null);
                        player.stop();
                    }
                }
            }
        }
    }

    private void resumeMessageList() {
        requestMessageList(player.getCurrentCalendarTime());
    }
    /**
     * Queries one page of device NOTICE messages for the signed-in account and this camera. The
     * time window is the parsed day start plus 86400000 ms, one day. The callback asks not to be
     * posted to the main thread, so results reach the UI only through the handler.
     */
    private void requestMessageList(String dateText,int page) {
        long startTime = player.parse2LocalDatTimeMillSec(dateText);//本地时间戳
        long endTime = startTime + 86400000L;//判断消息所属的天数 当日零点至次日零点
        MLog.d(TAG,"requestMessageList startTime ="+startTime+"endTime="+endTime);
        String iotId = player.getCameraInfo().getAliDeviceInfo().getIotId();
        IOTRequestHelper<QueryMessageRecordRequestInfo, MessageRecordListResponse> requestIOTRequestHelper = new IOTRequestHelper<>();
        MessageRequestDTO messageRequestDTO = new MessageRequestDTO();
        messageRequestDTO.setPageNo(page);//页码
        messageRequestDTO.setPageSize(MESSAGE_PAGE_SIZE);//页大小 100
        messageRequestDTO.setAppKey("<APP_KEY>");//app key
        messageRequestDTO.setTarget("ACCOUNT");
        messageRequestDTO.setMessageType("device");
        messageRequestDTO.setType("NOTICE");
        messageRequestDTO.setTargetValue(IoTCredentialManageImpl.getInstance(App.getInstance()).getIoTIdentity());//userid
        messageRequestDTO.setStartCreateTime(startTime); //时间戳，起始时间
        messageRequestDTO.setEndCreateTime(endTime);//时间戳，结束时间
        messageRequestDTO.setIotId(iotId);
        QueryMessageRecordRequestInfo requestObject = new QueryMessageRecordRequestInfo();
        requestObject.setDateText(dateText);
        requestObject.setMessageRequestDTO(messageRequestDTO);
        requestIOTRequestHelper.setRequestInfo(requestObject).setRequestInfo(requestObject).send(new IOTCallback<QueryMessageRecordRequestInfo, MessageRecordListResponse>() {
            @Override
            public Class<MessageRecordListResponse> getDataType() {
                return MessageRecordListResponse.class;
            }

            @Override
            public void onFailed(IOTRequest<QueryMessageRecordRequestInfo> iotRequest, Exception e) {
                MLog.d(TAG,"requestMessageList onFailed:"+e);
                messageDateText = null;
            }

            @Override
            public void onResponse(IOTRequest<QueryMessageRecordRequestInfo> request, IOTResponse<MessageRecordListResponse> response) {
                // A response arriving after onStop is dropped, and the date is cleared so the next
                // onResume requests it again.
                if (!isStartedState()) {
                    //activity已经onStop
                    messageDateText = null;
                    return;
                }
                MessageRecordListResponse data = null;
                try {
                    // A non-200 code clears messageDateText, so the date check in the finally
                    // block normally discards this response and the date can be retried.
                    if (200 !=  response.getCode()) {
                        MLog.d(TAG,"requestMessageList code:"+response.getCode());
                        messageDateText = null;
                        return;
                    }
                    data = response.getData();
                    // This early return still runs the finally block, so an empty page is still
                    // sent to the handler, where an empty page 1 shows the no-messages toast.
                    if (data.getRecordList() ==null || data.getRecordList().isEmpty()) {
                        MLog.d(TAG,"requestMessageList,record list is empty");
                        return;
                    }
                    int total = data.getTotal();
                    MLog.d(TAG,"total = "+total);
                    List<TbAlarmMessage> tbAlarmMessageArrayList = getAlarmMessageList(data.getRecordList()) ;
                    // Page 1 replaces the cached list and total for this date; later pages are
                    // appended to it.
                    if (page == 1) {
                        messageDataManager.putMessageList(dateText, tbAlarmMessageArrayList);//list 添加
                        messageDataManager.setMessageCount(dateText,total);//记录总数 及日期
                    }else {
                        messageDataManager.addMessageList(dateText,tbAlarmMessageArrayList);
                    }
                } finally {
                    // Compares against the date most recently requested, so a slow response for a
                    // previously chosen day cannot overwrite the list now shown.
                    if (!TextUtils.equals(messageDateText, dateText)) {
                        //避免多次请求后回调错乱
                        Log.w(TAG, "requestMessageList onResponse ignore response date. player.getCurrentCalendarTime(): "
                                +messageDateText + ", dateText: " + dateText + " is not equal.");
                        return;
                    }
                    Message message = new Message();
                    message.what = MSG_GET_MESSAGE_LIST;
                    message.obj = data;
                    message.arg1 = page;//page用于判断是第几页
                    handler.sendMessage(message);//发送msg_get_message_list
                    MLog.d(TAG, " requestNewPageMessageList page="+page+"data="+(data.getRecordList()!=null?data.getRecordList().size():-1));
                    // Chains the next page after each delivered page: page 1 requests 2, 2
                    // requests 3, 3 requests 4, and page 4 stops, so at most 400 messages load per
                    // day.
                    if (page <= 3 ) {
                        requestNewPageMessageList(messageDateText,page+1);
                    }
                }
            }

            @Override
            public boolean isPostToMainThread() {
                return false;
            }

            @Override
            public void onTimeout(IOTRequest<QueryMessageRecordRequestInfo> iotRequest) {
                MLog.d(TAG,"requestMessageList time out");
                messageDateText = null;
            }
        });
    }

    /**
     * Replaces the adapter wholesale and auto-plays the first row; row clicks go through
     * startPlayMessage, the same path auto-advance uses.
     */
    private void initMessageList(List<TbAlarmMessage> alarmMessageList) {
        messageVideoAdapter = new MessageVideoAdapter(this,alarmMessageList);//消息list
        verticalGridView.setAdapter(messageVideoAdapter);//设置消息的adapter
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
     * 请求新日期下的云消息数据
     *
     * @param dateText
     */
    public void requestMessageList(String dateText) {
        // Returns when this date is already in flight or shown. Otherwise the date is recorded
        // before any work, so a second call for it is dropped.
        if (TextUtils.equals(messageDateText,dateText)){
            return;//该日期已在请求或已加载
        }
        messageDateText = dateText;
        MLog.i(TAG, "requestMessageList:" + dateText);
        // A cached date is shown straight from memory without a network request; this path sends
        // no further pages.
        if (messageDataManager.hasMessageList(dateText)) {
            List<TbAlarmMessage> messageList = messageDataManager.getMessageList(dateText);
            MLog.d(TAG,"requestMessageList,data come from cache:"+(messageList!=null?messageList.size():-1));
            initMessageList(messageList);
            return;
        }
        requestMessageList(dateText,1);
    }
    /**
     * Bypasses both the dedup check and the cache, always fetching page 1 again.
     */
    public void refreshMessageList(String dateText) {
        requestMessageList(dateText,1);
    }
    /**
     * 请求指定日期下某一页的云消息数据
     *
     * @param dateText
     * @param page 页数，从1开始
     */
    public void requestNewPageMessageList(String dateText,int page) {
        MLog.d(TAG, "requestNewPageMessageList:" + dateText +", page:"+page);
        if (messageDataManager.hasMessageList(dateText)) {
            List<TbAlarmMessage> messageRecordList = messageDataManager.getMessageList(dateText);
            MLog.d(TAG, "requestNewPageMessageList messageList size:" + messageRecordList.size());
            // A network request is skipped when the cache already holds the whole page, e.g. page
            // 2 with 250 cached entries needs 200 <= 250 and returns here; with 150 cached it
            // falls through to the network.
            if (page * MESSAGE_PAGE_SIZE <= messageRecordList.size()) {
                List<TbAlarmMessage> messageRecord = messageRecordList.subList((page - 1) * MESSAGE_PAGE_SIZE,
                        page * MESSAGE_PAGE_SIZE);
                return;
            }
        }
        // Records the date so the finally block in the page callback accepts this page's response.
        messageDateText = dateText;//记录当前请求的日期
        //无缓存或者已经获取完缓存，重新请求网络
        MLog.i(TAG, "requestNewPageMessageList:" + dateText);
        requestMessageList(dateText, page);
    }
    /**
     * Null or empty input gives an empty list; each record becomes one TbAlarmMessage in the same
     * order.
     */
    private List<TbAlarmMessage> getAlarmMessageList(List<AlarmMessageRecord> recordList) {
        List<TbAlarmMessage> tbAlarmMessageArrayList = new ArrayList<>();
        if (recordList != null && !recordList.isEmpty()) {
            for (AlarmMessageRecord item : recordList) {
                TbAlarmMessage tbAlarmMessage = new TbAlarmMessage(item);
                tbAlarmMessageArrayList.add(tbAlarmMessage);
            }
        }
        return tbAlarmMessageArrayList;
    }
}

/*
 * Plays a camera's cloud recordings on a remote-driven screen. It builds a list of recent days
 * that have recordings, fetches the clips of one day, and plays them in order through an HLS
 * player helper. initUI creates the player and fills dateList, either locally or through one query
 * per month. requestLastRecordList and getSelectTimeRecordList then load the newest day's clips on
 * a single-thread executor, and the callback builds the list adapter and starts the first clip. A
 * one-second handler loop refreshes the progress bar and moves to the next clip near each clip's
 * end. Left and right keys held in full screen build up a seek target, which is applied when the
 * key is released.
 */
package com.zennetra.picamera.cloudvideo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.leanback.widget.VerticalGridView;

import com.aliyun.iotx.linkvisual.media.video.PlayerException;
import com.aliyun.iotx.linkvisual.media.video.listener.OnCompletionListener;
import com.aliyun.iotx.linkvisual.media.video.listener.OnPlayerStateChangedListener;
import com.sky.clientcommon.MLog;
import com.sky.shadowui.WeakReferenceHandler;
import com.obbetia.picamera.video.cloudvideo.SkyHLSPlayerHelperV2;
import com.zennetra.picamera.App;
import com.zennetra.picamera.BaseActivity;
import com.zennetra.picamera.R;
import com.zennetra.picamera.bean.CameraInfo;
import com.zennetra.picamera.bean.aliprotocol.MonthRecordFlagsInfo;
import com.zennetra.picamera.callback.OnItemClickListener;
import com.zennetra.picamera.camera.AliPlayerOnErrorAction;
import com.zennetra.picamera.iotbean.IOTRespData;
import com.zennetra.picamera.iotdevice.BaseIOTDevice;
import com.zennetra.picamera.iotdevice.ObjectPanelCallback;
import com.zennetra.picamera.iotdevice.PanelResponse2;
import com.zennetra.picamera.iotdevice.ipc.CommonDevice_JCO;
import com.zennetra.picamera.iotdevice.ipc.IOTDeviceFactory;
import com.zennetra.picamera.listener.OnDisMissListener;
import com.zennetra.picamera.pvr.PVRRecordVideoAdapter;
import com.zennetra.picamera.pvr.PVRTimeItem;
import com.zennetra.picamera.pvr.SelectTimeDialog;
import com.zennetra.picamera.pvr.SkyMediaPlayMenuView;
import com.zennetra.picamera.pvr.VideoTimeItemRequestHelper;
import com.zennetra.picamera.utils.AliTimeUtils;
import com.zennetra.picamera.utils.SkyToast;
import com.zennetra.picamera.view.PlayerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 云录像播放界面
 */
public class XptCloudRecordVideoActivity extends BaseActivity implements WeakReferenceHandler.IHandlerCallback {
    private static final String TAG = XptCloudRecordVideoActivity.class.getSimpleName();

    public static final int MESSAGE_PAGE_SIZE = 100;

    /**
     * Created in initUI and set to null in onDestroy. The lifecycle and seek methods check it for
     * null before use.
     */
    private SkyHLSPlayerHelperV2 player = null;

    private TextView cameraName;
    private TextView noTipsView;
    private PlayerView playerView;
    private VerticalGridView verticalGridView;
    private SkyMediaPlayMenuView skyMediaPlayMenuView;
    private View recordTimeLayout;
    private ImageView timeIcon;
    private TextView currentTimeView;
    private PVRRecordVideoAdapter pvrRecordVideoAdapter;
    private SelectTimeDialog selectTimeDialog;

    private static final int MSG_RESTART_PLAYER = 1;
    private static final int MSG_START_FRESH_SEEKBAR = 105;


    /**
     * Delivers both message codes back to handleMessage on the main thread.
     */
    private WeakReferenceHandler handler = new WeakReferenceHandler(this);

    /**
     * Handed to timeItemRequestHelper, so clip-list queries run one at a time, in the order they
     * were requested.
     */
    private ExecutorService executorService = Executors.newFixedThreadPool(1);

    /**
     * Holds the day timestamps offered in the date picker. requestLastRecordList sorts it newest
     * first, and the dialog reads positions from it.
     */
    private List<Long> dateList = new ArrayList<>();
    /**
     * Counts month responses, including failed ones, and is compared against the number of months
     * requested.
     */
    private int monthIndex = 0;
    /**
     * Makes sure the newest-day clip list is requested only once while month responses keep
     * arriving.
     */
    private boolean lastRecordRequested = false;

    private View videoLayout;
    private boolean isFullScreen = false;


    /**
     * Seek target in player position units. -1 means it has not been read from the player yet, and
     * each refresh tick replaces it with the player's current position.
     */
    protected long seekTime = -1;
    /**
     * True from the first seek key press until the key is released in processActionUp.
     */
    private boolean mIsSeek = false;
    protected int mSpeed = 0;
    protected int mDownCount = 0;
    protected static final int INIT_COUNT = 3;
    protected static final int INIT_SPEED = 10 * 1000; // 10s
    protected static final int SPEED_ACCELERATION = 1 * 500; //0.5s
    /**
     * Period of the progress refresh loop, and also the pause after the last seek key before that
     * loop starts again.
     */
    private static final int SHOW_SEEK_BAR_DELAY = 1000;
    /**
     * The clip last passed to startPlay. getCurrPlayerDuration falls back to its end time.
     */
    private PVRTimeItem curPvrTimeItem;

    /**
     * Passes -1 for both the begin time and the message id. Only the IoT id is read back, in
     * initUI, to find the camera.
     */
    public static void start(Context context, CameraInfo cameraInfo) {
        start(context, cameraInfo, -1, -1);
    }

    public static void start(Context context, CameraInfo cameraInfo, long playerBeginTimeMillSec, long messageId) {
        Intent intent = new Intent(context, XptCloudRecordVideoActivity.class);
        intent.putExtra("extra_iot_id", cameraInfo.getIotId());
        intent.putExtra("extra_player_begin_time", playerBeginTimeMillSec);
        intent.putExtra("extra_message_id", messageId);
        context.startActivity(intent);
    }

    /**
     * The layout must be set before initUI, because initUI looks up views and starts loading
     * dates.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pvr_record_video);
        initUI();
    }

    /**
     * On the first start the adapter is still null, so resumePlayer only installs the completion
     * listener. When the screen returns from onStop, the selected clip restarts from its own start
     * time.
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

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Only mutes here; the player is stopped in onStop.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (player != null) {
            player.setMute(true);
        }
    }

    /**
     * Removing the refresh message ends the showSeekTime loop, which would otherwise keep reading
     * a stopped player.
     */
    @Override
    protected void onStop() {
        super.onStop();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        MLog.d(TAG, "onStop");
        unregisterPlayerListener();
        stopPlayer();
        handler.removeMessages(MSG_START_FRESH_SEEKBAR);
    }

    /**
     * The completion listener is cleared so the auto-advance from resumePlayer no longer runs
     * after stopping; resumePlayer installs it again on the next start.
     */
    private void stopPlayer() {
        if (player == null) {
            return;
        }

        if (player.isPlaying()) {
            player.setMute(true);
        }
        // 取消设置事件listener
        player.setOnCompletionListener(null);

        player.stop();

        player.clearTextureView();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player.release();
            player = null;
        }
    }


    /**
     * On an error, the helper supplies the delay, and MSG_RESTART_PLAYER is posted after it.
     * handleMessage restarts only if the screen is still started and the player reports a restart
     * state.
     */
    private void registerPlayerListener() {
        if (player == null) {
            return;
        }

        player.setOnRenderedFirstFrameListener(null);

        player.setOnPreparedListener(null);

        // 设置错误监听器
        player.setPlayerOnErrorAction(new AliPlayerOnErrorAction() {
            @Override
            public void tryRestartPlayer(PlayerException ex, long delayTimeMillSec) {
                MLog.d(TAG, "tryRestartPlayer delayTimeMillSec=" + delayTimeMillSec);
                Message msg = new Message();
                msg.what = MSG_RESTART_PLAYER;
                handler.sendMessageDelayed(msg, delayTimeMillSec);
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

        // 设置播放器状态变更事件的监听器
        player.setOnPlayerStateChangedListener(new OnPlayerStateChangedListener() {
            @Override
            public void onPlayerStateChange(int playerState) {
            }
        });
    }

    /**
     * Installs auto-advance to the next clip. If an adapter exists, it then replays the selected
     * clip from its start.
     */
    private void resumePlayer() {
        if (player == null) {
            return;
        }

        // 设置视频播放完成事件的监听器
        player.setOnCompletionListener(new OnCompletionListener() {
            @Override
            public void onCompletion() {
                MLog.d(TAG, " onCompletion !!");

                //当视频播放到尾声，自动播放下一个录像片段
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        int selection = pvrRecordVideoAdapter.getSelection() + 1;
                        MLog.d(TAG, " onCompletion !!selection = " + selection);
                        if (selection < pvrRecordVideoAdapter.getPVRTimeItemList().size()) {
                            playSelectionItem(selection);
                        }
                    }
                });
            }
        });

        //pvrRecordVideoAdapter不为空时重新播放当前选中的片段
        if (pvrRecordVideoAdapter != null) {
            // Assumes the adapter's selection is a valid index into its list.
            startPlay(pvrRecordVideoAdapter.getPVRTimeItemList().get(pvrRecordVideoAdapter.getSelection()));
        }
    }

    /**
     * The selection is set before startPlay, so the refresh loop's showSeekTime reads the new
     * clip's end time.
     */
    private void playSelectionItem(int selection) {
        PVRTimeItem pvrTimeItem = pvrRecordVideoAdapter.getPVRTimeItemList().get(selection);
        MLog.d(TAG, "onCompletion pvrTimeItem=" + pvrTimeItem.getStartTime());


        pvrRecordVideoAdapter.setSelection(selection);
        startPlay(pvrTimeItem);
    }

    /**
     * Clears the same listeners that registerPlayerListener sets, plus the error action. The
     * completion listener is cleared separately in stopPlayer.
     */
    private void unregisterPlayerListener() {
        if (player == null) {
            return;
        }
        player.setOnRenderedFirstFrameListener(null);

        player.setOnPreparedListener(null);

        player.setPlayerOnErrorAction(null);

        player.setOnPlayerStateChangedListener(null);
    }


    /**
     * Finds the views, builds the player for the camera named in the intent, wires the menu
     * buttons, then starts loading dates.
     */
    @Override
    protected void initUI() {
        isFullScreen = false;

        cameraName = findViewById(R.id.camera_name);
        noTipsView = findViewById(R.id.no_video_tips);
        playerView = findViewById(R.id.play_view);
        verticalGridView = findViewById(R.id.short_video_title_listview);
        recordTimeLayout = findViewById(R.id.record_time_layout);
        timeIcon = findViewById(R.id.time_icon);
        currentTimeView = findViewById(R.id.record_time);
        skyMediaPlayMenuView = findViewById(R.id.media_play_menu_view);

        videoLayout = findViewById(R.id.video_layout);
        videoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While the no-recording tip is shown there is nothing to play, so clicks are
                // ignored.
                if (noTipsView.getVisibility() == View.VISIBLE) {
                    return;
                }
                handleClick();
            }
        });

        // A negative spacing makes neighbouring rows overlap by lazydimen_30.
        verticalGridView.setVerticalSpacing(-getResources().getDimensionPixelOffset(R.dimen.lazydimen_30));


        String iotId = getIntent().getStringExtra("extra_iot_id");
        // The camera is looked up by its IoT id and used without a null check. The id must belong
        // to a known camera.
        CameraInfo cameraInfo = App.getInstance().getCameraInfoManager().getCameraInfoByAliIotId(iotId);


        cameraName.setText(cameraInfo.getNickName());
        skyMediaPlayMenuView.setCameraInfo(cameraInfo);

        // 初始化播放器插件工具类
        player = new SkyHLSPlayerHelperV2(cameraInfo);
        player.init();
        player.setTextureView(playerView);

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
                    currentTimeView.setTextColor(XptCloudRecordVideoActivity.this.getResources().getColor(R.color.name_red));
                } else {
                    timeIcon.setImageResource(R.drawable.news_calendar_normal);
                    currentTimeView.setTextColor(XptCloudRecordVideoActivity.this.getResources().getColor(R.color.white));
                }
            }
        });


        skyMediaPlayMenuView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    // Toggles between pause, which shows the pause menu, and resuming from the
                    // current position, which hides the menu.
                    case R.id.play_btn:
                        if (player.isPlaying()) {
                            player.pause();
                            skyMediaPlayMenuView.showPauseMenu();
                        } else {
                            MLog.i(TAG, "play_btn onClick");
                            player.start(player.getCurrentPosition());
                            skyMediaPlayMenuView.showPlayBtn(true);
                            skyMediaPlayMenuView.hideMenu();
                        }
                        break;
                    // Steps back one clip, shows a toast at index 0, and then switches to full
                    // screen.
                    case R.id.play_last_btn: {
                        int selection = pvrRecordVideoAdapter.getSelection();

                        if (selection == 0) {
                            SkyToast.showToast(XptCloudRecordVideoActivity.this, "已经是第一个");
                            return;
                        }
                        selection--;

                        PVRTimeItem pvrTimeItem = pvrRecordVideoAdapter.getPVRTimeItemList().get(selection);
                        startPlay(pvrTimeItem);


                        pvrRecordVideoAdapter.setSelection(selection);
                        showFullScreenVideo();
                    }
                    break;
                    // Steps forward one clip, shows a toast at the last index, and then switches
                    // to full screen.
                    case R.id.play_next_btn: {
                        int selection = pvrRecordVideoAdapter.getSelection();

                        if (selection == pvrRecordVideoAdapter.getItemCount() - 1) {
                            SkyToast.showToast(XptCloudRecordVideoActivity.this, "已经是最后一个");
                            return;
                        }
                        selection++;

                        PVRTimeItem pvrTimeItem = pvrRecordVideoAdapter.getPVRTimeItemList().get(selection);
                        startPlay(pvrTimeItem);


                        pvrRecordVideoAdapter.setSelection(selection);
                        showFullScreenVideo();
                    }
                    break;
                }
            }
        });

        // Any exception while loading dates is only printed, and the screen stays empty.
        try {
            updateMonthData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * In the windowed layout the first click only switches to full screen. In full screen each
     * click toggles pause and play.
     */
    private void handleClick() {
        MLog.i(TAG, "handleClick");
        if (isFullScreen) {
            if (player.isPlaying()) {
                player.pause();
                skyMediaPlayMenuView.showPauseMenu();
            } else {
                player.start(player.getCurrentPosition());
                skyMediaPlayMenuView.showPlayBtn(true);
                skyMediaPlayMenuView.hideMenu();
            }
        } else {
            showFullScreenVideo();
        }
    }

    /**
     * 日期选择弹窗
     */
    private void showSelectTimeView() {
        // The dialog is built once, with the dateList reference current at that time and initial
        // position 0. Later opens reuse it.
        if (selectTimeDialog == null) {
            selectTimeDialog = new SelectTimeDialog(this, dateList, 0);
            selectTimeDialog.setOnDisMissListener(new OnDisMissListener() {
                @Override
                public void onDismiss(int position) {
                    // The dismiss position is checked against the list size before it is used to
                    // pick a day.
                    if (dateList != null && dateList.size() > position) {
                        long startTime = dateList.get(position);
                        getSelectTimeRecordList(startTime);
                    }
                }
            });
        }

        selectTimeDialog.show();
    }

    /**
     * 将近期各月份的录像日期信息填充进日期选择器
     */
    private void updateMonthData() {
        // A new list replaces the old one, and the response counter is reset before any month is
        // requested.
        dateList = new ArrayList<>();
        monthIndex = 0;
        BaseIOTDevice baseIOTDevice = IOTDeviceFactory.createIOTDevice(player.getCameraInfo());
        if (baseIOTDevice instanceof CommonDevice_JCO) {
            // 从50天前开始，每隔20天取一个时间点
            long timeMillis = Calendar.getInstance().getTime().getTime();
            // 4,320,000,000 ms is 50 × 86,400,000, so sampling starts 50 days before now.
            long startTime = timeMillis - 4320000000L;

            // 计算这些时间点分别属于哪几个月
            Set<String> monthTextSet = new TreeSet<>();
            // Days 0, 20, 40, 60 and 80 give points at −50, −30, −10, +10 and +30 days. That
            // 80-day span touches three or four calendar months. The TreeSet removes repeated
            // months and iterates them in string order.
            for (int day = 0; day < 90; day += 20) {
                String dateText = player.format2LocalDateText(day * 86400000L + startTime);
                String monthText = AliTimeUtils.dateText2MonthText(dateText);
                monthTextSet.add(monthText);
            }

            // 将这些月份中不晚于当前时间的日期设置进日期选择器中
            for (String monthText : monthTextSet) {
                // For this device type the days are generated locally rather than queried, and
                // days later than now are dropped.
                for (long dateTime : AliTimeUtils.getDateTimes(monthText, TimeZone.getDefault())) {
                    if (dateTime <= System.currentTimeMillis()) {
                        dateList.add(dateTime);
                    }
                }
            }

            // 请求最新的日期的视频列表，将第一个时间点的视频播放出来
            requestLastRecordList();
        } else {
            // 从50天前开始，每隔20天取一个时间点
            long timeMillis = Calendar.getInstance().getTime().getTime();
            long startTime = timeMillis - 4320000000L;

            // 计算这些时间点分别属于哪几个月
            Set<String> monthTextSet = new TreeSet<>();
            for (int day = 0; day < 90; day += 20) {
                String dateText = player.format2LocalDateText(day * 86400000L + startTime);
                String monthText = AliTimeUtils.dateText2MonthText(dateText);
                monthTextSet.add(monthText);
            }

            // 按月份请求录像日期
            for (String monthText : monthTextSet) {
                // Each month gets its own query. The set size is passed so that each response can
                // tell whether it is the last.
                requestMonthDate(monthText, monthTextSet.size());
            }
        }
    }

    /**
     * 请求月份日期信息
     *
     * @param month
     */
    private void requestMonthDate(final String month, final int size) {
        BaseIOTDevice iotDevice = IOTDeviceFactory.createIOTDevice(player.getCameraInfo());
        if (iotDevice != null) {
            iotDevice.queryCloudMonthRecord(month, new ObjectPanelCallback<MonthRecordFlagsInfo>() {
                @Override
                public void onResponse(PanelResponse2<MonthRecordFlagsInfo> data) {
                    MLog.d(TAG, "requestMonthDate month: " + month + ", code: " + data.getCode() + ", getParseMessage: " + data.getParseDataMessage());

                    // Counted before the code check, so failed months also count toward the total.
                    monthIndex++;
                    if (200 == data.getCode()) {//success
                        for (long time : data.getData().getDateTimes(TimeZone.getDefault())) {
                            dateList.add(time);
                        }

                        MLog.d(TAG, "requestMonthDate month: " + month + ", flags: " + data.getData().getRecordFlags() + ", dateList size: " + dateList.size());
                        if (isStartedState()) {
                            if (dateList.size() > 0) {
                                // 当前月份或全部月份的数据返回时，请求最近一天的录像列表
                                if (!lastRecordRequested && (isCurMount(month) || monthIndex == size)) {
                                    lastRecordRequested = true;
                                    requestLastRecordList();
                                }
                            } else {
                                if (monthIndex == size - 1) {
                                    // 各月份都没有录像时，显示“没有录像”的提示
                                    noTipsView.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    } else {
                        MLog.d(TAG, "requestMonthDate error month: " + month);
                    }
                }

                @Override
                public Class<?> getDataType() {
                    return long[].class;
                }

                @Override
                public boolean isPostToMainThread() {
                    return true;
                }
            });
        }
    }

    /**
     * Formats now the same way updateMonthData forms month texts, so the two strings can be
     * compared directly.
     */
    private boolean isCurMount(String mount) {
        long currentTime = Calendar.getInstance().getTime().getTime();
        MLog.w(TAG, "isCurMount currentTime:" + currentTime);
        String curMountData = AliTimeUtils.dateText2MonthText(player.format2LocalDateText(currentTime));
        MLog.w(TAG, "isCurMount curMountData:" + curMountData);
        if (!TextUtils.isEmpty(mount)) {
            if (mount.equals(curMountData)) {
                MLog.w(TAG, "isCurMount mount:" + mount + "  return true");
                return true;
            }
        }
        MLog.w(TAG, "isCurMount mount:" + mount + "  return false");
        return false;
    }

    /**
     * 动态加载最近一次的录像列表信息
     */
    private void requestLastRecordList() {
        Collections.sort(dateList, new Comparator<Long>() {
            @Override
            public int compare(Long o1, Long o2) {
                if (o1 > o2) {
                    return -1;
                } else if (o1 < o2) {
                    return 1;
                } else {
                    return 0;
                }
            }
        });

        long startTime = dateList.get(0);
        getSelectTimeRecordList(startTime);
    }


    /**
     * 根据日期内容获取选定时间的录像列表信息
     *
     * @param startTime
     */
    private void getSelectTimeRecordList(long startTime) {
        String startData = player.format2LocalDateText(startTime);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        currentTimeView.setText(simpleDateFormat.format(startTime));
        player.setCurrentCalendarTime(startData);

        timeItemRequestHelper.queryTimeItemList(startData, 99, callback);
    }

    /**
     * Runs on the main thread, because isPostToMainThread returns true.
     */
    private VideoTimeItemRequestHelper.VideoTimeItemResponseCallback callback = new VideoTimeItemRequestHelper.VideoTimeItemResponseCallback<PVRTimeItem>() {
        @Override
        public void onSuccess(String dateText, int code, List<PVRTimeItem> pvrTimeItems) {
            if (pvrTimeItems != null && pvrTimeItems.size() > 0) {
                noTipsView.setVisibility(View.GONE);
                // Reversed so that index 0 holds the item that came last from the query. A new
                // adapter is built for every loaded day.
                Collections.reverse(pvrTimeItems);
                pvrRecordVideoAdapter = new PVRRecordVideoAdapter(XptCloudRecordVideoActivity.this, pvrTimeItems);
                verticalGridView.setAdapter(pvrRecordVideoAdapter);
                pvrRecordVideoAdapter.notifyDataSetChanged();
                pvrRecordVideoAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(ViewGroup parent, View view, int position) {
                        PVRTimeItem pvrTimeItem = pvrRecordVideoAdapter.getPVRTimeItemList().get(position);
                        pvrRecordVideoAdapter.setSelection(position);
                        startPlay(pvrTimeItem);
                    }
                });

                // startPlay only enqueues the refresh message. Because this runs on the main
                // thread, setSelection(0) finishes before showSeekTime reads the selection.
                PVRTimeItem pvrTimeItem = pvrTimeItems.get(0);
                startPlay(pvrTimeItem);


                pvrRecordVideoAdapter.setSelection(0);
            } else {
                // An empty or null list shows the tip and a toast. The old adapter, if any, stays
                // on the grid.
                noTipsView.setVisibility(View.VISIBLE);
                SkyToast.showToast(XptCloudRecordVideoActivity.this, getString(R.string.str_no_videotape));
            }
        }

        // A failure is only logged, and the list and tip keep their previous state.
        @Override
        public void onFailed(String dateText, int code, int errorCode, String errorMsg) {
            MLog.d(TAG, "errorMsg =" + errorMsg);
        }

        @Override
        public boolean isPostToMainThread() {
            return true;
        }
    };

    /**
     * The helper takes its executor, the synchronous query and the limit update from this callback
     * object.
     */
    private VideoTimeItemRequestHelper<PVRTimeItem> timeItemRequestHelper = new VideoTimeItemRequestHelper<>(new VideoTimeItemRequestHelper.Callback<PVRTimeItem>() {


        @Override
        public ExecutorService getExecutorService() {
            return executorService;
        }

        @Override
        public void updateVideoDataManager(String startData, List<PVRTimeItem> cloudRecordFileTimeItems) {
            // With the player gone or no items, the time limits stay as they are.
            if (player == null) {
                return;
            }

            if (cloudRecordFileTimeItems == null) {
                return;
            }


            // Sets the player's time window from 12 hours before the day start to 24 hours after
            // it. For a day start T, that is [T − 43,200,000, T + 86,400,000].
            long dayStart = player.parse2IPCDateTimeMillSec(startData);
            player.updateLimitationTime(dayStart - 12 * 60 * 60 * 1000L, dayStart + 24 * 60 * 60 * 1000L);

        }

        // Returns an empty response when the player is gone. Otherwise it caches the raw cloud
        // list under the date text and copies each item's start, end and file name into a
        // PVRTimeItem. The response code and message are copied unchanged.
        @Override
        public IOTRespData<List<PVRTimeItem>> queryTimeItemListSync(String startData, int timeDuration) {
            if (player == null) {
                return new IOTRespData<>();
            }

            IOTRespData<List<CloudRecordFileTimeItem>> recordList = player.queryCloudTimeItemListSync(startData, timeDuration);
            player.getVideoDataManager().putPVRTimeItemList(startData, recordList.getData());

            List<PVRTimeItem> data = new ArrayList<>();
            for (CloudRecordFileTimeItem cloudRecordFileTimeItem : recordList.getData()) {
                PVRTimeItem pvrTimeItem = new PVRTimeItem(cloudRecordFileTimeItem.getStartTime(),cloudRecordFileTimeItem.getEndTime());
                pvrTimeItem.setFileName(cloudRecordFileTimeItem.getData().getFileName());
                data.add(pvrTimeItem);
            }

            IOTRespData<List<PVRTimeItem>> respData = new IOTRespData<>();
            respData.setData(data);
            respData.setCode(recordList.getCode());
            respData.setMessage(recordList.getMessage());

            return respData;
        }
    });

    /**
     * Records the clip for getCurrPlayerDuration, sets the menu's range, starts at the clip's
     * start time, and restarts the refresh loop at once. Any exception is printed and swallowed.
     */
    private void startPlay(PVRTimeItem pvrTimeItem) {
        MLog.i(TAG,"startPlay PVRTimeItem:" + pvrTimeItem);
        curPvrTimeItem = pvrTimeItem;
        try {
            skyMediaPlayMenuView.setTotalTime(pvrTimeItem.startTime, pvrTimeItem.endTime);
            player.start(pvrTimeItem.getStartTime());
            handler.removeMessages(MSG_START_FRESH_SEEKBAR);
            handler.sendEmptyMessage(MSG_START_FRESH_SEEKBAR);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each tick reads the player position into seekTime and updates both progress bars. The tick
     * reschedules itself one second later unless it jumped to the next clip.
     */
    private void showSeekTime() {
        seekTime = player.getCurrentPosition();

        int selection = pvrRecordVideoAdapter.getSelection();


        PVRTimeItem startItem = pvrRecordVideoAdapter.getPVRTimeItemList().get(selection);

        long endTime = startItem.getEndTime();
        long startTime = startItem.getStartTime();

        MLog.d(TAG,"seekTime=" + seekTime + "  end-seekTime=" + (endTime - seekTime));

        //距离片段结束不足5秒时，自动播放下一个
        if (endTime - seekTime < 5 * 1000) {
            selection++;
            MLog.d(TAG, " onCompletion !!selection = " + selection);
            if (selection < pvrRecordVideoAdapter.getPVRTimeItemList().size()) {
                playSelectionItem(selection);
                return;
            }
        }

        if (seekTime >= 0) {
            skyMediaPlayMenuView.setSecondaryProgress(seekTime);
            skyMediaPlayMenuView.setProgress(seekTime);
        }

        Message msg = handler.obtainMessage(MSG_START_FRESH_SEEKBAR);
        handler.sendMessageDelayed(msg, SHOW_SEEK_BAR_DELAY);
    }

    /**
     * Restarts only while the screen is started and the player reports a restart state. The
     * restart also resets the refresh loop.
     */
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_RESTART_PLAYER:
                MLog.d(TAG, "MSG_RESTART_PLAYER");
                if (isStartedState()) {
                    if (player.isOnRestartState()) {
                        MLog.d(TAG, "player.restart()");
                        player.restart();
                        handler.removeMessages(MSG_START_FRESH_SEEKBAR);
                        handler.sendEmptyMessage(MSG_START_FRESH_SEEKBAR);
                    }
                }
                break;

            case MSG_START_FRESH_SEEKBAR:
                showSeekTime();
                break;
        }
    }

    /**
     * In onKeyDown the action is ACTION_DOWN, so the result of processActionDown is returned as
     * is. Keys it declines are reported unhandled without the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        int action = event.getAction();
        MLog.d(TAG, "onKeyDown event" + event);
        if (action == KeyEvent.ACTION_DOWN) {
            return processActionDown(event, keyCode);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {


        if (event.getAction() == KeyEvent.ACTION_UP) {
            return processActionUp(event, keyCode);
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Only left and right releases that end a seek are consumed. The seek state is reset, and the
     * target is applied once.
     */
    private boolean processActionUp(KeyEvent event, int keyCode) {
        if (KeyEvent.KEYCODE_DPAD_RIGHT != keyCode && KeyEvent.KEYCODE_DPAD_LEFT != keyCode) {
            return false;
        }
        if (mIsSeek) {
            mIsSeek = false;
            mSpeed = 0;
            mDownCount = 0;

            if (player != null) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    // A forward target within 1 s of the current position, or behind it, is
                    // dropped. Example: target 120,500 at position 120,000 is ignored.
                    if (Math.abs(seekTime - player.getCurrentPosition()) <= 1000 || seekTime < player.getCurrentPosition()) {
                        return true;
                    }
                }
                // A target of 0 is not applied, so a rewind that reaches 0 does not seek.
                if (seekTime > 0) {
                    player.seekTo(seekTime);
                    MLog.d(TAG, "processActionUp to seek, mSeekTime:" + seekTime);
                    skyMediaPlayMenuView.setProgress(seekTime);
                    skyMediaPlayMenuView.setSecondaryProgress(seekTime);
                    MLog.d(TAG, "processActionUp");
                    player.start(seekTime);
                }
            }

            return true;
        }
        return false;
    }

    /**
     * In the windowed layout only Back is handled, and it closes the screen. In full screen, left
     * and right seek unless the pause menu is shown, Menu toggles the menu, and Back either hides
     * the menu or returns to the windowed layout.
     */
    private boolean processActionDown(KeyEvent event, int keyCode) {
        if (!isFullScreen) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                finish();
                return true;
            }

            return false;
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT: {
                if (skyMediaPlayMenuView.isPauseMenu()) {
                    return false;
                }
                if (handleSeekKey(false)) {
                    return true;
                }
            }
            break;
            case KeyEvent.KEYCODE_DPAD_RIGHT: {
                if (skyMediaPlayMenuView.isPauseMenu()) {
                    return false;
                }
                if (handleSeekKey(true)) {
                    return true;
                }
            }
            break;
            case KeyEvent.KEYCODE_MENU: {
                if (skyMediaPlayMenuView.isMenuShow()) {
                    skyMediaPlayMenuView.hideMenu();
                } else {
                    skyMediaPlayMenuView.showSeekMenu();
                }
            }
            break;
            case KeyEvent.KEYCODE_BACK: {
                if (skyMediaPlayMenuView.isMenuShow()) {
                    skyMediaPlayMenuView.hideMenu();
                    return true;
                }
                showWindowVideo();
                return true;
            }
        }
        return false;
    }

    /**
     * 处理快进快退按键
     *
     * @param isForward true为快进，false为快退
     * @return true:表示已处理该按键，false表示未处理该按键
     */
    private boolean handleSeekKey(boolean isForward) {
        boolean handled = false;
        if (isFullScreen) {
            seek(isForward);
            skyMediaPlayMenuView.showSeekMenu();
            handled = true;
        }
        return handled;
    }

    /**
     * The first press stops the refresh loop, so it cannot overwrite seekTime with the player
     * position while keys are held. Each repeat moves the refresh one second past the latest
     * press.
     */
    private void seek(boolean rightKey) {
        if (player == null) {
            return;
        }
        if (seekTime == -1) {
            seekTime = player.getCurrentPosition();
        }

        if (!mIsSeek) {
            handler.removeMessages(MSG_START_FRESH_SEEKBAR);
            mIsSeek = true;
        }

        advanceAndRetreat(KeyEvent.ACTION_DOWN, rightKey);

        skyMediaPlayMenuView.setProgress(seekTime);
        handler.removeMessages(MSG_START_FRESH_SEEKBAR);
        handler.sendEmptyMessageDelayed(MSG_START_FRESH_SEEKBAR, SHOW_SEEK_BAR_DELAY);
    }

    /**
     * ACTION_UP resets the step. Either action then moves seekTime by the current step.
     */
    public void advanceAndRetreat(int action, boolean isForward) {
        MLog.d(TAG, "advanceAndRetreat..,mSeekTime:" + seekTime);
        switch (action) {
            case KeyEvent.ACTION_DOWN:
                // The step grows with each repeat of a held key. The first INIT_COUNT presses
                // (mDownCount 0, 1, 2) move 10000 ms each. After that the step is 10000 ms plus
                // (mDownCount - 2) * 500 ms, so mDownCount 3 gives 10500 ms and 4 gives 11000 ms.
                if (mDownCount < INIT_COUNT) {
                    mSpeed = INIT_SPEED;
                } else {
                    if (player != null) {
                        long duration = player.getStreamRecordingDuration();
                    }
                    mSpeed = INIT_SPEED + (mDownCount - INIT_COUNT + 1) * SPEED_ACCELERATION;
                }
                ++mDownCount;
                break;
            case KeyEvent.ACTION_UP:
                mSpeed = 0;
                mDownCount = 0;
                break;
            default:
                break;
        }
        computeSeekTimeAble(isForward);
    }

    /**
     * Forward moves are capped 10 s before the duration. Example: duration 600,000, seekTime
     * 585,000, step 10,000 gives 595,000, which is above 590,000, so seekTime becomes 590,000.
     * Backward moves subtract the step and stop at 0. With seekTime at 0 or below, nothing moves
     * in either direction.
     */
    private void computeSeekTimeAble(boolean rightKey) {

        if (player == null) {
            return;
        }

        if (seekTime <= 0) {
            return;
        }

        if (rightKey) {
            long playerDuration = getCurrPlayerDuration();
            long duration = player.getStreamRecordingDuration();

            if (seekTime <= playerDuration - 10 * 1000L) {
                if (seekTime + mSpeed <= playerDuration - 10 * 1000L) {
                    seekTime += mSpeed;
                } else if (seekTime <= playerDuration - 10 * 1000L) {
                    seekTime = playerDuration - 10 * 1000L;
                }
            }

            if (seekTime > playerDuration) {
                seekTime = playerDuration;
            }
        } else {
            seekTime -= mSpeed;
            if (seekTime <= 0) {
                seekTime = 0;
            }
        }
    }

    /**
     * If the player reports a duration of 0, the current clip's end time is used instead, so
     * forward seeks still have a limit.
     */
    private long getCurrPlayerDuration() {
        long playerDuration = player.getStreamRecordingDuration();
        MLog.i(TAG, "getCurrPlayerDuration playerDuration:" + playerDuration + " curPvrTimeItem:" + curPvrTimeItem);
        if (curPvrTimeItem != null) {
            long endTime = curPvrTimeItem.getEndTime();
            if( playerDuration == 0) {
                playerDuration = endTime;
            }
        }
        return playerDuration;
    }

    /**
     * Fills the parent and routes the layout's key events to the same down and up handlers. Focus
     * is requested so those events reach the layout.
     */
    private void showFullScreenVideo() {
        isFullScreen = true;

        skyMediaPlayMenuView.hideMenu();
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        playerView.setLayoutParams(lp);
        //如果是全屏，需要把键盘事件传进去
        videoLayout.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                int action = event.getAction();

                if (action == KeyEvent.ACTION_DOWN) {
                    return processActionDown(event, keyCode);
                } else if (KeyEvent.ACTION_UP == action) {
                    return processActionUp(event, keyCode);
                }
                return false;
            }
        });
        videoLayout.requestFocus();
    }

    /**
     * Restores the fixed size and margins. The key listener declines every key, so keys fall
     * through to the screen's onKeyDown, where only Back is handled.
     */
    private void showWindowVideo() {
        isFullScreen = false;
        skyMediaPlayMenuView.hideMenu();
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(getResources().getDimensionPixelOffset(R.dimen.lazydimen_900), getResources().getDimensionPixelOffset(R.dimen.lazydimen_676));
        lp.leftMargin = getResources().getDimensionPixelOffset(R.dimen.lazydimen_112);
        lp.topMargin = getResources().getDimensionPixelOffset(R.dimen.lazydimen_229);
        playerView.setLayoutParams(lp);
        videoLayout.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                return false;
            }
        });
        videoLayout.requestFocus();
    }
}

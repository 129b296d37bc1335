/*
 * Plays a camera's stored recordings: it works out which days have recordings, loads one day's
 * clips into a list, and plays them one after another. initUI builds the player and starts the
 * date lookup, which ends in requestLastRecordList or the date dialog; both call
 * getSelectTimeRecordList, whose result arrives in callback.onSuccess to fill the adapter and
 * start the first clip. startPlay begins a handler tick (showSeekTime) that updates the progress
 * bar each second and moves to the next clip near the end of the current one. In full screen,
 * D-pad left and right change seekTime, which is applied on key release. onStart attaches
 * listeners and resumes, onStop stops playback, and onDestroy releases the player.
 */
package com.zennetra.picamera.pvr;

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
import com.obbetia.picamera.video.pvr.SkyPVRPlayerHelper;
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
 * 录像回放
 */
public class XptPVRRecordVideoActivity extends BaseActivity implements WeakReferenceHandler.IHandlerCallback {
    public static final int MESSAGE_PAGE_SIZE = 100;
    private static final String TAG = XptPVRRecordVideoActivity.class.getSimpleName();
    /**
     * What values for the handler: MSG_RESTART_PLAYER is posted by tryRestartPlayer, and
     * MSG_START_FRESH_SEEKBAR drives the progress tick in showSeekTime.
     */
    private static final int MSG_RESTART_PLAYER = 1;
    private static final int MSG_START_FRESH_SEEKBAR = 105; //开始刷新seekbar的timer
    /**
     * Seek-step tuning used by advanceAndRetreat: the first INIT_COUNT presses step INIT_SPEED ms
     * each, and each later press adds SPEED_ACCELERATION ms more.
     */
    protected static final int INIT_COUNT = 3;
    protected static final int INIT_SPEED = 10000;
    protected static final int SPEED_ACCELERATION = 500; //获取加速度
    /**
     * Period of the progress tick, also used by processActionUp as a 1000 ms tolerance for
     * dropping small forward seeks.
     */
    private static final int SHOW_SEEK_BAR_DELAY = 1000;
    private VerticalGridView verticalGridView;
    private PVRRecordVideoAdapter pvrRecordVideoAdapter;
    private TextView cameraName;
    private TextView noTipsView;
    private TextView currentTimeView;
    private View videoLayout;
    private SkyPVRPlayerHelper player = null;
    /**
     * Delivers messages to handleMessage; onStop removes the pending tick message.
     */
    private WeakReferenceHandler handler = new WeakReferenceHandler(this);
    /**
     * Single worker thread handed to timeItemRequestHelper through getExecutorService, so
     * clip-list queries run one at a time.
     */
    private ExecutorService executorService = Executors.newFixedThreadPool(1);
    /**
     * Day timestamps offered for playback; filled by updateMonthData and requestMonthDate, sorted
     * newest first by requestLastRecordList and shown by the date dialog.
     */
    private List<Long> dateList = new ArrayList<>();
    /**
     * Number of month answers received so far; reset in updateMonthData and compared with the
     * month count in requestMonthDate.
     */
    private int monthIndex = 0;
    private PlayerView playerView;
    /**
     * True while the player fills the screen; processActionDown and handleSeekKey behave
     * differently on it.
     */
    private boolean isFullScreen = false;
    private View recordTimeLayout;
    private SkyMediaPlayMenuView skyMediaPlayMenuView;
    private ImageView timeIcon;
    private SelectTimeDialog selectTimeDialog;
    /**
     * -1 means not set yet, and seek() then takes the current position. showSeekTime overwrites it
     * on every tick, and processActionUp seeks to it on key release.
     */
    protected long seekTime = -1; //seek的时间
    /**
     * True from the first seek key press until the release handled in processActionUp.
     */
    private boolean mIsSeek = false;
    protected int mSpeed = 0; //seek加速度
    /**
     * Presses counted during one seek; advanceAndRetreat uses it to grow the step, and
     * processActionUp resets it to 0.
     */
    protected int mDownCount = 0; //按键按下次数
    //当前选中的pTimeItem
    private PVRTimeItem curPvrTimeItem;

    /**
     * Opens the screen with no start time and no message id, passing -1 for both.
     */
    public static void start(Context context, CameraInfo cameraInfo) {
        start(context, cameraInfo, -1, -1);
    }

    /**
     * @param playerBeginTimeMillSec 跳过某个时间点播放
     */
    public static void start(Context context, CameraInfo cameraInfo, long playerBeginTimeMillSec, long messageId) {
        // initUI reads extra_iot_id back to find the camera.
        Intent starter = new Intent(context, XptPVRRecordVideoActivity.class);
        starter.putExtra("extra_iot_id", cameraInfo.getIotId());
        starter.putExtra("extra_player_begin_time", playerBeginTimeMillSec);
        starter.putExtra("extra_message_id", messageId);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initUI looks up views from this layout, so it must run after setContentView.
        setContentView(R.layout.activity_pvr_record_video);
        initUI();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Keeps the screen on while the activity is started; onStop clears the flag again.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        MLog.d(TAG, "onStart");
        playerView.restoreToDefaultLayout();
        // Both calls return early when player is null; player is created in initUI, so it is set
        // on every onStart before onDestroy.
        registerPlayerListener();
        resumePlayer();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Only mutes; the player keeps running until onStop stops it.
        super.onPause();
        if (player != null) {
            player.setMute(true);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        MLog.d(TAG, "onStop");
        // Mirrors onStart: listeners off, playback stopped, and the pending tick removed so
        // showSeekTime does not run against a stopped player.
        unregisterPlayerListener();
        stopPlayer();
        handler.removeMessages(MSG_START_FRESH_SEEKBAR);
    }

    private void stopPlayer() {
        if (player == null) {
            return;
        }
        if (player.isPlaying()) {
            player.setMute(true);
        }
        // The completion listener is cleared before stop and installed again by resumePlayer on
        // the next onStart.
        player.setOnCompletionListener(null);
        player.stop();
        player.clearTextureView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Release happens here once; setting player to null makes the methods that check for null
        // return early afterwards.
        if (player != null) {
            player.release();
            player = null;
        }
    }

    private void registerPlayerListener() {
        if (player == null) {
            return;
        }
        // First-frame and prepared listeners are cleared; only the error action and the state
        // listener are set.
        player.setOnRenderedFirstFrameListener(null);
        player.setOnPreparedListener(null);
        player.setPlayerOnErrorAction(new AliPlayerOnErrorAction() {
            @Override
            public void onFatalError(PlayerException exception) {
            }

            @Override
            public void tryRestartPlayer(PlayerException exception, long delayTimeMillSec) {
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
            public void updateThingInfo() {
            }
        });
        player.setOnPlayerStateChangedListener(new OnPlayerStateChangedListener() {
            @Override
            public void onPlayerStateChange(int state) {
            }
        });
    }

    private void resumePlayer() {
        if (player == null) {
            return;
        }
        // On completion, switches to the UI thread and plays the next list item if there is one.
        player.setOnCompletionListener(new OnCompletionListener() {
            @Override
            public void onCompletion() {
                MLog.d(TAG, " onCompletion !!");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Example: with 4 items and selection 2, index 3 plays; with selection 3,
                        // index 4 is not below 4, so nothing plays.
                        int selection = pvrRecordVideoAdapter.getSelection() + 1;
                        MLog.d(TAG, " onCompletion !!selection = " + selection);
                        if (selection < pvrRecordVideoAdapter.getPVRTimeItemList().size()) {
                            playSelectionItem(selection);
                        }
                    }
                });

            }
        });
        // Nothing is restarted while pvrRecordVideoAdapter is still null, that is, before a
        // non-empty clip list has arrived in onSuccess; otherwise the selected clip plays again
        // from its start time.
        if (pvrRecordVideoAdapter != null) {
            startPlay(pvrRecordVideoAdapter.getPVRTimeItemList().get(pvrRecordVideoAdapter.getSelection()));
        }
    }

    /**
     * Moves the selection first, then plays the item, so showSeekTime reads the new item's end
     * time.
     */
    private void playSelectionItem(int selection) {
        PVRTimeItem pvrTimeItem = pvrRecordVideoAdapter.getPVRTimeItemList().get(selection);
        MLog.d(TAG, "onCompletion pvrTimeItem=" + pvrTimeItem.getStartTime());
        pvrRecordVideoAdapter.setSelection(selection);
        startPlay(pvrTimeItem);
    }

    /**
     * Undoes registerPlayerListener; the completion listener is handled separately in stopPlayer.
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
                // Clicks do nothing while the no-video tip is visible.
                if (XptPVRRecordVideoActivity.this.noTipsView.getVisibility() == View.VISIBLE) {
                    return;
                }
                handleClick();
            }
        });
        // A negative spacing of lazydimen_30 pixels makes the grid rows overlap by that amount.
        verticalGridView.setVerticalSpacing(-getResources().getDimensionPixelOffset(R.dimen.lazydimen_30));
        String iotId = getIntent().getStringExtra("extra_iot_id");
        // The camera is looked up by the IoT id passed to start(); the title, the menu view and
        // the player all use it.
        CameraInfo cameraInfo = App.getInstance().getCameraInfoManager().getCameraInfoByAliIotId(iotId);
        cameraName.setText(cameraInfo.getNickName());
        skyMediaPlayMenuView.setCameraInfo(cameraInfo);
        // The player is created here, before onStart, so registerPlayerListener and resumePlayer
        // find it set.
        player = new SkyPVRPlayerHelper(cameraInfo);
        player.setCameraInfo(cameraInfo, cameraInfo.findCameraIndex());
        player.init();
        player.setTextureView(playerView);
        recordTimeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSelectTimeView();
            }
        });
        // Focus swaps the calendar icon and the date text color between the selected and normal
        // looks.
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
        skyMediaPlayMenuView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.play_btn:
                        // Toggles play: pausing shows the pause menu; resuming seeks 1000 ms past
                        // the current position, then starts from the position read again after
                        // that seek, and hides the menu.
                        if (player.isPlaying()) {
                            player.pause();
                            skyMediaPlayMenuView.showPauseMenu();
                        } else {
                            player.seekTo(player.getCurrentPosition() + 1000);
                            player.start(player.getCurrentPosition() + 1000);
                            skyMediaPlayMenuView.showPlayBtn(true);
                            skyMediaPlayMenuView.hideMenu();
                        }
                        break;
                    case R.id.play_last_btn:
                        // Previous clip: at index 0 a toast is shown and nothing changes;
                        // otherwise index - 1 plays and the view switches to full screen.
                        int pausedPosition = pvrRecordVideoAdapter.getSelection();
                        if (pausedPosition == 0) {
                            SkyToast.showToast(XptPVRRecordVideoActivity.this, getString(R.string.str_already_first_one));
                            return;
                        }
                        pausedPosition--;
                        PVRTimeItem pvrTimeItem = pvrRecordVideoAdapter.getPVRTimeItemList().get(pausedPosition);
                        startPlay(pvrTimeItem);
                        pvrRecordVideoAdapter.setSelection(pausedPosition);
                        showFullScreenVideo();

                        break;
                    case R.id.play_next_btn:
                        int curPosition = pvrRecordVideoAdapter.getSelection();
                        // Next clip: at the last index (item count - 1) a toast is shown;
                        // otherwise index + 1 plays in full screen.
                        if (curPosition == pvrRecordVideoAdapter.getItemCount() - 1) {
                            SkyToast.showToast(XptPVRRecordVideoActivity.this, getString(R.string.str_already_last_one));
                            return;
                        }
                        curPosition++;
                        PVRTimeItem pvrTimeItem2 = pvrRecordVideoAdapter.getPVRTimeItemList().get(curPosition);
                        startPlay(pvrTimeItem2);
                        pvrRecordVideoAdapter.setSelection(curPosition);
                        showFullScreenVideo();
                        break;
                }
            }
        });
        // Any exception from updateMonthData, including one from dateList.get(0) on an empty list,
        // is printed and initUI still completes.
        try {
            updateMonthData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleClick() {
        // In full screen a click toggles pause and play the same way as the play button; in the
        // small window it only switches to full screen.
        if (isFullScreen) {
            if (player.isPlaying()) {
                player.pause();
                skyMediaPlayMenuView.showPauseMenu();
            } else {
                player.seekTo(player.getCurrentPosition() + 1000);
                player.start(player.getCurrentPosition() + 1000);
                skyMediaPlayMenuView.showPlayBtn(true);
                skyMediaPlayMenuView.hideMenu();
            }
        } else {
            showFullScreenVideo();
        }
    }

    private void showSelectTimeView() {
        // The dialog is built once and reused; its dismiss listener loads the chosen day, ignoring
        // positions past the end of dateList.
        if (selectTimeDialog == null) {
            selectTimeDialog = new SelectTimeDialog(XptPVRRecordVideoActivity.this, dateList, 0);
            selectTimeDialog.setOnDisMissListener(new OnDisMissListener() {
                @Override
                public void onDismiss(int position) {
                    if (dateList != null && dateList.size() > position) {
                        long strLocalTime = dateList.get(position);
                        getSelectTimeRecordList(strLocalTime);
                    }
                }
            });
        }
        selectTimeDialog.show();
    }

    /**
     * 查询所有月份，得到该月的历史日期列表
     */
    private void updateMonthData() {
        // Resets the list and the answer counter before any month request can answer.
        dateList = new ArrayList<>();
        monthIndex = 0;
        BaseIOTDevice iotDevice = IOTDeviceFactory.createIOTDevice(player.getCameraInfo());
        MLog.i(TAG, "updateMonthData device:" + iotDevice);
        if (iotDevice instanceof CommonDevice_JCO) {
            long currentTime = Calendar.getInstance().getTime().getTime();
            // The window starts 50 days before now. Sampling at offsets 0, 20, 40, 60 and 80 days
            // gives days -50, -30, -10, +10 and +30 from today, and the TreeSet keeps each month
            // those five days fall in once, in sorted order.
            long currentTimeSub = currentTime - 1000L * 3600 * 24 * 50;
            Set<String> monthSet = new TreeSet<>();
            for (int i = 0; i < 90; i = i + 20) {
                long dateTime = currentTimeSub + i * 1000L * 3600 * 24;
                String localDataText = player.format2LocalDateText(dateTime);
                monthSet.add(AliTimeUtils.dateText2MonthText(localDataText));
            }
            // For this device type each day returned by AliTimeUtils.getDateTimes for a month is
            // kept if it is not later than now, and the newest day is then loaded at once.
            for (String month : monthSet) {
                for (long timeInLong : AliTimeUtils.getDateTimes(month, TimeZone.getDefault())) {
                    //过滤晚于当前本地时间的日期
                    if (timeInLong <= System.currentTimeMillis()) {
                        dateList.add(timeInLong);
                    }
                }
            }
            requestLastRecordList();
        } else {
            // Other devices use the same month set, but each month is asked from the device;
            // answers arrive later in requestMonthDate and fill dateList.
            long currentTime = Calendar.getInstance().getTime().getTime();
            long currentTimeSub = currentTime - 1000L * 3600 * 24 * 50;
            Set<String> monthSet = new TreeSet<>();
            for (int i = 0; i < 90; i = i + 20) {
                long dateTime = currentTimeSub + i * 1000L * 3600 * 24;
                String localDataText = player.format2LocalDateText(dateTime);
                monthSet.add(AliTimeUtils.dateText2MonthText(localDataText));
            }

            for (String month : monthSet) {
                // The month count is passed so each answer can compare it with monthIndex.
                requestMonthDate(month, monthSet.size());
            }
        }

    }

    /**
     * 请求月份的日期
     *
     * @param month 月份
     */
    private void requestMonthDate(final String month, int size) {
        // A device object is made per request; with a null device no request is sent, so
        // monthIndex never counts this month.
        BaseIOTDevice device = IOTDeviceFactory.createIOTDevice(player.getCameraInfo());
        MLog.i(TAG, "requestMonthDate month:" + month + " size:" + size);
        if (device != null) {
            device.queryPVRMonthRecord(month, new ObjectPanelCallback<MonthRecordFlagsInfo>() {
                @Override
                public Class<?> getDataType() {
                    return long[].class;
                }

                @Override
                public boolean isPostToMainThread() {
                    // Answers are posted to the main thread, so onResponse can change dateList,
                    // monthIndex and the views directly.
                    return true;
                }

                @Override
                public void onResponse(PanelResponse2<MonthRecordFlagsInfo> response) {
                    MLog.d(TAG, "requestMonthDate month: " + month + ", code: " + response.getCode() + ", getParseMessage: " + response.getParseDataMessage());
                    // Counted before the code check, so failed answers also count toward size.
                    monthIndex++;
                    if (200 == response.getCode() && response.getData() != null) {
                        long[] dateTimes = response.getData().getDateTimes(TimeZone.getDefault());
                        for (long timeInLong : dateTimes) {
                            dateList.add(timeInLong);
                        }
                        MLog.d(TAG, "requestMonthDate month: " + month + ", flags: " + response.getData().getRecordFlags() + ", dateList size: " + dateList.size());
                        // Dates are still collected when the activity is not started, but then
                        // nothing is loaded or shown.
                        if (isStartedState()) {
                            if (dateList.size() > 0) {
                                // The current month's answer loads the newest day. Answers for
                                // other months add their dates, and the last answer loads the
                                // newest day if no list has been shown yet.
                                if(isCurMount(month) || (monthIndex == size && pvrRecordVideoAdapter == null)){
                                    requestLastRecordList();
                                }
                            } else if (monthIndex == size - 1) {
                                noTipsView.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        MLog.d(TAG, "requestMonthDate error month: " + month);
                    }
                }
            });
        }

    }

    private boolean isCurMount(String mount) {
        // Formats now with the player's local date text and reduces it to month text; an empty or
        // null month gives false.
        long currentTime = Calendar.getInstance().getTime().getTime();
        MLog.d(TAG, "isCurMount currentTime:" + currentTime);
        String curMountData = AliTimeUtils.dateText2MonthText(player.format2LocalDateText(currentTime));
        MLog.d(TAG, "isCurMount curMountData:" + curMountData);
        if(!TextUtils.isEmpty(mount)&&mount.equals(curMountData)){
            MLog.w(TAG, "isCurMount mount:" + mount+"  return true");
            return true;
        }
        MLog.d(TAG, "isCurMount mount:" + mount+"  return false");
        return false;
    }

    private void requestLastRecordList() {
        // 从大到小排序时间戳
        Collections.sort(dateList, new Comparator<Long>() {
            @Override
            public int compare(Long o1, Long o2) {
                if (o1 > o2) {
                    return -1;
                } else if (o1 < o2) {
                    return 1;
                }
                return 0;
            }
        });

        //取最新的日期
        getSelectTimeRecordList(dateList.get(0));
    }

    /**
     * Loads one day's clips: the timestamp becomes the player's local date text, the label shows
     * it as yyyy-MM-dd in the default time zone, and the helper's result comes back to callback.
     */
    private void getSelectTimeRecordList(long location) {
        MLog.i(TAG, "getSelectTimeRecordList location:" + location);
        String localDate = player.format2LocalDateText(location);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        currentTimeView.setText(simpleDateFormat.format(location));
        player.setCurrentCalendarTime(localDate);
        BaseIOTDevice iotDevice = IOTDeviceFactory.createIOTDevice(player.getCameraInfo());
        // Query type 99 is used for CommonDevice_JCO devices, 2 for all others.
        int type = 2;
        if (iotDevice instanceof CommonDevice_JCO) {
            type = 99;
        }
        timeItemRequestHelper.queryTimeItemList(localDate,type,callback);
    }

    private void startPlay(PVRTimeItem item) {
        MLog.i(TAG, "startPlay PVRTimeItem:" + item);
        // Recorded for getCurrPlayerDuration, which falls back to this item's end time.
        curPvrTimeItem=item;
        try {
            skyMediaPlayMenuView.setTotalTime(item.startTime, item.endTime);
            player.start(item.getStartTime());
            // Removing first leaves only one tick pending, and sending at once refreshes the bar
            // for the new clip without waiting a second.
            handler.removeMessages(MSG_START_FRESH_SEEKBAR);
            handler.sendEmptyMessage(MSG_START_FRESH_SEEKBAR);
        } catch (Exception e) {
            // Any exception is printed; if it comes before the tick is sent, the tick is not
            // restarted.
            e.printStackTrace();
        }
    }

    /**
     * 更新seekbar进度
     */
    private void showSeekTime() {
        //获取当前播放位置
        seekTime = player.getCurrentPosition();
        MLog.d(TAG, "seekTime(getCurrentPosition):" + seekTime);
        int selection = pvrRecordVideoAdapter.getSelection();
        // The selected item's end time bounds the current clip; positions are compared against it
        // directly.
        long endTime = pvrRecordVideoAdapter.getPVRTimeItemList().get(selection).getEndTime();
        // 播放完最后一段时间，要播放列表中播放下一段视频
        MLog.d(TAG, "end=" + endTime+", start="+pvrRecordVideoAdapter.getPVRTimeItemList().get(selection).getStartTime());
        MLog.d(TAG, "seekTime=" + seekTime + ", end-seekTime=" + (endTime - seekTime));
        // Within 5000 ms of the clip's end the next clip plays. Example: end 60000, position 56000
        // gives 4000, so selection moves on; startPlay inside playSelectionItem sends a new tick,
        // hence the return without rescheduling. At the last clip the tick just goes on.
        if (endTime - seekTime < 5000) {
            selection++;
            MLog.d(TAG, " onCompletion !!selection = " + selection);
            if (selection < pvrRecordVideoAdapter.getPVRTimeItemList().size()) {
                playSelectionItem(selection);
                return;
            }
        }
        // A negative position is not put on the bar.
        if (seekTime >= 0) {
            skyMediaPlayMenuView.setSecondaryProgress(seekTime);
            skyMediaPlayMenuView.setProgress(seekTime);
        }
        // Reschedules itself every SHOW_SEEK_BAR_DELAY ms until onStop, startPlay, seek or a
        // restart removes it.
        Message msg = handler.obtainMessage(MSG_START_FRESH_SEEKBAR);
        handler.sendMessageDelayed(msg, SHOW_SEEK_BAR_DELAY);
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_RESTART_PLAYER:
                MLog.d(TAG, "MSG_RESTART_PLAYER");
                {
                    // The restart is skipped if the activity is no longer started or the player
                    // has left its retry state since the message was posted.
                    if (!isStartedState()) {
                        return;
                    }
                    if (!player.isOnRestartState()) { //已经不在多次重试的状态内
                        return;
                    }
                    MLog.d(TAG, "player.restart()");
                    // After a restart the tick is restarted at once, the same way startPlay does.
                    player.restart();
                    handler.removeMessages(MSG_START_FRESH_SEEKBAR);
                    handler.sendEmptyMessage(MSG_START_FRESH_SEEKBAR);
                }
                break;
            case MSG_START_FRESH_SEEKBAR:
                // Last case, so no break is needed.
                showSeekTime();

        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        int action = event.getAction();
        MLog.d(TAG, "onKeyDown event" + event);
        if (action == KeyEvent.ACTION_DOWN) {
            // The result of processActionDown is returned directly, so super.onKeyDown is not
            // called for down events.
            return processActionDown(event, keyCode);
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        int action = event.getAction();
        if (action == KeyEvent.ACTION_UP) {
            return processActionUp(event, keyCode);
        } else {
            return super.onKeyUp(keyCode, event);
        }
    }

    /**
     * 处理keyUp
     *
     * @param event
     * @param keyCode
     */
    private boolean processActionUp(KeyEvent event, int keyCode) {
        // Only a left or right release that ends a seek is consumed; the seek state is cleared
        // first so the next press starts from the initial step again.
        if ((keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)) {
            if (mIsSeek) {
                mIsSeek = false;
                mSpeed = 0;
                mDownCount = 0;

                //处理快进/后退结束后的跳转
                if (player != null) {

                    if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        // Forward seeks within 1000 ms of the current position, or ending behind
                        // it, are dropped: the key is consumed but playback does not move.
                        // Example: position 30000 and seekTime 30800 differ by 800, so no jump.
                        if (Math.abs(seekTime - player.getCurrentPosition()) <= SHOW_SEEK_BAR_DELAY) {
                            return true;
                        }
                        if (seekTime < player.getCurrentPosition()) {
                            return true;
                        }
                    }

                    // Backward seeks and larger forward ones go to seekTime, but only when it is
                    // above 0; the bar is updated and playback starts from there.
                    if (seekTime > 0) {
                        player.seekTo(seekTime);
                        MLog.d(TAG, "processActionUp to seek, mSeekTime:" + seekTime);
                        skyMediaPlayMenuView.setProgress(seekTime);
                        skyMediaPlayMenuView.setSecondaryProgress(seekTime);
                        player.start(seekTime);

                    }

                }
                return true;
            }
        }
        return false;
    }

    /**
     * 响应keyDown
     *
     * @param event
     * @param keyCode
     */
    private boolean processActionDown(KeyEvent event, int keyCode) {
        // In the small window only BACK is handled, by closing the screen; other keys are left
        // unhandled.
        if (!isFullScreen) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                finish();
                return true;
            }
            return false;
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // BACK first hides a visible menu, and on a later press returns to the small
                // window.
                if (skyMediaPlayMenuView.isMenuShow()) {
                    skyMediaPlayMenuView.hideMenu();
                    return true;
                }
                //变为小窗口
                showWindowVideo();
                return true;
            case KeyEvent.KEYCODE_MENU:
                // MENU toggles the seek menu and then returns false.
                if (skyMediaPlayMenuView.isMenuShow()) {
                    skyMediaPlayMenuView.hideMenu();
                } else {
                    skyMediaPlayMenuView.showSeekMenu();
                }
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                // While the pause menu is up, left and right are not used for seeking.
                if (skyMediaPlayMenuView.isPauseMenu()) {
                    return false;
                }
                if (handleSeekKey(false)) {
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (skyMediaPlayMenuView.isPauseMenu()) {
                    return false;
                }
                if (handleSeekKey(true)) {
                    return true;
                }
                break;
            default:
        }
        return false;
    }


    /**
     * 处理快进快退
     *
     * @param isForward false:快退，true：快进
     */
    private boolean handleSeekKey(boolean isForward) {
        boolean isProcess = false;
        // isFullScreen is already true when called from processActionDown, so the seek runs on
        // that path.
        if (isFullScreen) {
            isProcess = true;
        }

        if (isProcess) {
            seek(isForward);
            skyMediaPlayMenuView.showSeekMenu();
        }
        return isProcess;
    }

    /**
     * 快进快退跳转
     *
     * @param isForward true 快进
     */
    private void seek(boolean isForward) {
        if (player == null) {
            return;
        }
        // The first step of a seek starts from the current playback position.
        if (seekTime == -1) {
            seekTime = player.getCurrentPosition();
        }
        if (!mIsSeek) {
            //移除显示handle
            handler.removeMessages(MSG_START_FRESH_SEEKBAR);
            mIsSeek = true;
        }
        // Action 0 equals KeyEvent.ACTION_DOWN, so each call takes a step and counts a press.
        advanceAndRetreat(0, isForward);
        skyMediaPlayMenuView.setProgress(seekTime);
        // The tick is pushed 1000 ms ahead on each press, so it resumes only once presses stop.
        handler.removeMessages(MSG_START_FRESH_SEEKBAR);
        handler.sendEmptyMessageDelayed(MSG_START_FRESH_SEEKBAR, SHOW_SEEK_BAR_DELAY);
    }

    /**
     * 快进快退
     *
     * @param action    键盘事件
     * @param isForward true快进
     */
    public void advanceAndRetreat(int action, boolean isForward) {
        MLog.d(TAG, "advanceAndRetreat..,mSeekTime:" + seekTime);
        switch (action) {
            case KeyEvent.ACTION_DOWN:
                // The first three presses step 10000 ms. From the fourth press on, the step is
                // 10000 + 500 * (mDownCount - 2), giving 10500, 11000, 11500 ms and so on.
                if (mDownCount < INIT_COUNT) {
                    mSpeed = INIT_SPEED;
                } else {
                    if (player != null) {
                        player.getStreamRecordingDuration();
                    }
                    mSpeed = INIT_SPEED + SPEED_ACCELERATION * (mDownCount - INIT_COUNT + 1);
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
     * @param forward 快进快退
     */
    private void computeSeekTimeAble(boolean forward) {
        if (player == null) {
            return;
        }
        // Works on a copy and writes seekTime once at the end; a seekTime of 0 or less is returned
        // unchanged.
        long seekTimeTemp = seekTime;
        if (seekTimeTemp <= 0) {
            return;
        }
        if (forward) { //快进
            // Forward steps may not pass duration - 10000 ms. Example: duration 100000, seekTime
            // 85000 and step 10000 give 95000, above 90000, so the result is 90000. A value
            // already beyond that limit is only capped at the duration.
            long playerDuration = getCurrPlayerDuration();
            if (seekTimeTemp <= playerDuration - 10000) {
                long seekTo = seekTimeTemp + mSpeed;
                if (seekTo <= playerDuration - 10000) {
                    seekTimeTemp = seekTo;
                } else {
                    if (seekTimeTemp <= playerDuration - 10000) {
                        seekTimeTemp = playerDuration - 10000;
                    }
                }
            }
            if (seekTimeTemp > playerDuration) {
                seekTimeTemp = playerDuration;
            }
        } else { //快退
            // Backward steps stop at 0. Example: 6000 - 10000 gives 0.
            seekTimeTemp -= mSpeed;
            if (seekTimeTemp <= 0) {
                seekTimeTemp = 0;
            }
        }
        seekTime = seekTimeTemp;
    }

    /**
     * 获取播放时长
     * @return
     */
    private long getCurrPlayerDuration() {
        long playerDuration = player.getStreamRecordingDuration();
        MLog.i(TAG, "getCurrPlayerDuration playerDuration:" + playerDuration+" curPvrTimeItem:"+ curPvrTimeItem);
        //播放器返回ERR_DURATION或0时，改用当前item的时间
        if(curPvrTimeItem!=null){
            long itemEndTime = curPvrTimeItem.getEndTime();
            // The ERR_DURATION case and the 0 case both return the item's end time, since
            // positions are absolute. Both apply only when an item is set; otherwise
            // the player's value is returned as is.
            if(playerDuration==ERR_DURATION){
                return itemEndTime;
            } else if (playerDuration==0) {
                return itemEndTime;
            }
        }

        return playerDuration;
    }

    private void showFullScreenVideo() {
        // Full screen: the player fills its parent, and videoLayout gets a key listener that sends
        // down and up events to processActionDown and processActionUp; focus is requested so it
        // receives them.
        isFullScreen = true;
        skyMediaPlayMenuView.hideMenu();
        RelativeLayout.LayoutParams playerLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        playerView.setLayoutParams(playerLayoutParams);
        videoLayout.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                int action = event.getAction();
                if (action == KeyEvent.ACTION_DOWN) {
                    return processActionDown(event, keyCode);
                } else if (action == KeyEvent.ACTION_UP) {
                    return processActionUp(event, keyCode);
                }
                return false;
            }
        });
        videoLayout.requestFocus();
    }

    private void showWindowVideo() {
        isFullScreen = false;
        skyMediaPlayMenuView.hideMenu();
        // Small window: fixed size and margins from dimension resources, and a key listener that
        // handles nothing, so keys fall through to onKeyDown and onKeyUp.
        RelativeLayout.LayoutParams playerLayoutParams = new RelativeLayout.LayoutParams(getResources().getDimensionPixelOffset(R.dimen.lazydimen_900), getResources().getDimensionPixelOffset(R.dimen.lazydimen_676));
        playerLayoutParams.leftMargin = getResources().getDimensionPixelOffset(R.dimen.lazydimen_112);
        playerLayoutParams.topMargin = getResources().getDimensionPixelOffset(R.dimen.lazydimen_229);
        playerView.setLayoutParams(playerLayoutParams);
        videoLayout.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                return false;
            }
        });
        videoLayout.requestFocus();
    }

    /**
     * Duration value the player reports on error. getCurrPlayerDuration replaces it with the
     * current item's end time.
     */
    private final long ERR_DURATION = 10000000L;

    /**
     * The helper's callbacks supply the single-thread executor, a blocking clip query through the
     * player, and a store for each day's list in the player's video data manager.
     */
    private VideoTimeItemRequestHelper<PVRTimeItem> timeItemRequestHelper =new VideoTimeItemRequestHelper<PVRTimeItem>(new VideoTimeItemRequestHelper.Callback<PVRTimeItem>() {
        @Override
        public ExecutorService getExecutorService() {
            return executorService;
        }

        @Override
        public void updateVideoDataManager(String dateText,List<PVRTimeItem> onlyVideoItemList) {
            MLog.e(TAG, "updateVideoDataManager dateText:" + dateText + " List<PVRTimeItem>:" + (onlyVideoItemList == null ? null : "size:" + onlyVideoItemList.size()));
            // A null list is logged and not stored.
            if (player != null) {
                if (onlyVideoItemList != null) {
                    player.getVideoDataManager().putPVRTimeItemList(dateText, onlyVideoItemList);
                }

            }
        }

        @Override
        public IOTRespData<List<PVRTimeItem>> queryTimeItemListSync(String dateText, int type) {
            MLog.e(TAG, "queryTimeItemListSync dateText:" + dateText + " type:" + type);
            // Gives null when player is null, for example after onDestroy.
            if (player != null) {
                return player.queryPVRTimeItemListSync(dateText, type);
            }
            return null;
        }
    });

    /**
     * Receives the result of getSelectTimeRecordList on the main thread.
     */
    private VideoTimeItemRequestHelper.VideoTimeItemResponseCallback callback = new VideoTimeItemRequestHelper.VideoTimeItemResponseCallback<PVRTimeItem>() {
        @Override
        public boolean isPostToMainThread() {
            return true;
        }

        @Override
        public void onSuccess(String dateText, int type, List<PVRTimeItem> onlyVideoItemList) {
            if (onlyVideoItemList != null && onlyVideoItemList.size() > 0) {
                noTipsView.setVisibility(View.GONE);

                //只有有数据情况下才需要倒置。
                Collections.reverse(onlyVideoItemList);
                // A new adapter replaces the old one for each loaded day, so the selection starts
                // again at 0 and the first item of the reversed list plays.
                pvrRecordVideoAdapter = new PVRRecordVideoAdapter(XptPVRRecordVideoActivity.this, onlyVideoItemList);
                verticalGridView.setAdapter(pvrRecordVideoAdapter);
                pvrRecordVideoAdapter.notifyDataSetChanged();
                pvrRecordVideoAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(ViewGroup parent, View view, int position) {

                        // A clicked row becomes the selection and plays from its start time.
                        PVRTimeItem pvrTimeItem = pvrRecordVideoAdapter.getPVRTimeItemList().get(position);
                        pvrRecordVideoAdapter.setSelection(position);
                        startPlay(pvrTimeItem);
                    }
                });
                PVRTimeItem pvrTimeItem = onlyVideoItemList.get(0);
                startPlay(pvrTimeItem);
                pvrRecordVideoAdapter.setSelection(0);
            } else {
                // An empty or null list shows the tip and a toast; an earlier adapter, if any,
                // stays in place.
                noTipsView.setVisibility(View.VISIBLE);
                SkyToast.showToast(XptPVRRecordVideoActivity.this, getString(R.string.str_no_videotape));
            }
        }

        @Override
        public void onFailed(String dateText, int type, final int errorCode, final String errorMessage) {
            // Failures are only logged; the date label already shows the requested day.
            MLog.d(TAG, "errorMsg =" + errorMessage);
        }
    };


}

/*
 * Plays a camera's cloud-stored recordings on a TV-style screen: it works out which days may have
 * recordings, loads the clip list for the newest day, and plays the clips one after another. Day
 * lists come either from a local month calculation or from per-month device queries, whose
 * asynchronous answers feed requestLastRecordList, then getSelectTimeRecordList, whose callback
 * builds the adapter and starts the first clip. One handler drives a one-second progress refresh
 * and delayed player restarts, and shares seekTime with the D-pad seek code, which speeds up on
 * repeated key-downs and applies the target on key-up. The lifecycle methods pair up: onStart
 * registers listeners and resumes the selected clip, onStop undoes both, and onDestroy releases
 * the player.
 */
package com.zennetra.picamera.cloudvideo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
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
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 云端的短视频
 */
public class CloudRecordVideoActivity extends BaseActivity implements WeakReferenceHandler.IHandlerCallback {

    private static final String TAG = CloudRecordVideoActivity.class.getSimpleName();
    /**
     * Posted with the delay the player's error action asks for; handleMessage restarts playback
     * only if the activity is still started at that moment.
     */
    private static final int MSG_RESTART_PLAYER = 1;
    /**
     * Drives the self-rescheduling progress refresh in showSeekTime; startPlay, seek and the
     * restart path remove any pending copy before posting, so one refresh loop runs at a time.
     */
    private static final int MSG_START_FRESH_SEEKBAR = 105;
    /**
     * Refresh period, and also how long after the last seek key press the refresh resumes and
     * overwrites the seek target.
     */
    private static final int SHOW_SEEK_BAR_DELAY = 1000;

    public static final int MESSAGE_PAGE_SIZE = 100;
    /**
     * Seek step for the first INIT_COUNT key-downs of a seek; later presses add SPEED_ACCELERATION
     * each, as traced in advanceAndRetreat.
     */
    protected static final int INIT_SPEED = 10000; //毫秒
    protected static final int INIT_COUNT = 3;
    protected static final int SPEED_ACCELERATION = 500; //毫秒


    private TextView cameraName;
    private TextView noTipsView;
    private PlayerView playerView;
    private ImageView timeIcon;
    /**
     * Created in initUI and set to null after release in onDestroy.
     */
    private AliHLSPlayerHelper player = null;
    private VerticalGridView verticalGridView;
    private PVRRecordVideoAdapter pvrRecordVideoAdapter;
    /**
     * Routes delayed messages back to handleMessage on this activity.
     */
    private WeakReferenceHandler handler = new WeakReferenceHandler(this);
    private SkyMediaPlayMenuView skyMediaPlayMenuView;
    private View recordTimeLayout;
    private TextView currentTimeView;
    /**
     * Single worker handed to timeItemRequestHelper through its getExecutorService callback.
     */
    private ExecutorService executorService = Executors.newFixedThreadPool(1);

    private SelectTimeDialog selectTimeDialog;
    /**
     * Day timestamps in milliseconds that may have recordings; filled by updateMonthData or by
     * month query responses, sorted newest first by requestLastRecordList, and read by the date
     * dialog when it is dismissed.
     */
    private List<Long> dateList = new ArrayList<>();
    /**
     * Counts month query responses, successful or failed, against the number of months requested.
     */
    private int monthIndex = 0;
    private View videoLayout;
    private boolean isFullScreen = false;
    /**
     * Seek target in player position milliseconds; -1 means not yet captured, so the first seek
     * starts from the current position. showSeekTime overwrites it with the real position on every
     * refresh.
     */
    protected long seekTime = -1;//这个值要和给的时间做比较
    /**
     * True from the first seek key-down until a left or right key-up applies the target.
     */
    private boolean mIsSeek = false;
    /**
     * Acceleration state for held seek keys; reset on key-up in processActionUp.
     */
    protected int mSpeed = 0;
    protected int mDownCount = 0;

    /**
     * Opens the screen without a start time or message id, passing -1 for both.
     */
    public static void start(Context context, CameraInfo cameraInfo) {
        start(context, cameraInfo, -1L, -1L);
    }


    /**
     * Only the camera's IoT id identifies the camera; initUI looks the CameraInfo up again from
     * the app's camera manager.
     */
    public static void start(Context context, CameraInfo cameraInfo, long playerBeginTimeMillSec, long messageId) {
        Intent intent = new Intent(context, CloudRecordVideoActivity.class);
        intent.putExtra("extra_iot_id", cameraInfo.getIotId());
        intent.putExtra("extra_player_begin_time", playerBeginTimeMillSec);
        intent.putExtra("extra_message_id", messageId);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initUI creates the player, so it has to run before onStart registers listeners and
        // resumes playback.
        setContentView(R.layout.activity_pvr_record_video);
        initUI();
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Keeps the screen on while visible; onStop clears the flag again.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        MLog.d(TAG, "onStart");
        playerView.restoreToDefaultLayout();

        // On first launch no clip list has arrived yet, so resumePlayer only installs the
        // completion listener and playback starts later from the time-item callback; when
        // returning to the screen it restarts the selected clip.
        registerPlayerListener();
        resumePlayer();

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (player != null) {
            // Pausing only mutes; the player is stopped in onStop.
            player.setMute(true);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        MLog.d(TAG, "onStop");
        unregisterPlayerListener();
        stopPlayer();
        // Ends the progress loop so showSeekTime does not keep running against a stopped player.
        handler.removeMessages(MSG_START_FRESH_SEEKBAR);

    }

    /**
     * The completion listener is removed before stop; resumePlayer installs a new one when the
     * screen comes back.
     */
    private void stopPlayer() {
        if (player == null) {
            return;
        }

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
        if (player != null) {
            player.release();
            player = null;
        }
    }

    /**
     * The error action schedules MSG_RESTART_PLAYER after the delay the player supplies; the
     * first-frame, prepared and state listeners are left empty or cleared.
     */
    private void registerPlayerListener() {
        if (player == null) {
            return;
        }

        player.setOnRenderedFirstFrameListener(null);
        player.setOnPreparedListener(null);
        player.setPlayerOnErrorAction(new AliPlayerOnErrorAction() {
            @Override
            public void updateThingInfo() {

            }

            @Override
            public void tryRestartPlayer(PlayerException error, long delayTimeMillSec) {

                MLog.d(TAG, "tryRestartPlayer delayTimeMillSec=" + delayTimeMillSec);
                Message message = new Message();
                message.what = MSG_RESTART_PLAYER;
                // handleMessage checks isStartedState and player.isOnRestartState before
                // restarting, so a restart that fires after the activity stopped does nothing.
                handler.sendMessageDelayed(message, delayTimeMillSec);

                if (player.getCameraInfo().isOnline()) {
                    //这里 重启时先不要显示loading的图标，因为有可能始终加载不出来，导致一直显示loading
                    player.setVideoImageLoadComplete(false);
                } else {
                    player.setVideoImageLoadComplete(false);
                }

            }

            @Override
            public void onFatalError(PlayerException error) {
            }
        });

        player.setOnPlayerStateChangedListener(new OnPlayerStateChangedListener() {
            @Override
            public void onPlayerStateChange(int state) {
            }
        });


    }

    /**
     * Installs auto-advance on completion, then restarts whatever clip the adapter has selected,
     * but only once a clip list has loaded.
     */
    private void resumePlayer() {
        if (player == null) {
            return;
        }

        player.setOnCompletionListener(new OnCompletionListener() {
            @Override
            public void onCompletion() {
                MLog.d(TAG, " onCompletion !!");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Next index after the current selection; on the last clip nothing further
                        // plays. E.g. with 5 clips and selection 4, the next index 5 is not below
                        // 5, so playback ends there.
                        int selection = pvrRecordVideoAdapter.getSelection() + 1;
                        MLog.d(TAG, " onCompletion !!selection = " + selection);
                        if (selection < pvrRecordVideoAdapter.getPVRTimeItemList().size()) {
                            playSelectionItem(selection);
                        }
                    }
                });
            }
        });

        if (pvrRecordVideoAdapter != null) {
            PVRTimeItem pvrTimeItem = pvrRecordVideoAdapter.getPVRTimeItemList().get(pvrRecordVideoAdapter.getSelection());
            startPlay(pvrTimeItem);
        }
    }

    /**
     * Shared by completion and the near-end check in showSeekTime: marks the item selected in the
     * list, then plays it.
     */
    private void playSelectionItem(int selection) {
        PVRTimeItem pvrTimeItem = pvrRecordVideoAdapter.getPVRTimeItemList().get(selection);
        MLog.d(TAG, "onCompletion pvrTimeItem=" + pvrTimeItem.getStartTime());
        pvrRecordVideoAdapter.setSelection(selection);
        startPlay(pvrTimeItem);
    }

    /**
     * Counterpart of registerPlayerListener, called from onStop; the completion listener is
     * cleared separately in stopPlayer.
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
        cameraName = (TextView) findViewById(R.id.camera_name);
        noTipsView = (TextView) findViewById(R.id.no_video_tips);
        playerView = (PlayerView) findViewById(R.id.play_view);
        verticalGridView = (VerticalGridView) findViewById(R.id.short_video_title_listview);
        recordTimeLayout = findViewById(R.id.record_time_layout);
        timeIcon = (ImageView) findViewById(R.id.time_icon);
        currentTimeView = (TextView) findViewById(R.id.record_time);
        skyMediaPlayMenuView = (SkyMediaPlayMenuView) findViewById(R.id.media_play_menu_view);
        videoLayout = findViewById(R.id.video_layout);

        videoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While the no-video tip shows there is no clip list, so clicks on the video area
                // are ignored.
                if (noTipsView.getVisibility() == View.VISIBLE) {
                    return;
                }
                handleClick();

            }
        });

        // Negative spacing pulls adjacent rows together by lazydimen_30 pixels, so they overlap by
        // that much.
        int bottomHeight = getResources().getDimensionPixelOffset(R.dimen.lazydimen_30);
        verticalGridView.setVerticalSpacing(-bottomHeight);

        String iotId = getIntent().getStringExtra("extra_iot_id");
        // The camera is resolved from the id in the intent; its name is shown and it is bound to a
        // new HLS player helper that renders into playerView.
        CameraInfo cameraInfo = App.getInstance().getCameraInfoManager().getCameraInfoByAliIotId(iotId);
        cameraName.setText(cameraInfo.getNickName());
        player = new AliHLSPlayerHelper(this, cameraInfo);
        player.init();
        player.setTextureView(playerView);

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

        skyMediaPlayMenuView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.play_btn:
                        // Same toggle as handleClick in full screen: pausing shows the pause menu,
                        // resuming hides the menu.
                        if (player.isPlaying) {
                            player.pause();
                            skyMediaPlayMenuView.showPauseMenu();
                        } else {
                            player.start();
                            skyMediaPlayMenuView.showPlayBtn(true);
                            skyMediaPlayMenuView.hideMenu();
                        }
                        break;
                    case R.id.play_last_btn:
                        int selection1 = pvrRecordVideoAdapter.getSelection();
                        // Bounds are checked by index, the first item for previous and itemCount -
                        // 1 for next; at the edge a toast appears and the selection does not
                        // change.
                        if (selection1 == 0) {
                            SkyToast.showToast(CloudRecordVideoActivity.this, "已经是第一个");
                            return;
                        }


                        selection1 = selection1 - 1;
                        PVRTimeItem pvrTimeItem = pvrRecordVideoAdapter.getPVRTimeItemList().get(selection1);
                        startPlay(pvrTimeItem);
                        pvrRecordVideoAdapter.setSelection(selection1);
                        // Switching clips with these buttons also forces full-screen mode.
                        showFullScreenVideo();

                        break;
                    case R.id.play_next_btn:
                        int selection = pvrRecordVideoAdapter.getSelection();
                        if (selection == pvrRecordVideoAdapter.getItemCount() - 1) {
                            SkyToast.showToast(CloudRecordVideoActivity.this, "已经是最后一个");
                            return;
                        }


                        selection = selection + 1;
                        PVRTimeItem pvrTimeItem1 = pvrRecordVideoAdapter.getPVRTimeItemList().get(selection);
                        startPlay(pvrTimeItem1);
                        pvrRecordVideoAdapter.setSelection(selection);
                        showFullScreenVideo();


                        break;
                }
            }
        });

        // Any exception thrown while building the month list is printed, and the screen stays up
        // without a clip list.
        try {
            updateMonthData();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Clicking the video in window mode enlarges it; in full screen the same click toggles play
     * and pause.
     */
    private void handleClick() {
        if (isFullScreen) {
            if (player.isPlaying) {
                player.pause();
                skyMediaPlayMenuView.showPauseMenu();
            } else {
                player.start();
                skyMediaPlayMenuView.showPlayBtn(true);
                skyMediaPlayMenuView.hideMenu();
            }
        } else {
            showFullScreenVideo();
        }
    }

    /**
     * The dialog is built once, with the current dateList and start index 0; on dismiss the chosen
     * position indexes into the field dateList at that moment, and a position outside the list is
     * ignored.
     */
    private void showSelectTimeView() {
        if (selectTimeDialog == null) {
            selectTimeDialog = new SelectTimeDialog(this, dateList, 0);
            selectTimeDialog.setOnDisMissListener(new OnDisMissListener() {
                @Override
                public void onDismiss(int currentPosition) {
                    if (dateList != null && dateList.size() > currentPosition) {
                        long monthTime = dateList.get(currentPosition);
                        getSelectTimeRecordList(monthTime);
                    }
                }
            });
        }
        selectTimeDialog.show();
    }

    /**
     * Builds the set of months around today, then either lists their days locally or asks the
     * device for each month.
     */
    private void updateMonthData() {
        dateList = new ArrayList<>();
        monthIndex = 0;

        BaseIOTDevice device = IOTDeviceFactory.createIOTDevice(player.getCameraInfo());
        if (device instanceof CommonDevice_JCO) {
            long recordTime = 50L * 24 * 3600 * 1000;  //从50天前开始
            long now = Calendar.getInstance().getTime().getTime();
            long start = now - recordTime;
            Set<String> requestDates = new TreeSet<>();
            long dayNumber = 24L * 3600 * 1000;  // 1天
            // Samples i = 0, 20, 40, 60 and 80 days after start, that is 50, 30 and 10 days ago
            // and 10 and 30 days ahead; the TreeSet keeps each month text once, in sorted text
            // order.
            for (int i = 0; i < 90; i += 20) {
                Long date = start + i * dayNumber;
                String dateText = player.format2LocalDateText(date);
                requestDates.add(AliTimeUtils.dateText2MonthText(dateText));
            }

            Iterator<String> iterator = requestDates.iterator();
            while (iterator.hasNext()) {
                String monthText = iterator.next();
                for (long dateTime : AliTimeUtils.getDateTimes(monthText, TimeZone.getDefault())) {
                    if (dateTime <= System.currentTimeMillis()) { // 去掉大于当前系统日期的选项。
                        dateList.add(dateTime);
                    }
                }
            }
            // Locally listed days go straight to loading the newest day; no month query is sent to
            // the device on this path.
            requestLastRecordList();
        } else {

            // Same five sample dates as above, computed from now; here each month is queried from
            // the device and the answers arrive asynchronously.
            long start = Calendar.getInstance().getTime().getTime();
            // dayNumber is declared long, so 50 * dayNumber below is computed in long; 86,400,000
            // itself fits in an int.
            long dayNumber = 1000 * 24 * 3600;
            Set<String> requestDates = new TreeSet<>();
            for (int i = 0; i < 90; i += 20) {
                Long date = start - 50 * dayNumber + i * dayNumber;
                String dateText = player.format2LocalDateText(date);
                requestDates.add(AliTimeUtils.dateText2MonthText(dateText));
            }
            Iterator<String> iterator = requestDates.iterator();
            // Passed to every request so the responses can tell when the expected months have
            // answered.
            int monthCount = requestDates.size();
            while (iterator.hasNext()) {
                String monthText = iterator.next();
                requestMonthDate(monthText, monthCount);

            }
        }
    }

    /**
     * Asks the device for the recording-day flags of one month; the callback asks to be posted to
     * the main thread, where it updates dateList and the views.
     */
    private void requestMonthDate(String monthText, int monthCount) {
        CameraInfo cameraInfo = player.getCameraInfo();
        BaseIOTDevice device = IOTDeviceFactory.createIOTDevice(cameraInfo);
        if (device != null) {
            device.queryCloudMonthRecord(monthText, new ObjectPanelCallback<MonthRecordFlagsInfo>() {
                @Override
                public Class<?> getDataType() {
                    return long[].class;
                }

                @Override
                public void onResponse(PanelResponse2<MonthRecordFlagsInfo> data) {
                    MLog.d(TAG, "requestMonthDate month: " + monthText + ", code: " +
                            data.getCode() + ", getParseMessage: " + data.getParseDataMessage());
                    // Counted before the code check, so failed months advance the count too.
                    monthIndex++;
                    if (200 == data.getCode()) {
                        for (long dateTime : data.getData().getDateTimes(TimeZone.getDefault())) {
                            dateList.add(dateTime);
                        }

                        MLog.d(TAG, "requestMonthDate month: " + monthText + ", flags: " +
                                data.getData().getRecordFlags() + ", dateList size: " + dateList.size());
                        // Ignored once the activity is no longer started. Each successful month
                        // that leaves dates in the list reloads the newest day, so the clip list
                        // may be rebuilt once per answering month.
                        if (isStartedState()) {
                            if (dateList.size() > 0) {
                                requestLastRecordList();
                            } else if (monthIndex == monthCount - 1) {
                                noTipsView.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        MLog.d(TAG, "requestMonthDate error month: " + monthText);
                    }
                }

                @Override
                public boolean isPostToMainThread() {
                    return true;
                }
            });
        }
    }

    /**
     * Sorts dateList newest first and loads the clips of its first day; an empty list makes get(0)
     * throw.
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

        Long date = dateList.get(0);
        getSelectTimeRecordList(date);
    }

    /**
     * Shows the chosen day as yyyy-MM-dd in the default time zone, tells the player which day is
     * current, and queries up to 99 clips for that day; the result arrives in callback.
     */
    private void getSelectTimeRecordList(long item) {
        String dateText = player.format2LocalDateText(item);
        SimpleDateFormat sdf;
        sdf = new SimpleDateFormat("yyyy-MM-dd");
        currentTimeView.setText(sdf.format(item));
        player.setCurrentCalendarTime(dateText);
        timeItemRequestHelper.queryTimeItemList(dateText, 99, callback);
    }

    /**
     * Sets the progress bar range to the clip's start and end, starts the clip, and restarts the
     * one-second refresh loop at once; exceptions are only printed.
     */
    private void startPlay(PVRTimeItem pvrTimeItem) {
        try {
            skyMediaPlayMenuView.setTotalTime(pvrTimeItem.startTime, pvrTimeItem.endTime);
            player.start(pvrTimeItem);
            handler.removeMessages(MSG_START_FRESH_SEEKBAR);
            handler.sendEmptyMessage(MSG_START_FRESH_SEEKBAR);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Receives the day's clip list on the main thread. Success replaces the adapter and plays the
     * first clip; failure is only logged.
     */
    private VideoTimeItemRequestHelper.VideoTimeItemResponseCallback callback
            = new VideoTimeItemRequestHelper.VideoTimeItemResponseCallback<PVRTimeItem>() {
        @Override
        public void onSuccess(String dateText, int taskId, List<PVRTimeItem> data) {
            if (data != null && data.size() > 0) {
                noTipsView.setVisibility(View.GONE);
                // Reversed in place, so the list shows the helper's order backwards and index 0
                // holds the helper's last item.
                Collections.reverse(data);
                pvrRecordVideoAdapter = new PVRRecordVideoAdapter(CloudRecordVideoActivity.this, data);
                verticalGridView.setAdapter(pvrRecordVideoAdapter);
                pvrRecordVideoAdapter.notifyDataSetChanged();


                pvrRecordVideoAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(ViewGroup parent, View parentView, int position) {
                        PVRTimeItem pvrTimeItem = pvrRecordVideoAdapter.getPVRTimeItemList().get(position);
                        pvrRecordVideoAdapter.setSelection(position);
                        startPlay(pvrTimeItem);
                    }
                });

                PVRTimeItem pvrTimeItem = data.get(0);
                startPlay(pvrTimeItem);
                pvrRecordVideoAdapter.setSelection(0);
            } else {
                // A null or empty list shows the no-video tip, which also blocks clicks on the
                // video area.
                noTipsView.setVisibility(View.VISIBLE);
                SkyToast.showToast(CloudRecordVideoActivity.this, getString(R.string.str_no_videotape));
            }
        }

        @Override
        public void onFailed(String dateText, int taskId, int errorCode, String errorMsg) {
            MLog.d(TAG, "errorMsg =" + errorMsg);
        }

        @Override
        public boolean isPostToMainThread() {
            return true;
        }
    };
    /**
     * Supplies the helper with the shared executor and a synchronous query that turns the player's
     * cloud file items into PVRTimeItems.
     */
    private VideoTimeItemRequestHelper<PVRTimeItem> timeItemRequestHelper = new VideoTimeItemRequestHelper<>(new VideoTimeItemRequestHelper.Callback<PVRTimeItem>() {
        @Override
        public ExecutorService getExecutorService() {
            return executorService;
        }

        @Override
        public void updateVideoDataManager(String dateText, List<PVRTimeItem> result) {
            if (player == null) {
                return;
            }
            if (result != null) {
                player.getVideoDataManager().getPVRTimeItemList(dateText);
            }
        }

        @Override
        public IOTRespData<List<PVRTimeItem>> queryTimeItemListSync(String dateText, int pageSize) {

            // Without a player an empty response is returned.
            if (player == null) {
                return new IOTRespData<>();
            }

            IOTRespData<List<CloudRecordFileTimeItem>> cloudRecordFileTimeItems = player.queryCloudTimeItemListSync(dateText, pageSize);
            List<PVRTimeItem> pvrTimeItems = new ArrayList<>();
            // Each cloud item keeps its start, end and file name; the code and message of the
            // player's response are copied to the new response.
            for (CloudRecordFileTimeItem cloudRecordFileTimeItem : cloudRecordFileTimeItems.getData()) {
                PVRTimeItem pvrTimeItem = new PVRTimeItem(cloudRecordFileTimeItem.getStartTime(), cloudRecordFileTimeItem.getEndTime());
                pvrTimeItem.setFileName(cloudRecordFileTimeItem.getData().getFileName());
                pvrTimeItems.add(pvrTimeItem);
            }

            IOTRespData<List<PVRTimeItem>> ipcServiceIOTRespData1 = new IOTRespData<>();
            ipcServiceIOTRespData1.setData(pvrTimeItems);
            ipcServiceIOTRespData1.setCode(cloudRecordFileTimeItems.getCode());
            ipcServiceIOTRespData1.setMessage(cloudRecordFileTimeItems.getMessage());

            return ipcServiceIOTRespData1;

        }
    });

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_RESTART_PLAYER:
                MLog.d(TAG, "MSG_RESTART_PLAYER");
                // A restart also restarts the refresh loop, since the loop was not running for the
                // failed playback.
                if (isStartedState() && player.isOnRestartState()) {
                    MLog.d(TAG, "player.restart()");
                    player.restart();
                    handler.removeMessages(MSG_START_FRESH_SEEKBAR);
                    handler.sendEmptyMessage(MSG_START_FRESH_SEEKBAR);
                }
                break;
            case MSG_START_FRESH_SEEKBAR:
                showSeekTime();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The result of processActionDown is returned as it is, so keys it declines are reported
        // unhandled rather than passed to the superclass.
        int action = event.getAction();
        MLog.d(TAG, "onKeyDown event" + event);
        if (action == KeyEvent.ACTION_DOWN) {
            return processActionDown(event, keyCode);
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        int action = event.getAction();
        if (action == KeyEvent.ACTION_UP) {
            return processActionUp(event, keyCode);
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Applies a seek when a left or right key is released after seek() ran; other keys, and
     * releases with no seek in progress, are declined.
     */
    private boolean processActionUp(KeyEvent event, int keyCode) {
        if (keyCode != KeyEvent.KEYCODE_DPAD_LEFT &&
                keyCode != KeyEvent.KEYCODE_DPAD_RIGHT) {
            return false;
        }

        if (!mIsSeek) {
            return false;
        }
        mIsSeek = false;
        mSpeed = 0;
        mDownCount = 0;


        if (player != null) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                // A forward release that would move less than one second, or land behind the
                // current position, keeps playing as is. E.g. current 30000 and target 30800
                // differ by 800, so no seek happens.
                if (Math.abs(seekTime - player.getCurrentPosition()) <= 1000
                        || seekTime < player.getCurrentPosition()) { //保持当前的播放
                    return true;
                }
            }


            // A target clamped to 0, reached by a backward seek to the very start, is also
            // applied.
            if (seekTime >= 0) {
                player.seekTo(seekTime);
                MLog.d(TAG, "processActionUp to seek, mSeekTime:" + seekTime);
                skyMediaPlayMenuView.setProgress(seekTime);
                skyMediaPlayMenuView.setSecondaryProgress(seekTime);
                player.start();
            }
        }
        return true;
    }


    /**
     * In window mode only BACK is handled, by finishing; in full screen BACK first closes the menu
     * and otherwise returns to window mode, and left and right seek unless the pause menu is
     * showing.
     */
    private boolean processActionDown(KeyEvent event, int keyCode) {
        if (!isFullScreen) {
            if (keyCode == KeyEvent.KEYCODE_BACK) { //退出
                finish();
                return true;
            }

            return false;
        }

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:  //进度条ui显示和隐藏等逻辑 ，优先级高于退出
                if (isFullScreen) {
                    if (skyMediaPlayMenuView.isMenuShow()) {
                        skyMediaPlayMenuView.hideMenu();
                        return true;
                    } else {
                        showWindowVideo();
                    }

                    return true;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (skyMediaPlayMenuView.isPauseMenu()) {
                    return false;
                }
                boolean triggerRight = handleSeekKey(true);
                if (triggerRight) {
                    return true;
                }
                break;

            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (skyMediaPlayMenuView.isPauseMenu()) {
                    return false;
                }
                boolean trigger = handleSeekKey(false);
                if (trigger) {
                    return true;
                }
                break;
            // MENU toggles the seek menu but still falls through to return false.
            case KeyEvent.KEYCODE_MENU:
                if (skyMediaPlayMenuView.isMenuShow()) {
                    skyMediaPlayMenuView.hideMenu();
                } else {
                    skyMediaPlayMenuView.showSeekMenu();
                }
                break;
        }

        return false;
    }

    /**
     * processActionDown returns earlier outside full screen, so when called from there this always
     * seeks and returns true.
     */
    private boolean handleSeekKey(boolean isSeekForward) {
        //进度条快进
        if (isFullScreen) {
            seek(isSeekForward);
            skyMediaPlayMenuView.showSeekMenu();
            return true;
        }
        return false;
    }

    /**
     * Each key-down moves the target one step from the last target, not from the live position,
     * because seekTime is refreshed only by showSeekTime.
     */
    private void seek(boolean isForward) {
        if (player == null) {
            return;
        }

        if (seekTime == -1) {
            seekTime = player.getCurrentPosition();
        }


        if (!mIsSeek) {
            // 如果在播放开始，接收到操作事件，终止seekbar消息的发送
            handler.removeMessages(MSG_START_FRESH_SEEKBAR);
            mIsSeek = true;
        }
        // keyAction 0 equals KeyEvent.ACTION_DOWN, so every call from here takes the accelerating
        // branch.
        advanceAndRetreat(0, isForward);
        skyMediaPlayMenuView.setProgress(seekTime);
        handler.removeMessages(MSG_START_FRESH_SEEKBAR);
        // Pushing the refresh back one second on each press keeps showSeekTime from overwriting
        // the target while keys keep coming; after a second without presses it resumes and
        // replaces the target with the real position.
        handler.sendEmptyMessageDelayed(MSG_START_FRESH_SEEKBAR, SHOW_SEEK_BAR_DELAY);
    }

    /**
     * 快进速度线性变化
     *
     * @see KeyEvent#ACTION_DOWN
     * @see KeyEvent#ACTION_UP
     */
    public void advanceAndRetreat(int keyAction, boolean fastForward) {
        MLog.d(TAG, "advanceAndRetreat..,mSeekTime:" + seekTime);
        switch (keyAction) {
            case KeyEvent.ACTION_DOWN:
                // mSpeed per press: presses 1 to 3 get 10000 ms; press 4 gets 10500 ms, press 5
                // gets 11000 ms, press 6 gets 11500 ms, rising by SPEED_ACCELERATION each time.
                if (mDownCount < INIT_COUNT) {
                    mSpeed = INIT_SPEED;
                } else {
                    if (player != null) {
                        long duration = player.getDuration();
                    }
                    mSpeed = INIT_SPEED + (mDownCount - INIT_COUNT + 1) * SPEED_ACCELERATION;
                }
                // Counts presses since the last reset; only a key-up clears it.
                mDownCount++;
                break;

            case KeyEvent.ACTION_UP:
                mSpeed = 0;
                mDownCount = 0;
                break;

            default:
                break;
        }
        computeSeekTimeAble(fastForward);
    }


    /**
     * Moves seekTime by mSpeed. Forward keeps it at most ten seconds before the player's duration:
     * with duration 60000, target 45000 and speed 10000, 55000 exceeds 50000, so the target
     * becomes 50000. Backward clamps at 0: 8000 minus 10000 gives 0.
     */
    private void computeSeekTimeAble(boolean isAdvance) {
        if (player == null) {
            return;
        }
        // A target at or below zero is left unchanged in both directions.
        if (seekTime <= 0) {
            return;
        }
        if (isAdvance) {//前进
            long duraion = player.getDuration();
            if (seekTime <= duraion - 10 * 1000) {
                long temp = seekTime + mSpeed;
                if (temp <= duraion - 10 * 1000) {
                    seekTime = temp;
                } else {
                    if (seekTime <= duraion - 10 * 1000) {
                        seekTime = duraion - 10 * 1000;
                    }
                }
            }

            // A target that already lies past duration - 10000 is not moved forward, only capped
            // at the duration.
            if (seekTime > duraion) {
                seekTime = duraion;
            }
        } else {//后退
            seekTime -= mSpeed;
            if (seekTime <= 0) {
                seekTime = 0;
            }
        }
    }

    /**
     * Runs once per second and schedules itself again, or leaves that to startPlay when it moves
     * on to the next item. The loop stops only when onStop, startPlay, seek or a restart removes
     * the pending message. It overwrites seekTime with the
     * real position, so a seek target lasts only until the next refresh.
     */
    private void showSeekTime() {
        seekTime = player.getCurrentPosition();

        int selection = pvrRecordVideoAdapter.getSelection();

        long end = pvrRecordVideoAdapter.getPVRTimeItemList().get(selection).getEndTime();
        long start = pvrRecordVideoAdapter.getPVRTimeItemList().get(selection).getStartTime();
        // Clip length from the item's own times, compared with the player position: a clip from 0
        // to 60000 at position 56000 leaves 4000, below 5000, so the next clip starts early and
        // this run ends because startPlay posts the next refresh.
        long duration =  end - start;


        MLog.d(TAG, "seekTime=" + seekTime  + ",  end-seekTime="+(duration - seekTime) );
        if ((duration - seekTime) < 5000) {
            selection = selection + 1;
            MLog.d(TAG, " onCompletion !!selection = " + selection);
            if (selection < pvrRecordVideoAdapter.getPVRTimeItemList().size()) {
                playSelectionItem(selection);
                return;
            }
        }

        // A negative position skips the bar update, but the loop still reschedules itself.
        if (seekTime >= 0) {
            skyMediaPlayMenuView.setSecondaryProgress(seekTime);
            skyMediaPlayMenuView.setProgress(seekTime);
        }
        Message msg = handler.obtainMessage(MSG_START_FRESH_SEEKBAR);
        handler.sendMessageDelayed(msg, SHOW_SEEK_BAR_DELAY);
    }

    /**
     * Full screen routes both key-down and key-up from the focused video layout into the same
     * handlers as onKeyDown and onKeyUp, so releasing a seek key reaches processActionUp.
     */
    private void showFullScreenVideo() {
        isFullScreen = true;
        skyMediaPlayMenuView.hideMenu();
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        playerView.setLayoutParams(layoutParams);
        videoLayout.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                int keyAction = event.getAction();
                if (keyAction == KeyEvent.ACTION_DOWN) {
                    return processActionDown(event, keyCode);
                } else if (keyAction == KeyEvent.ACTION_UP) {
                    return processActionUp(event, keyCode);
                }

                return false;
            }
        });
        videoLayout.requestFocus();

    }

    /**
     * Returns to the fixed window size and margins from the dimens, and swaps in a key listener
     * that declines every key so the activity's own key methods handle them.
     */
    private void showWindowVideo() {
        isFullScreen = false;
        skyMediaPlayMenuView.hideMenu();
        RelativeLayout.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams(getResources().getDimensionPixelOffset(R.dimen.lazydimen_900), getResources().getDimensionPixelOffset(R.dimen.lazydimen_676));
        layoutParams.leftMargin = getResources().getDimensionPixelOffset(R.dimen.lazydimen_112);
        layoutParams.topMargin = getResources().getDimensionPixelOffset(R.dimen.lazydimen_229);
        playerView.setLayoutParams(layoutParams);
        videoLayout.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                return false;
            }
        });
        videoLayout.requestFocus();

    }


}

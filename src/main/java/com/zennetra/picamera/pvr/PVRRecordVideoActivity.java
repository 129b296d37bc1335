/*
 * Plays a camera's stored recordings on a TV-style screen. It works out which local days may hold
 * recordings, loads the newest day's clip list into a grid, and plays the clips in order through
 * an AliPVRPlayerHelper. initUI builds the player and starts the day lookup. Device replies flow
 * through requestMonthDate and requestLastRecordList into getSelectTimeRecordList, whose callback
 * fills the adapter and starts the first clip. A self-repeating MSG_START_FRESH_SEEKBAR message
 * drives the progress bar and auto-advance, while D-pad keys in full screen move a shared seekTime
 * target that is applied when the key is released.
 */
package com.zennetra.picamera.pvr;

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
import com.zennetra.picamera.message.AliPVRPlayerHelper;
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
 * Messages posted to the handler field come back to handleMessage here, so the restart and
 * progress-refresh logic always runs on the thread that owns that handler.
 */
public class PVRRecordVideoActivity extends BaseActivity implements WeakReferenceHandler.IHandlerCallback{
    private final static String TAG = PVRRecordVideoActivity.class.getSimpleName();
    public static final int MESSAGE_PAGE_SIZE = 100;

    /**
     * Posted with a delay by the player's error action; handled only while the activity is started
     * and the player reports it is waiting to restart.
     */
    private static final int MSG_RESTART_PLAYER = 1;
    /**
     * Drives the progress loop: each time it is handled, showSeekTime posts the next one
     * SHOW_SEEK_BAR_DELAY ms later, so removing it stops the loop.
     */
    private static final int MSG_START_FRESH_SEEKBAR = 105;

    private static final int SHOW_SEEK_BAR_DELAY = 1000;

    private TextView cameraName;
    private TextView noTipsView;
    private PlayerView playerView;
    private View videoLayout;

    private AliPVRPlayerHelper player = null;

    private WeakReferenceHandler handler = new WeakReferenceHandler(this);

    private ExecutorService executorService = Executors.newFixedThreadPool(1);
    private List<Long> dateList = new ArrayList<>();

    private SkyMediaPlayMenuView skyMediaPlayMenuView;

    private VerticalGridView verticalGridView;
    private PVRRecordVideoAdapter pvrRecordVideoAdapter;

    private View recordTimeLayout;
    private ImageView timeIcon;
    private TextView currentTimeView;

    /**
     * Counts month-record responses received since the last updateMonthData call; requestMonthDate
     * compares it with the number of months requested.
     */
    private int monthIndex = 0;

    /**
     * Chooses which key handling applies: in full screen the D-pad seeks and BACK returns to the
     * window, and otherwise BACK closes the activity.
     */
    private boolean isFullScreen = false;

    public static void start(Context context, CameraInfo cameraInfo) {
        start(context, cameraInfo, -1L, -1L);
    }


    /**
     * Only the IoT id extra is read back in this class; initUI uses it to look up the CameraInfo,
     * so the camera must already be known to the app's camera manager. The single-argument
     * overload passes -1 for both the begin time and the message id.
     */
    public static void start(Context context, CameraInfo cameraInfo, long playerBeginTimeMillSec, long messageId) {
        Intent i = new Intent(context, PVRRecordVideoActivity.class);
        i.putExtra("extra_iot_id", cameraInfo.getIotId());
        i.putExtra("extra_player_begin_time", playerBeginTimeMillSec);
        i.putExtra("extra_message_id", messageId);
        context.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pvr_record_video);
        initUI();
    }

    @Override
    protected void onStart() {
        super.onStart();
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        MLog.d(TAG, "onStart");
        playerView.restoreToDefaultLayout();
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
            player.setMute(true); // onPause回调之后不允许有声音
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        MLog.d(TAG, "onStop");
        unregisterPlayerListener();
        stopPlayer();
        handler.removeMessages(MSG_START_FRESH_SEEKBAR);
    }

    /**
     * The completion listener is removed before stop so that stopping does not trigger the
     * auto-advance set up in resumePlayer. The texture view is cleared so it can be attached again
     * on the next start.
     */
    private void stopPlayer() {
        if (player == null) return;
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
     * Clears the first-frame and prepared listeners and installs an error action. That action
     * schedules MSG_RESTART_PLAYER after the delay the player supplies, so restarts happen on the
     * handler instead of inside the player callback.
     */
    private void registerPlayerListener() {
        if (player == null) return;
        player.setOnRenderedFirstFrameListener(null);
        player.setOnPreparedListener(null);
        player.setPlayerOnErrorAction(new AliPlayerOnErrorAction() {
            /**
             * 尝试重试去播放视频
             *
             * @param playerException 重试的原因
             * @param delayTimeMillSec 延时时间
             */
            @Override
            public void tryRestartPlayer(PlayerException playerException, long delayTimeMillSec) {
                MLog.d(TAG, "tryRestartPlayer delayTimeMillSec=" + delayTimeMillSec);
                Message msg = new Message();
                msg.what = MSG_RESTART_PLAYER;
                handler.sendMessageDelayed(msg, delayTimeMillSec);

                // Both branches reset the video-image-loaded flag to false.
                if (player.getCameraInfo().isOnline()) {
                    player.setVideoImageLoadComplete(false);
                } else {
                    player.setVideoImageLoadComplete(false);
                }
            }

            /**
             * 无法恢复的错误
             *
             * @param playerException 播放错误的原因
             */
            @Override
            public void onFatalError(PlayerException playerException) {

            }

            @Override
            public void updateThingInfo() {

            }
        });

        player.setOnPlayerStateChangedListener(new OnPlayerStateChangedListener() {
            @Override
            public void onPlayerStateChange(int i) {

            }
        });
    }

    /**
     * The completion callback may arrive off the UI thread, so it hops to runOnUiThread before
     * touching the adapter. On the very first onStart the adapter is still null, so nothing plays
     * until the clip-list callback creates it. On later starts the clip that was selected is
     * replayed from its beginning.
     */
    private void resumePlayer() {
        if (player == null) return;
        player.setOnCompletionListener(new OnCompletionListener() {
            @Override
            public void onCompletion() {
                MLog.d(TAG, " onCompletion !!");
                PVRRecordVideoActivity.this.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // Advances to the next clip in the list; after the last clip playback
                        // simply stops. For example, with 5 clips and selection 4 the index
                        // becomes 5, which is not below 5, so nothing is played.
                        int selection = pvrRecordVideoAdapter.getSelection()+1;
                        MLog.d(TAG, " onCompletion !!selection = " + selection);
                        if(selection < pvrRecordVideoAdapter.getPVRTimeItemList().size()){
                            playSelectionItem(selection);

                        }
                    }
                });
            }
        });

        if(pvrRecordVideoAdapter != null){
            startPlay(pvrRecordVideoAdapter.getPVRTimeItemList().get(pvrRecordVideoAdapter.getSelection()));
        }
    }

    /**
     * Marks the item selected in the grid before playing it, so getSelection stays in step with
     * curPvrTimeItem for later progress and seek math.
     */
    private void playSelectionItem(int selection){
        PVRTimeItem pvrTimeItem = pvrRecordVideoAdapter.getPVRTimeItemList().get(selection);
        MLog.d(TAG, "onCompletion pvrTimeItem=" + pvrTimeItem.getStartTime());
        pvrRecordVideoAdapter.setSelection(selection);
        startPlay(pvrTimeItem);
    }
    /**
     * Leaves the completion listener in place; stopPlayer clears that one separately.
     */
    private void unregisterPlayerListener() {
        if (player == null) return;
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
        // A click is ignored while the no-video tip is shown, because there is no list to play
        // from. Otherwise the first click goes to full screen and later clicks toggle pause.
        videoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (noTipsView.getVisibility() == View.VISIBLE) return;
                handleClick();
            }
        });
        // 列表项之间使用负的纵向间距
        verticalGridView.setVerticalSpacing(-getResources().getDimensionPixelOffset(R.dimen.lazydimen_30));
        String iotId = getIntent().getStringExtra("extra_iot_id");

        CameraInfo cameraInfo = App.getInstance().getCameraInfoManager().getCameraInfoByAliIotId(iotId);
        cameraName.setText(cameraInfo.getNickName());
        player = new AliPVRPlayerHelper(cameraInfo);
        player.init();
        player.setTextureView(playerView);

        recordTimeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSelectTimeView();
            }
        });

        // The focused state is shown by swapping the calendar icon and recolouring the date text,
        // since this layout acts as the button that opens the day picker.
        recordTimeLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hase) {
                if(hase){
                    timeIcon.setImageResource(R.drawable.news_calendar_selected);
                    currentTimeView.setTextColor(getResources().getColor(R.color.name_red));
                }else {
                    timeIcon.setImageResource(R.drawable.news_calendar_normal);
                    currentTimeView.setTextColor(getResources().getColor(R.color.white));
                }
            }
        });

        // Previous and next stop at the list bounds with a toast. Otherwise they play the
        // neighbouring clip, move the grid selection and switch to full screen.
        skyMediaPlayMenuView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PVRTimeItem pvrTimeItem = null;

                switch (view.getId()){
                    case R.id.play_last_btn:
                        int selection = pvrRecordVideoAdapter.getSelection();
                        if(selection == 0){
                            SkyToast.showToast(PVRRecordVideoActivity.this, getString(R.string.str_already_first_one));
                            return;
                        }
                        selection--;
                        pvrTimeItem = pvrRecordVideoAdapter.getPVRTimeItemList().get(selection);
                        startPlay(pvrTimeItem);
                        pvrRecordVideoAdapter.setSelection(selection);
                        showFullScreenVideo();
                        break;

                    case R.id.play_btn:
                        if(player.isPlaying){
                            player.pause();
                            skyMediaPlayMenuView.showPauseMenu();
                        }else {
                            // Resuming jumps 1000 ms past the paused position before calling
                            // start; the full-screen click path does the same.
                            player.seekTo(player.getCurrentPosition() + 1000);
                            player.start();
                            skyMediaPlayMenuView.showPlayBtn(true);
                            skyMediaPlayMenuView.hideMenu();
                        }
                        break;

                    case R.id.play_next_btn:
                        selection = pvrRecordVideoAdapter.getSelection();
                        if(selection == pvrRecordVideoAdapter.getItemCount()-1){
                            SkyToast.showToast(PVRRecordVideoActivity.this, getString(R.string.str_already_last_one));
                            return;
                        }
                        selection++;
                        pvrTimeItem = pvrRecordVideoAdapter.getPVRTimeItemList().get(selection);
                        startPlay(pvrTimeItem);
                        pvrRecordVideoAdapter.setSelection(selection);
                        showFullScreenVideo();
                        break;
                }
            }
        });

        try{
            updateMonthData();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * In full screen a click toggles pause and play and updates the menu to match; in the window
     * it only enlarges the video.
     */
    private void handleClick(){
        if(isFullScreen){
            if (player.isPlaying) {
                player.pause();
                skyMediaPlayMenuView.showPauseMenu();
            } else {
                player.seekTo(player.getCurrentPosition() + 1000);
                player.start();
                skyMediaPlayMenuView.showPlayBtn(true);
                skyMediaPlayMenuView.hideMenu();
            }

        }else {
            showFullScreenVideo();
        }
    }

    private SelectTimeDialog selectTimeDialog;
    /**
     * The dialog is built once and reused, starting at index 0. Its dismiss listener looks up the
     * chosen index in the current dateList field, and an out-of-range index is ignored.
     */
    private void showSelectTimeView(){
        if(selectTimeDialog ==null){
            selectTimeDialog = new SelectTimeDialog(this, dateList, 0);
            selectTimeDialog.setOnDisMissListener(new OnDisMissListener() {
                @Override
                public void onDismiss(int selection) {
                    if(dateList != null && dateList.size() > selection) {
                        long selectTime = dateList.get(selection);
                        getSelectTimeRecordList(selectTime);
                    }
                }
            });
        }
        selectTimeDialog.show();
    }
    /**
     * Samples five instants 20 days apart, from 50 days ago to 30 days ahead (offsets -50, -30,
     * -10, +10 and +30 days). It converts each to a month text and keeps the distinct months in
     * sorted order in a TreeSet, so about three to four months are covered. dateList and
     * monthIndex are reset first so that the results of an earlier lookup are not mixed in.
     */
    private void updateMonthData() {
        dateList = new ArrayList<>();
        monthIndex = 0;

        BaseIOTDevice baseIOTDevice = IOTDeviceFactory.createIOTDevice(player.getCameraInfo());
        // For this device type the days are generated locally from each month by
        // AliTimeUtils.getDateTimes, future days are dropped, and the newest day is requested at
        // once without any month query.
        if (baseIOTDevice instanceof CommonDevice_JCO) {
            long currentUserTime = Calendar.getInstance().getTime().getTime();
            long begin = currentUserTime - (50 * 24 * 60 * 60 * 1000L);
            Set<String> monthTextSet = new TreeSet<>();
            int stepDay = 20;
            for (long i = 0; i < 90; i+=stepDay) {
                String localDateText = player.format2LocalDateText(begin + i * 24 * 60 * 60 * 1000L);
                String monthText = AliTimeUtils.dateText2MonthText(localDateText);
                monthTextSet.add(monthText);
            }

            for (String month: monthTextSet) {
                StringBuilder stringBuilder = new StringBuilder(month);
                long[] localFlagDays = AliTimeUtils.getDateTimes(stringBuilder.toString(), TimeZone.getDefault());
                for (long dayTimeFlag: localFlagDays) {
                    if(dayTimeFlag <= System.currentTimeMillis()) {
                        dateList.add(dayTimeFlag);
                    }
                }
            }
            requestLastRecordList();
        } else {
            long currentUserTime = Calendar.getInstance().getTime().getTime();
            long begin = currentUserTime - (50 * 24 * 60 * 60 * 1000L);
            Set<String> monthTextSet = new TreeSet<>();
            int stepDay = 20;
            for (long i = 0; i < 90; i+=stepDay) {
                String localDateText = player.format2LocalDateText(begin + i * 24 * 60 * 60 * 1000L);
                String monthText = AliTimeUtils.dateText2MonthText(localDateText);
                monthTextSet.add(monthText);
            }

            // Every other device asks the device about each month. The replies arrive one at a
            // time through requestMonthDate and fill the shared dateList.
            for (String month: monthTextSet) {
                requestMonthDate(month, monthTextSet.size());
            }
        }
    }

    /**
     * Each reply bumps monthIndex and, on code 200, appends that month's flagged days to dateList.
     * While the activity is started and the list is not empty, every successful reply re-sorts the
     * list and reloads the newest day's clips, so the view settles on the latest day across all
     * months answered so far. isPostToMainThread returning true lets the callback touch views
     * directly.
     */
    private void requestMonthDate(final String month, int maxMonthSize) {
        BaseIOTDevice baseIOTDevice = IOTDeviceFactory.createIOTDevice(player.getCameraInfo());
        if (null == baseIOTDevice) return;

        baseIOTDevice.queryPVRMonthRecord(month, new ObjectPanelCallback<MonthRecordFlagsInfo>() {
            @Override
            public Class<?> getDataType() {
                return long[].class;
            }

            @Override
            public void onResponse(PanelResponse2<MonthRecordFlagsInfo> data) {
                MLog.d(TAG, "requestMonthDate month: " + month + ", code: " + data.getCode() + ", getParseMessage: " + data.getParseDataMessage());
                monthIndex += 1;
                if (200 == data.getCode()) {
                    long[] localFlagDays = data.getData().getDateTimes(TimeZone.getDefault());
                    for (long dayTimeFlag: localFlagDays) {
                        dateList.add(dayTimeFlag);
                    }
                    MLog.d(TAG, "requestMonthDate month: " + month + ", flags: " + data.getData().getRecordFlags() + ", dateList size: " + dateList.size());
                    if (isStartedState()) {
                        if (dateList.size() > 0) {
                            requestLastRecordList();
                        } else if (monthIndex == maxMonthSize - 1) { // 最后一次+1
                            noTipsView.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    MLog.d(TAG, "requestMonthDate error month: " + month);
                }
            }

            @Override
            public boolean isPostToMainThread() {
                return true;
            }
        });
    }

    /**
     * Sorts dateList newest first, so index 0 is the most recent day; with months M1, M2 and M3
     * the day lists from M3 end up in front. It reads index 0 without a size check.
     */
    private void requestLastRecordList() {
        Collections.sort(dateList, new Comparator<Long>() {
            @Override
            public int compare(Long o1, Long o2) {
                if (o1 > o2) return -1;
                if (o1 < o2) return 1;
                return 0;
            }
        });

        long lastRecordDate = dateList.get(0);
        getSelectTimeRecordList(lastRecordDate);
    }

    /**
     * The date label uses yyyy-MM-dd in the device's default time zone, while the query key comes
     * from the player's own format2LocalDateText. The player is also told which day is current.
     * The page limit is 2, or 99 for CommonDevice_JCO devices, and the result arrives in the
     * callback field.
     */
    private void getSelectTimeRecordList(long selectTime){
        String calendar = player.format2LocalDateText(selectTime);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        currentTimeView.setText(formatter.format(selectTime));
        player.setCurrentCalendarTime(calendar);
        int maxPageIndex = 2;
        BaseIOTDevice baseIOTDevice = IOTDeviceFactory.createIOTDevice(player.getCameraInfo());
        if (baseIOTDevice instanceof CommonDevice_JCO) {
            maxPageIndex = 99;
        }
        timeItemRequestHelper.queryTimeItemList(calendar, maxPageIndex, callback);
    }

    private PVRTimeItem curPvrTimeItem;
    /**
     * Records the clip as curPvrTimeItem for getCurrPlayerDuration, sets the menu's time range,
     * and restarts the progress loop immediately. Exceptions from the player are printed and
     * swallowed, which leaves the previous clip's state in the menu.
     */
    private void startPlay(PVRTimeItem pvrTimeItem){
        curPvrTimeItem = pvrTimeItem;
        try {
            skyMediaPlayMenuView.setTotalTime(pvrTimeItem.startTime, pvrTimeItem.endTime);
            player.start(pvrTimeItem);
            handler.removeMessages(MSG_START_FRESH_SEEKBAR);
            handler.sendEmptyMessage(MSG_START_FRESH_SEEKBAR);
        } catch (Exception e){
            e.printStackTrace();
        }

    }


    /**
     * Runs on the main thread. The list is reversed before it is shown, and a new adapter replaces
     * the old one on each load. The first item is then played and selected, so a new day always
     * starts from its first entry after reversal. An empty or null list shows the no-video tip and
     * a toast instead.
     */
    private VideoTimeItemRequestHelper.VideoTimeItemResponseCallback callback = new VideoTimeItemRequestHelper.VideoTimeItemResponseCallback<PVRTimeItem>() {
        @Override
        public void onSuccess(String day, int maxPageIndex,List<PVRTimeItem> resultList) {
            if (resultList != null && resultList.size() > 0) {
                noTipsView.setVisibility(View.GONE);

                Collections.reverse(resultList);
                pvrRecordVideoAdapter = new PVRRecordVideoAdapter(PVRRecordVideoActivity.this, resultList);
                verticalGridView.setAdapter(pvrRecordVideoAdapter);
                pvrRecordVideoAdapter.notifyDataSetChanged();

                pvrRecordVideoAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(ViewGroup parent, View item, int position) {
                        PVRTimeItem pvrTimeItem = pvrRecordVideoAdapter.getPVRTimeItemList().get(position);
                        pvrRecordVideoAdapter.setSelection(position);
                        startPlay(pvrTimeItem);
                    }
                });
                PVRTimeItem pvrTimeItem = resultList.get(0);
                startPlay(pvrTimeItem);
                pvrRecordVideoAdapter.setSelection(0);
            } else {
                noTipsView.setVisibility(View.VISIBLE);
                SkyToast.showToast(PVRRecordVideoActivity.this, getString(R.string.str_no_videotape));
            }
        }

        @Override
        public boolean isPostToMainThread() {
            return true;
        }

        @Override
        public void onFailed(String day, int maxPageIndex, int errorCode, String errorMsg) {
            MLog.d(TAG, "errorMsg =" + errorMsg);
        }
    };


    /**
     * Supplies the helper with the single-thread executor, the player's synchronous clip query,
     * and a per-date cache in the player's video data manager. Both player calls return early once
     * onDestroy has set the player to null.
     */
    private VideoTimeItemRequestHelper<PVRTimeItem> timeItemRequestHelper = new VideoTimeItemRequestHelper<PVRTimeItem>(new VideoTimeItemRequestHelper.Callback<PVRTimeItem>() {
        @Override
        public ExecutorService getExecutorService() {
            return executorService;
        }

        @Override
        public void updateVideoDataManager(String date, List<PVRTimeItem> resultList) {
            if (player == null || resultList == null) {
                return;
            }

            player.getVideoDataManager().putPVRTimeItemList(date, resultList);
        }

        @Override
        public IOTRespData<List<PVRTimeItem>> queryTimeItemListSync(String monthText, int bucketCount) {
            if (player == null) {
                return null;
            }
            return player.queryPVRTimeItemListSync(monthText, bucketCount);
        }
    });

    /**
     * A player duration equal to this value is treated as unusable, and getCurrPlayerDuration
     * replaces it with the current clip's span.
     */
    private final long ERR_DURATION = 10000000L;
    /**
     * Called from the refresh loop. It copies the player position into seekTime, so any seek
     * target that has not been applied is replaced once the loop runs again. When less than 5000
     * ms of the selected clip remains it moves to the next clip. For example, a 60000 ms clip at
     * position 56000 has 4000 ms left, so the next item plays and this tick does not reschedule,
     * because startPlay restarts the loop. Otherwise it updates both progress bars and schedules
     * the next tick.
     */
    private void showSeekTime() {
        seekTime = player.getCurrentPosition();
        int selection = pvrRecordVideoAdapter.getSelection();
        long end = pvrRecordVideoAdapter.getPVRTimeItemList().get(selection).getEndTime() - pvrRecordVideoAdapter.getPVRTimeItemList().get(selection).getStartTime();
        MLog.d(TAG, "seekTime =" + seekTime+"end - seekTime="+(end - seekTime));
        long timeLimit = 5000;
        if(end - seekTime <timeLimit) {
            selection++;
            MLog.d(TAG, " onCompletion !!selection = " + selection);
            if(selection < pvrRecordVideoAdapter.getPVRTimeItemList().size()){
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


    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_RESTART_PLAYER:
                MLog.d(TAG, "MSG_RESTART_PLAYER");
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
        }
    }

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
        int action = event.getAction();
        if (action == KeyEvent.ACTION_UP) {
            return processActionUp(event, keyCode);
        }
        return super.onKeyUp(keyCode, event);
    }

    protected static final int SPEED_ACCELERATION = 500;
    protected static final int INIT_SPEED = 10000;
    protected static final int INIT_COUNT = 3;
    /**
     * seekTime is the position in milliseconds that pending left and right presses aim for, with
     * -1 meaning it has not been set. mIsSeek marks a seek in progress, and mSpeed and mDownCount
     * hold the current step size and how many presses the step is based on.
     */
    protected long seekTime = -1;
    private boolean mIsSeek = false;
    protected int mSpeed = 0;
    protected int mDownCount = 0;

    /**
     * On release of left or right after a seek, the seek state is reset and the target is applied
     * with seekTo, followed by start. A forward target within 1000 ms of the current position, or
     * behind it, is dropped; for example, a position of 30000 and a target of 30800 does nothing.
     * The release is still consumed. Releases with no seek in progress return false.
     */
    private boolean processActionUp(KeyEvent event, int keyCode) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (mIsSeek) {
                    mIsSeek = false;
                    mSpeed = 0;
                    mDownCount = 0;
                    if (player != null) {
                        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {//快进
                            //差值不超过1S 或 SEEK < 当前时间 的时候不处理
                            if (Math.abs(seekTime - player.getCurrentPosition()) <= 1000 || seekTime < player.getCurrentPosition()) {
                                return true;
                            }
                        }
                        // A target of exactly 0, reached by rewinding to the start, is also applied
                        // here.
                        if (seekTime >= 0) {
                            player.seekTo(seekTime);
                            MLog.d(TAG, "processActionUp to seek, mSeekTime:" + seekTime);
                            skyMediaPlayMenuView.setProgress(seekTime);
                            skyMediaPlayMenuView.setSecondaryProgress(seekTime);
                            player.start();
                        }
                    }
                    return true;
                } else {
                    return false;
                }
            default:
                return false;
        }
    }

    /**
     * Outside full screen only BACK is handled, and it closes the activity. In full screen BACK
     * hides the menu first and returns to the window on a second press. Left and right are passed
     * through while the pause menu shows, and MENU toggles the seek menu but still returns false.
     */
    private boolean processActionDown(KeyEvent event, int keyCode) {
        if (!isFullScreen) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    this.finish();
                    return true;
            }
            return false;
        }

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (skyMediaPlayMenuView.isMenuShow()) {
                    skyMediaPlayMenuView.hideMenu();
                    return true;
                } else {
                    showWindowVideo();
                    return true;
                }
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (skyMediaPlayMenuView.isPauseMenu()) {
                    return false;
                }
                if (handleSeekKey(false)) return true;
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (skyMediaPlayMenuView.isPauseMenu()) {
                    return false;
                }
                if (handleSeekKey(true)) return true;
                break;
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
     * Returns true, so the key counts as handled, only in full screen; seek then moves the target
     * and the seek menu is shown.
     */
    private boolean handleSeekKey(boolean seekForward) {
        boolean isSuccess = false;
        if (isFullScreen) {
            seek(seekForward);
            skyMediaPlayMenuView.showSeekMenu();
            isSuccess = true;
        }
        return isSuccess;
    }

    /**
     * The first press starts from the current position and stops the refresh loop so that the
     * loop's copy of the position does not overwrite the target while keys repeat. Each press
     * re-arms the loop 1000 ms later, so it only takes over again after the keys go quiet.
     */
    private void seek(boolean seekForward) {
        if (player == null) return;
        if (-1 == seekTime) {
            seekTime = player.getCurrentPosition();
        }
        if (!mIsSeek) {
            handler.removeMessages(MSG_START_FRESH_SEEKBAR);
            mIsSeek = true;
        }
        // action 0 is KeyEvent.ACTION_DOWN, so every step takes the DOWN branch. Presses 1 to 3
        // move 10000 ms each. Press 4 moves 10500 ms, press 5 moves 11000 ms, and each later
        // press adds 500 ms. processActionUp resets the count.
        advanceAndRetreat(0, seekForward); //这个方法主要用来计算快进，快退的位置
        skyMediaPlayMenuView.setProgress(seekTime);
        handler.removeMessages(MSG_START_FRESH_SEEKBAR);
        handler.sendEmptyMessageDelayed(MSG_START_FRESH_SEEKBAR, SHOW_SEEK_BAR_DELAY);

    }
    /**
     * Sets mSpeed from the press count, using the progression described in seek, and then applies
     * it to seekTime through computeSeekTimeAble. ACTION_UP zeroes the speed and the count, so the
     * target is then re-clamped but not moved.
     */
    public void advanceAndRetreat(int action, boolean seekForward) {
        MLog.d(TAG, "advanceAndRetreat..,mSeekTime:" + seekTime);
        switch (action) {
            case KeyEvent.ACTION_DOWN:
                if (mDownCount < INIT_COUNT) {
                    mSpeed = INIT_SPEED;
                } else {
                    if (player != null) {
                        player.getDuration();
                    }
                    mSpeed = INIT_SPEED + (mDownCount - INIT_COUNT + 1) * SPEED_ACCELERATION;
                }
                mDownCount++;
                break;
            case KeyEvent.ACTION_UP:
                mSpeed = 0;
                mDownCount = 0;
                break;
        }
        computeSeekTimeAble(seekForward);
    }

    /**
     * Forward moves stop 10000 ms before the end. With a duration of 60000, a target of 45000 and
     * a speed of 10000, the sum 55000 is past 50000, so the target becomes 50000. Once the target
     * is past 50000 it is not advanced further, only capped at the duration. Backward moves
     * subtract the speed and floor at 0; 5000 minus 10000 gives 0. A target of 0 or less,
     * including the unset -1, is left as it is.
     */
    private void computeSeekTimeAble(boolean seekForward) {
        if (player == null || seekTime <= 0) {
            return;
        }
        if (seekForward) {//前进的时候
            long currPlayerDuration = getCurrPlayerDuration();
            if (seekTime <= currPlayerDuration - 10000) { //如果加速度的值 在允许的范围内
                long speedSeekTime = (seekTime + mSpeed);
                if (speedSeekTime <= currPlayerDuration - 10000) {
                    seekTime = speedSeekTime;
                } else if (seekTime <= currPlayerDuration - 10000) {
                    seekTime = currPlayerDuration - 10000;
                }
            }

            if (seekTime > currPlayerDuration) {
                seekTime = currPlayerDuration - 0;
            }
        } else {
            seekTime = (seekTime - mSpeed);
            if (seekTime <= 0) {
                seekTime = 0;
            }
        }
    }

    /**
     * Prefers the player's reported duration. The clip's end minus start is used only when a clip
     * is current and the player returns ERR_DURATION; with no current clip the player value is
     * returned unchanged.
     */
    private long getCurrPlayerDuration() {
        long duration = player.getDuration();
        if (curPvrTimeItem == null) {
            return duration;
        }
        long startTime = curPvrTimeItem.getStartTime();
        long endTime = curPvrTimeItem.getEndTime();
        long currPlayerDuration = endTime - startTime;

        if (duration != ERR_DURATION) {
            return duration;
        }

        return currPlayerDuration;
    }
    /**
     * Stretches the player view to fill its parent and routes key events on videoLayout to
     * processActionDown and processActionUp. It requests focus so D-pad presses reach that
     * listener before the grid.
     */
    private void showFullScreenVideo(){
        isFullScreen = true;
        skyMediaPlayMenuView.hideMenu();
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        playerView.setLayoutParams(layoutParams);
        videoLayout.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                int action = keyEvent.getAction();
                if (action == KeyEvent.ACTION_DOWN) {
                    return processActionDown(keyEvent, keyCode);
                } else if (action == KeyEvent.ACTION_UP) {
                    return processActionUp(keyEvent, keyCode);
                } else {
                    return false;
                }
            }
        });
        videoLayout.requestFocus();
    }
    /**
     * Restores the fixed windowed size and margins from dimension resources. The key listener is
     * replaced with one that handles nothing, so key events fall through to the activity's
     * onKeyDown and onKeyUp.
     */
    private void showWindowVideo(){
        isFullScreen = false;
        skyMediaPlayMenuView.hideMenu();
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(getResources().getDimensionPixelOffset(R.dimen.lazydimen_900), getResources().getDimensionPixelOffset(R.dimen.lazydimen_676));
        layoutParams.leftMargin = getResources().getDimensionPixelOffset(R.dimen.lazydimen_112);
        layoutParams.topMargin = getResources().getDimensionPixelOffset(R.dimen.lazydimen_229);
        playerView.setLayoutParams(layoutParams);
        videoLayout.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                return false;
            }
        });
        videoLayout.requestFocus();
    }


}

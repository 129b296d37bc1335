/*
 * Shows up to three recent alert messages together in one custom toast at the bottom of the
 * screen, each row with an icon chosen by message type. Every new message goes into a bounded
 * queue, and the messages still younger than the display window are re-rendered into a freshly
 * inflated view that replaces any toast already showing. The two older rows each get their own
 * timer to hide them when their time runs out. One timer re-shows the toast every four seconds and
 * another ends the whole display and empties the queue. The queue, the current toast and the
 * isShow flag are shared across these timer threads.
 */
package com.obbetia.picamera.push.app;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sky.clientcommon.MLog;
import com.obbetia.picamera.push.app.bean.SpecialMessageInfo;
import com.zennetra.picamera.R;
import com.zennetra.picamera.utils.ReflectionUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SkySpecialMsgManager {
    private static String TAG = SkySpecialMsgManager.class.getSimpleName();
    private static SkySpecialMsgManager instance = null;
    /**
     * Capacity of msgQueue, which matches the three rows in the toast layout.
     */
    private final int maxSize = 3;
    private final List<SpecialMessageInfo> msgQueue = new ArrayList<>();
    /**
     * How long a message counts as current, in milliseconds; it also sets how long one showMyToast
     * run lasts before the toast is cancelled.
     */
    private final long mDuration = 8 * 1000;
    /**
     * Lower bound on how long an older row stays visible after a redraw, so a nearly expired
     * message is not hidden almost at once.
     */
    private final long mMinShowTime = 2 * 1000;
    /**
     * Static and set from timer threads: true once the repeating show task has run, and false
     * again after the main hide task; clearToast cancels only while it is true.
     */
    private static boolean isShow = false;
    /**
     * Message type codes matched in getToastIconRid; any other type falls back to the phone icon.
     */
    private final int FOOD = 7;
    private final int FALL = 8;
    private final int PHONE = 9;
    private Context context;
    private Toast mToast;
    private Timer mDelayHideTimer2;
    private Timer mDelayHideTimer3;
    private Timer mTimer;
    private Timer mDelayHideTimer;

    /**
     * Only the first call's context is kept and reused for every later toast.
     */
    public static SkySpecialMsgManager getInstance(Context context) {
        if (null == instance) {
            synchronized (SkySpecialMsgManager.class) {
                if (null == instance) {
                    instance = new SkySpecialMsgManager(context);
                }
            }
        }
        return instance;
    }

    private SkySpecialMsgManager(Context context) {
        this.context = context;
    }

    /**
     * Drops the oldest entry when full, so adding D to [A,B,C] leaves [B,C,D].
     */
    private void addMessage(SpecialMessageInfo info) {
        if (msgQueue.size() >= maxSize) {
            msgQueue.remove(0);
        }
        msgQueue.add(info);
    }

    /**
     * Keeps queue order (oldest first) and skips nulls and messages older than mDuration; a
     * message shown 9000 ms ago is left out, one from 8000 ms ago stays in.
     */
    private List<SpecialMessageInfo> getShowMessage() {
        long nowTime = System.currentTimeMillis();
        List<SpecialMessageInfo> showMsgList = new ArrayList<>();
        if (msgQueue.size() > 0) {
            for (SpecialMessageInfo item : msgQueue) {
                if (item != null && (nowTime - item.getShowTime() <= mDuration)) {
                    showMsgList.add(item);
                }
            }
        }
        return showMsgList;
    }

    /**
     * Each call redraws the whole toast from the queue rather than adding a row to the toast
     * already on screen.
     */
    public void showSpecialMessage(String strContent, int msgType) {
        addMessage(new SpecialMessageInfo(strContent, msgType));
        startShowSpecialMessage(getShowMessage());
    }

    /**
     * Any toast already on screen is cancelled first, so only one toast from this manager is up at
     * a time.
     */
    private void startShowSpecialMessage(List<SpecialMessageInfo> showMsgList) {
        clearToast();
        if (null != showMsgList) {
            if (showMsgList.size() > 0) {
                mToast = new Toast(context);
                mToast.setDuration(Toast.LENGTH_LONG);
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View indetailView = inflater.inflate(R.layout.toast_special_layout, null);
                // Rows are filled newest first: with three current messages, row 1 takes index 2,
                // row 2 index 1 and row 3 index 0.
                SpecialMessageInfo msgInfo1 = showMsgList.get(showMsgList.size() - 1);
                SpecialMessageInfo msgInfo2 = null;
                if (showMsgList.size() >= 2) {
                    msgInfo2 = showMsgList.get(showMsgList.size() - 2);
                }
                SpecialMessageInfo msgInfo3 = null;
                if (showMsgList.size() >= 3) {
                    msgInfo3 = showMsgList.get(showMsgList.size() - 3);
                }
                LinearLayout space1Layout = indetailView.findViewById(R.id.toast_space);
                if (null != msgInfo1) {
                    space1Layout.setVisibility(View.VISIBLE);
                    ImageView toastIconLayout = indetailView.findViewById(R.id.toast_icon);
                    toastIconLayout.setBackground(context.getDrawable(getToastIconRid(msgInfo1.getMsgType())));
                    TextView msgTextView = indetailView.findViewById(R.id.toast_msg);
                    msgTextView.setText(msgInfo1.getStrMsg());
                } else {
                    space1Layout.setVisibility(View.GONE);
                }
                LinearLayout space2Layout = indetailView.findViewById(R.id.toast_space2);
                if (null != msgInfo2) {
                    space2Layout.setVisibility(View.VISIBLE);
                    ImageView toast2IconLayout = indetailView.findViewById(R.id.toast_icon2);
                    toast2IconLayout.setBackground(context.getDrawable(getToastIconRid(msgInfo2.getMsgType())));
                    TextView msg2TextView = indetailView.findViewById(R.id.toast_msg2);
                    msg2TextView.setText(msgInfo2.getStrMsg());
                    // Time left in this message's window, clamped below; e.g. shown 7000 ms ago
                    // gives 8000 - 7000 = 1000, raised to 2000.
                    long leftTime2 = (msgInfo2.getShowTime() + mDuration) - System.currentTimeMillis();
                    if (leftTime2 <= mMinShowTime) {
                        leftTime2 = mMinShowTime;
                    }
                    // Row 1 has no hide timer of its own; it stays until the main hide task in
                    // showMyToast ends the whole toast.
                    delayHideToastItem(mDelayHideTimer2, leftTime2, space2Layout);
                } else {
                    space2Layout.setVisibility(View.GONE);
                }
                LinearLayout space3Layout = indetailView.findViewById(R.id.toast_space3);
                if (null != msgInfo3) {
                    space3Layout.setVisibility(View.VISIBLE);
                    ImageView toast3IconLayout = indetailView.findViewById(R.id.toast_icon3);
                    toast3IconLayout.setBackground(context.getDrawable(getToastIconRid(msgInfo3.getMsgType())));
                    TextView msg3TextView = indetailView.findViewById(R.id.toast_msg3);
                    msg3TextView.setText(msgInfo3.getStrMsg());
                    long leftTime3 = (msgInfo3.getShowTime() + mDuration) - System.currentTimeMillis();
                    if (leftTime3 <= mMinShowTime) {
                        leftTime3 = mMinShowTime;
                    }
                    delayHideToastItem(mDelayHideTimer3, leftTime3, space3Layout);
                } else {
                    space3Layout.setVisibility(View.GONE);
                }
                mToast.setGravity(Gravity.BOTTOM, 0, 0);
                // A null result leaves the toast with its default window size and animation.
                WindowManager.LayoutParams params = resetToastAnimStyle(mToast);
                if (params != null) {
                    params.width = context.getResources().getDimensionPixelSize(R.dimen.lazydimen_1920);
                    params.height = context.getResources().getDimensionPixelSize(R.dimen.lazydimen_1080);
                }
                mToast.setView(indetailView);
                showMyToast(mToast, mDuration);
            }
        }
    }

    /**
     * Reads the toast's internal window parameters through reflection (field mTN, then its
     * mParams) and sets their window animation. Returns those parameters so the caller can resize
     * the window, or null if a field is missing or access throws.
     */
    public WindowManager.LayoutParams resetToastAnimStyle(Toast toast) {
        WindowManager.LayoutParams mParams = null;
        try {
            Field mTNField = ReflectionUtils.getField(toast, "mTN");
            if (null != mTNField) {
                Field mParamsField = ReflectionUtils.getField(mTNField.get(toast), "mParams");
                if (null != mParamsField) {
                    Object tmpParams = mParamsField.get(mTNField.get(toast));
                    if (tmpParams instanceof WindowManager.LayoutParams) {
                        mParams = (WindowManager.LayoutParams) tmpParams;
                        mParams.windowAnimations = R.style.top_toast_style;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mParams;
    }

    /**
     * Cancelling mTimer stops the repeating show task from putting the old toast back up.
     */
    private void clearToast() {
        if (null == mToast) {
            return;
        }
        if (isShow) {
            try {
                mToast.cancel();
                if (mTimer != null) {
                    mTimer.cancel();
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Hides one row after delayTime ms. The timer task runs on a Timer thread, so the visibility
     * change is posted to the view's UI thread. Callers pass at least mMinShowTime, so the
     * scheduling branch is taken for every call shown.
     */
    private void delayHideToastItem(Timer delayHideTimer, long delayTime, LinearLayout toastItemLayout) {
        if (delayHideTimer != null) {
            delayHideTimer.cancel();
        }
        if (delayTime >= 3) {
            delayHideTimer = new Timer();
            delayHideTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    MLog.i(TAG, "delayHideToastItem---------------run");
                    toastItemLayout.post(() -> {
                        if (toastItemLayout != null) {
                            try {
                                toastItemLayout.setVisibility(View.GONE);
                            } catch (Exception e) {
                                throw new RuntimeException(e);
                            }
                        }
                    });
                }
            }, delayTime);
        }
    }

    /**
     * Shows the toast at once and again every 4000 ms, so it stays up past the length of one
     * LENGTH_LONG toast until the hide task fires after cnt ms. That task also empties msgQueue,
     * so the next message starts a new toast with no older rows.
     */
    private void showMyToast(final Toast toast, final long cnt) {
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                MLog.e(TAG, "Timer---------------run");
                isShow = true;
                toast.show();
            }
        }, 0, 4000);
        if (mDelayHideTimer != null) {
            mDelayHideTimer.cancel();
        }
        mDelayHideTimer = new Timer();
        mDelayHideTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                MLog.i(TAG, "MainTimer---------------run");
                msgQueue.clear();
                isShow = false;
                toast.cancel();
                mTimer.cancel();
            }
        }, cnt);
    }

    /**
     * Maps FOOD and FALL to their icons; every other type, PHONE included, gets the phone icon.
     */
    private int getToastIconRid(int nMsgType) {
        switch (nMsgType) {
            case FOOD:
                return R.drawable.icon_toast_food;
            case FALL:
                return R.drawable.icon_toast_fall;
            default:
                return R.drawable.icon_toast_phone;
        }
    }
}

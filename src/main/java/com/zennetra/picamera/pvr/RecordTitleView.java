/*
 * A list row that shows one recording as its start and end clock times followed by its duration.
 * The constructors inflate the row layout into this view and set a focus background;
 * initPVRTimeItem stores the item and rebuilds the text, and the two color setters restyle that
 * same text.
 */
package com.zennetra.picamera.pvr;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennetra.picamera.R;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

/**
 * pvr录像列表的item的view
 */
public class RecordTitleView extends RelativeLayout {

    private RelativeLayout mMainLayout;
    private Context mContext;

    private TextView tvShortVideoInfo;
    private PVRTimeItem pvrTimeItem;
    private final long DAT_TIME = 1000 * 60 * 60 * 24;

    public RecordTitleView(Context context) {
        super(context);
        initView(context);
    }

    public RecordTitleView(Context context,
                           AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);

    }

    public RecordTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        // Inflated with a null parent and then added, so the XML root's layout parameters are not
        // applied and addView uses default ones.
        mMainLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.record_video_title_item, null);
        mMainLayout.setClipChildren(false);
        mMainLayout.setClipToPadding(false);

        tvShortVideoInfo = (TextView) mMainLayout.findViewById(R.id.tv_short_video_info);

        addView(mMainLayout);

        setBackground(getResources().getDrawable(R.drawable.item_focus_selector));
    }

    public void initPVRTimeItem(PVRTimeItem pvrTimeItem) {
        this.pvrTimeItem = pvrTimeItem;
        refreshShow();
    }

    private void refreshShow() {
        if (pvrTimeItem != null) {
            // Start and end use the device's default time zone, so they show local clock times,
            // e.g. "10:00:00--10:05:00".
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
            StringBuilder sb = new StringBuilder();
            sb.append(simpleDateFormat.format(pvrTimeItem.getStartTime()));
            sb.append("--").append(simpleDateFormat.format(pvrTimeItem.getEndTime()));
            String durationInfo = buildDurationInfo(pvrTimeItem.getStartTime(), pvrTimeItem.getEndTime());
            if (!TextUtils.isEmpty(durationInfo))
                sb.append(durationInfo);

            tvShortVideoInfo.setText(sb.toString());
        }
    }

    private String buildDurationInfo(long startTime, long endTime) {
        long dur = endTime - startTime;
        // A zero or negative span returns null, and refreshShow then shows only the time range.
        if (dur > 0) {
            try {
                // DAT_TIME is 86,400,000 ms, one day. Below it, formatting the span in GMT shows
                // elapsed time, e.g. 3,723,000 ms gives " (" + title + "01:02:03)". The GMT zone
                // keeps the device offset out of the result.
                if (dur < DAT_TIME) {
                    SimpleDateFormat durationFormat = new SimpleDateFormat("HH:mm:ss");
                    durationFormat.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
                    StringBuilder sb = new StringBuilder(" ");
                    return sb.append("(")
                            .append(mContext.getString(R.string.str_duration_title))
                            .append(durationFormat.format(dur)).append(")")
                            .toString();
                } else {
                    // HH wraps at 24, so longer spans build hours by hand. Example: 93,907,000 ms
                    // gives day 1 and hour 2, so 26 hours, while mm:ss of the span gives "05:07",
                    // which yields "26:05:07".
                    long day = dur / (24 * 60 * 60 * 1000);
                    long hour = dur % (24 * 60 * 60 * 1000) / (60 * 60 * 1000);

                    SimpleDateFormat durationFormat = new SimpleDateFormat("mm:ss");
                    durationFormat.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
                    String m_s = durationFormat.format(dur);

                    StringBuilder sb = new StringBuilder(" ");
                    return sb.append("(")
                            .append(mContext.getString(R.string.str_duration_title))
                            .append(hour + 24 * day).append(":")
                            .append(m_s).append(")").toString();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
    }

    /**
     * Sets one solid color on the row text; resetTextColorStateList sets a state list instead.
     */
    public void resetTextColor(int color) {
        try {
            tvShortVideoInfo.setTextColor(color);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void resetTextColorStateList(ColorStateList colorStateList) {
        try {
            tvShortVideoInfo.setTextColor(colorStateList);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}

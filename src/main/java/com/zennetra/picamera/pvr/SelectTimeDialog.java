/*
 * Shows a list of millisecond timestamps as yyyy-MM-dd on a non-looping wheel, in a fixed-size
 * window placed from the screen's top-left. It starts on the given index. D-pad up and down move
 * the wheel one step within bounds, and back or center closes the dialog. Dismissing passes the
 * wheel's selected index to the OnDisMissListener.
 */
package com.zennetra.picamera.pvr;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.zennetra.picamera.R;
import com.zennetra.picamera.listener.OnDisMissListener;
import com.weigan.loopview.LoopView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class SelectTimeDialog extends Dialog {

    private LoopView loopView;

    /**
     * Initial wheel index, applied in onCreate; it indexes dateList.
     */
    private int position;
    private List<Long> dateList;
    private OnDisMissListener onDisMissListener;
    private Context mContext;

    public SelectTimeDialog(Context context, List<Long> dateList, int position) {
        super(context, R.style.dialog_sys);
        this.mContext = context;
        this.dateList = dateList;
        this.position = position;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View view = LayoutInflater.from(getContext()).inflate(R.layout.select_time_dialog, null, false);
        setContentView(view);

        loopView = (LoopView) view.findViewById(R.id.timeLoopView);

        List<String> list = new ArrayList<>();
        // Strings are built in dateList order using the default time zone, so the index reported
        // on dismiss also indexes dateList.
        for (long time : dateList) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            list.add(simpleDateFormat.format(time));
        }

        Window window = getWindow();
        WindowManager.LayoutParams params = getWindow().getAttributes();

        // With START|TOP gravity, params.x and params.y act as offsets from the top-left corner.
        window.setGravity(Gravity.START | Gravity.TOP);
        params.width = (int) getContext().getResources().getDimension(R.dimen.lazydimen_635);
        params.height = (int) getContext().getResources().getDimension(R.dimen.lazydimen_708);
        params.x = (int) getContext().getResources().getDimension(R.dimen.lazydimen_1044);
        params.y = (int) getContext().getResources().getDimension(R.dimen.lazydimen_213);

        getWindow().setAttributes(params);

        loopView.setCenterTextColor(getContext().getResources().getColor(R.color.name_red));
        loopView.setDividerColor(getContext().getResources().getColor(R.color.camera_setting_item_bg));
        loopView.setOuterTextColor(getContext().getResources().getColor(R.color.camera_setting_item_bg));
        loopView.setItems(list);
        loopView.setInitPosition(position);

        if (Build.VERSION.SDK_INT >= 26)
            loopView.setTextSize(getContext().getResources().getDimensionPixelSize(R.dimen.lazydimen_20));
        else
            loopView.setTextSize(getContext().getResources().getDimensionPixelSize(R.dimen.lazydimen_30));

        // The wheel does not wrap, which matches the key handling below stopping at the first and
        // last entry.
        loopView.setNotLoop();
    }

    @Override
    public void dismiss() {
        // The listener runs after the window closes, on every dismiss() call including the back
        // and center keys, and gets the selected index.
        super.dismiss();

        if (onDisMissListener != null) {
            onDisMissListener.onDismiss(loopView.getSelectedItem());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only ACTION_DOWN events for these keys are handled here; other keys and actions go to
        // the default handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                //收起菜单
                dismiss();
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                // At the last entry, e.g. index 4 of 5 dates, move is 5 and is not less than the
                // size, so the wheel stays put. The key is still consumed.
                int move = loopView.getSelectedItem() + 1;
                if (move < dateList.size()) {
                    loopView.setCurrentPosition(move);
                }
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                int move = loopView.getSelectedItem() - 1;
                if (move >= 0) {
                    loopView.setCurrentPosition(move);
                }
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    public OnDisMissListener getOnDisMissListener() {
        return onDisMissListener;
    }

    public void setOnDisMissListener(OnDisMissListener onDisMissListener) {
        this.onDisMissListener = onDisMissListener;
    }
}

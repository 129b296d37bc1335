/*
 * Abstracts the video view's layout and audio. Callers can swap layout params, return to the
 * default layout, keep chosen sibling views uncovered when a secondary page opens, and toggle
 * mute.
 */
package com.obbetia.picamera.video.base;

import android.view.View;
import android.view.ViewGroup;

public interface IPlayerView {

    ViewGroup.LayoutParams getLayoutParams();

    void setLayoutParams(ViewGroup.LayoutParams params);

    /**
     * 恢复到默认layout
     */
    void restoreToDefaultLayout();

    /**
     * 添加二级页面打开时不被视频view覆盖的控件
     * @param view
     */
    void addIgnoreCoverBrother(View view);

    void removeIgnoreCoverBrother(View view);

    void mute(boolean mute);

    boolean isMute();
}

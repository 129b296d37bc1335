/*
 * Tracks the playback state of one PVRTimeItem with six flags, at most one of them true. Each
 * onPlay method clears all the flags and then sets its own, and the matching getter reads it back.
 * init binds a new item with a cleared state, while cleanState clears the flags but keeps the
 * item.
 */
package com.zennetra.picamera.pvr;

public class PVRTimeItemPlayInfo<T extends PVRTimeItem> {
    private T timeItem;
    private boolean isPrepare = false;
    private boolean isStart = false;
    private boolean isPause = false;
    private boolean isStop = false;
    private boolean isComplete = false;
    private boolean isError = false;
    /**
     * Resets first, so flags from the previous item never carry over to the new one.
     */
    public void  init(T item){
        reset();
        timeItem = item;
    }
    private void reset(){
        cleanState();
        timeItem = null;
    }
    public void cleanState(){
        isPrepare = false;
        isStart = false;
        isPause = false;
        isStop = false;
        isComplete = false;
        isError = false;
    }

    /**
     * Null until init is called.
     */
    public T getTimeItem() {
        return timeItem;
    }

    public boolean isPlayComplete() {
        return isComplete;
    }

    public void onPlayComplete() {
        cleanState();
        isComplete = true;
    }

    public boolean isPrepare() {
        return isPrepare;
    }

    public void onPlayPrepare() {
        cleanState();
        isPrepare = true;
    }

    public boolean isPlayStart() {
        return isStart;
    }

    public void onPlayStart(){
        cleanState();
        isStart = true;
    }

    public boolean isPlayPause() {
        return isPause;
    }

    public void onPlayPause() {
        cleanState();
        isPause = true;
    }

    public boolean isPlayStop() {
        return isStop;
    }

    public void onPlayStop() {
        cleanState();
        isStop = true;
    }

    public boolean isPlayError() {
        return isError;
    }

    public void onPlayError() {
        cleanState();
        isError = true;
    }
}

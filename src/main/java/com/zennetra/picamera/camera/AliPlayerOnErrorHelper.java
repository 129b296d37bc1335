/*
 * Sorts player errors by code and subcode and decides between a delayed restart and giving up.
 * onError first records each error with a timestamp in ExceptionTimeAnalyzer and then sends codes
 * 6, 7 and 8 to handlers. Those handlers count matching errors in a recent window (20 s for code
 * 6, 60 s for codes 7 and 8) and ask for a restart while the count stays below limitTryCount. Code
 * -1 and some source subcodes go straight to fatal handling, which notifies the action and clears
 * all state. Decisions go to the AliPlayerOnErrorAction set through setPlayerOnErrorAction; with
 * none set, only the internal state changes.
 */
package com.zennetra.picamera.camera;

import android.util.Log;

import com.aliyun.iotx.linkvisual.media.video.PlayerException;
import com.aliyun.iotx.linkvisual.media.video.listener.OnErrorListener;
import com.zennetra.picamera.iotbean.property.ObjectValueItem;

import java.util.ArrayList;
import java.util.List;

public class AliPlayerOnErrorHelper implements OnErrorListener {
    private static String TAG = AliPlayerOnErrorHelper.class.getSimpleName();

    /**
     * Null until setPlayerOnErrorAction is called; both callback sites check for null.
     */
    private AliPlayerOnErrorAction playerOnErrorAction = null;

    /**
     * Delay in milliseconds used only for the restart after unexpected-error subcode 1100. The
     * field is public and mutable, so callers can change it.
     */
    public long RETRY_PLAY_DELAY_TIME_FOR_PULL_STREAM_ERROR = 3 * 1000;

    /**
     * Incremented by tryRestartPlayer and zeroed by resetState.
     */
    private int retryPlayingCount;

    /**
     * A restart happens only while the windowed count is strictly below this value. The default,
     * Integer.MAX_VALUE, means counting alone never forces a fatal error.
     */
    private int limitTryCount = Integer.MAX_VALUE;

    /**
     * Set on every restart request and cleared only by resetState, which runs on a fatal error or
     * when called from outside.
     */
    private boolean isOnRestartState = false;

    private ExceptionTimeAnalyzer exceptionAnalyzer;

    /**
     * Delegates to the two-argument constructor with the unbounded limit Integer.MAX_VALUE.
     */
    public AliPlayerOnErrorHelper(String platerName){
        this(platerName,Integer.MAX_VALUE);
    }

    public AliPlayerOnErrorHelper(String playerName,int limitTryCount){
        this.exceptionAnalyzer = new ExceptionTimeAnalyzer();
        this.limitTryCount = limitTryCount;
    }

    /**
     * Takes effect at the next error; errors already recorded still count toward the new limit.
     */
    public void setLimitTryCount(int limitTryCount){
        this.limitTryCount = limitTryCount;
    }

    public void setPlayerOnErrorAction(AliPlayerOnErrorAction playerOnErrorAction){
        this.playerOnErrorAction = playerOnErrorAction;
    }

    /**
     * Notifies the action before resetting, so the next error starts with an empty history and the
     * restart flag off.
     */
    private void onFatalError(PlayerException playerException) {
        if(this.playerOnErrorAction != null) {
            this.playerOnErrorAction.onFatalError(playerException);
        }
        resetState();
    }

    /**
     * The flag and counter update even when no action is set.
     */
    public void tryRestartPlayer(PlayerException playerException,long delayTimeMill) {

        if(this.playerOnErrorAction != null) {
            this.playerOnErrorAction.tryRestartPlayer(playerException,delayTimeMill);
        }

        isOnRestartState = true;
        retryPlayingCount ++;
    }

    /**
     * Unless called from outside, history is cleared only on fatal errors. Between resets, old
     * entries stop counting only once they age past each handler's window.
     */
    public void resetState(){
        retryPlayingCount = 0;
        isOnRestartState = false;
        exceptionAnalyzer.reset();
    }

    @Override
    public void onError(PlayerException errorInfo) {
        // Recording before dispatch makes the counts below include this error, so the first
        // occurrence already counts as 1.
        exceptionAnalyzer.addException(errorInfo);
        // Codes other than -1, 6, 7 and 8 are only logged and trigger neither a restart nor fatal
        // handling.
        switch (errorInfo.getCode()){
            case -1:
                onFatalError(errorInfo);
                break;
            case 6:
                processSourceError(errorInfo);
                break;
            case 7:
                processRenderError(errorInfo);
                break;
            case 8:
                processUnexpectedError(errorInfo);
                break;
            default:
                Log.w(TAG,"onError process code: "+errorInfo.getCode());
                break;
        }
    }

    /**
     * Subcodes 1007, 1008 and 1101 are fatal at once. Subcodes 1006, 1009 and any others retry
     * while their count over 20 s stays below limitTryCount.
     */
    private void processSourceError(PlayerException errorInfo) {
        if(errorInfo.getSubCode() == 1008){
            onFatalError(errorInfo);
        }else if(errorInfo.getSubCode() == 1007
                || errorInfo.getSubCode() == 1101){
            onFatalError(errorInfo);
        }else if(errorInfo.getSubCode() == 1006){
            int errorCount = exceptionAnalyzer.countException(errorInfo.getCode(),
                    errorInfo.getSubCode(),20 * 1000);
            // With limitTryCount 3, the first two 1006 errors within 20 s restart after 2000 ms
            // and the third is fatal, since 3 is not below 3.
            if(errorCount < limitTryCount) {
                tryRestartPlayer(errorInfo,2000);
            }else{
                onFatalError(errorInfo);
            }
        }else if(errorInfo.getSubCode() == 1009){
            int errorCount = exceptionAnalyzer.countException(errorInfo.getCode(),
                    errorInfo.getSubCode(),20 * 1000);
            Log.w(TAG,"processSourceError() unhandle subCode: "+errorInfo.getSubCode());
            if(errorCount < limitTryCount) {
                // Linear back-off: the n-th 1009 error within 20 s waits n*1000+1000 ms, so the
                // first waits 2000 ms and the third waits 4000 ms.
                tryRestartPlayer(errorInfo,errorCount * 1000L+1000);
            }else{
                onFatalError(errorInfo);
            }
        }else{
            int errorCount = exceptionAnalyzer.countException(errorInfo.getCode(),
                    errorInfo.getSubCode(),20 * 1000);
            Log.w(TAG,"processSourceError() unhandle subCode: "+errorInfo.getSubCode()+", errorCount: "+errorCount);
            if(errorCount < limitTryCount) {
                tryRestartPlayer(errorInfo,2000);
            }else{
                onFatalError(errorInfo);
            }
        }
    }

    /**
     * Counts over 60 s. Subcode 1000 and all other subcodes get the same 2000 ms retry; only the
     * logging differs.
     */
    private void processRenderError(PlayerException errorInfo) {
        int errorCount = exceptionAnalyzer.countException(errorInfo.getCode(),
                errorInfo.getSubCode(),60 * 1000);
        if(errorInfo.getSubCode() == 1000) {
            if(errorCount < limitTryCount) {
                tryRestartPlayer(errorInfo,2000);
            }else{
                onFatalError(errorInfo);
            }
        }else{
            Log.w(TAG,"processRenderError() unhandle subCode: "+errorInfo.getSubCode());
            if(errorCount < limitTryCount) {
                tryRestartPlayer(errorInfo,2000);
            }else{
                onFatalError(errorInfo);
            }
        }
    }

    /**
     * Counts over 60 s. Subcode 1100 waits RETRY_PLAY_DELAY_TIME_FOR_PULL_STREAM_ERROR (3000 ms
     * unless changed), and other subcodes wait 2000 ms.
     */
    private void processUnexpectedError(PlayerException errorInfo) {
        int errorCount = exceptionAnalyzer.countException(errorInfo.getCode(),
                errorInfo.getSubCode(),60 * 1000);
        Log.w(TAG,"processUnexpectedError() subCode: "+errorInfo.getSubCode()+", errorCount: "+errorCount);
        if(errorInfo.getSubCode() == 1100) {
            if(errorCount < limitTryCount) {
                tryRestartPlayer(errorInfo,RETRY_PLAY_DELAY_TIME_FOR_PULL_STREAM_ERROR);
            }else{
                onFatalError(errorInfo);
            }
        }else{
            Log.w(TAG,"processUnexpectedError() unhandle subCode: "+errorInfo.getSubCode());
            if(errorCount < limitTryCount) {
                tryRestartPlayer(errorInfo,2000);
            }else{
                onFatalError(errorInfo);
            }
        }
    }

    public boolean isOnRestartState(){
        return isOnRestartState;
    }


    /**
     * Keeps errors newest first, which lets every count method stop at the first entry older than
     * its window instead of scanning the rest. Only reset removes entries.
     */
    protected static class ExceptionTimeAnalyzer{
        private List<ObjectValueItem<PlayerException>> exceptionList = new ArrayList<>();

        public ExceptionTimeAnalyzer(){

        }

        public void addException(PlayerException errorInfo){
            ObjectValueItem<PlayerException> item = new ObjectValueItem<>();
            item.setTime(System.currentTimeMillis());
            // Stores a new PlayerException built from the code, subcode and message rather than
            // the instance passed in.
            item.setValue(new PlayerException(errorInfo.getCode(),errorInfo.getSubCode(),errorInfo.getMessage()));
            // Inserting at index 0 keeps the newest-first order that the early break in each count
            // method relies on.
            exceptionList.add(0,item);
        }

        /**
         * Counts every recorded error inside the window, whatever its code.
         */
        public int countTotalException(long freshTimeMillSec){
            int count = 0;
            long earlyTime = System.currentTimeMillis() - freshTimeMillSec;
            for(int i=0;i<exceptionList.size();i++){
                ObjectValueItem<PlayerException> item = exceptionList.get(i);
                if(item.getTime() < earlyTime){
                    break;
                }
                count ++;
            }
            return count;
        }

        public int countException(int errorCode,int errorSubCode,long freshTimeMillSec){
            int count = 0;
            // An entry counts when its time is at or after now minus the window; for example, a
            // 20000 ms window at now=100000 keeps times from 80000 on.
            long earlyTime = System.currentTimeMillis() - freshTimeMillSec;
            for(int i=0;i<exceptionList.size();i++){
                ObjectValueItem<PlayerException> item = exceptionList.get(i);
                if(item.getTime() < earlyTime){
                    break;
                }
                // Both the code and the subcode must match, so errors with the same code but other
                // subcodes do not count.
                if(item.getValue().getCode() == errorCode && item.getValue().getSubCode() == errorSubCode){
                    count ++;
                }
            }
            return count;
        }

        /**
         * Matches on the main code alone and ignores the subcode.
         */
        public int countErrorCode(int errorCode,long freshTimeMillSec){
            int count = 0;
            long earlyTime = System.currentTimeMillis() - freshTimeMillSec;
            for(int i=0;i<exceptionList.size();i++){
                ObjectValueItem<PlayerException> item = exceptionList.get(i);
                if(item.getTime() < earlyTime){
                    break;
                }
                if(item.getValue().getCode() == errorCode){
                    count ++;
                }
            }
            return count;
        }

        public void reset(){
            exceptionList.clear();
        }


    }
}

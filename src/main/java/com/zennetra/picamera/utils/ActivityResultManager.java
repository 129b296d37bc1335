/*
 * Keeps a list of weakly held activity-result listeners and passes each activity result to every
 * listener that is still alive. Registering and unregistering must happen on the main thread, and
 * both throw if called elsewhere; onActivityResult makes no such check. All three methods use
 * onResultListenerStack as scratch space. While scanning, they push the references to drop, then
 * pop them and remove them from the list once the scan ends. Each pass also prunes references
 * whose listener has been garbage-collected. genRequestCode hands out rising request codes.
 */
package com.zennetra.picamera.utils;

import android.content.Intent;
import android.os.Looper;

import com.zennetra.picamera.BaseActivity;
import com.zennetra.picamera.callback.OnActivityResultListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class ActivityResultManager {
    private static final String TAG = "ActivityResultManager";

    public static final int INVALID_REQUEST_CODE = -1;
    /**
     * genRequestCode pre-increments this value, so the first code returned is 2, then 3, and so
     * on.
     */
    private int requestCode = 1;

    public int genRequestCode() {
        return ++requestCode;
    }

    /**
     * Scratch stack of references awaiting removal; every method drains it before returning, so it
     * is empty between calls.
     */
    private Stack<WeakReference<OnActivityResultListener>> onResultListenerStack = new Stack<WeakReference<OnActivityResultListener>>();
    /**
     * References are weak, so registration does not keep a listener alive; cleared entries are
     * pruned on later passes.
     */
    private List<WeakReference<OnActivityResultListener>> onResultListenerList = new ArrayList<WeakReference<OnActivityResultListener>>();

    /**
     * Duplicates are detected by identity, so registering the same listener twice keeps a single
     * entry.
     */
    public final void registerOnActivityResultListener(OnActivityResultListener listener) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalThreadStateException("must be call on main thread.");
        }

        if (null != listener) {
            boolean contain = false;
            for (int i = 0; i < onResultListenerList.size(); ++i) {
                WeakReference<OnActivityResultListener> ref = onResultListenerList.get(i);
                OnActivityResultListener l = ref.get();
                if (null != l) {
                    if (l == listener) {
                        contain = true;
                        break;
                    }
                } else {
                    // The scan stops at the first match, so cleared references after that point
                    // stay until a later pass.
                    onResultListenerStack.add(ref);
                }
            }

            // Removal waits until the loop ends because removing inside the indexed loop would
            // shift later entries and skip one; WeakReference uses identity equality, so exactly
            // the queued entry is removed.
            while (false == onResultListenerStack.isEmpty()) {
                onResultListenerList.remove(onResultListenerStack.pop());
            }

            if (!contain) {
                onResultListenerList.add(new WeakReference<>(listener));
            }
        } else {
            throw new IllegalArgumentException("listener not allow null.");
        }
    }

    public final void unregisterOnActivityResultListener(OnActivityResultListener listener) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalThreadStateException("must be call on main thread.");
        }
        if (null != listener) {
            for (int i = 0; i < onResultListenerList.size(); ++i) {
                WeakReference<OnActivityResultListener> ref = onResultListenerList.get(i);
                OnActivityResultListener l = ref.get();
                if (null != l) {
                    if (l == listener) {
                        // The loop keeps going after a match, so every cleared reference and any
                        // extra match is queued too.
                        onResultListenerStack.add(ref);
                    }
                } else {
                    onResultListenerStack.add(ref);
                }
            }

            while (false == onResultListenerStack.isEmpty()) {
                onResultListenerList.remove(onResultListenerStack.pop());
            }
        } else {
            throw new IllegalArgumentException("listener not allow null.");
        }
    }
    public void onActivityResult(BaseActivity activity, int requestCode, int resultCode, Intent data) {
        // Iterates over a copy, so listeners that register or unregister from inside their
        // callback cannot disturb this loop.
        List<WeakReference<OnActivityResultListener>> snapshot = new ArrayList<WeakReference<OnActivityResultListener>>(onResultListenerList);
        for (int i = 0; i < snapshot.size(); ++i) {
            WeakReference<OnActivityResultListener> ref = snapshot.get(i);
            OnActivityResultListener listener = ref.get();
            if (null != listener) {
                listener.onActivityResult(activity, requestCode, resultCode, data);
            } else {
                onResultListenerStack.add(ref);
            }
        }

        while (false == onResultListenerStack.isEmpty()) {
            onResultListenerList.remove(onResultListenerStack.pop());
        }
    }
}

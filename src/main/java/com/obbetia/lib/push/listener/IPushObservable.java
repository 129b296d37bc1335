package com.obbetia.lib.push.listener;

import android.content.Context;

import com.obbetia.lib.push.bean.PushConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Follows the java.util.Observable pattern: an observer list plus a changed flag. Subclasses
 * supply the connection lifecycle, and callbacks always run outside the lock.
 */
public abstract class IPushObservable {

    // 观察者列表
    private List<IPushMessageObserver> obs;

    /**
     * notifyObservers drops the message unless setChanged was called since the last notification.
     */
    private boolean changed = false;

    /**
     * 初始化
     */
    public abstract boolean initConfig(Context context, PushConfig config);

    /**
     *  检测账号变化 ，账号变化，改变服务器认证信息，也要重连
     * @return false 账号不变化  true 账号有变化
     */
    public abstract boolean changePushConfig(String userInfo);

    /**
     * 是否初始化
     * @return
     */
    public abstract boolean isInit();

    /**
     * 连接Push服务器
     */
    public abstract void connect();

    /**
     * 判断Push服务成功
     * @return
     */
    public abstract boolean isConnected();

    /**
     * 断开Push连接
     */
    public abstract void disConnect();


    /**
     * Constructs an Observable with zero Observers.
     */
    public IPushObservable() {
        obs = new ArrayList<>();
    }

    /**
     * Adds an observer to the set of observers for this object, provided
     * that it is not the same as some observer already in the set.
     *
     * @param messageListener an observer to be added.
     * @throws NullPointerException if the parameter is null.
     */
    public synchronized void addObserver(IPushMessageObserver messageListener) {
        // Null is rejected, so the notify loops never call into a null observer.
        if (messageListener == null)
            throw new NullPointerException();
        // Duplicates are ignored, so an observer gets one callback per message.
        if (!obs.contains(messageListener)) {
            obs.add(messageListener);
        }
    }

    /**
     * Deletes an observer from the set of observers of this object.
     * Passing <CODE>null</CODE> to this method will have no effect.
     *
     * @param messageListener the observer to be deleted.
     */
    public synchronized void deleteObserver(IPushMessageObserver messageListener) {
        obs.remove(messageListener);
    }

    /**
     * If <code>hasChanged</code> returns <code>true</code>, calls
     * <code>onReceiveMessage</code> on every observer whose message type
     * matches <code>businessType</code>, starting with the last registered one.
     * <p>
     * Before notifying the observers, this method calls <tt>clearChanged</tt>
     * to indicate that this object has no longer changed.
     *
     * @param businessType 后台通知类型
     * @param obj notification argument.
     * @see IPushMessageObserver#onReceiveMessage(IPushObservable , int ,String )
     * @see IPushObservable#clearChanged()
     * @see IPushObservable#hasChanged()
     */
    public void notifyObservers(final int businessType, final String obj) {
        Object[] arrLocal;
        synchronized (this) {
            /* Observers are notified outside the monitor, so a newly added
             * observer may miss a notification in progress and a recently
             * removed one may still be notified.
             */
            if (!hasChanged())
                return;
            // Snapshot under the lock. Callbacks may then add or remove observers without a
            // ConcurrentModificationException.
            arrLocal = obs.toArray();
            // Cleared in the same lock, so a second notify without a new setChanged returns early.
            clearChanged();
        }

        // The last registered observer is called first.
        for (int i = arrLocal.length-1; i>=0; i--) {
            IPushMessageObserver iHandler = (IPushMessageObserver)arrLocal[i];
            boolean isNeedNotify = isNeedNotify(businessType,iHandler) ;
            if(isNeedNotify){
                // An exception thrown here propagates out and skips the observers not yet reached.
                iHandler.onReceiveMessage(IPushObservable.this,businessType,obj);
            }
        }
    }

    /*
    * 回调连接成功
    * @param url 连接的服务器地址
    * */
    public void notifyObserversConnected(String url) {
        // Connect and disconnect notices ignore the changed flag. They reach only
        // IPushMessageObserverEx observers.
        Object[] arrLocal;
        synchronized (this) {
            arrLocal = obs.toArray();
        }

        for (int i = arrLocal.length-1; i>=0; i--) {
            IPushMessageObserver iHandler = (IPushMessageObserver)arrLocal[i];
            if(iHandler instanceof IPushMessageObserverEx){
                ((IPushMessageObserverEx) iHandler).onConnected(url);
            }
        }
    }

    /*
     * 回调断开连接
     * @param url 连接的服务器地址
     * */
    public void notifyObserversDisConnected(int code, String message, String url) {
        Object[] arrLocal;
        synchronized (this) {
            arrLocal = obs.toArray();
        }
        for (int i = arrLocal.length-1; i>=0; i--) {
            IPushMessageObserver iHandler = (IPushMessageObserver)arrLocal[i];
            if(iHandler instanceof IPushMessageObserverEx){
                ((IPushMessageObserverEx) iHandler).onDisconnect(code,message,url);
            }
        }
    }


    /**
     * 判断是否回调
     * @param businessType 后台通知类型
     * @param iHandler  订阅的回调监听类型
     * @return  true 回调 false 不回调
     */
    private boolean isNeedNotify(int businessType, IPushMessageObserver iHandler) {
        //  0 订阅者 获取所有类型回调 无视回调过来的业务类型
        boolean result = iHandler.getMessageType()==0;
        // An observer with type 0 receives every businessType.
        if(result){
            return true;
        }
        //  只回调对应类型的回调
        result = result || (businessType == iHandler.getMessageType());
        // Otherwise the match is exact: an observer with type 2 receives businessType 2 but not 6.
        return result;
    }

    /**
     * Sets the changed flag for this <tt>Observable</tt>. After
     * calling <tt>setChanged</tt>, the observable's
     * <tt>hasChanged</tt> method will return <tt>true</tt>.
     */
    protected synchronized void setChanged() {
        changed = true;
    }

    /**
     * Indicates that this object has no longer changed, or that it has
     * already notified all of its observers of its most recent change,
     * so that the <tt>hasChanged</tt> method will now return <tt>false</tt>.
     * This method is called automatically by the
     * <tt>notifyObservers</tt> method.
     *
     * @see IPushObservable#notifyObservers(int, String)
     * @see IPushObservable#hasChanged()
     */
    protected synchronized void clearChanged() {
        changed = false;
    }

    /**
     * Tests if this object has changed.
     *
     * @return <code>true</code> if and only if the <code>setChanged</code>
     * method has been called more recently than the
     * <code>clearChanged</code> method on this object;
     * <code>false</code> otherwise.
     * @see IPushObservable#clearChanged()
     * @see IPushObservable#setChanged()
     */
    public synchronized boolean hasChanged() {
        return changed;
    }

    /**
     * Clears the observer list so that this object no longer has any observers.
     */
    public synchronized void deleteObservers() {
        obs.clear();
    }

    /**
     * Returns the number of observers of this <tt>Observable</tt> object.
     *
     * @return the number of observers of this object.
     */
    public synchronized int countObservers() {
        return obs.size();
    }
}

/*
 * Caches the signed-in user's profile, token info and nickname flag in memory, backed by
 * SkySharedPreferenceUtil so values outlive the process. Getters load from preferences on first
 * use and keep the result; setters update the field and write through; reset clears both layers.
 * init must run first: before that, check throws in strict mode or only logs, and reads return
 * just what is held in memory.
 */
package com.obbetia.logic.iot.pub.user.butler;

import android.content.Context;
import android.util.Log;

import com.obbetia.lib.auth.bean.response.RefreshTokenInfo;
import com.obbetia.lib.auth.bean.response.UserInfo;
import com.obbetia.logic.iot.pub.user.util.SkySharedPreferenceUtil;

public class UserDataCacheButler {
    private final String TAG = "UserDataCacheButler";
    /**
     * Created eagerly, so instance() never returns null, though the object does nothing useful
     * until init.
     */
    private volatile static UserDataCacheButler mInstance = new UserDataCacheButler();
    
    private Context context;
    private boolean strictMode;
    private SkySharedPreferenceUtil sharedPreferences;
    
    private UserDataCacheButler() {
    }
    
    public synchronized static UserDataCacheButler instance() {
        return mInstance;
    }
    
    public UserDataCacheButler init(Context context, boolean strictMode) {
        // Storing the application context is what makes isInit true; the preference helper is
        // built from the context passed in.
        this.context = context.getApplicationContext();
        this.strictMode = strictMode;
        sharedPreferences = SkySharedPreferenceUtil.instance(context);
        return this;
    }
    
    public boolean isInit() {
        return context != null;
    }
    
    public boolean isLogin() {
    
        // Logged in means the cached token info holds an access token that is non-blank after
        // trimming; each getCacheRefreshToken call may read preferences if nothing is cached yet.
        return getCacheRefreshToken()!=null  && getCacheRefreshToken().getAccessToken() != null && getCacheRefreshToken().getAccessToken().trim().length()>0;
    }
   private UserInfo cacheUserInfo;
    public UserInfo getCacheUserInfo() {
        check();
        // While the cached value stays null, every call rereads preferences, so a missing stored
        // profile costs a read each time.
        if (cacheUserInfo == null && sharedPreferences!=null) {
            cacheUserInfo = sharedPreferences.getUserInfo();
        }
        
        return cacheUserInfo;
    }
   public void setCacheUserInfo(UserInfo cacheUserInfo) {
       check();
       this.cacheUserInfo = cacheUserInfo;
   
       if (sharedPreferences!=null) {
           sharedPreferences.saveUserInfo(this.cacheUserInfo);
       }
    }
    private RefreshTokenInfo cacheRefreshToken;
    public RefreshTokenInfo getCacheRefreshToken() {
        check();
        if (cacheRefreshToken ==null && sharedPreferences!=null) {
            cacheRefreshToken = sharedPreferences.getRefreshTokenInfo();
        }
    
       return cacheRefreshToken;
    }
    
    /**
     * Clears memory first, then preferences; sharedPreferences is only set by init, so call this
     * after init.
     */
    public void reset() {
        cacheUserInfo = null;
        cacheRefreshToken = null;
        sharedPreferences.reset();
        nickNameState=null;
        
    }
    
    public void setCacheRefreshToken(RefreshTokenInfo cacheRefreshToken) {
        check();
        this.cacheRefreshToken = cacheRefreshToken;
        if (sharedPreferences!=null) {
            sharedPreferences.saveRefreshTokenInfo(this.cacheRefreshToken);
        }
    }
    
    /**
     * Strict mode turns use before init into a RuntimeException; otherwise the call proceeds with
     * no preferences behind it.
     */
    private void check() {
        if (!isInit()) {
            if (strictMode) {
                throw new RuntimeException("un init");
            }
            Log.d(TAG,"un init");
        }
       
    }
    
    /**
     * Boxed so null can mean not yet loaded, distinct from a stored false.
     */
    private Boolean nickNameState;
    
  public void setNickNameState(boolean nickNameState) {
        check();
        this.nickNameState = nickNameState;
        if (sharedPreferences!=null) {
            sharedPreferences.setNickNameState(nickNameState);
        }
    }
   public boolean getNickNameState() {
       check();
       if (nickNameState == null && sharedPreferences!=null){
           nickNameState = sharedPreferences.getNickNameState();
       }
       return nickNameState;
   }
    
    
}

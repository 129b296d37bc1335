/*
 * Static getters and setters over one private preferences file named by PREF_NAME. Each getter and
 * setter pair shares a string key, and a getter returns its default when nothing was saved. Some
 * writers use commit, which writes before returning, and others use apply, which writes in the
 * background while still updating the in-memory values at once. getPrefixClientId is the one
 * getter that also writes: it creates and stores a random id on first use.
 */
package com.zennetra.picamera.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.bun.miitmdid.pojo.IdSupplierImpl;
import com.google.gson.Gson;
import com.sky.clientcommon.MLog;
import com.zennetra.picamera.App;

public class SharedPreferenceManager {
    private static final String TAG = SharedPreferenceManager.class.getSimpleName();

    private static final String PREF_NAME = "PiCamera";
    private static final String ID_SUPPLIER = "IdSupplier";

    /**
     * These are the intended account_system values, but setAccountSystem stores any string without
     * checking it against them.
     */
    public static final String ACCOUNT_ALI = "ali";
    public static final String ACCOUNT_OBBETIA = "obbetia";

    public static String getLastLoginPhoneNo(Context context){
        SharedPreferences preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // Returns an empty string when no number has been saved.
        return preferences.getString("login_phone_number", "");
    }

    public static void saveLastLoginPhoneNo(Context context, String phoneNo){
        // Null or empty numbers are rejected, so this call never blanks a stored number.
        if (TextUtils.isEmpty(phoneNo)){
            MLog.w(TAG, "saveLastLoginPhoneNo phoneNo is null or empty");
            return;
        }
        SharedPreferences preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putString("login_phone_number", phoneNo);
        // commit writes to disk before returning, unlike the apply calls in several other setters
        // here.
        edit.commit();
    }

    public static boolean isPlayerMute(Context context){
        SharedPreferences preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // Defaults to false, so the player is unmuted until savePlayerMute stores true.
        return preferences.getBoolean("player_mute", false);
    }

    public static void savePlayerMute(Context context, boolean isMute){
        SharedPreferences preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putBoolean("player_mute", isMute);
        edit.commit();
    }

    public static boolean isShowMessage(Context context){
        SharedPreferences preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // Defaults to true, so messages show until saveShowMessage stores false.
        return preferences.getBoolean("message_open", true);
    }

    public static void saveShowMessage(Context context, boolean isMute){
        SharedPreferences preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        // The isMute argument is stored as the message_open value that isShowMessage reads.
        edit.putBoolean("message_open", isMute);
        edit.apply();
    }

    // Hardware decoding is the default on devices with less than 1 GB of memory
    private static boolean getDefaultDecoder() {
        long total_memory = App.getInstance().getSystemTotalMemoryInfo();
        return total_memory < 1024 * 1024 * 1024;
    }
    public static boolean isHardwareDecoder(Context context){
        SharedPreferences preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // The memory-based default applies only while no choice is saved. After
        // saveHardwareDecoder runs, the stored value wins whatever the memory size.
        return preferences.getBoolean("hardware_decoder", getDefaultDecoder());
    }

    public static void saveHardwareDecoder(Context context, boolean isHardwareDecoder){
        SharedPreferences preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putBoolean("hardware_decoder", isHardwareDecoder);
        edit.apply();
    }

    public static String getAccountSystem(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // When nothing has been saved, this returns ACCOUNT_OBBETIA.
        return preferences.getString("account_system", ACCOUNT_OBBETIA);
    }

    public static void setAccountSystem(Context context, String accout) {
        SharedPreferences preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putString("account_system", accout);
        edit.apply();
    }

    public static int getLocalHttpdPort(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // -1 means no port has been saved.
        return preferences.getInt("local_http_port", -1);
    }

    public static void saveLocalHttpdPort(Context context, int port) {
        SharedPreferences preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putInt("local_http_port", port);
        edit.apply();
    }

    public static int getPipPosition(Context context){
        SharedPreferences preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        return preferences.getInt("pip_position", 0);
    }

    public static void savePipPosition(Context context, int position){
        SharedPreferences preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putInt("pip_position", position);
        edit.apply();
    }

    public static String getPrefixClientId(Context context){
        SharedPreferences preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        String prefix_clientId = preferences.getString("PREFIX_CLIENT_ID", "");

        if (TextUtils.isEmpty(prefix_clientId)){
            // Math.random() is in [0,1), so this is 0 to 99,999,999 with no padding. For example,
            // 0.00042 gives "42000".
            prefix_clientId = "" + (int)(Math.random()*100000000);
            // Stored with commit so every later call returns this same prefix instead of a new
            // random one.
            preferences.edit().putString("PREFIX_CLIENT_ID", prefix_clientId).commit();
        }

        return prefix_clientId;
    }

    public static IdSupplierImpl getIdSupplier(Context context){
        SharedPreferences preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        String json = preferences.getString(ID_SUPPLIER, "");
        if (!TextUtils.isEmpty(json)) {
            // A missing or empty entry gives null instead of an object.
            return new Gson().fromJson(json, IdSupplierImpl.class);
        } else {
            return null;
        }
    }

    public static void setIdSupplier(Context context, IdSupplierImpl idSupplier) {
        SharedPreferences preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        // Gson writes a null supplier as the text null, which getIdSupplier parses back to null.
        edit.putString(ID_SUPPLIER, new Gson().toJson(idSupplier));
        edit.apply();
    }

    public static String getOAID(Context context) {
        IdSupplierImpl idSupplier = getIdSupplier(context);
        // Null when no supplier has been stored.
        return idSupplier != null ? idSupplier.getOAID() : null;
    }

    public static boolean getIntelligentNoiseReductionStatus(Context context, String username){
        SharedPreferences preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // The key is per user: username user1 reads intelligent_noise_reduction_user1. It defaults
        // to off.
        return preferences.getBoolean("intelligent_noise_reduction_" + username, false);
    }

    public static void setIntelligentNoiseReductionStatus(Context context, String username, boolean isOpen){
        SharedPreferences preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putBoolean("intelligent_noise_reduction_" + username, isOpen);
        edit.commit();
    }
}

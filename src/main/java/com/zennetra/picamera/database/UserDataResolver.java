/*
 * Reads the signed-in user record from a content provider through the app's ContentResolver and
 * maps one row into a UserResult purely by column position.
 */
package com.zennetra.picamera.database;

import android.content.Context;
import android.database.Cursor;

import com.zennetra.picamera.bean.UserResult;

public class UserDataResolver {

    private static final String TAG = "UserDataResolver";

    private Context mContext;

    public UserDataResolver(Context con) {
        this.mContext = con;
    }

    // reads the first user row, or returns null if there is none
    public UserResult getUser() {

        Cursor cursor = null;
        try {
            // A null projection returns every column in the provider's own order, and the
            // index-based reads below depend on columns 0 to 9 keeping that order.
            cursor = mContext.getContentResolver().query(DataTools.USER_CONTENT_URI, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                // The body returns on its first pass, so only the first row is read even when the
                // cursor holds several.
                while (cursor.moveToFirst()) {
                    UserResult userResult = new UserResult();
                    userResult.setUid(cursor.getInt(0));
                    userResult.setToken(cursor.getString(1));
                    userResult.setUserName(cursor.getString(2));
                    userResult.setAvatar(cursor.getString(3));
                    userResult.setIsvip(cursor.getInt(4));
                    userResult.setExpireDate(cursor.getLong(5));
                    userResult.setCurrentPoint(cursor.getInt(6));
                    userResult.setCouponCount(cursor.getInt(7));
                    userResult.setExtendData(cursor.getString(8));
                    userResult.setDiscountCount(cursor.getInt(9));
                    return userResult;
                }
            }
        } catch (Exception e) {
            // A query or read failure is only printed, and control falls through to return null,
            // the same result as an empty table.
            e.printStackTrace();
        } finally {
            // Runs on the return path and on the exception path alike, so the cursor is closed in
            // both cases.
            if (cursor != null) try {
                cursor.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}

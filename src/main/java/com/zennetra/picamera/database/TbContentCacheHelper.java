/*
 * Reads, writes and deletes cached content entries through the app's greenDAO session, keyed by
 * account id and data key. Writes Base64-encode each entry's dataValue into base64DataValue before
 * saving, and reads decode it back into dataValue, so callers work with plain text. One shared
 * instance is handed out by getInstance, and each method fetches the DAO from App afresh, so the
 * helper holds no state of its own. The public KEY_ constants name data keys that entries are
 * stored under.
 */
package com.zennetra.picamera.database;

import android.text.TextUtils;
import android.util.Base64;

import com.sky.clientcommon.MLog;
import com.zennetra.picamera.App;
import com.zennetra.picamera.greendao.database.TbContentCacheDao;

import java.util.ArrayList;
import java.util.List;

public class TbContentCacheHelper {

    private static final String TAG = "TbContentCacheHelper";

    // 列表顺序
    public static final String KEY_LIST_SEQUENCE = "ListSequence";

    public static final String KEY_BANNER_ALL = "AllBanner";

    public static final String KEY_HOME_BANNER = "HomeBanner";

    public static final String KEY_LAUNCH_PAGE_ADDS = "LaunchPageAdds";

    public static final String KEY_ALL_WIFI_INFO = "AllWifiInfo";

    // ali 设备列表
    public static final String KEY_ALI_DEVICE_LIST = "AliDeviceList";

    public static final String KEY_OTT_AND_MONITOR_RELATION = "OttAndMonitorRelation";

    private TbContentCacheHelper() {
    }

    private static TbContentCacheHelper mInstance;

    /**
     * Double-checked locking: the unsynchronized check returns an existing instance quickly, and
     * the second check inside the lock stops two threads that both saw null from creating two
     * instances.
     */
    public static final TbContentCacheHelper getInstance() {
        if (mInstance != null) {
            return mInstance;
        }
        synchronized (TbContentCacheHelper.class) {
            if (mInstance == null) {
                mInstance = new TbContentCacheHelper();
            }
        }
        return mInstance;
    }

    /**
     * 查询缓存内容
     */
    public List<TbContentCache> queryContentCaches(String accountId, String dataKey) {
        // Matches rows on both account id and data key with no ordering, so the list comes back in
        // whatever order the database returns.
        List<TbContentCache> tbContentCaches = App.getInstance().getDaoSession().getTbContentCacheDao()
                .queryBuilder()
                .where(TbContentCacheDao.Properties.AccountId.eq(accountId),
                        TbContentCacheDao.Properties.DataKey.eq(dataKey))
                .list();
        // Callers get an empty list rather than null.
        if (tbContentCaches == null) {
            return new ArrayList<>();
        }
        for (TbContentCache tbContentCache : tbContentCaches) {
            // 解析被base64编码的dataValue
            String base64DataValue = tbContentCache.getBase64DataValue();
            if (!TextUtils.isEmpty(base64DataValue)) {
                // Decoding uses the platform default charset, matching the getBytes() used when
                // encoding. An entry whose Base64 text is empty keeps whatever dataValue it
                // already had.
                tbContentCache.setDataValue(new String(Base64.decode(base64DataValue, Base64.DEFAULT)));
            }
        }
        return tbContentCaches;
    }

    /**
     * 查询最近更新的缓存内容
     */
    public TbContentCache queryRecentlyContentCaches(String accountId, String dataKey) {
        // Sorting by modifyTime descending puts the newest entry first: of two entries modified at
        // 100 and 200, the one at 200 is returned.
        List<TbContentCache> tbContentCacheList = App.getInstance().getDaoSession().getTbContentCacheDao()
                .queryBuilder()
                .where(TbContentCacheDao.Properties.AccountId.eq(accountId),
                        TbContentCacheDao.Properties.DataKey.eq(dataKey))
                .orderDesc(TbContentCacheDao.Properties.ModifyTime)
                .list();
        TbContentCache tbContentCache = null;
        // Returns null, not an empty entry, when nothing matches, so callers must check for null.
        if (tbContentCacheList == null || tbContentCacheList.isEmpty()) {
            MLog.i(TAG, "queryRecentlyContentCaches, not found result, accountId:" + accountId + ", dataKey:" + dataKey);
        } else {
            tbContentCache = tbContentCacheList.get(0);
            // 解析被base64编码的dataValue
            String base64DataValue = tbContentCache.getBase64DataValue();
            if (!TextUtils.isEmpty(base64DataValue)) {
                tbContentCache.setDataValue(new String(Base64.decode(base64DataValue, Base64.DEFAULT)));
            }
        }
        return tbContentCache;
    }

    /**
     * 更新或插入缓存内容
     */
    public long insertOrReplaceContentCache(TbContentCache contentCache) {
        TbContentCacheDao tbContentCacheDao = App.getInstance().getDaoSession().getTbContentCacheDao();
        // 把dataValue进行base64编码
        String dataValue = contentCache.getDataValue();
        // An empty or null dataValue is not encoded; base64DataValue keeps whatever it already
        // held.
        if (!TextUtils.isEmpty(dataValue)) {
            // Base64.DEFAULT inserts line breaks into long output, and Base64.decode with the same
            // flag accepts them on the way back.
            contentCache.setBase64DataValue(Base64.encodeToString(dataValue.getBytes(), Base64.DEFAULT));
        }
        // Returns the row id from greenDAO's insertOrReplace; the passed entry itself has already
        // been changed by the encoding step above.
        return tbContentCacheDao.insertOrReplace(contentCache);
    }

    /**
     * 批量更新或插入缓存内容
     */
    public void insertOrReplaceContentCacheInTx(Iterable<TbContentCache> contentCaches) {
        // Every entry is encoded before anything is written, with the same rule that empty or null
        // dataValue is skipped.
        TbContentCacheDao tbContentCacheDao = App.getInstance().getDaoSession().getTbContentCacheDao();
        // 把dataValue进行base64编码
        for (TbContentCache tbContentCache : contentCaches) {
            String dataValue = tbContentCache.getDataValue();
            if (!TextUtils.isEmpty(dataValue)) {
                tbContentCache.setBase64DataValue(Base64.encodeToString(dataValue.getBytes(), Base64.DEFAULT));
            }
        }
        // The whole batch is written in one DAO transaction.
        tbContentCacheDao.insertOrReplaceInTx(contentCaches);
    }

    /**
     * 删除缓存内容
     */
    public void deleteContentCache(String accountId) {
        // Removes every entry for the account regardless of data key, as a single SQL delete.
        // Entities already loaded into the session are not detached, so cached objects for those
        // rows can outlive the delete.
        App.getInstance().getDaoSession().getTbContentCacheDao()
                .queryBuilder()
                .where(TbContentCacheDao.Properties.AccountId.eq(accountId))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }

    /**
     * 删除缓存内容
     */
    public void deleteContentCache(String accountId, String dataKey) {
        // Narrower form: removes only the account's entries under one data key.
        App.getInstance().getDaoSession().getTbContentCacheDao()
                .queryBuilder()
                .where(TbContentCacheDao.Properties.AccountId.eq(accountId),
                        TbContentCacheDao.Properties.DataKey.eq(dataKey))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }
}

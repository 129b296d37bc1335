/*
 * Caches a user's device groups in the local greenDAO table reached through the App's DaoSession,
 * behind a lazily created singleton that holds no other state. Writes encode a group's plain
 * dataValue into base64DataValue, and queryGroupCaches decodes it back. The sort update and the
 * full replacement both read the user's current rows through queryGroupCaches before writing, so
 * encoded payloads survive those rewrites. Deletes work either on all of a user's rows or on
 * individual group ids.
 */
package com.zennetra.picamera.database.group;

import android.text.TextUtils;
import android.util.Base64;

import com.sky.clientcommon.MLog;
import com.zennetra.picamera.App;
import com.zennetra.picamera.greendao.database.DeviceGroupInfoDao;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户已绑定设备的分组信息的本地数据库缓存
 */

public class TbDeviceGroupCacheHelper {

    private static final String TAG = "TbDeviceGroupCacheHelper";

    /**
     * Created on the first getInstance call and reused afterwards; every method fetches the DAO
     * anew from the App's session.
     */
    private static TbDeviceGroupCacheHelper mInstance;

    private TbDeviceGroupCacheHelper() {
    }

    /**
     * The first check returns without locking once the instance exists, and the locked second
     * check ensures concurrent first calls still create a single instance.
     */
    public static final TbDeviceGroupCacheHelper getInstance() {
        if (mInstance != null) {
            return mInstance;
        }

        synchronized (TbDeviceGroupCacheHelper.class) {
            if (mInstance == null) {
                mInstance = new TbDeviceGroupCacheHelper();
            }

            return mInstance;
        }
    }

    /**
     * 保存分组，dataValue经base64编码后写入
     *
     * @param groupCache 分组信息
     * @return 插入行的id
     */
    public long insertOrReplaceGroupCache(DeviceGroupInfo groupCache) {
        DeviceGroupInfoDao dao = App.getInstance().getDaoSession().getDeviceGroupInfoDao();
        String dataValue = groupCache.getDataValue();
        if (!TextUtils.isEmpty(dataValue)) {
            // Uses the platform default charset and the DEFAULT flag, which appends a line break,
            // e.g. "ab" becomes "YWI=\n"; queryGroupCaches decodes with the same flag. With an
            // empty dataValue, any base64DataValue already on the object is kept.
            String encode = Base64.encodeToString(dataValue.getBytes(), Base64.DEFAULT);
            groupCache.setBase64DataValue(encode);
        }
        // Replaces any row with the same key and returns the row id of the written row.
        return dao.insertOrReplace(groupCache);
    }

    /**
     * 保存排序
     *
     * @param userId
     * @param deviceGroupIds groupIds
     */
    public void updateGroupSort(String userId, List<String> deviceGroupIds) {
        try {
            List<DeviceGroupInfo> deviceGroupInfos = queryGroupCaches(userId);
            // Each id's position becomes its sort, e.g. ids [B, A] give B sort 0 and A sort 1.
            // Groups whose id is not in the list keep their old sort, and listed ids with no
            // cached group are skipped.
            for (int i = 0; i < deviceGroupIds.size(); i++) {
                for (DeviceGroupInfo deviceGroupInfo : deviceGroupInfos) {
                    if (deviceGroupIds.get(i).equals(deviceGroupInfo.getId())) {
                        deviceGroupInfo.setSort(i);
                        break;
                    }
                }
            }
            DeviceGroupInfoDao dao = App.getInstance().getDaoSession().getDeviceGroupInfoDao();
            // Writes every row loaded for the user in one transaction, including rows whose sort
            // did not change.
            dao.updateInTx(deviceGroupInfos);
        } catch (Exception e) {
            MLog.e(TAG, "replaceGroupCacheByGroupId error:" + e);
            e.printStackTrace();
        }
    }


    /**
     * 用新的分组列表替换该用户的全部分组，保留原有的base64DataValue
     *
     * @param userId
     * @param newGroupCacheList
     */
    public void replaceGroupCacheByUserId(String userId, List<DeviceGroupInfo> newGroupCacheList) {
        MLog.i(TAG, "replaceGroupCacheByUserId: The replaceGroupCacheByUserId is invoked.");

        DeviceGroupInfoDao dao = App.getInstance().getDaoSession().getDeviceGroupInfoDao();
        try {
            // Must be read before the delete below, because it is the only source of the encoded
            // payloads carried over to the new rows.
            List<DeviceGroupInfo> originalGroupList = queryGroupCaches(userId);
            // Removes all of the user's rows without detaching them from the session, so entities
            // already loaded stay in memory.
            dao.queryBuilder()
                    .where(DeviceGroupInfoDao.Properties.UserId.eq(userId))
                    .buildDelete().executeDeleteWithoutDetachingEntities();
            //为group添加索引
            for (int i = 0; i < newGroupCacheList.size(); i++) {
                newGroupCacheList.get(i).setSort(i);
            }
            //添加用户原本的dataValue数据
            for (DeviceGroupInfo deviceGroupInfo : newGroupCacheList) {
                String groupId = deviceGroupInfo.getId();
                if (originalGroupList != null && !originalGroupList.isEmpty()) {
                    for (DeviceGroupInfo originalGroupCache : originalGroupList) {
                        // A cached non-empty encoded value overrides whatever base64DataValue the
                        // incoming object carries, and groups not found in the cache keep their
                        // own value.
                        if (originalGroupCache.getId().equals(groupId)) {
                            String base64Data = originalGroupCache.getBase64DataValue();
                            if (!TextUtils.isEmpty(base64Data)) {
                                deviceGroupInfo.setBase64DataValue(base64Data);
                            }
                            break;
                        }
                    }
                }
                // Rows are written one at a time outside a transaction, so an exception partway
                // through leaves only the groups before it in the table.
                dao.insertOrReplace(deviceGroupInfo);
            }
        } catch (Exception e) {
            MLog.e(TAG, "replaceGroupCacheByGroupId error:" + e);
            e.printStackTrace();
        }
    }

    /**
     * 更新指定的分组的数据
     *
     * @param userId
     * @param groupId
     * @param newDataValue
     */
    public void updateBase64DataValueByGroupId(String userId, String groupId, String newDataValue) {
        DeviceGroupInfoDao dao = App.getInstance().getDaoSession().getDeviceGroupInfoDao();
        try {
            MLog.i(TAG, "updateBase64DataValueByGroupId: The updateBase64DataValueByGroupId is invoked.");
            // Matches on both user and group id, so a group id belonging to another user is not
            // touched.
            List<DeviceGroupInfo> targetGroupList = dao.queryBuilder()
                    .where(DeviceGroupInfoDao.Properties.UserId.eq(userId), DeviceGroupInfoDao.Properties.Id.eq(groupId))
                    .list();
            if (targetGroupList != null && !targetGroupList.isEmpty()) {
                MLog.w(TAG, "updateBase64DataValueByGroupId: The list.size() is: " + targetGroupList.size());
                //base64编码
                String encode = Base64.encodeToString(newDataValue.getBytes(), Base64.DEFAULT);
                for (DeviceGroupInfo deviceGroupInfo : targetGroupList) {
                    deviceGroupInfo.setBase64DataValue(encode);
                }
                dao.updateInTx(targetGroupList);
            }
        } catch (Exception e) {
            MLog.e(TAG, "updateBase64DataValueByGroupId error:" + e);
            e.printStackTrace();
        }
    }


    public List<DeviceGroupInfo> queryGroupCaches(String userId) {
        List<DeviceGroupInfo> list = null;
        DeviceGroupInfoDao dao = App.getInstance().getDaoSession().getDeviceGroupInfoDao();

        try {
            list = dao.queryBuilder()
                    .where(DeviceGroupInfoDao.Properties.UserId.eq(userId))
                    .list();
        } catch (Exception e) {
            MLog.e(TAG, "queryContentCaches error:" + e);
            e.printStackTrace();
        }

        // The list is null only when the query threw, and callers then get an empty list instead.
        if (list == null) {
            return new ArrayList<>();
        }

        //解码并重新赋值给dataValue字段
        for (DeviceGroupInfo deviceGroupInfo : list) {
            String base64DataValue = deviceGroupInfo.getBase64DataValue();
            if (!TextUtils.isEmpty(base64DataValue)) {
                //base64解码
                byte[] decode = Base64.decode(base64DataValue, Base64.DEFAULT);
                String dataValue = new String(decode);
                deviceGroupInfo.setDataValue(dataValue);
            }
        }

        return list;
    }

    /**
     * 删除该用户的全部分组
     *
     * @param userId
     */
    public void deleteGroupCache(String userId) {
        // Unlike most methods here, this has no try/catch, so a database error reaches the caller.
        DeviceGroupInfoDao dao = App.getInstance().getDaoSession().getDeviceGroupInfoDao();
        dao.queryBuilder().where(DeviceGroupInfoDao.Properties.UserId.eq(userId))
                .buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /**
     * 删除分组
     *
     * @param groupInfoList
     */
    public void deleteBatchGroupCache(List<DeviceGroupInfo> groupInfoList) {
        DeviceGroupInfoDao dao = App.getInstance().getDaoSession().getDeviceGroupInfoDao();
        // A null or empty list does nothing.
        if (groupInfoList == null || groupInfoList.isEmpty()) {
            return;
        }

        for (DeviceGroupInfo groupInfo : groupInfoList) {
            //无效数据，没有id可以不处理
            if (TextUtils.isEmpty(groupInfo.getId())) {
                MLog.e(TAG, "deleteBatchGroupCache: The groupInfo.getId() is empty.");
                continue;
            }
            // Deletes by group id alone, regardless of which user the row belongs to, and issues
            // one delete per group.
            dao.queryBuilder()
                    .where(DeviceGroupInfoDao.Properties.Id.eq(groupInfo.getId()))
                    .buildDelete().executeDeleteWithoutDetachingEntities();
        }

    }


}

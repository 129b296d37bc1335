/*
 * Per-session holder of all greenDAO DAOs. The constructor takes the configs DaoMaster registered
 * and clones each one, so this session gets its own identity scope. It then builds one DAO per
 * entity around that clone and registers it by entity class, which lets the generic
 * AbstractDaoSession calls and attached entities such as TbAlarmMessage find the right DAO. clear
 * empties every identity scope, so later loads come fresh from the database. Sessions built from
 * one DaoMaster share the Database but not their cached objects.
 */
package com.zennetra.picamera.greendao.database;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import com.zennetra.picamera.database.TbAlarmMessage;
import com.zennetra.picamera.database.TbAlarmPicture;
import com.zennetra.picamera.database.TbContentCache;
import com.zennetra.picamera.database.TbDevice;
import com.zennetra.picamera.database.TbDeviceProductInfo;
import com.zennetra.picamera.database.TbFavoriteLocation;
import com.zennetra.picamera.database.TbNvrChannelInfo;
import com.zennetra.picamera.database.TbOttDevice;
import com.zennetra.picamera.database.TbRefreshToken;
import com.zennetra.picamera.database.TbUser;
import com.zennetra.picamera.database.TbXptDevice;
import com.zennetra.picamera.database.group.DeviceGroupInfo;

/**
 * {@inheritDoc}
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * One cloned config per entity; each carries this session's identity scope, which clear
     * empties.
     */
    private final DaoConfig tbUserDaoConfig;
    private final DaoConfig tbRefreshTokenDaoConfig;
    private final DaoConfig tbContentCacheDaoConfig;
    private final DaoConfig deviceGroupInfoDaoConfig;
    private final DaoConfig tbOttDeviceDaoConfig;
    private final DaoConfig tbDeviceDaoConfig;
    private final DaoConfig tbDeviceProductInfoDaoConfig;
    private final DaoConfig tbXptDeviceDaoConfig;
    private final DaoConfig tbNvrChannelInfoDaoConfig;
    private final DaoConfig tbFavoriteLocationDaoConfig;
    private final DaoConfig tbAlarmMessageDaoConfig;
    private final DaoConfig tbAlarmPictureDaoConfig;

    /**
     * Built once in the constructor and returned by the getters; being final, a session never
     * swaps its DAOs.
     */
    private final TbUserDao tbUserDao;
    private final TbRefreshTokenDao tbRefreshTokenDao;
    private final TbContentCacheDao tbContentCacheDao;
    private final DeviceGroupInfoDao deviceGroupInfoDao;
    private final TbOttDeviceDao tbOttDeviceDao;
    private final TbDeviceDao tbDeviceDao;
    private final TbDeviceProductInfoDao tbDeviceProductInfoDao;
    private final TbXptDeviceDao tbXptDeviceDao;
    private final TbNvrChannelInfoDao tbNvrChannelInfoDao;
    private final TbFavoriteLocationDao tbFavoriteLocationDao;
    private final TbAlarmMessageDao tbAlarmMessageDao;
    private final TbAlarmPictureDao tbAlarmPictureDao;

    /**
     * daoConfigMap must hold every DAO class read below, as DaoMaster's constructor registers
     * them; a missing one makes get return null and the clone call throw NullPointerException.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // The base session keeps db for runInTx and the generic insert, load and delete calls.
        super(db);

        // Cloned so the identity scope set next belongs to this session alone; initialising the
        // shared config instead would let every session overwrite one common cache.
        tbUserDaoConfig = daoConfigMap.get(TbUserDao.class).clone();
        // With the Session type, entities are kept per key for the life of this session; with
        // None, no cache is created.
        tbUserDaoConfig.initIdentityScope(type);

        tbRefreshTokenDaoConfig = daoConfigMap.get(TbRefreshTokenDao.class).clone();
        tbRefreshTokenDaoConfig.initIdentityScope(type);

        tbContentCacheDaoConfig = daoConfigMap.get(TbContentCacheDao.class).clone();
        tbContentCacheDaoConfig.initIdentityScope(type);

        deviceGroupInfoDaoConfig = daoConfigMap.get(DeviceGroupInfoDao.class).clone();
        deviceGroupInfoDaoConfig.initIdentityScope(type);

        tbOttDeviceDaoConfig = daoConfigMap.get(TbOttDeviceDao.class).clone();
        tbOttDeviceDaoConfig.initIdentityScope(type);

        tbDeviceDaoConfig = daoConfigMap.get(TbDeviceDao.class).clone();
        tbDeviceDaoConfig.initIdentityScope(type);

        tbDeviceProductInfoDaoConfig = daoConfigMap.get(TbDeviceProductInfoDao.class).clone();
        tbDeviceProductInfoDaoConfig.initIdentityScope(type);

        tbXptDeviceDaoConfig = daoConfigMap.get(TbXptDeviceDao.class).clone();
        tbXptDeviceDaoConfig.initIdentityScope(type);

        tbNvrChannelInfoDaoConfig = daoConfigMap.get(TbNvrChannelInfoDao.class).clone();
        tbNvrChannelInfoDaoConfig.initIdentityScope(type);

        tbFavoriteLocationDaoConfig = daoConfigMap.get(TbFavoriteLocationDao.class).clone();
        tbFavoriteLocationDaoConfig.initIdentityScope(type);

        tbAlarmMessageDaoConfig = daoConfigMap.get(TbAlarmMessageDao.class).clone();
        tbAlarmMessageDaoConfig.initIdentityScope(type);

        tbAlarmPictureDaoConfig = daoConfigMap.get(TbAlarmPictureDao.class).clone();
        tbAlarmPictureDaoConfig.initIdentityScope(type);

        // Each DAO receives this session, so the entities it loads are attached and can reach
        // sibling DAOs, as TbAlarmMessage.getTbDevice does.
        tbUserDao = new TbUserDao(tbUserDaoConfig, this);
        tbRefreshTokenDao = new TbRefreshTokenDao(tbRefreshTokenDaoConfig, this);
        tbContentCacheDao = new TbContentCacheDao(tbContentCacheDaoConfig, this);
        deviceGroupInfoDao = new DeviceGroupInfoDao(deviceGroupInfoDaoConfig, this);
        tbOttDeviceDao = new TbOttDeviceDao(tbOttDeviceDaoConfig, this);
        tbDeviceDao = new TbDeviceDao(tbDeviceDaoConfig, this);
        tbDeviceProductInfoDao = new TbDeviceProductInfoDao(tbDeviceProductInfoDaoConfig, this);
        tbXptDeviceDao = new TbXptDeviceDao(tbXptDeviceDaoConfig, this);
        tbNvrChannelInfoDao = new TbNvrChannelInfoDao(tbNvrChannelInfoDaoConfig, this);
        tbFavoriteLocationDao = new TbFavoriteLocationDao(tbFavoriteLocationDaoConfig, this);
        tbAlarmMessageDao = new TbAlarmMessageDao(tbAlarmMessageDaoConfig, this);
        tbAlarmPictureDao = new TbAlarmPictureDao(tbAlarmPictureDaoConfig, this);

        // Registering by entity class lets AbstractDaoSession's insert, update and similar generic
        // calls pick the DAO from an object's class.
        registerDao(TbUser.class, tbUserDao);
        registerDao(TbRefreshToken.class, tbRefreshTokenDao);
        registerDao(TbContentCache.class, tbContentCacheDao);
        registerDao(DeviceGroupInfo.class, deviceGroupInfoDao);
        registerDao(TbOttDevice.class, tbOttDeviceDao);
        registerDao(TbDevice.class, tbDeviceDao);
        registerDao(TbDeviceProductInfo.class, tbDeviceProductInfoDao);
        registerDao(TbXptDevice.class, tbXptDeviceDao);
        registerDao(TbNvrChannelInfo.class, tbNvrChannelInfoDao);
        registerDao(TbFavoriteLocation.class, tbFavoriteLocationDao);
        registerDao(TbAlarmMessage.class, tbAlarmMessageDao);
        registerDao(TbAlarmPicture.class, tbAlarmPictureDao);
    }

    /**
     * Drops the cached entities of every DAO; objects already handed out stay usable, but later
     * loads return new instances instead of them.
     */
    public void clear() {
        tbUserDaoConfig.clearIdentityScope();
        tbRefreshTokenDaoConfig.clearIdentityScope();
        tbContentCacheDaoConfig.clearIdentityScope();
        deviceGroupInfoDaoConfig.clearIdentityScope();
        tbOttDeviceDaoConfig.clearIdentityScope();
        tbDeviceDaoConfig.clearIdentityScope();
        tbDeviceProductInfoDaoConfig.clearIdentityScope();
        tbXptDeviceDaoConfig.clearIdentityScope();
        tbNvrChannelInfoDaoConfig.clearIdentityScope();
        tbFavoriteLocationDaoConfig.clearIdentityScope();
        tbAlarmMessageDaoConfig.clearIdentityScope();
        tbAlarmPictureDaoConfig.clearIdentityScope();
    }

    /**
     * Returns the DAO built in the constructor; it is the same instance for the whole life of the
     * session.
     */
    public TbUserDao getTbUserDao() {
        return tbUserDao;
    }

    public TbRefreshTokenDao getTbRefreshTokenDao() {
        return tbRefreshTokenDao;
    }

    public TbContentCacheDao getTbContentCacheDao() {
        return tbContentCacheDao;
    }

    public DeviceGroupInfoDao getDeviceGroupInfoDao() {
        return deviceGroupInfoDao;
    }

    public TbOttDeviceDao getTbOttDeviceDao() {
        return tbOttDeviceDao;
    }

    /**
     * TbAlarmMessage.getTbDevice uses this DAO to load a device by iotId.
     */
    public TbDeviceDao getTbDeviceDao() {
        return tbDeviceDao;
    }

    public TbDeviceProductInfoDao getTbDeviceProductInfoDao() {
        return tbDeviceProductInfoDao;
    }

    public TbNvrChannelInfoDao getTbNvrChannelInfoDao() {
        return tbNvrChannelInfoDao;
    }

    /**
     * __setDaoSession reads this DAO as myDao, which backs TbAlarmMessage's delete, refresh and
     * update.
     */
    public TbAlarmMessageDao getTbAlarmMessageDao() {
        return tbAlarmMessageDao;
    }

    /**
     * Like the other getters, it returns the DAO bound to this session's own identity scope.
     */
    public TbAlarmPictureDao getTbAlarmPictureDao() {
        return tbAlarmPictureDao;
    }
}

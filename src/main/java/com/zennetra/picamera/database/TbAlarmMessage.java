/*
 * GreenDAO entity for a stored alarm message. It can be built from any of three message sources,
 * and each of those constructors delegates to the full constructor with a null userId. The stored
 * columns run from id to userId, while tbDevice is a lazy to-one link loaded by iotId through the
 * session's TbDeviceDao and cached with the key it was loaded for. delete, refresh and update
 * forward to the entity's own DAO, so they work only after __setDaoSession has attached the
 * entity; otherwise they throw DaoException.
 */
package com.zennetra.picamera.database;

import com.obbetia.lib.iot.thing.bean.response.AlarmMessageInfo;
import com.zennetra.picamera.greendao.database.DaoSession;
import com.zennetra.picamera.greendao.database.TbAlarmMessageDao;
import com.zennetra.picamera.greendao.database.TbDeviceDao;
import com.zennetra.picamera.iotresponse.message.AlarmMessageRecord;
import com.zennetra.picamera.iotresponse.message.AlarmPushMessage;

import org.greenrobot.greendao.DaoException;

/**
 * An alarm message of a device (table t_alarm_message). isRead is 0 or 1. createDate
 * ("yyyy-MM-dd") and selected are for display only and are not stored. The device is resolved
 * through iotId.
 */
public class TbAlarmMessage {
    /**
     * Boxed, so it can be null before the row has a key.
     */
    private Long id;
    /**
     * Also the key for loading the linked TbDevice; assigning a new value makes the next
     * getTbDevice reload.
     */
    private String iotId;
    private String eventId;
    private int alarmType;
    /**
     * Creation time copied unchanged from the source message; no unit conversion happens here.
     */
    private long gmtCreate;
    /**
     * Meant to be 0 or 1, but setIsRead does not enforce that range.
     */
    private int isRead;
    /**
     * Left null by the three source constructors; set it later through setUserId.
     */
    private String userId;

    /**
     * Display-only: neither field is in the full constructor, so a message read back from the
     * table has createDate null and selected false.
     */
    private String createDate;
    private boolean selected;

    /**
     * Cached related device; read it through getTbDevice, which fills it on demand.
     */
    private TbDevice tbDevice;
    /**
     * The iotId value that tbDevice was last loaded for; null until the first load.
     */
    private transient String tbDevice__resolvedKey;

    /** Used for active entity operations. */
    private transient DaoSession daoSession;
    /** Used for active entity operations. */
    private transient TbAlarmMessageDao myDao;

    public TbAlarmMessage() {
    }

    /**
     * Takes every stored column in column order; the source constructors delegate here.
     */
    public TbAlarmMessage(Long id, String iotId, String eventId, int alarmType, long gmtCreate, int isRead, String userId) {
        this.id = id;
        this.iotId = iotId;
        this.eventId = eventId;
        this.alarmType = alarmType;
        this.gmtCreate = gmtCreate;
        this.isRead = isRead;
        this.userId = userId;
    }

    /** A message of the own cloud's alarm centre. */
    public TbAlarmMessage(AlarmMessageInfo info) {
        // userId is passed as null here, and likewise in the other two source constructors.
        this(info.getId(), info.getIotId(), info.getEventId(), info.getAlarmType(), info.getGmtCreate(), info.getIsRead(), null);
    }

    /** A message record of the Aliyun message centre. */
    public TbAlarmMessage(AlarmMessageRecord record) {
        this(record.getId(), record.getIotId(), record.getEventId(), record.getAlarmType(), record.getGmtCreate(), record.getIsRead(), null);
    }

    /** A pushed Aliyun alarm message. */
    public TbAlarmMessage(AlarmPushMessage message) {
        this(message.getId(), message.getIotId(), message.getEventId(), message.getAlarmType(), message.getGmtCreate(), message.getIsRead(), null);
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getIotId() {
        return iotId;
    }

    public void setIotId(String iotId) {
        this.iotId = iotId;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public int getAlarmType() {
        return alarmType;
    }

    public void setAlarmType(int alarmType) {
        this.alarmType = alarmType;
    }

    public long getGmtCreate() {
        return gmtCreate;
    }

    public void setGmtCreate(long gmtCreate) {
        this.gmtCreate = gmtCreate;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /** To-one relationship, resolved on first access. */
    public TbDevice getTbDevice() {
        // Compared by reference below, so an equal but distinct iotId string still causes one
        // reload.
        String __key = this.iotId;
        // Reloads when nothing has been loaded yet, or when iotId has been reassigned since the
        // last load.
        if (tbDevice__resolvedKey == null || tbDevice__resolvedKey != __key) {
            // Read into a local so that a concurrent __setDaoSession cannot swap it between the
            // null check and its use.
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                // Only an entity attached to a session can resolve the link.
                throw new DaoException("Entity is detached from DAO context");
            }
            TbDeviceDao targetDao = daoSession.getTbDeviceDao();
            // load returns null when no device row has this iotId, and that null is cached just
            // like a found device.
            TbDevice tbDeviceNew = targetDao.load(__key);
            // Both fields are set in one synchronized block so they change together.
            synchronized (this) {
                tbDevice = tbDeviceNew;
                tbDevice__resolvedKey = __key;
            }
        }
        return tbDevice;
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // myDao is set only by __setDaoSession, so a freshly constructed entity throws here.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Reloads the column values from the row with this id, overwriting unsaved field changes.
        myDao.refresh(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Writes every column to the row with this id; createDate and selected are not written
        // because they are not columns.
        myDao.update(this);
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // Passing null detaches the entity; after that, delete, refresh and update throw, and so
        // does getTbDevice on its next reload.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getTbAlarmMessageDao() : null;
    }
}

/*
 * Stores TbAlarmMessage objects in the t_alarm_message table, whose INTEGER id SQLite assigns when
 * an object is inserted without one. Writes go through bindValues into statement parameters 1 to
 * 7, and reads come back through readEntity from cursor columns offset to offset+6. After an
 * insert, updateKeyAfterInsert copies the new row id onto the object. The session given to the
 * two-argument constructor is kept and handed to each entity in attachEntity.
 */
package com.zennetra.picamera.greendao.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.zennetra.picamera.database.TbAlarmMessage;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "t_alarm_message".
*/
public class TbAlarmMessageDao extends AbstractDao<TbAlarmMessage, Long> {

    /**
     * Must match the table name written into the CREATE and DROP statements below.
     */
    public static final String TABLENAME = "t_alarm_message";

    /**
     * Properties of entity TbAlarmMessage.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The key is a boxed Long so that a not-yet-inserted message can have no id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property IotId = new Property(1, String.class, "iotId", false, "iotId");
        public final static Property EventId = new Property(2, String.class, "eventId", false, "eventId");
        public final static Property AlarmType = new Property(3, int.class, "alarmType", false, "alarmType");
        public final static Property GmtCreate = new Property(4, long.class, "gmtCreate", false, "gmtCreate");
        public final static Property IsRead = new Property(5, int.class, "isRead", false, "isRead");
        /**
         * The field is named userId but its column is user_id. Queries built from this Property
         * use the column name, and hand-written SQL must use user_id too.
         */
        public final static Property UserId = new Property(6, String.class, "userId", false, "user_id");
    }

    /**
     * Set only by the two-argument constructor. With the one-argument constructor it stays null,
     * and attachEntity passes that null to entities.
     */
    private DaoSession daoSession;


    public TbAlarmMessageDao(DaoConfig config) {
        super(config);
    }
    
    public TbAlarmMessageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // INTEGER PRIMARY KEY makes id the SQLite row id, and AUTOINCREMENT keeps SQLite from
        // reusing ids of deleted rows.
        db.execSQL("CREATE TABLE " + constraint + "\"t_alarm_message\" (" + //
                "\"id\" INTEGER PRIMARY KEY AUTOINCREMENT ,"  + // 0: id
                "\"iotId\" TEXT,"  + // 1: iotId
                "\"eventId\" TEXT,"  + // 2: eventId
                "\"alarmType\" INTEGER NOT NULL ,"  + // 3: alarmType
                "\"gmtCreate\" INTEGER NOT NULL ,"  + // 4: gmtCreate
                "\"isRead\" INTEGER NOT NULL ,"  + // 5: isRead
                "\"user_id\" TEXT);"); // 6: userId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"t_alarm_message\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TbAlarmMessage entity) {
        // Clearing first means any field skipped below for being null goes in as SQL NULL, not as
        // a leftover value from the statement's previous use.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 as NULL, which tells SQLite to pick the next row id for the
        // INTEGER PRIMARY KEY column.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String iotId = entity.getIotId();
        if (iotId != null) {
            stmt.bindString(2, iotId);
        }
 
        String eventId = entity.getEventId();
        if (eventId != null) {
            stmt.bindString(3, eventId);
        }
        // alarmType, gmtCreate and isRead are primitives behind NOT NULL columns, so they are
        // always bound. gmtCreate is a long and is bound without narrowing.
        stmt.bindLong(4, entity.getAlarmType());
        stmt.bindLong(5, entity.getGmtCreate());
        stmt.bindLong(6, entity.getIsRead());
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(7, userId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TbAlarmMessage entity) {
        // Must stay identical in parameter order and null handling to the DatabaseStatement
        // overload above.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String iotId = entity.getIotId();
        if (iotId != null) {
            stmt.bindString(2, iotId);
        }
 
        String eventId = entity.getEventId();
        if (eventId != null) {
            stmt.bindString(3, eventId);
        }
        stmt.bindLong(4, entity.getAlarmType());
        stmt.bindLong(5, entity.getGmtCreate());
        stmt.bindLong(6, entity.getIsRead());
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(7, userId);
        }
    }

    @Override
    protected final void attachEntity(TbAlarmMessage entity) {
        // The base class runs its own attach step first, and then the entity receives this DAO's
        // session.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public TbAlarmMessage readEntity(Cursor cursor, int offset) {
        // Arguments are passed in column order at offset plus ordinal. With offset 0, for example,
        // userId is read from column 6, the column named user_id.
        TbAlarmMessage entity = new TbAlarmMessage( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // iotId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // eventId
            cursor.getInt(offset + 3), // alarmType
            cursor.getLong(offset + 4), // gmtCreate
            cursor.getInt(offset + 5), // isRead
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // userId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, TbAlarmMessage entity, int offset) {
        // Refills an existing message in place, and a NULL id or text column sets the field to
        // null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIotId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setEventId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAlarmType(cursor.getInt(offset + 3));
        entity.setGmtCreate(cursor.getLong(offset + 4));
        entity.setIsRead(cursor.getInt(offset + 5));
        entity.setUserId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(TbAlarmMessage entity, long rowId) {
        // For example, inserting a message with a null id gets row id 42 back from SQLite. The
        // message's id becomes 42, and 42 is returned as its key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(TbAlarmMessage entity) {
        // Returns null for a null entity and for a message that has not been inserted yet.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TbAlarmMessage entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Lets stored messages be updated and re-read into existing objects.
        return true;
    }

}

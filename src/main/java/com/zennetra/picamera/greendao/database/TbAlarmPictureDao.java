/*
 * Persists TbAlarmPicture objects in tb_alarm_picture, keyed by a text pictureId that the caller
 * must supply before inserting. Properties fixes the six-column order that createTable, both
 * bindValues overloads (parameters 1 to 6) and both readEntity methods (columns offset to
 * offset+5) all depend on. expire is the only primitive column, and it is always written and read
 * as a long.
 */
package com.zennetra.picamera.greendao.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.zennetra.picamera.database.TbAlarmPicture;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "tb_alarm_picture".
*/
public class TbAlarmPictureDao extends AbstractDao<TbAlarmPicture, String> {

    /**
     * Must match the literal table name in the CREATE and DROP SQL below.
     */
    public static final String TABLENAME = "tb_alarm_picture";

    /**
     * Properties of entity TbAlarmPicture.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * pictureId is both the primary key and column 0, so readKey and getKey both deal with it
         * rather than with a numeric id.
         */
        public final static Property PictureId = new Property(0, String.class, "pictureId", true, "pictureId");
        public final static Property IotId = new Property(1, String.class, "iotId", false, "iotId");
        public final static Property EventId = new Property(2, String.class, "eventId", false, "eventId");
        public final static Property PicUrl = new Property(3, String.class, "picUrl", false, "picUrl");
        public final static Property ThumbUrl = new Property(4, String.class, "thumbUrl", false, "thumbUrl");
        /**
         * expire is a primitive long in a NOT NULL column, so it never comes back as null.
         */
        public final static Property Expire = new Property(5, long.class, "expire", false, "expire");
    }


    public TbAlarmPictureDao(DaoConfig config) {
        super(config);
    }
    
    public TbAlarmPictureDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists set, the SQL becomes CREATE TABLE IF NOT EXISTS "tb_alarm_picture"
        // (...), and a second call leaves the existing table alone.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"tb_alarm_picture\" (" + //
                "\"pictureId\" TEXT PRIMARY KEY NOT NULL ,"  + // 0: pictureId
                "\"iotId\" TEXT,"  + // 1: iotId
                "\"eventId\" TEXT,"  + // 2: eventId
                "\"picUrl\" TEXT,"  + // 3: picUrl
                "\"thumbUrl\" TEXT,"  + // 4: thumbUrl
                "\"expire\" INTEGER NOT NULL );"); // 5: expire
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"tb_alarm_picture\"";
        // Without IF EXISTS, this fails when the table is missing.
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TbAlarmPicture entity) {
        // Clearing the statement's old parameters makes every null field skipped below be stored
        // as NULL.
        stmt.clearBindings();
 
        String pictureId = entity.getPictureId();
        // A null pictureId leaves parameter 1 as NULL, and the NOT NULL primary key then rejects
        // the insert.
        if (pictureId != null) {
            stmt.bindString(1, pictureId);
        }
 
        String iotId = entity.getIotId();
        if (iotId != null) {
            stmt.bindString(2, iotId);
        }
 
        String eventId = entity.getEventId();
        if (eventId != null) {
            stmt.bindString(3, eventId);
        }
 
        String picUrl = entity.getPicUrl();
        if (picUrl != null) {
            stmt.bindString(4, picUrl);
        }
 
        String thumbUrl = entity.getThumbUrl();
        if (thumbUrl != null) {
            stmt.bindString(5, thumbUrl);
        }
        // Bound on every call because a primitive long has no null case.
        stmt.bindLong(6, entity.getExpire());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TbAlarmPicture entity) {
        // Mirrors the DatabaseStatement overload for raw Android statements, so both must change
        // together.
        stmt.clearBindings();
 
        String pictureId = entity.getPictureId();
        if (pictureId != null) {
            stmt.bindString(1, pictureId);
        }
 
        String iotId = entity.getIotId();
        if (iotId != null) {
            stmt.bindString(2, iotId);
        }
 
        String eventId = entity.getEventId();
        if (eventId != null) {
            stmt.bindString(3, eventId);
        }
 
        String picUrl = entity.getPicUrl();
        if (picUrl != null) {
            stmt.bindString(4, picUrl);
        }
 
        String thumbUrl = entity.getThumbUrl();
        if (thumbUrl != null) {
            stmt.bindString(5, thumbUrl);
        }
        stmt.bindLong(6, entity.getExpire());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads the text key at column offset, giving null when that column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public TbAlarmPicture readEntity(Cursor cursor, int offset) {
        // With offset 2, for example, pictureId is read from column 2 and expire from column 7,
        // each at offset plus its ordinal.
        TbAlarmPicture entity = new TbAlarmPicture( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // pictureId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // iotId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // eventId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // picUrl
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // thumbUrl
            cursor.getLong(offset + 5) // expire
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, TbAlarmPicture entity, int offset) {
        // Updates an existing object in place, setting text fields to null where their columns are
        // NULL.
        entity.setPictureId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setIotId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setEventId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPicUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setThumbUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setExpire(cursor.getLong(offset + 5));
     }
    
    @Override
    protected final String updateKeyAfterInsert(TbAlarmPicture entity, long rowId) {
        // The row id SQLite returns does not become the key. The caller-set pictureId is returned
        // unchanged and nothing is written back to the entity.
        return entity.getPictureId();
    }
    
    @Override
    public String getKey(TbAlarmPicture entity) {
        if(entity != null) {
            // A null entity gives a null key.
            return entity.getPictureId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TbAlarmPicture entity) {
        return entity.getPictureId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Lets stored pictures be updated and re-read into existing objects.
        return true;
    }

}

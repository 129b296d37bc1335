/*
 * Maps TbNvrChannelInfo objects to rows of tb_nvr_channel_info, three TEXT columns keyed by
 * deviceName. The key sits at column position 0, so readKey reads the cursor at offset plus 0 and
 * binding uses slot 1; productKey and channelInfo follow at positions 1 and 2. Because the key is
 * a string the entity supplies rather than a row id, updateKeyAfterInsert returns deviceName
 * unchanged, and an entity needs a non-null deviceName before it can be inserted.
 */
package com.zennetra.picamera.greendao.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.zennetra.picamera.database.TbNvrChannelInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "tb_nvr_channel_info".
*/
public class TbNvrChannelInfoDao extends AbstractDao<TbNvrChannelInfo, String> {

    public static final String TABLENAME = "tb_nvr_channel_info";

    /**
     * Properties of entity TbNvrChannelInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Here the key property comes first, unlike the device product table where it sits at
         * ordinal 7; readKey relies on this position.
         */
        public final static Property DeviceName = new Property(0, String.class, "deviceName", true, "deviceName");
        public final static Property ProductKey = new Property(1, String.class, "productKey", false, "productKey");
        public final static Property ChannelInfo = new Property(2, String.class, "channelInfo", false, "channelInfo");
    }


    public TbNvrChannelInfoDao(DaoConfig config) {
        super(config);
    }
    
    public TbNvrChannelInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // deviceName is the NOT NULL primary key, so a plain insert of a second row with the same
        // deviceName fails, whereas greenDAO's insertOrReplace overwrites the existing row.
        db.execSQL("CREATE TABLE " + constraint + "\"tb_nvr_channel_info\" (" + //
                "\"deviceName\" TEXT PRIMARY KEY NOT NULL ," + // 0: deviceName
                "\"productKey\" TEXT," + // 1: productKey
                "\"channelInfo\" TEXT);"); // 2: channelInfo
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"tb_nvr_channel_info\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TbNvrChannelInfo entity) {
        stmt.clearBindings();
 
        // A null deviceName leaves slot 1 as NULL, which the NOT NULL key rejects, so the write
        // fails.
        String deviceName = entity.getDeviceName();
        if (deviceName != null) {
            stmt.bindString(1, deviceName);
        }
 
        String productKey = entity.getProductKey();
        if (productKey != null) {
            stmt.bindString(2, productKey);
        }
 
        String channelInfo = entity.getChannelInfo();
        if (channelInfo != null) {
            stmt.bindString(3, channelInfo);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TbNvrChannelInfo entity) {
        stmt.clearBindings();
 
        String deviceName = entity.getDeviceName();
        if (deviceName != null) {
            stmt.bindString(1, deviceName);
        }
 
        String productKey = entity.getProductKey();
        if (productKey != null) {
            stmt.bindString(2, productKey);
        }
 
        String channelInfo = entity.getChannelInfo();
        if (channelInfo != null) {
            stmt.bindString(3, channelInfo);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Example: with offset 2 the key is read from the third result column.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public TbNvrChannelInfo readEntity(Cursor cursor, int offset) {
        // All three arguments are Strings, so their order must match the constructor exactly; a
        // swap compiles but mixes up the fields.
        TbNvrChannelInfo entity = new TbNvrChannelInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // deviceName
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // productKey
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // channelInfo
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TbNvrChannelInfo entity, int offset) {
        // Each field is overwritten in place, so SQL NULLs clear earlier values.
        entity.setDeviceName(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setProductKey(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setChannelInfo(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(TbNvrChannelInfo entity, long rowId) {
        // rowId is ignored because the key is the entity's own deviceName.
        return entity.getDeviceName();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(TbNvrChannelInfo entity) {
        if(entity != null) {
            return entity.getDeviceName();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(TbNvrChannelInfo entity) {
        // Expects a non-null entity; getKey above is the way to read the key when the entity may
        // be null.
        return entity.getDeviceName() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}

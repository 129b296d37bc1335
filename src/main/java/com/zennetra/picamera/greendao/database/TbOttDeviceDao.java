package com.zennetra.picamera.greendao.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.zennetra.picamera.database.TbOttDevice;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "tb_ott_device".
*/
public class TbOttDeviceDao extends AbstractDao<TbOttDevice, String> {

    public static final String TABLENAME = "tb_ott_device";

    /**
     * Properties of entity TbOttDevice.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, String.class, "id", true, "id");
        public final static Property UserId = new Property(1, String.class, "userId", false, "userId");
        public final static Property DeviceName = new Property(2, String.class, "deviceName", false, "deviceName");
        public final static Property ClientType = new Property(3, String.class, "clientType", false, "clientType");
    }


    public TbOttDeviceDao(DaoConfig config) {
        super(config);
    }
    
    public TbOttDeviceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"tb_ott_device\" (" + //
                "\"id\" TEXT PRIMARY KEY NOT NULL ,"  + // 0: id
                "\"userId\" TEXT,"  + // 1: userId
                "\"deviceName\" TEXT,"  + // 2: deviceName
                "\"clientType\" TEXT);"); // 3: clientType
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"tb_ott_device\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TbOttDevice entity) {
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
 
        String deviceName = entity.getDeviceName();
        if (deviceName != null) {
            stmt.bindString(3, deviceName);
        }
 
        String clientType = entity.getClientType();
        if (clientType != null) {
            stmt.bindString(4, clientType);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TbOttDevice entity) {
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
 
        String deviceName = entity.getDeviceName();
        if (deviceName != null) {
            stmt.bindString(3, deviceName);
        }
 
        String clientType = entity.getClientType();
        if (clientType != null) {
            stmt.bindString(4, clientType);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public TbOttDevice readEntity(Cursor cursor, int offset) {
        TbOttDevice entity = new TbOttDevice( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // deviceName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // clientType
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, TbOttDevice entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDeviceName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setClientType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    @Override
    protected final String updateKeyAfterInsert(TbOttDevice entity, long rowId) {
        return entity.getId();
    }
    
    @Override
    public String getKey(TbOttDevice entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TbOttDevice entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}

package com.zennetra.picamera.greendao.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.zennetra.picamera.database.TbDevice;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "tb_device".
*/
public class TbDeviceDao extends AbstractDao<TbDevice, String> {

    public static final String TABLENAME = "tb_device";

    /**
     * Properties of entity TbDevice.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, String.class, "id", true, "id");
        public final static Property Name = new Property(1, String.class, "name", false, "name");
        public final static Property CoverType = new Property(2, int.class, "coverType", false, "coverType");
        public final static Property CoverUri = new Property(3, String.class, "coverUri", false, "coverUri");
        public final static Property FrameUri = new Property(4, String.class, "frameUri", false, "frameUri");
        public final static Property GroupName = new Property(5, String.class, "groupName", false, "groupName");
    }


    public TbDeviceDao(DaoConfig config) {
        super(config);
    }
    
    public TbDeviceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"tb_device\" (" + //
                "\"id\" TEXT PRIMARY KEY NOT NULL ,"  + // 0: id
                "\"name\" TEXT,"  + // 1: name
                "\"coverType\" INTEGER NOT NULL ,"  + // 2: coverType
                "\"coverUri\" TEXT,"  + // 3: coverUri
                "\"frameUri\" TEXT,"  + // 4: frameUri
                "\"groupName\" TEXT);"); // 5: groupName
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"tb_device\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TbDevice entity) {
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        stmt.bindLong(3, entity.getCoverType());
 
        String coverUri = entity.getCoverUri();
        if (coverUri != null) {
            stmt.bindString(4, coverUri);
        }
 
        String frameUri = entity.getFrameUri();
        if (frameUri != null) {
            stmt.bindString(5, frameUri);
        }
 
        String groupName = entity.getGroupName();
        if (groupName != null) {
            stmt.bindString(6, groupName);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TbDevice entity) {
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        stmt.bindLong(3, entity.getCoverType());
 
        String coverUri = entity.getCoverUri();
        if (coverUri != null) {
            stmt.bindString(4, coverUri);
        }
 
        String frameUri = entity.getFrameUri();
        if (frameUri != null) {
            stmt.bindString(5, frameUri);
        }
 
        String groupName = entity.getGroupName();
        if (groupName != null) {
            stmt.bindString(6, groupName);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public TbDevice readEntity(Cursor cursor, int offset) {
        TbDevice entity = new TbDevice( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.getInt(offset + 2), // coverType
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // coverUri
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // frameUri
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // groupName
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, TbDevice entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCoverType(cursor.getInt(offset + 2));
        entity.setCoverUri(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setFrameUri(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setGroupName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    @Override
    protected final String updateKeyAfterInsert(TbDevice entity, long rowId) {
        return entity.getId();
    }
    
    @Override
    public String getKey(TbDevice entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TbDevice entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}

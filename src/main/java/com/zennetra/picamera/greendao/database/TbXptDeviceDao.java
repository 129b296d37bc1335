/*
 * Maps TbXptDevice objects to rows of the SQLite table tb_xpt_device for greenDAO, whose base
 * class calls the methods here to write and read entities. Column order is fixed in three places
 * that must agree: the Properties ordinals, the CREATE TABLE statement, and the positions used by
 * bindValues and readEntity. The bind position is always the ordinal plus one. The primary key is
 * the text column iotId, so entities are found and updated by that string rather than by SQLite's
 * rowid. createTable must run before any read or write, and dropTable removes the table with all
 * its rows.
 */
package com.zennetra.picamera.greendao.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.zennetra.picamera.database.TbXptDevice;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * The second type argument, String, is the key type and matches iotId, the one property flagged as
 * primary key.
 */
public class TbXptDeviceDao extends AbstractDao<TbXptDevice, String> {

    /**
     * Must equal the name used in createTable and dropTable, which spell it out again instead of
     * using this constant.
     */
    public static final String TABLENAME = "tb_xpt_device";

    /**
     * Properties of entity TbXptDevice.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property takes an ordinal, a Java type, a field name, a primary-key flag and a
         * column name. The ordinal is the cursor column index relative to offset in readEntity;
         * for example, UserType at 13 is read from offset + 13.
         */
        public final static Property Id = new Property(0, String.class, "id", false, "id");
        public final static Property UserId = new Property(1, String.class, "userId", false, "userId");
        public final static Property BindTime = new Property(2, String.class, "bindTime", false, "bindTime");
        public final static Property UpdateTime = new Property(3, String.class, "updateTime", false, "updateTime");
        public final static Property DevTenantId = new Property(4, String.class, "devTenantId", false, "devTenantId");
        /**
         * bindType, nodeType and userType are Java ints, so their columns are NOT NULL and they
         * are never left unbound.
         */
        public final static Property BindType = new Property(5, int.class, "bindType", false, "bindType");
        public final static Property NodeType = new Property(6, int.class, "nodeType", false, "nodeType");
        public final static Property DeviceNickName = new Property(7, String.class, "deviceNickName", false, "deviceNickName");
        /**
         * The only property with the primary-key flag set, matching PRIMARY KEY on iotId in
         * createTable; readKey, getKey and hasKey all work from this field.
         */
        public final static Property IotId = new Property(8, String.class, "iotId", true, "iotId");
        public final static Property DeviceKey = new Property(9, String.class, "deviceKey", false, "deviceKey");
        public final static Property ProductKey = new Property(10, String.class, "productKey", false, "productKey");
        public final static Property AppKey = new Property(11, String.class, "appKey", false, "appKey");
        public final static Property OpenId = new Property(12, String.class, "openId", false, "openId");
        public final static Property UserType = new Property(13, int.class, "userType", false, "userType");
        public final static Property FriendName = new Property(14, String.class, "friendName", false, "friendName");
        public final static Property PassWord = new Property(15, String.class, "passWord", false, "passWord");
        public final static Property UserName = new Property(16, String.class, "userName", false, "userName");
    }


    public TbXptDeviceDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Passes the owning DaoSession to the base class along with the table config; the other
     * constructor supplies only the config.
     */
    public TbXptDeviceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, calling this on a database that already has the table does
        // nothing instead of raising an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns without NOT NULL accept null, which bindValues produces by leaving a position
        // unbound. iotId is TEXT PRIMARY KEY NOT NULL, so inserting an entity whose iotId is null
        // fails the constraint.
        db.execSQL("CREATE TABLE " + constraint + "\"tb_xpt_device\" (" + //
                "\"id\" TEXT," + // 0: id
                "\"userId\" TEXT," + // 1: userId
                "\"bindTime\" TEXT," + // 2: bindTime
                "\"updateTime\" TEXT," + // 3: updateTime
                "\"devTenantId\" TEXT," + // 4: devTenantId
                "\"bindType\" INTEGER NOT NULL ," + // 5: bindType
                "\"nodeType\" INTEGER NOT NULL ," + // 6: nodeType
                "\"deviceNickName\" TEXT," + // 7: deviceNickName
                "\"iotId\" TEXT PRIMARY KEY NOT NULL ," + // 8: iotId
                "\"deviceKey\" TEXT," + // 9: deviceKey
                "\"productKey\" TEXT," + // 10: productKey
                "\"appKey\" TEXT," + // 11: appKey
                "\"openId\" TEXT," + // 12: openId
                "\"userType\" INTEGER NOT NULL ," + // 13: userType
                "\"friendName\" TEXT," + // 14: friendName
                "\"passWord\" TEXT," + // 15: passWord
                "\"userName\" TEXT);"); // 16: userName
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"tb_xpt_device\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TbXptDevice entity) {
        // Clearing first matters whenever a statement is reused for another entity: null fields
        // are skipped below, and without the clear they would keep the previous entity's values
        // instead of becoming NULL.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            // Bind positions are 1-based, so column ordinal 0 (id) binds at 1 and ordinal 16
            // (userName) binds at 17.
            stmt.bindString(1, id);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
 
        String bindTime = entity.getBindTime();
        if (bindTime != null) {
            stmt.bindString(3, bindTime);
        }
 
        String updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindString(4, updateTime);
        }
 
        String devTenantId = entity.getDevTenantId();
        if (devTenantId != null) {
            stmt.bindString(5, devTenantId);
        }
        // The int fields are bound unconditionally; bindLong widens each int, so the stored number
        // is unchanged.
        stmt.bindLong(6, entity.getBindType());
        stmt.bindLong(7, entity.getNodeType());
 
        String deviceNickName = entity.getDeviceNickName();
        if (deviceNickName != null) {
            stmt.bindString(8, deviceNickName);
        }
 
        String iotId = entity.getIotId();
        if (iotId != null) {
            stmt.bindString(9, iotId);
        }
 
        String deviceKey = entity.getDeviceKey();
        if (deviceKey != null) {
            stmt.bindString(10, deviceKey);
        }
 
        String productKey = entity.getProductKey();
        if (productKey != null) {
            stmt.bindString(11, productKey);
        }
 
        String appKey = entity.getAppKey();
        if (appKey != null) {
            stmt.bindString(12, appKey);
        }
 
        String openId = entity.getOpenId();
        if (openId != null) {
            stmt.bindString(13, openId);
        }
        stmt.bindLong(14, entity.getUserType());
 
        String friendName = entity.getFriendName();
        if (friendName != null) {
            stmt.bindString(15, friendName);
        }
 
        String passWord = entity.getPassWord();
        if (passWord != null) {
            stmt.bindString(16, passWord);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(17, userName);
        }
    }

    /**
     * Makes the same bindings as the Database overload, but for a raw SQLiteStatement. Any column
     * change must be made in both methods so the two write paths stay identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, TbXptDevice entity) {
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
 
        String bindTime = entity.getBindTime();
        if (bindTime != null) {
            stmt.bindString(3, bindTime);
        }
 
        String updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindString(4, updateTime);
        }
 
        String devTenantId = entity.getDevTenantId();
        if (devTenantId != null) {
            stmt.bindString(5, devTenantId);
        }
        stmt.bindLong(6, entity.getBindType());
        stmt.bindLong(7, entity.getNodeType());
 
        String deviceNickName = entity.getDeviceNickName();
        if (deviceNickName != null) {
            stmt.bindString(8, deviceNickName);
        }
 
        String iotId = entity.getIotId();
        if (iotId != null) {
            stmt.bindString(9, iotId);
        }
 
        String deviceKey = entity.getDeviceKey();
        if (deviceKey != null) {
            stmt.bindString(10, deviceKey);
        }
 
        String productKey = entity.getProductKey();
        if (productKey != null) {
            stmt.bindString(11, productKey);
        }
 
        String appKey = entity.getAppKey();
        if (appKey != null) {
            stmt.bindString(12, appKey);
        }
 
        String openId = entity.getOpenId();
        if (openId != null) {
            stmt.bindString(13, openId);
        }
        stmt.bindLong(14, entity.getUserType());
 
        String friendName = entity.getFriendName();
        if (friendName != null) {
            stmt.bindString(15, friendName);
        }
 
        String passWord = entity.getPassWord();
        if (passWord != null) {
            stmt.bindString(16, passWord);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(17, userName);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads the primary key from column 8 past offset, where offset is the index of this
        // entity's first column in the cursor. With offset 0 that is column 8; with offset 17 it
        // is column 25.
        return cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8);
    }    

    /** @inheritdoc */
    @Override
    public TbXptDevice readEntity(Cursor cursor, int offset) {
        // Builds a new entity through the all-fields constructor, whose argument order must follow
        // the column ordinals. NULL string columns become null. Int columns use getInt without a
        // null check, since createTable declares them NOT NULL.
        TbXptDevice entity = new TbXptDevice( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // bindTime
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // updateTime
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // devTenantId
            cursor.getInt(offset + 5), // bindType
            cursor.getInt(offset + 6), // nodeType
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // deviceNickName
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // iotId
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // deviceKey
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // productKey
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // appKey
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // openId
            cursor.getInt(offset + 13), // userType
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // friendName
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // passWord
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16) // userName
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TbXptDevice entity, int offset) {
        // Refills an existing entity in place through setters, in the same column order as the
        // constructor call above, so one object can take the values of a newer row.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBindTime(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUpdateTime(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDevTenantId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setBindType(cursor.getInt(offset + 5));
        entity.setNodeType(cursor.getInt(offset + 6));
        entity.setDeviceNickName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setIotId(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setDeviceKey(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setProductKey(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setAppKey(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setOpenId(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setUserType(cursor.getInt(offset + 13));
        entity.setFriendName(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setPassWord(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setUserName(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(TbXptDevice entity, long rowId) {
        // The key is the entity's own iotId, so the rowId from the insert is not used as the key.
        return entity.getIotId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(TbXptDevice entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getIotId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(TbXptDevice entity) {
        // Unlike getKey, this dereferences entity directly, so callers must pass a non-null
        // entity. An entity whose iotId is still null counts as having no key.
        return entity.getIotId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows stored rows to be updated, matched by their iotId primary key.
        return true;
    }
    
}

/*
 * Maps DeviceGroupInfo objects to and from rows of the tb_device_group SQLite table through
 * greenDAO's AbstractDao, keyed by a text id that the caller supplies. createTable and dropTable
 * issue the schema SQL. bindValues copies an object's twelve fields into statement parameters 1 to
 * 12 for writing, and the readEntity methods rebuild or refill an object from cursor columns
 * offset to offset+11. Every path relies on one fixed column order, declared by the ordinals in
 * Properties. Adding, removing or reordering a field means changing Properties, the CREATE
 * statement, both bindValues overloads and both readEntity methods together.
 */
package com.zennetra.picamera.greendao.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.zennetra.picamera.database.group.DeviceGroupInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "tb_device_group".
*/
public class DeviceGroupInfoDao extends AbstractDao<DeviceGroupInfo, String> {

    /**
     * The table name is also written out literally inside the CREATE and DROP statements below, so
     * renaming the table means changing all three places.
     */
    public static final String TABLENAME = "tb_device_group";

    /**
     * Properties of entity DeviceGroupInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is the column's position in the row: a field with ordinal n is bound at
         * statement parameter n+1 and read at cursor column offset+n. The fourth argument marks
         * the primary key, and only Id sets it.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "id");
        public final static Property ParentId = new Property(1, String.class, "parentId", false, "parentId");
        public final static Property GroupName = new Property(2, String.class, "groupName", false, "groupName");
        public final static Property Description = new Property(3, String.class, "description", false, "description");
        public final static Property UserId = new Property(4, String.class, "userId", false, "userId");
        public final static Property DevTenantId = new Property(5, String.class, "devTenantId", false, "devTenantId");
        public final static Property CreateTime = new Property(6, String.class, "createTime", false, "createTime");
        public final static Property UpdateTime = new Property(7, String.class, "updateTime", false, "updateTime");
        /**
         * Sort is a boxed Integer backed by a nullable column, so it can be absent. GroupType and
         * AppVersionCode are primitive ints backed by NOT NULL columns, so they always hold a
         * number.
         */
        public final static Property Sort = new Property(8, Integer.class, "sort", false, "sort");
        public final static Property GroupType = new Property(9, int.class, "groupType", false, "groupType");
        public final static Property AppVersionCode = new Property(10, int.class, "appVersionCode", false, "appVersionCode");
        public final static Property Base64DataValue = new Property(11, String.class, "base64DataValue", false, "base64DataValue");
    }


    /**
     * This constructor passes no session, so the DAO is not tied to a DaoSession.
     */
    public DeviceGroupInfoDao(DaoConfig config) {
        super(config);
    }
    
    public DeviceGroupInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "tb_device_group"
        // (...), which makes a repeated call a no-op. The trailing space in the constraint string
        // keeps the keywords apart from the quoted name.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"tb_device_group\" (" + //
                "\"id\" TEXT PRIMARY KEY NOT NULL ,"  + // 0: id
                "\"parentId\" TEXT,"  + // 1: parentId
                "\"groupName\" TEXT,"  + // 2: groupName
                "\"description\" TEXT,"  + // 3: description
                "\"userId\" TEXT,"  + // 4: userId
                "\"devTenantId\" TEXT,"  + // 5: devTenantId
                "\"createTime\" TEXT,"  + // 6: createTime
                "\"updateTime\" TEXT,"  + // 7: updateTime
                "\"sort\" INTEGER,"  + // 8: sort
                "\"groupType\" INTEGER NOT NULL ,"  + // 9: groupType
                "\"appVersionCode\" INTEGER NOT NULL ,"  + // 10: appVersionCode
                "\"base64DataValue\" TEXT);"); // 11: base64DataValue
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL fail instead of
        // doing nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"tb_device_group\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DeviceGroupInfo entity) {
        // The statement object is reused between rows, so old parameters are cleared first. Any
        // field skipped below because it is null is then bound as SQL NULL rather than keeping the
        // previous row's value.
        stmt.clearBindings();
 
        String id = entity.getId();
        // A null id leaves parameter 1 as NULL, and the TEXT PRIMARY KEY NOT NULL column then
        // rejects the insert. The id must be set before saving.
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String parentId = entity.getParentId();
        if (parentId != null) {
            stmt.bindString(2, parentId);
        }
 
        String groupName = entity.getGroupName();
        if (groupName != null) {
            stmt.bindString(3, groupName);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(4, description);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(5, userId);
        }
 
        String devTenantId = entity.getDevTenantId();
        if (devTenantId != null) {
            stmt.bindString(6, devTenantId);
        }
 
        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(7, createTime);
        }
 
        String updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindString(8, updateTime);
        }
 
        Integer sort = entity.getSort();
        // A null sort is stored as NULL, and readEntity turns it back into null instead of 0.
        if (sort != null) {
            stmt.bindLong(9, sort);
        }
        // The int fields have no null case, so they are bound on every call, widened to long for
        // bindLong.
        stmt.bindLong(10, entity.getGroupType());
        stmt.bindLong(11, entity.getAppVersionCode());
 
        String base64DataValue = entity.getBase64DataValue();
        if (base64DataValue != null) {
            stmt.bindString(12, base64DataValue);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DeviceGroupInfo entity) {
        // This overload takes a raw Android SQLiteStatement instead of greenDAO's
        // DatabaseStatement wrapper, and it must bind exactly the same parameters in the same
        // order as the overload above.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String parentId = entity.getParentId();
        if (parentId != null) {
            stmt.bindString(2, parentId);
        }
 
        String groupName = entity.getGroupName();
        if (groupName != null) {
            stmt.bindString(3, groupName);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(4, description);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(5, userId);
        }
 
        String devTenantId = entity.getDevTenantId();
        if (devTenantId != null) {
            stmt.bindString(6, devTenantId);
        }
 
        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(7, createTime);
        }
 
        String updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindString(8, updateTime);
        }
 
        Integer sort = entity.getSort();
        if (sort != null) {
            stmt.bindLong(9, sort);
        }
        stmt.bindLong(10, entity.getGroupType());
        stmt.bindLong(11, entity.getAppVersionCode());
 
        String base64DataValue = entity.getBase64DataValue();
        if (base64DataValue != null) {
            stmt.bindString(12, base64DataValue);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads only the primary key column. For example, with offset 4 the key comes from cursor
        // column 4, and NULL yields null.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public DeviceGroupInfo readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow column order, each read at offset plus its ordinal. With
        // offset 3, for example, groupType comes from column 12 and base64DataValue from column
        // 14. Columns declared NOT NULL are read without an isNull check.
        DeviceGroupInfo entity = new DeviceGroupInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // parentId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // groupName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // description
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // userId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // devTenantId
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // createTime
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // updateTime
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // sort
            cursor.getInt(offset + 9), // groupType
            cursor.getInt(offset + 10), // appVersionCode
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11) // base64DataValue
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DeviceGroupInfo entity, int offset) {
        // Overwrites every field of an existing object in place from the same columns readEntity
        // uses. A NULL column sets the field to null rather than leaving its old value.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setParentId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setGroupName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDescription(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUserId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDevTenantId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCreateTime(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setUpdateTime(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setSort(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setGroupType(cursor.getInt(offset + 9));
        entity.setAppVersionCode(cursor.getInt(offset + 10));
        entity.setBase64DataValue(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
     }
    
    @Override
    protected final String updateKeyAfterInsert(DeviceGroupInfo entity, long rowId) {
        // The row id SQLite returns is ignored, because the key is the text id the caller already
        // set.
        return entity.getId();
    }
    
    @Override
    public String getKey(DeviceGroupInfo entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DeviceGroupInfo entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows rows of this table to be updated and re-read into existing objects.
        return true;
    }

}

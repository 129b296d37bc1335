/*
 * Persists TbContentCache objects in tb_content_cache under an INTEGER id that SQLite assigns on
 * insert. Each row holds an accountId, a dataKey and a text value alongside an app version code
 * and a modification time. bindValues writes the six fields to parameters 1 to 6, and readEntity
 * reads them from columns offset to offset+5. updateKeyAfterInsert then stores the row id SQLite
 * chose back on the object.
 */
package com.zennetra.picamera.greendao.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.zennetra.picamera.database.TbContentCache;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "tb_content_cache".
*/
public class TbContentCacheDao extends AbstractDao<TbContentCache, Long> {

    /**
     * Must match the table name inside the CREATE and DROP statements.
     */
    public static final String TABLENAME = "tb_content_cache";

    /**
     * Properties of entity TbContentCache.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        /**
         * appVersionCode and modifyTime are primitives behind NOT NULL columns, so every stored
         * row has numbers for both.
         */
        public final static Property AppVersionCode = new Property(1, int.class, "appVersionCode", false, "appVersionCode");
        public final static Property AccountId = new Property(2, String.class, "accountId", false, "accountId");
        public final static Property ModifyTime = new Property(3, long.class, "modifyTime", false, "modifyTime");
        /**
         * The schema puts no UNIQUE constraint on dataKey or accountId, so several rows can share
         * the same pair unless callers prevent it.
         */
        public final static Property DataKey = new Property(4, String.class, "dataKey", false, "dataKey");
        public final static Property Base64DataValue = new Property(5, String.class, "base64DataValue", false, "base64DataValue");
    }


    public TbContentCacheDao(DaoConfig config) {
        super(config);
    }
    
    public TbContentCacheDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT ties id to the SQLite row id and keeps ids of deleted rows from being
        // handed out again.
        db.execSQL("CREATE TABLE " + constraint + "\"tb_content_cache\" (" + //
                "\"id\" INTEGER PRIMARY KEY AUTOINCREMENT ,"  + // 0: id
                "\"appVersionCode\" INTEGER NOT NULL ,"  + // 1: appVersionCode
                "\"accountId\" TEXT,"  + // 2: accountId
                "\"modifyTime\" INTEGER NOT NULL ,"  + // 3: modifyTime
                "\"dataKey\" TEXT,"  + // 4: dataKey
                "\"base64DataValue\" TEXT);"); // 5: base64DataValue
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // When ifExists is false and the table is absent, execSQL fails.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"tb_content_cache\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TbContentCache entity) {
        // Reset first so that fields skipped for being null end up as NULL in this row, not as
        // values from an earlier one.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id stays unbound, so SQLite chooses the next row id, and updateKeyAfterInsert
        // copies it back.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // The int is widened to long by bindLong. No null check is needed because the field is
        // primitive.
        stmt.bindLong(2, entity.getAppVersionCode());
 
        String accountId = entity.getAccountId();
        if (accountId != null) {
            stmt.bindString(3, accountId);
        }
        // modifyTime is bound as a full long with no conversion.
        stmt.bindLong(4, entity.getModifyTime());
 
        String dataKey = entity.getDataKey();
        if (dataKey != null) {
            stmt.bindString(5, dataKey);
        }
 
        String base64DataValue = entity.getBase64DataValue();
        if (base64DataValue != null) {
            stmt.bindString(6, base64DataValue);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TbContentCache entity) {
        // Takes a raw Android SQLiteStatement and must bind exactly what the overload above binds,
        // in the same order.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getAppVersionCode());
 
        String accountId = entity.getAccountId();
        if (accountId != null) {
            stmt.bindString(3, accountId);
        }
        stmt.bindLong(4, entity.getModifyTime());
 
        String dataKey = entity.getDataKey();
        if (dataKey != null) {
            stmt.bindString(5, dataKey);
        }
 
        String base64DataValue = entity.getBase64DataValue();
        if (base64DataValue != null) {
            stmt.bindString(6, base64DataValue);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public TbContentCache readEntity(Cursor cursor, int offset) {
        // Arguments follow column order at offset plus ordinal. With offset 1, for example,
        // appVersionCode comes from column 2 and base64DataValue from column 6.
        TbContentCache entity = new TbContentCache( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // appVersionCode
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // accountId
            cursor.getLong(offset + 3), // modifyTime
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // dataKey
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // base64DataValue
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, TbContentCache entity, int offset) {
        // Refills an existing cache object in place, where NULL columns give null ids and strings.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAppVersionCode(cursor.getInt(offset + 1));
        entity.setAccountId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setModifyTime(cursor.getLong(offset + 3));
        entity.setDataKey(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setBase64DataValue(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(TbContentCache entity, long rowId) {
        // For example, after inserting an entry with a null id, SQLite returns row id 7. The
        // entry's id becomes 7, and 7 is returned as its key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(TbContentCache entity) {
        // Returns null for a null entity and for an entry that has not yet been inserted.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TbContentCache entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Lets cache rows be updated in place and re-read into existing objects.
        return true;
    }

}

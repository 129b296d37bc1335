/*
 * Maps TbFavoriteLocation objects to rows of tb_favorite_location, keyed by a Long id that SQLite
 * assigns on insert. Properties, createTable, both bindValues overloads and both readEntity
 * methods share one column order: id, iotId, x, y, imageFileName. When an entity without an id is
 * inserted, its id slot stays unbound, SQLite allocates a row id, and updateKeyAfterInsert writes
 * that number back into the entity so that later updates and deletes reach the same row.
 */
package com.zennetra.picamera.greendao.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.zennetra.picamera.database.TbFavoriteLocation;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "tb_favorite_location".
*/
public class TbFavoriteLocationDao extends AbstractDao<TbFavoriteLocation, Long> {

    public static final String TABLENAME = "tb_favorite_location";

    /**
     * Properties of entity TbFavoriteLocation.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Id is a boxed Long so that null can mark an entity that has not been stored yet.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property IotId = new Property(1, String.class, "iotId", false, "iotId");
        /**
         * x and y are primitive ints, so they are never null in the entity, matching their NOT
         * NULL columns.
         */
        public final static Property X = new Property(2, int.class, "x", false, "x");
        public final static Property Y = new Property(3, int.class, "y", false, "y");
        public final static Property ImageFileName = new Property(4, String.class, "imageFileName", false, "imageFileName");
    }


    public TbFavoriteLocationDao(DaoConfig config) {
        super(config);
    }
    
    public TbFavoriteLocationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // INTEGER PRIMARY KEY makes id the SQLite row id, and AUTOINCREMENT stops SQLite from
        // reusing the id of a deleted row.
        db.execSQL("CREATE TABLE " + constraint + "\"tb_favorite_location\" (" + //
                "\"id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"iotId\" TEXT," + // 1: iotId
                "\"x\" INTEGER NOT NULL ," + // 2: x
                "\"y\" INTEGER NOT NULL ," + // 3: y
                "\"imageFileName\" TEXT);"); // 4: imageFileName
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"tb_favorite_location\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TbFavoriteLocation entity) {
        stmt.clearBindings();
 
        // A null id is not bound, which leaves NULL in slot 1 and lets SQLite choose the next row
        // id.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String iotId = entity.getIotId();
        if (iotId != null) {
            stmt.bindString(2, iotId);
        }
        // No null check is needed for the ints; bindLong widens them, so x = 12 is stored as the
        // integer 12.
        stmt.bindLong(3, entity.getX());
        stmt.bindLong(4, entity.getY());
 
        String imageFileName = entity.getImageFileName();
        if (imageFileName != null) {
            stmt.bindString(5, imageFileName);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TbFavoriteLocation entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String iotId = entity.getIotId();
        if (iotId != null) {
            stmt.bindString(2, iotId);
        }
        stmt.bindLong(3, entity.getX());
        stmt.bindLong(4, entity.getY());
 
        String imageFileName = entity.getImageFileName();
        if (imageFileName != null) {
            stmt.bindString(5, imageFileName);
        }
    }

    /**
     * isNull is checked first so that a NULL id comes back as null instead of a number.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public TbFavoriteLocation readEntity(Cursor cursor, int offset) {
        // Constructor arguments are positional in column order; x and y skip the isNull check
        // because their columns are NOT NULL.
        TbFavoriteLocation entity = new TbFavoriteLocation( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // iotId
            cursor.getInt(offset + 2), // x
            cursor.getInt(offset + 3), // y
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // imageFileName
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TbFavoriteLocation entity, int offset) {
        // Refreshes every field in place from the cursor, so a NULL iotId or imageFileName clears
        // the old value.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIotId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setX(cursor.getInt(offset + 2));
        entity.setY(cursor.getInt(offset + 3));
        entity.setImageFileName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(TbFavoriteLocation entity, long rowId) {
        // Writes the row id SQLite assigned back into the entity and returns it as the key; for
        // example, the first insert into an empty table gets id 1.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(TbFavoriteLocation entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(TbFavoriteLocation entity) {
        // Expects a non-null entity; a location whose id is still null counts as not stored.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}

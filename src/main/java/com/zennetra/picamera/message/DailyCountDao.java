/*
 * A greenDAO DAO over a read-only SQLite view. The view counts t_alarm_message rows for each user
 * and each local calendar day, taken from gmtCreate. readEntity maps columns 0, 1 and 2 to date,
 * count and userId, matching the ordinals in Properties. The view has no primary key, so readKey
 * returns null, the key methods throw, and isEntityUpdateable reports false. createView and
 * dropView manage the view's SQL. The view must be created after t_alarm_message exists, because
 * it selects from that table.
 */
package com.zennetra.picamera.message;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.zennetra.picamera.greendao.database.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class DailyCountDao extends AbstractDao<DailyCount, String> {

    /**
     * This name must match the view name used in the createView and dropView SQL.
     */
    public static final String TABLENAME = "view_daily_count";
    private DaoSession daoSession;


    /**
     * Properties of entity DailyCount.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal of each Property, 0 to 2, is the cursor offset that readEntity uses for that
         * column.
         */
        public final static Property Date = new Property(0, String.class, "date", false, "date");
        public final static Property Count = new Property(1, int.class, "count", false, "count");
        public final static Property UserId = new Property(2, String.class, "userId", false, "user_id");
    }

    public DailyCountDao(DaoConfig config) {
        super(config);
    }
    
    public DailyCountDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Returning false signals that entities from this DAO are not updated through it, in line with
     * a view that has no key.
     */
    @Override
    protected boolean isEntityUpdateable() {
        return false;
    }

    /**
     * There is no key column, so no key is read from the cursor.
     */
    @Override
    protected String readKey(Cursor cursor, int offset) {
        return null;
    }    

    /** @inheritdoc */
    @Override
    protected DailyCount readEntity(Cursor cursor, int offset) {
        // Columns that are SQL NULL become Java null instead of 0 or an empty string.
        DailyCount entity = new DailyCount( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // date
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // count
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // userId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    protected void readEntity(Cursor cursor, DailyCount entity, int offset) {
        entity.setDate(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setCount(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setUserId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected  void bindValues(DatabaseStatement stmt, DailyCount entity) {
        // Bindings are cleared first so values from a previous entity do not stay on the reused
        // statement. Only date (1) and count (2) are bound; userId is not.
        stmt.clearBindings();
 
        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(1, date);
        }
 
        Integer count = entity.getCount();
        if (count != null) {
            // The count is bound as a long because SQLite integers are 64-bit.
            stmt.bindLong(2, count);
        }
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, DailyCount entity) {
        stmt.clearBindings();
 
        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(1, date);
        }
 
        Integer count = entity.getCount();
        if (count != null) {
            // This is the same binding as the DatabaseStatement overload, written for Android's
            // SQLiteStatement.
            stmt.bindLong(2, (long) count);
        }
    }


    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(DailyCount entity, long rowId) {
        // Rows cannot be inserted into a view, so there is no row id to turn into a key.
        throw new UnsupportedOperationException("不支持插入");
    }
    
    /** @inheritdoc */
    @Override
    protected String getKey(DailyCount entity) {
        // Throwing means any DAO path that needs an entity's key fails for this view.
        throw new UnsupportedOperationException("没有Key");
    }

    @Override
    protected boolean hasKey(DailyCount entity) {
        throw new UnsupportedOperationException("没有Key");
    }
    /** Creates the underlying database view. */
    public static void createView(Database db, boolean ifNotExists) {
        // gmtCreate is divided by 1000 to get seconds for 'unixepoch', and 'localtime' moves the
        // day boundary to the device's time zone. Grouping repeats the same date expression so
        // that each row holds one user's count for one day.
        db.execSQL("CREATE VIEW " + (ifNotExists? "IF NOT EXISTS " : "") + "\"view_daily_count\" AS "
        + "SELECT count(*) count,date(T.gmtCreate/1000, 'unixepoch', 'localtime') 'date',user_id FROM \"t_alarm_message\" T GROUP BY user_id, date(T.gmtCreate/1000, 'unixepoch', 'localtime')");
    }
    
    /** Drops the underlying database view. */
    public static void dropView(Database db, boolean ifExists) {
        // With ifExists, dropping a view that is not there does nothing instead of raising an SQL
        // error.
        db.execSQL("DROP VIEW " + (ifExists ? "IF EXISTS " : "") + "\"view_daily_count\"");
    }
    
}

package com.zennetra.picamera.greendao.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.zennetra.picamera.database.TbRefreshToken;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "tb_refresh_token".
*/
public class TbRefreshTokenDao extends AbstractDao<TbRefreshToken, Long> {

    public static final String TABLENAME = "tb_refresh_token";

    /**
     * Properties of entity TbRefreshToken.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property UserId = new Property(1, String.class, "userId", false, "userId");
        public final static Property AccessToken = new Property(2, String.class, "accessToken", false, "accessToken");
        public final static Property RefreshToken = new Property(3, String.class, "refreshToken", false, "refreshToken");
        public final static Property OpenId = new Property(4, String.class, "openId", false, "openId");
        public final static Property Phone = new Property(5, String.class, "phone", false, "phone");
        public final static Property ExpiresIn = new Property(6, long.class, "expiresIn", false, "expiresIn");
        public final static Property UserName = new Property(7, String.class, "userName", false, "userName");
    }


    public TbRefreshTokenDao(DaoConfig config) {
        super(config);
    }
    
    public TbRefreshTokenDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"tb_refresh_token\" (" + //
                "\"id\" INTEGER PRIMARY KEY AUTOINCREMENT ,"  + // 0: id
                "\"userId\" TEXT,"  + // 1: userId
                "\"accessToken\" TEXT,"  + // 2: accessToken
                "\"refreshToken\" TEXT,"  + // 3: refreshToken
                "\"openId\" TEXT,"  + // 4: openId
                "\"phone\" TEXT,"  + // 5: phone
                "\"expiresIn\" INTEGER NOT NULL ,"  + // 6: expiresIn
                "\"userName\" TEXT);"); // 7: userName
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"tb_refresh_token\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TbRefreshToken entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
 
        String accessToken = entity.getAccessToken();
        if (accessToken != null) {
            stmt.bindString(3, accessToken);
        }
 
        String refreshToken = entity.getRefreshToken();
        if (refreshToken != null) {
            stmt.bindString(4, refreshToken);
        }
 
        String openId = entity.getOpenId();
        if (openId != null) {
            stmt.bindString(5, openId);
        }
 
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(6, phone);
        }
        stmt.bindLong(7, entity.getExpiresIn());
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(8, userName);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TbRefreshToken entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
 
        String accessToken = entity.getAccessToken();
        if (accessToken != null) {
            stmt.bindString(3, accessToken);
        }
 
        String refreshToken = entity.getRefreshToken();
        if (refreshToken != null) {
            stmt.bindString(4, refreshToken);
        }
 
        String openId = entity.getOpenId();
        if (openId != null) {
            stmt.bindString(5, openId);
        }
 
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(6, phone);
        }
        stmt.bindLong(7, entity.getExpiresIn());
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(8, userName);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public TbRefreshToken readEntity(Cursor cursor, int offset) {
        TbRefreshToken entity = new TbRefreshToken( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // accessToken
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // refreshToken
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // openId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // phone
            cursor.getLong(offset + 6), // expiresIn
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // userName
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, TbRefreshToken entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAccessToken(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setRefreshToken(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setOpenId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPhone(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setExpiresIn(cursor.getLong(offset + 6));
        entity.setUserName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(TbRefreshToken entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(TbRefreshToken entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TbRefreshToken entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}

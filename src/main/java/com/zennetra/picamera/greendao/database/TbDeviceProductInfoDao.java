/*
 * Maps TbDeviceProductInfo objects to rows of the tb_sky_product_info table through greenDAO's
 * AbstractDao, keyed by the text column deviceKey. Properties fixes each field's ordinal, and
 * three places rely on that ordinal: the column order in createTable, the 1-based slot used by
 * both bindValues overloads (ordinal plus one), and the cursor column read by readKey and
 * readEntity (offset plus ordinal). AbstractDao drives the rest: it calls bindValues before an
 * insert or update, readEntity to build or refresh entities from query rows, and getKey, hasKey
 * and updateKeyAfterInsert to track which row each entity belongs to.
 */
package com.zennetra.picamera.greendao.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.zennetra.picamera.database.TbDeviceProductInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "tb_sky_product_info".
*/
public class TbDeviceProductInfoDao extends AbstractDao<TbDeviceProductInfo, String> {

    /**
     * The table name is written out again inside createTable and dropTable, so changing it here
     * alone would leave those two statements on the old table.
     */
    public static final String TABLENAME = "tb_sky_product_info";

    /**
     * Properties of entity TbDeviceProductInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property takes ordinal, Java type, field name, primary-key flag and column name;
         * the ordinal must equal the column's position in createTable because reads use offset
         * plus ordinal and binds use ordinal plus one.
         */
        public final static Property DeviceType = new Property(0, String.class, "deviceType", false, "deviceType");
        public final static Property InsideModel = new Property(1, String.class, "insideModel", false, "insideModel");
        public final static Property InsideModelCode = new Property(2, String.class, "insideModelCode", false, "insideModelCode");
        public final static Property OutsideModel = new Property(3, String.class, "outsideModel", false, "outsideModel");
        public final static Property ManufacturerCode = new Property(4, String.class, "manufacturerCode", false, "manufacturerCode");
        public final static Property ManufacturerName = new Property(5, String.class, "manufacturerName", false, "manufacturerName");
        public final static Property ProductKey = new Property(6, String.class, "productKey", false, "productKey");
        /**
         * This is the only property flagged as primary key, matching the TEXT PRIMARY KEY NOT NULL
         * column; readKey, getKey, hasKey and updateKeyAfterInsert all go through this field at
         * ordinal 7.
         */
        public final static Property DeviceKey = new Property(7, String.class, "deviceKey", true, "deviceKey");
        public final static Property DeviceId = new Property(8, String.class, "deviceId", false, "deviceId");
        public final static Property SerializeNumber = new Property(9, String.class, "serializeNumber", false, "serializeNumber");
        public final static Property ProductMorphology = new Property(10, String.class, "productMorphology", false, "productMorphology");
        public final static Property NetworkType = new Property(11, String.class, "networkType", false, "networkType");
        public final static Property AliProductKey = new Property(12, String.class, "aliProductKey", false, "aliProductKey");
        public final static Property AliDeviceName = new Property(13, String.class, "aliDeviceName", false, "aliDeviceName");
        /**
         * Kept as a String, not a boolean, both here and in the TEXT column.
         */
        public final static Property Is4G = new Property(14, String.class, "is4G", false, "is4G");
        public final static Property ProductModel = new Property(15, String.class, "productModel", false, "productModel");
        public final static Property PropagandaName = new Property(16, String.class, "propagandaName", false, "propagandaName");
        /**
         * This is the last property, ordinal 17, so a row spans 18 columns; a column added after
         * it would take ordinal 18, bind slot 19 and cursor position offset plus 18, and would
         * have to be appended to createTable as well.
         */
        public final static Property Extended = new Property(17, String.class, "extended", false, "extended");
    }


    /**
     * Both constructors only pass the configuration, and the session when given, to AbstractDao,
     * which holds the table metadata and prepared statements.
     */
    public TbDeviceProductInfoDao(DaoConfig config) {
        super(config);
    }
    
    public TbDeviceProductInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it on
        // a database that already has the table does nothing instead of raising an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order here is the order the ordinals, bind slots and cursor offsets assume;
        // deviceKey at position 7 is the only NOT NULL column, so a row cannot be stored without
        // it.
        db.execSQL("CREATE TABLE " + constraint + "\"tb_sky_product_info\" (" + //
                "\"deviceType\" TEXT," + // 0: deviceType
                "\"insideModel\" TEXT," + // 1: insideModel
                "\"insideModelCode\" TEXT," + // 2: insideModelCode
                "\"outsideModel\" TEXT," + // 3: outsideModel
                "\"manufacturerCode\" TEXT," + // 4: manufacturerCode
                "\"manufacturerName\" TEXT," + // 5: manufacturerName
                "\"productKey\" TEXT," + // 6: productKey
                "\"deviceKey\" TEXT PRIMARY KEY NOT NULL ," + // 7: deviceKey
                "\"deviceId\" TEXT," + // 8: deviceId
                "\"serializeNumber\" TEXT," + // 9: serializeNumber
                "\"productMorphology\" TEXT," + // 10: productMorphology
                "\"networkType\" TEXT," + // 11: networkType
                "\"aliProductKey\" TEXT," + // 12: aliProductKey
                "\"aliDeviceName\" TEXT," + // 13: aliDeviceName
                "\"is4G\" TEXT," + // 14: is4G
                "\"productModel\" TEXT," + // 15: productModel
                "\"propagandaName\" TEXT," + // 16: propagandaName
                "\"extended\" TEXT);"); // 17: extended
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is absent raises an SQL error; with true the
        // statement is skipped quietly.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"tb_sky_product_info\"";
        db.execSQL(sql);
    }

    /**
     * Fills a prepared insert or update statement from the entity; slot n holds the column with
     * ordinal n minus one, so deviceType goes to slot 1 and extended to slot 18.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, TbDeviceProductInfo entity) {
        // Clearing first matters because the statement is reused: a field that is null now must
        // not keep the value bound for the previous entity, and a slot left unbound is written as
        // NULL.
        stmt.clearBindings();
 
        String deviceType = entity.getDeviceType();
        if (deviceType != null) {
            stmt.bindString(1, deviceType);
        }
 
        String insideModel = entity.getInsideModel();
        if (insideModel != null) {
            stmt.bindString(2, insideModel);
        }
 
        String insideModelCode = entity.getInsideModelCode();
        if (insideModelCode != null) {
            stmt.bindString(3, insideModelCode);
        }
 
        String outsideModel = entity.getOutsideModel();
        if (outsideModel != null) {
            stmt.bindString(4, outsideModel);
        }
 
        String manufacturerCode = entity.getManufacturerCode();
        if (manufacturerCode != null) {
            stmt.bindString(5, manufacturerCode);
        }
 
        String manufacturerName = entity.getManufacturerName();
        if (manufacturerName != null) {
            stmt.bindString(6, manufacturerName);
        }
 
        String productKey = entity.getProductKey();
        if (productKey != null) {
            stmt.bindString(7, productKey);
        }
 
        // A null deviceKey leaves slot 8 unbound, so NULL reaches the NOT NULL primary key and the
        // insert fails; the key has to be set before the entity is saved.
        String deviceKey = entity.getDeviceKey();
        if (deviceKey != null) {
            stmt.bindString(8, deviceKey);
        }
 
        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(9, deviceId);
        }
 
        String serializeNumber = entity.getSerializeNumber();
        if (serializeNumber != null) {
            stmt.bindString(10, serializeNumber);
        }
 
        String productMorphology = entity.getProductMorphology();
        if (productMorphology != null) {
            stmt.bindString(11, productMorphology);
        }
 
        String networkType = entity.getNetworkType();
        if (networkType != null) {
            stmt.bindString(12, networkType);
        }
 
        String aliProductKey = entity.getAliProductKey();
        if (aliProductKey != null) {
            stmt.bindString(13, aliProductKey);
        }
 
        String aliDeviceName = entity.getAliDeviceName();
        if (aliDeviceName != null) {
            stmt.bindString(14, aliDeviceName);
        }
 
        String is4G = entity.getIs4G();
        if (is4G != null) {
            stmt.bindString(15, is4G);
        }
 
        String productModel = entity.getProductModel();
        if (productModel != null) {
            stmt.bindString(16, productModel);
        }
 
        String propagandaName = entity.getPropagandaName();
        if (propagandaName != null) {
            stmt.bindString(17, propagandaName);
        }
 
        String extended = entity.getExtended();
        if (extended != null) {
            stmt.bindString(18, extended);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload, but against Android's SQLiteStatement
     * directly; both must list identical slots, or rows written through one path would differ from
     * rows written through the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, TbDeviceProductInfo entity) {
        // Reset for the same reason as in the other overload: bindings left from an earlier entity
        // would otherwise be written for fields that are now null.
        stmt.clearBindings();
 
        String deviceType = entity.getDeviceType();
        if (deviceType != null) {
            stmt.bindString(1, deviceType);
        }
 
        String insideModel = entity.getInsideModel();
        if (insideModel != null) {
            stmt.bindString(2, insideModel);
        }
 
        String insideModelCode = entity.getInsideModelCode();
        if (insideModelCode != null) {
            stmt.bindString(3, insideModelCode);
        }
 
        String outsideModel = entity.getOutsideModel();
        if (outsideModel != null) {
            stmt.bindString(4, outsideModel);
        }
 
        String manufacturerCode = entity.getManufacturerCode();
        if (manufacturerCode != null) {
            stmt.bindString(5, manufacturerCode);
        }
 
        String manufacturerName = entity.getManufacturerName();
        if (manufacturerName != null) {
            stmt.bindString(6, manufacturerName);
        }
 
        String productKey = entity.getProductKey();
        if (productKey != null) {
            stmt.bindString(7, productKey);
        }
 
        // The same NOT NULL rule for deviceKey applies here as in the other overload.
        String deviceKey = entity.getDeviceKey();
        if (deviceKey != null) {
            stmt.bindString(8, deviceKey);
        }
 
        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(9, deviceId);
        }
 
        String serializeNumber = entity.getSerializeNumber();
        if (serializeNumber != null) {
            stmt.bindString(10, serializeNumber);
        }
 
        String productMorphology = entity.getProductMorphology();
        if (productMorphology != null) {
            stmt.bindString(11, productMorphology);
        }
 
        String networkType = entity.getNetworkType();
        if (networkType != null) {
            stmt.bindString(12, networkType);
        }
 
        String aliProductKey = entity.getAliProductKey();
        if (aliProductKey != null) {
            stmt.bindString(13, aliProductKey);
        }
 
        String aliDeviceName = entity.getAliDeviceName();
        if (aliDeviceName != null) {
            stmt.bindString(14, aliDeviceName);
        }
 
        String is4G = entity.getIs4G();
        if (is4G != null) {
            stmt.bindString(15, is4G);
        }
 
        String productModel = entity.getProductModel();
        if (productModel != null) {
            stmt.bindString(16, productModel);
        }
 
        String propagandaName = entity.getPropagandaName();
        if (propagandaName != null) {
            stmt.bindString(17, propagandaName);
        }
 
        String extended = entity.getExtended();
        if (extended != null) {
            stmt.bindString(18, extended);
        }
    }

    /**
     * Reads only the key from the cursor, without building an entity.
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Example: with offset 0 this reads column 7; with offset 3, where the entity's columns
        // start at the fourth result column, it reads column 10.
        return cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7);
    }    

    /** @inheritdoc */
    @Override
    public TbDeviceProductInfo readEntity(Cursor cursor, int offset) {
        // Arguments are positional, so their order must follow both the TbDeviceProductInfo
        // constructor and the column order; because every value is a String, a swap would still
        // compile and put one value in the wrong field.
        TbDeviceProductInfo entity = new TbDeviceProductInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // deviceType
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // insideModel
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // insideModelCode
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // outsideModel
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // manufacturerCode
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // manufacturerName
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // productKey
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // deviceKey
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // deviceId
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // serializeNumber
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // productMorphology
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // networkType
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // aliProductKey
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // aliDeviceName
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // is4G
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // productModel
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // propagandaName
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17) // extended
        );
        // The new entity carries all 18 values, with SQL NULL columns arriving as null fields.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TbDeviceProductInfo entity, int offset) {
        // Overwrites every field of an existing entity in place, so SQL NULLs clear previous
        // values instead of keeping them.
        entity.setDeviceType(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setInsideModel(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setInsideModelCode(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setOutsideModel(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setManufacturerCode(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setManufacturerName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setProductKey(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        // The key field is overwritten too, so after this call the entity carries whatever
        // deviceKey the cursor row holds.
        entity.setDeviceKey(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setDeviceId(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setSerializeNumber(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setProductMorphology(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setNetworkType(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setAliProductKey(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setAliDeviceName(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setIs4G(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setProductModel(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setPropagandaName(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setExtended(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(TbDeviceProductInfo entity, long rowId) {
        // The key is the entity's own text deviceKey, not the SQLite row id, so rowId is ignored
        // and the entity is left unchanged.
        return entity.getDeviceKey();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(TbDeviceProductInfo entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getDeviceKey();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(TbDeviceProductInfo entity) {
        // Unlike getKey, this calls the entity directly, so it expects a non-null argument; an
        // entity with no deviceKey counts as having no key.
        return entity.getDeviceKey() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Always true, declaring to AbstractDao that entities of this type may be updated through
        // this DAO.
        return true;
    }

}

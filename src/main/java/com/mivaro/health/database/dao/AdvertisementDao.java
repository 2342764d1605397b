/*
 * Maps Advertisement entities to the ADVERTISEMENT SQLite table for greenDAO, with a long primary
 * key in _id and a nullable JSON text column. createTable defines the two columns in the same
 * order as the Properties ordinals. The bind and read methods rely on that order: they use
 * parameter indexes 1 and 2 when binding, and cursor offset+0 and offset+1 when reading. After an
 * insert, the generated row id is written back into the entity.
 */
package com.mivaro.health.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.mivaro.health.database.daoentity.other.Advertisement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class AdvertisementDao extends AbstractDao<Advertisement, Long> {

    public static final String TABLENAME = "ADVERTISEMENT";

    /**
     * Properties of entity Advertisement.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the _id column name must stay in step with createTable and with the
         * offset+0 reads below; true marks this property as the primary key.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        public final static Property AdsJsonStr = new Property(1, String.class, "adsJsonStr", false, "ADS_JSON_STR");
    }


    public AdvertisementDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists the statement becomes CREATE TABLE IF NOT EXISTS, so running it against
        // a schema that already has the table does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"ADVERTISEMENT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"ADS_JSON_STR\" TEXT);"); // 1: adsJsonStr
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Advertisement entity) {
        // Bindings are cleared first so that a null adsJsonStr, which is skipped below, leaves
        // parameter 2 as SQL NULL rather than a value left over from the previous entity.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());

        String adsJsonStr = entity.getAdsJsonStr();
        if (adsJsonStr != null) {
            stmt.bindString(2, adsJsonStr);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Advertisement entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());

        String adsJsonStr = entity.getAdsJsonStr();
        if (adsJsonStr != null) {
            stmt.bindString(2, adsJsonStr);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public Advertisement readEntity(Cursor cursor, int offset) {
        Advertisement entity = new Advertisement( //
                cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // adsJsonStr
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, Advertisement entity, int offset) {
        entity.setId(cursor.getLong(offset + 0));
        entity.setAdsJsonStr(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final Long updateKeyAfterInsert(Advertisement entity, long rowId) {
        // Copies the SQLite row id into the entity so it carries its key after the insert; for
        // example, a row inserted as 7 gets id 7.
        entity.setId(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(Advertisement entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public boolean hasKey(Advertisement entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}

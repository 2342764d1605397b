/*
 * Maps FoodCalorieData objects to the FOOD_CALORIE_DATA table for greenDAO, keyed by a long id
 * stored in the _id INTEGER PRIMARY KEY column. createTable lays out five columns whose order
 * matches the Properties ordinals. bindValues writes an entity into statement parameters at
 * ordinal + 1, and readEntity reads them back from a cursor starting at offset. After an insert,
 * updateKeyAfterInsert copies the SQLite row id into the entity.
 */
package com.mivaro.health.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.mivaro.health.database.daoentity.sports.FoodCalorieData;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "FOOD_CALORIE_DATA".
 */
public class FoodCalorieDataDao extends AbstractDao<FoodCalorieData, Long> {

    public static final String TABLENAME = "FOOD_CALORIE_DATA";

    /**
     * Properties of entity FoodCalorieData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Only id is flagged as primary key, and its column is named _id rather than ID.
         */
        public final static Property id = new Property(0, long.class, "id", true, "_id");
        public final static Property foodName = new Property(1, String.class, "foodName", false, "FOOD_NAME");
        public final static Property calorie = new Property(2, double.class, "calorie", false, "CALORIE");
        public final static Property unitName = new Property(3, String.class, "unitName", false, "UNIT_NAME");
        public final static Property img = new Property(4, String.class, "img", false, "IMG");
    }


    public FoodCalorieDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // An INTEGER PRIMARY KEY column is SQLite's rowid alias, so the _id value and the insert's
        // row id are the same number.
        db.execSQL("CREATE TABLE " + constraint + "\"FOOD_CALORIE_DATA\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"FOOD_NAME\" TEXT," + // 1: foodName
                "\"CALORIE\" REAL NOT NULL ," + // 2: calorie
                "\"UNIT_NAME\" TEXT," + // 3: unitName
                "\"IMG\" TEXT);"); // 4: img
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FoodCalorieData entity) {
        stmt.clearBindings();

        // id is bound on every insert, so the row takes the entity's id rather than one chosen by
        // SQLite; an entity holding 0 is stored with _id 0, and a second insert with 0 conflicts
        // with the existing primary key.
        stmt.bindLong(1, entity.getId());

        String foodName = entity.getFoodName();
        if (foodName != null) {
            stmt.bindString(2, foodName);
        }
        // calorie is a NOT NULL REAL and is written even when zero.
        stmt.bindDouble(3, entity.getCalorie());

        String unitName = entity.getUnitName();
        if (unitName != null) {
            stmt.bindString(4, unitName);
        }

        String img = entity.getImg();
        if (img != null) {
            stmt.bindString(5, img);
        }
    }

    /**
     * Mirror of the DatabaseStatement overload for a plain SQLiteStatement; both must bind the
     * same values at the same indices.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, FoodCalorieData entity) {
        stmt.clearBindings();

        stmt.bindLong(1, entity.getId());

        String foodName = entity.getFoodName();
        if (foodName != null) {
            stmt.bindString(2, foodName);
        }
        stmt.bindDouble(3, entity.getCalorie());

        String unitName = entity.getUnitName();
        if (unitName != null) {
            stmt.bindString(4, unitName);
        }

        String img = entity.getImg();
        if (img != null) {
            stmt.bindString(5, img);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // No isNull check here because _id is NOT NULL; the long is boxed into the Long key.
        return cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public FoodCalorieData readEntity(Cursor cursor, int offset) {
        FoodCalorieData entity = new FoodCalorieData( //
                cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // foodName
                cursor.getDouble(offset + 2), // calorie
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // unitName
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // img
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, FoodCalorieData entity, int offset) {
        entity.setId(cursor.getLong(offset + 0));
        entity.setFoodName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCalorie(cursor.getDouble(offset + 2));
        entity.setUnitName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setImg(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }

    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(FoodCalorieData entity, long rowId) {
        // Copies the row id back so the entity and the table agree; for example, an insert bound
        // with id 42 returns row id 42 and leaves the entity at 42.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(FoodCalorieData entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(FoodCalorieData entity) {
        // Always throws UnsupportedOperationException and never inspects the entity.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Allows AbstractDao to update and refresh entities of this type in place.
        return true;
    }

}

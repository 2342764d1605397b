/*
 * Maps SportsKnowledge entities to the four-column SPORTS_KNOWLEDGE table. bindValues writes id,
 * title, url and sportType as parameters 1 to 4, and createEntity and readEntity read them back
 * from columns offset to offset + 3. The key is a primitive long stored in _id, an INTEGER PRIMARY
 * KEY, so SQLite uses it as the row id. After an insert, updateKeyAfterInsert copies the inserted
 * row id back into the entity.
 */
package com.mivaro.health.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.mivaro.health.database.daoentity.sports.SportsKnowledge;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;

public class SportsKnowledgeDao extends AbstractDao {

    public static final String TABLENAME = "SPORTS_KNOWLEDGE";

    public static class Properties {
        /**
         * id and sportType are primitives, so they are always bound and their columns are NOT
         * NULL. title and url may be NULL.
         */
        public final static Property idProperty = new Property(0, long.class, "id", true, "_id");
        public final static Property titleProperty = new Property(1, String.class, "title", false, "TITLE");
        public final static Property urlProperty = new Property(2, String.class, "url", false, "URL");
        public final static Property sportTypeProperty = new Property(3, int.class, "sportType", false, "SPORT_TYPE");
    };


    public SportsKnowledgeDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"SPORTS_KNOWLEDGE\" (" +
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"TITLE\" TEXT," + // 1: title
                "\"URL\" TEXT," + // 2: url
                "\"SPORT_TYPE\" INTEGER NOT NULL );"); // 3: sportType
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Object entity) {
        bindValues(stmt, (SportsKnowledge) entity);
    }

    @Override
    protected void bindValues(org.greenrobot.greendao.database.DatabaseStatement stmt, Object entity) {
        bindValues(stmt, (SportsKnowledge) entity);
    }

    @Override
    public Object getKey(Object entity) {
        return getKey((SportsKnowledge) entity);
    }

    @Override
    public boolean hasKey(Object entity) {
        return hasKey((SportsKnowledge) entity);
    }

    @Override
    public Object readEntity(Cursor cursor, int offset) {
        return createEntity(cursor, offset);
    }

    @Override
    public void readEntity(Cursor cursor, Object entity, int offset) {
        readEntity(cursor, (SportsKnowledge) entity, offset);
    }

    @Override
    public Object readKey(Cursor cursor, int offset) {
        return readEntityKey(cursor, offset);
    }

    @Override
    protected Object updateKeyAfterInsert(Object entity, long rowId) {
        return updateKeyAfterInsert((SportsKnowledge) entity, rowId);
    }

    protected final void bindValues(SQLiteStatement stmt, SportsKnowledge entity) {
        stmt.clearBindings();

        // Bound without a check. An entity whose id was never set binds 0, so the row is stored
        // with _id 0 rather than receiving a new id from SQLite.
        stmt.bindLong(1, entity.getId());

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(3, url);
        }
        stmt.bindLong(4, entity.getSportType());
    }

    /**
     * Mirrors the SQLiteStatement overload parameter for parameter; change both together.
     */
    protected final void bindValues(org.greenrobot.greendao.database.DatabaseStatement stmt, SportsKnowledge entity) {
        stmt.clearBindings();

        stmt.bindLong(1, entity.getId());

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(3, url);
        }
        stmt.bindLong(4, entity.getSportType());
    }

    /**
     * Returns the id as a boxed Long with no isNull check, because the key column is NOT NULL.
     */
    public Long readEntityKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }

    public SportsKnowledge createEntity(Cursor cursor, int offset) {
        SportsKnowledge entity = new SportsKnowledge(
                cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // url
                cursor.getInt(offset + 3) // sportType
        );
        return entity;
    }

    public void readEntity(Cursor cursor, SportsKnowledge entity, int offset) {
        entity.setId(cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSportType(cursor.getInt(offset + 3));
    }

    /**
     * After an insert the row id equals the _id value, so storing it in the entity keeps the
     * object and its row in step. For a row inserted with id 42, rowId is 42 and getId then
     * returns 42.
     */
    protected final Long updateKeyAfterInsert(SportsKnowledge entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    public Long getKey(SportsKnowledge entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Always throws: a primitive long id has no unset state to test, so this DAO cannot report
     * whether an entity has a key.
     */
    public boolean hasKey(SportsKnowledge entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}

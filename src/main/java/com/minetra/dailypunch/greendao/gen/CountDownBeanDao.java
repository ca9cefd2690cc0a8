/*
 * Maps CountDownBean to the COUNT_DOWN_BEAN table for greenDAO. It creates and drops the table,
 * binds an entity's fields into insert and update statements, and rebuilds entities from cursor
 * rows. The Properties ordinals, the SQL column order, the bind indexes and the cursor offsets all
 * describe the same six columns and must change together. After an insert, the new row id is
 * written back into the entity, which then counts as stored.
 */
package com.minetra.dailypunch.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.minetra.dailypunch.bean.CountDownBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "COUNT_DOWN_BEAN".
 */
public class CountDownBeanDao extends AbstractDao<CountDownBean, Long> {

    /**
     * Must match the quoted table name in createTable and dropTable.
     */
    public static final String TABLENAME = "COUNT_DOWN_BEAN";

    /**
     * Properties of entity CountDownBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column ordinal used as the cursor offset, the boolean marks
         * the primary key, and the last is the SQL column name, so id maps to _id.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property name = new Property(1, String.class, "name", false, "NAME");
        public final static Property duration = new Property(2, int.class, "duration", false, "DURATION");
        public final static Property createTime = new Property(3, String.class, "createTime", false, "CREATE_TIME");
        public final static Property createDate = new Property(4, String.class, "createDate", false, "CREATE_DATE");
        public final static Property color = new Property(5, String.class, "color", false, "COLOR");
    }


    public CountDownBeanDao(DaoConfig config) {
        super(config);
    }
    
    public CountDownBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it on
        // an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // DURATION is the only NOT NULL column because its field is a primitive int; the text
        // columns accept NULL for unset fields.
        db.execSQL("CREATE TABLE " + constraint + "\"COUNT_DOWN_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"DURATION\" INTEGER NOT NULL ," + // 2: duration
                "\"CREATE_TIME\" TEXT," + // 3: createTime
                "\"CREATE_DATE\" TEXT," + // 4: createDate
                "\"COLOR\" TEXT);"); // 5: color
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping a missing table does nothing instead of throwing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COUNT_DOWN_BEAN\"";
        db.execSQL(sql);
    }

    /**
     * Statement parameters are 1-based while Properties ordinals start at 0; for example, name at
     * ordinal 1 is bound to index 2.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, CountDownBean entity) {
        // Cleared first because the statement can be reused; without this, a null name would keep
        // the previous entity's value instead of becoming NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id is left unbound, so SQLite sees NULL and the autoincrement key assigns the
        // next row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        // Always bound, since a primitive int has no null case.
        stmt.bindLong(3, entity.getDuration());
 
        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(4, createTime);
        }
 
        String createDate = entity.getCreateDate();
        if (createDate != null) {
            stmt.bindString(5, createDate);
        }
 
        String color = entity.getColor();
        if (color != null) {
            stmt.bindString(6, color);
        }
    }

    /**
     * Same bindings for the plain Android statement; keep both overloads identical when columns
     * change.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, CountDownBean entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        stmt.bindLong(3, entity.getDuration());
 
        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(4, createTime);
        }
 
        String createDate = entity.getCreateDate();
        if (createDate != null) {
            stmt.bindString(5, createDate);
        }
 
        String color = entity.getColor();
        if (color != null) {
            stmt.bindString(6, color);
        }
    }

    /**
     * Reads the key from the first column at offset; a NULL _id gives null rather than the 0 that
     * getLong would return.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * offset is where this entity's columns begin in the row; each value sits at offset plus its
     * Properties ordinal.
     */
    @Override
    public CountDownBean readEntity(Cursor cursor, int offset) {
        // The isNull checks keep NULL cells as null. duration has no check because its column is
        // NOT NULL.
        CountDownBean entity = new CountDownBean(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.getInt(offset + 2), // duration
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // createTime
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // createDate
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // color
        );
        return entity;
    }
     
    /**
     * Overwrites an existing entity from the row instead of creating one, using the same offsets
     * as the constructor call above.
     */
    @Override
    public void readEntity(Cursor cursor, CountDownBean entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDuration(cursor.getInt(offset + 2));
        entity.setCreateTime(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCreateDate(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setColor(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    /**
     * Copies SQLite's new row id into the entity, so a later update or delete on the same object
     * targets that row.
     */
    @Override
    protected final Long updateKeyAfterInsert(CountDownBean entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * A null entity gives a null key.
     */
    @Override
    public Long getKey(CountDownBean entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Unlike getKey, this reads the id without a null check, so the entity must not be null.
     */
    @Override
    public boolean hasKey(CountDownBean entity) {
        return entity.getId() != null;
    }

    /**
     * True because the entity has setters, which lets the in-place readEntity overload refresh
     * loaded objects.
     */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}

/*
 * Maps TargetBean objects to rows of the SQLite table TARGET_BEAN through greenDAO's AbstractDao.
 * Writes go through the two bindValues overloads, which copy each field into a 1-based statement
 * parameter. Reads go through readKey and the two readEntity methods, which take the same fields
 * from 0-based cursor columns starting at a given offset. The column order in createTable, the
 * Properties ordinals, the bind indexes and the cursor offsets must all agree: a field with
 * ordinal n binds at parameter n + 1 and is read from column offset + n. The two converter fields
 * turn repeatListBean and punchDates into TEXT on write and back into objects on read, and the
 * nullable Long id is filled from the new row id after insert.
 */
package com.minetra.dailypunch.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.minetra.dailypunch.bean.RepeatListBean;
import com.minetra.dailypunch.bean.TargetBean;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "TARGET_BEAN".
 */
public class TargetBeanDao extends AbstractDao<TargetBean, Long> {

    /**
     * Must match the table name quoted literally in the SQL of createTable and dropTable, so
     * renaming the table means changing all three places.
     */
    public static final String TABLENAME = "TARGET_BEAN";

    /**
     * Converter for the repeatListBean field; both bindValues overloads and both readEntity
     * methods use this one instance, so it must turn its own string output back into an equivalent
     * RepeatListBean.
     */
    private final TargetBean.PunchRepeatDays repeatDaysConverter = new TargetBean.PunchRepeatDays();
    /**
     * Converter for the punchDates list, used in the same four places as the one above; its text
     * form is what sits in the PUNCH_DATES column.
     */
    private final TargetBean.PunchDates punchDatesConverter = new TargetBean.PunchDates();

    /**
     * Properties of entity TargetBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property takes, in order, its ordinal, Java type, field name, primary-key flag and
         * column name; the ordinal is the column's position in the table, so readEntity reads it
         * at offset + ordinal and bindValues binds it at ordinal + 1.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property name = new Property(1, String.class, "name", false, "NAME");
        public final static Property category = new Property(2, String.class, "category", false, "CATEGORY");
        /**
         * Properties typed int.class back NOT NULL INTEGER columns; a primitive can't be null, so
         * bindValues always binds them and readEntity reads them without an isNull check.
         */
        public final static Property iconId = new Property(3, int.class, "iconId", false, "ICON_ID");
        public final static Property createTime = new Property(4, String.class, "createTime", false, "CREATE_TIME");
        public final static Property type = new Property(5, int.class, "type", false, "TYPE");
        public final static Property punchProcess = new Property(6, String.class, "punchProcess", false, "PUNCH_PROCESS");
        public final static Property period = new Property(7, String.class, "period", false, "PERIOD");
        public final static Property info = new Property(8, String.class, "info", false, "INFO");
        public final static Property targetStartDate = new Property(9, String.class, "targetStartDate", false, "TARGET_START_DATE");
        public final static Property targetEndDate = new Property(10, String.class, "targetEndDate", false, "TARGET_END_DATE");
        public final static Property remindTime = new Property(11, String.class, "remindTime", false, "REMIND_TIME");
        public final static Property punchStartTime = new Property(12, String.class, "punchStartTime", false, "PUNCH_START_TIME");
        public final static Property punchEndTime = new Property(13, String.class, "punchEndTime", false, "PUNCH_END_TIME");
        public final static Property processType = new Property(14, String.class, "processType", false, "PROCESS_TYPE");
        public final static Property punchCount = new Property(15, int.class, "punchCount", false, "PUNCH_COUNT");
        public final static Property punchCountThisWeek = new Property(16, int.class, "punchCountThisWeek", false, "PUNCH_COUNT_THIS_WEEK");
        public final static Property distanceTargetPunchCount = new Property(17, int.class, "distanceTargetPunchCount", false, "DISTANCE_TARGET_PUNCH_COUNT");
        public final static Property serialPunchCount = new Property(18, int.class, "serialPunchCount", false, "SERIAL_PUNCH_COUNT");
        public final static Property bestSerialPunchCount = new Property(19, int.class, "bestSerialPunchCount", false, "BEST_SERIAL_PUNCH_COUNT");
        /**
         * Declared as String.class because the column holds the converter's text, even though the
         * entity field is a RepeatListBean.
         */
        public final static Property repeatListBean = new Property(20, String.class, "repeatListBean", false, "REPEAT_LIST_BEAN");
        public final static Property punchRepeatDayCount = new Property(21, String.class, "punchRepeatDayCount", false, "PUNCH_REPEAT_DAY_COUNT");
        public final static Property repeatMode = new Property(22, String.class, "repeatMode", false, "REPEAT_MODE");
        public final static Property punchWeekAmount = new Property(23, int.class, "punchWeekAmount", false, "PUNCH_WEEK_AMOUNT");
        public final static Property punchTotalAmount = new Property(24, int.class, "punchTotalAmount", false, "PUNCH_TOTAL_AMOUNT");
        public final static Property distanceTargetAmount = new Property(25, int.class, "distanceTargetAmount", false, "DISTANCE_TARGET_AMOUNT");
        /**
         * Last of 27 properties, ordinals 0 to 26, so a full row spans cursor columns offset
         * through offset + 26 and statement parameters 1 through 27.
         */
        public final static Property punchDates = new Property(26, String.class, "punchDates", false, "PUNCH_DATES");
    }


    /**
     * Builds the DAO from its table config alone; the overload below also hands AbstractDao the
     * owning DaoSession.
     */
    public TargetBeanDao(DaoConfig config) {
        super(config);
    }
    
    public TargetBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The trailing space in "IF NOT EXISTS " keeps the concatenated SQL valid; with
        // ifNotExists true the statement begins CREATE TABLE IF NOT EXISTS "TARGET_BEAN" (, and
        // with false an existing table makes the statement fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must stay the same as the Properties ordinals; primitive fields get
        // NOT NULL columns, while String and converted fields get plain TEXT columns that may hold
        // NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"TARGET_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"CATEGORY\" TEXT," + // 2: category
                "\"ICON_ID\" INTEGER NOT NULL ," + // 3: iconId
                "\"CREATE_TIME\" TEXT," + // 4: createTime
                "\"TYPE\" INTEGER NOT NULL ," + // 5: type
                "\"PUNCH_PROCESS\" TEXT," + // 6: punchProcess
                "\"PERIOD\" TEXT," + // 7: period
                "\"INFO\" TEXT," + // 8: info
                "\"TARGET_START_DATE\" TEXT," + // 9: targetStartDate
                "\"TARGET_END_DATE\" TEXT," + // 10: targetEndDate
                "\"REMIND_TIME\" TEXT," + // 11: remindTime
                "\"PUNCH_START_TIME\" TEXT," + // 12: punchStartTime
                "\"PUNCH_END_TIME\" TEXT," + // 13: punchEndTime
                "\"PROCESS_TYPE\" TEXT," + // 14: processType
                "\"PUNCH_COUNT\" INTEGER NOT NULL ," + // 15: punchCount
                "\"PUNCH_COUNT_THIS_WEEK\" INTEGER NOT NULL ," + // 16: punchCountThisWeek
                "\"DISTANCE_TARGET_PUNCH_COUNT\" INTEGER NOT NULL ," + // 17: distanceTargetPunchCount
                "\"SERIAL_PUNCH_COUNT\" INTEGER NOT NULL ," + // 18: serialPunchCount
                "\"BEST_SERIAL_PUNCH_COUNT\" INTEGER NOT NULL ," + // 19: bestSerialPunchCount
                "\"REPEAT_LIST_BEAN\" TEXT," + // 20: repeatListBean
                "\"PUNCH_REPEAT_DAY_COUNT\" TEXT," + // 21: punchRepeatDayCount
                "\"REPEAT_MODE\" TEXT," + // 22: repeatMode
                "\"PUNCH_WEEK_AMOUNT\" INTEGER NOT NULL ," + // 23: punchWeekAmount
                "\"PUNCH_TOTAL_AMOUNT\" INTEGER NOT NULL ," + // 24: punchTotalAmount
                "\"DISTANCE_TARGET_AMOUNT\" INTEGER NOT NULL ," + // 25: distanceTargetAmount
                "\"PUNCH_DATES\" TEXT);"); // 26: punchDates
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true this yields DROP TABLE IF EXISTS "TARGET_BEAN"; with false, SQLite
        // reports an error if the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TARGET_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TargetBean entity) {
        // The statement is reused across entities and null fields are skipped rather than bound,
        // so clearing first resets every parameter to NULL; without it a null field would silently
        // keep the previous entity's value.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 as NULL, so on insert SQLite picks the row id for the
        // INTEGER PRIMARY KEY column, and updateKeyAfterInsert copies it back into the entity.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String category = entity.getCategory();
        if (category != null) {
            stmt.bindString(3, category);
        }
        // iconId is a primitive and is always bound, matching the NOT NULL ICON_ID column.
        stmt.bindLong(4, entity.getIconId());
 
        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(5, createTime);
        }
        stmt.bindLong(6, entity.getType());
 
        String punchProcess = entity.getPunchProcess();
        if (punchProcess != null) {
            stmt.bindString(7, punchProcess);
        }
 
        String period = entity.getPeriod();
        if (period != null) {
            stmt.bindString(8, period);
        }
 
        String info = entity.getInfo();
        if (info != null) {
            stmt.bindString(9, info);
        }
 
        String targetStartDate = entity.getTargetStartDate();
        if (targetStartDate != null) {
            stmt.bindString(10, targetStartDate);
        }
 
        String targetEndDate = entity.getTargetEndDate();
        if (targetEndDate != null) {
            stmt.bindString(11, targetEndDate);
        }
 
        String remindTime = entity.getRemindTime();
        if (remindTime != null) {
            stmt.bindString(12, remindTime);
        }
 
        String punchStartTime = entity.getPunchStartTime();
        if (punchStartTime != null) {
            stmt.bindString(13, punchStartTime);
        }
 
        String punchEndTime = entity.getPunchEndTime();
        if (punchEndTime != null) {
            stmt.bindString(14, punchEndTime);
        }
 
        String processType = entity.getProcessType();
        if (processType != null) {
            stmt.bindString(15, processType);
        }
        // The five counters at parameters 16 to 20 match ordinals 15 to 19 and are always bound
        // because they are primitives.
        stmt.bindLong(16, entity.getPunchCount());
        stmt.bindLong(17, entity.getPunchCountThisWeek());
        stmt.bindLong(18, entity.getDistanceTargetPunchCount());
        stmt.bindLong(19, entity.getSerialPunchCount());
        stmt.bindLong(20, entity.getBestSerialPunchCount());
 
        RepeatListBean repeatListBean = entity.getRepeatListBean();
        if (repeatListBean != null) {
            // Only a non-null RepeatListBean is converted; a null one leaves parameter 21 as NULL,
            // which readEntity turns back into null without calling the converter.
            stmt.bindString(21, repeatDaysConverter.convertToDatabaseValue(repeatListBean));
        }
 
        String punchRepeatDayCount = entity.getPunchRepeatDayCount();
        if (punchRepeatDayCount != null) {
            stmt.bindString(22, punchRepeatDayCount);
        }
 
        String repeatMode = entity.getRepeatMode();
        if (repeatMode != null) {
            stmt.bindString(23, repeatMode);
        }
        // Parameters 24 to 26 carry the three amount fields, ordinals 23 to 25, always bound like
        // the other primitives.
        stmt.bindLong(24, entity.getPunchWeekAmount());
        stmt.bindLong(25, entity.getPunchTotalAmount());
        stmt.bindLong(26, entity.getDistanceTargetAmount());
 
        // The whole list is stored as one string at parameter 27, the last one; a null list stays
        // NULL, while an empty list still goes through the converter.
        List<String> punchDates = entity.getPunchDates();
        if (punchDates != null) {
            stmt.bindString(27, punchDatesConverter.convertToDatabaseValue(punchDates));
        }
    }

    /**
     * Mirrors the DatabaseStatement overload for Android's SQLiteStatement; any change to one must
     * be copied to the other index for index, or the two write paths would store different rows.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, TargetBean entity) {
        // Cleared for the same reason as in the other overload, since every null field below is
        // skipped rather than bound.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String category = entity.getCategory();
        if (category != null) {
            stmt.bindString(3, category);
        }
        stmt.bindLong(4, entity.getIconId());
 
        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(5, createTime);
        }
        stmt.bindLong(6, entity.getType());
 
        String punchProcess = entity.getPunchProcess();
        if (punchProcess != null) {
            stmt.bindString(7, punchProcess);
        }
 
        String period = entity.getPeriod();
        if (period != null) {
            stmt.bindString(8, period);
        }
 
        String info = entity.getInfo();
        if (info != null) {
            stmt.bindString(9, info);
        }
 
        String targetStartDate = entity.getTargetStartDate();
        if (targetStartDate != null) {
            stmt.bindString(10, targetStartDate);
        }
 
        String targetEndDate = entity.getTargetEndDate();
        if (targetEndDate != null) {
            stmt.bindString(11, targetEndDate);
        }
 
        String remindTime = entity.getRemindTime();
        if (remindTime != null) {
            stmt.bindString(12, remindTime);
        }
 
        String punchStartTime = entity.getPunchStartTime();
        if (punchStartTime != null) {
            stmt.bindString(13, punchStartTime);
        }
 
        String punchEndTime = entity.getPunchEndTime();
        if (punchEndTime != null) {
            stmt.bindString(14, punchEndTime);
        }
 
        String processType = entity.getProcessType();
        if (processType != null) {
            stmt.bindString(15, processType);
        }
        stmt.bindLong(16, entity.getPunchCount());
        stmt.bindLong(17, entity.getPunchCountThisWeek());
        stmt.bindLong(18, entity.getDistanceTargetPunchCount());
        stmt.bindLong(19, entity.getSerialPunchCount());
        stmt.bindLong(20, entity.getBestSerialPunchCount());
 
        RepeatListBean repeatListBean = entity.getRepeatListBean();
        if (repeatListBean != null) {
            stmt.bindString(21, repeatDaysConverter.convertToDatabaseValue(repeatListBean));
        }
 
        String punchRepeatDayCount = entity.getPunchRepeatDayCount();
        if (punchRepeatDayCount != null) {
            stmt.bindString(22, punchRepeatDayCount);
        }
 
        String repeatMode = entity.getRepeatMode();
        if (repeatMode != null) {
            stmt.bindString(23, repeatMode);
        }
        stmt.bindLong(24, entity.getPunchWeekAmount());
        stmt.bindLong(25, entity.getPunchTotalAmount());
        stmt.bindLong(26, entity.getDistanceTargetAmount());
 
        List<String> punchDates = entity.getPunchDates();
        if (punchDates != null) {
            stmt.bindString(27, punchDatesConverter.convertToDatabaseValue(punchDates));
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset is the cursor column where this table's fields begin, so the key is the first
        // of them; a NULL id comes back as null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public TargetBean readEntity(Cursor cursor, int offset) {
        // Arguments follow the ordinal order, one column each; for example with offset 3 the name
        // comes from column 4 and punchDates from column 29. Nullable columns are checked with
        // isNull so NULL maps to null, while the NOT NULL int columns are read directly. Converted
        // columns reach their converter only when non-NULL.
        TargetBean entity = new TargetBean(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // category
            cursor.getInt(offset + 3), // iconId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // createTime
            cursor.getInt(offset + 5), // type
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // punchProcess
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // period
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // info
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // targetStartDate
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // targetEndDate
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // remindTime
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // punchStartTime
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // punchEndTime
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // processType
            cursor.getInt(offset + 15), // punchCount
            cursor.getInt(offset + 16), // punchCountThisWeek
            cursor.getInt(offset + 17), // distanceTargetPunchCount
            cursor.getInt(offset + 18), // serialPunchCount
            cursor.getInt(offset + 19), // bestSerialPunchCount
            cursor.isNull(offset + 20) ? null : repeatDaysConverter.convertToEntityProperty(cursor.getString(offset + 20)), // repeatListBean
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // punchRepeatDayCount
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // repeatMode
            cursor.getInt(offset + 23), // punchWeekAmount
            cursor.getInt(offset + 24), // punchTotalAmount
            cursor.getInt(offset + 25), // distanceTargetAmount
            cursor.isNull(offset + 26) ? null : punchDatesConverter.convertToEntityProperty(cursor.getString(offset + 26)) // punchDates
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TargetBean entity, int offset) {
        // Fills an existing entity in place using the same column mapping as the constructor form;
        // every setter runs, so a field whose column is NULL becomes null instead of keeping its
        // old value.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCategory(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIconId(cursor.getInt(offset + 3));
        entity.setCreateTime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setType(cursor.getInt(offset + 5));
        entity.setPunchProcess(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setPeriod(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setInfo(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setTargetStartDate(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setTargetEndDate(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setRemindTime(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setPunchStartTime(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setPunchEndTime(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setProcessType(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setPunchCount(cursor.getInt(offset + 15));
        entity.setPunchCountThisWeek(cursor.getInt(offset + 16));
        entity.setDistanceTargetPunchCount(cursor.getInt(offset + 17));
        entity.setSerialPunchCount(cursor.getInt(offset + 18));
        entity.setBestSerialPunchCount(cursor.getInt(offset + 19));
        // As in the other readEntity, the converter runs only on non-NULL text, so a NULL column
        // gives a null RepeatListBean.
        entity.setRepeatListBean(cursor.isNull(offset + 20) ? null : repeatDaysConverter.convertToEntityProperty(cursor.getString(offset + 20)));
        entity.setPunchRepeatDayCount(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setRepeatMode(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setPunchWeekAmount(cursor.getInt(offset + 23));
        entity.setPunchTotalAmount(cursor.getInt(offset + 24));
        entity.setDistanceTargetAmount(cursor.getInt(offset + 25));
        // The stored text goes back through the same converter that produced it in bindValues, so
        // the two converter directions must stay inverses for dates to survive a save and reload.
        entity.setPunchDates(cursor.isNull(offset + 26) ? null : punchDatesConverter.convertToEntityProperty(cursor.getString(offset + 26)));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(TargetBean entity, long rowId) {
        // rowId is the id SQLite assigned to the inserted row; storing it in the entity lets later
        // updates and deletes find the row through getKey.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(TargetBean entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(TargetBean entity) {
        // True once an id is present, whether the caller set it or updateKeyAfterInsert wrote it
        // after an insert.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true tells AbstractDao this entity may be changed after creation, which it
        // needs in order to write the new row id back through updateKeyAfterInsert.
        return true;
    }
    
}

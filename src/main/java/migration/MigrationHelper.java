/*
 * Upgrades a greenDAO schema while keeping the rows of the DAO tables passed in. Each existing
 * table is first renamed to NAME_TEMP. The listener then drops and recreates every table, the
 * columns that the new and old tables share are copied back, and the temp table is dropped. The
 * rename has to come before dropAllTables, or those rows would be dropped with everything else.
 * Tables not passed in come back empty, and old columns that the new schema lacks are not copied.
 */
package migration;

import android.database.Cursor;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 数据库升级：保留所给表的数据，重建全部表后把新旧表共有的列拷回。
 * 旧表没有的 NOT NULL 列（基本类型）填 0，其它新列为 NULL。
 */
public final class MigrationHelper {

    public interface MigrationListener {
        void createAllTables(Database database, boolean ifNotExists);

        void dropAllTables(Database database, boolean ifExists);
    }

    private MigrationHelper() {
    }

    @SafeVarargs
    public static void migrate(Database db, MigrationListener listener, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        // 旧表改名保存，不参与下面的删表
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            String table = new DaoConfig(db, daoClass).tablename;
            // Clears a temp table left behind by an earlier run that stopped partway, so the
            // rename below cannot clash with it.
            db.execSQL("DROP TABLE IF EXISTS \"" + table + "_TEMP\"");
            if (tableExists(db, table)) {
                db.execSQL("ALTER TABLE \"" + table + "\" RENAME TO \"" + table + "_TEMP\"");
            }
        }
        // The renamed tables are no longer under their own names, so every table can be dropped
        // and then created fresh without IF NOT EXISTS.
        listener.dropAllTables(db, true);
        listener.createAllTables(db, false);
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            DaoConfig config = new DaoConfig(db, daoClass);
            String temp = config.tablename + "_TEMP";
            // A DAO whose table the old schema lacked has no temp table and keeps its new, empty
            // table.
            if (!tableExists(db, temp)) {
                continue;
            }
            List<String> oldColumns;
            // LIMIT 0 reads the column names without fetching any rows.
            Cursor cursor = db.rawQuery("SELECT * FROM \"" + temp + "\" LIMIT 0", null);
            try {
                oldColumns = Arrays.asList(cursor.getColumnNames());
            } finally {
                cursor.close();
            }
            StringBuilder columns = new StringBuilder();
            StringBuilder values = new StringBuilder();
            List<Object> args = new ArrayList<>();
            for (Property property : config.properties) {
                boolean kept = oldColumns.contains(property.columnName);
                // A new column of primitive type is still inserted, bound to 0, so the NOT NULL
                // insert succeeds. Any other new column is skipped and takes NULL.
                if (!kept && !property.type.isPrimitive()) {
                    continue;
                }
                if (columns.length() > 0) {
                    columns.append(',');
                    values.append(',');
                }
                columns.append('"').append(property.columnName).append('"');
                if (kept) {
                    values.append('"').append(property.columnName).append('"');
                } else {
                    values.append('?');
                    args.add(0);
                }
            }
            // For example, with an old NOTE(_id, TITLE) and a new NOTE with _id, TITLE, COUNT
            // (int) and TAG (String), this runs INSERT INTO "NOTE" ("_id","TITLE","COUNT") SELECT
            // "_id","TITLE",? FROM "NOTE_TEMP" with args [0]. Every old row gets COUNT 0 and TAG
            // NULL.
            db.execSQL("INSERT INTO \"" + config.tablename + "\" (" + columns + ") SELECT " + values
                    + " FROM \"" + temp + "\"", args.toArray());
            db.execSQL("DROP TABLE \"" + temp + "\"");
        }
    }

    /**
     * Returns true only when sqlite_master lists a table of exactly that name. The name is bound
     * as an argument, and an empty cursor gives false.
     */
    private static boolean tableExists(Database db, String table) {
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = ? AND name = ?",
                new String[]{"table", table});
        try {
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } finally {
            cursor.close();
        }
    }
}

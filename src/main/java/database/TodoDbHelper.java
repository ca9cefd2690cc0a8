package database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import migration.MigrationHelper;

import com.minetra.dailypunch.greendao.gen.DaoMaster;
import com.minetra.dailypunch.greendao.gen.DaoSession;
import com.minetra.dailypunch.greendao.gen.TargetBeanDao;

import org.greenrobot.greendao.database.Database;

public class TodoDbHelper extends DaoMaster.OpenHelper {
    /**
     * Static and package-visible, so one session is shared by every caller of getDaoSession.
     */
    static DaoSession daoSession;

    public TodoDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        MigrationHelper.migrate(db, new MigrationHelper.MigrationListener() {
            @Override
            public void createAllTables(Database database, boolean ifNotExists) {
                DaoMaster.createAllTables(database, ifNotExists);
            }

            @Override
            public void dropAllTables(Database database, boolean ifExists) {
                DaoMaster.dropAllTables(database, ifExists);
            }
        }, TargetBeanDao.class);
    }
    /**
     * Each call opens a new helper and replaces the stored session.
     */
    public static void initTodoDatabase(Context context){
        TodoDbHelper helper = new TodoDbHelper(context, "data-todo", null);
        //创建会话
        daoSession = new DaoMaster(helper.getWritableDatabase()).newSession();
    }

    public static DaoSession getDaoSession(){
        return daoSession;
    }
}

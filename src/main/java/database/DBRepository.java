package database;

import android.content.Context;

import com.minetra.dailypunch.greendao.gen.DaoMaster;
import com.minetra.dailypunch.greendao.gen.DaoSession;

import kotlin.Metadata;
import kotlin.jvm.JvmStatic;

import org.greenrobot.greendao.database.Database;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 数据库
 */

@Metadata(mv = {1, 1, 11}, bv = {1, 0, 2}, k = 1, d1 = {"\u0000*\n\u0002\u0018\u0002\n\u0002\u0010\u0000\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0002\n\u0000\n\u0002\u0018\u0002\n\u0002\b\u0002\b\u00c6\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\b\u0010\t\u001a\u00020\bH\u0007J\u0010\u0010\n\u001a\u00020\u000b2\b\u0010\f\u001a\u0004\u0018\u00010\rJ\u000e\u0010\u000e\u001a\u00020\u000b2\u0006\u0010\f\u001a\u00020\rR\u0014\u0010\u0003\u001a\u00020\u0004X\u0086D\u00a2\u0006\b\n\u0000\u001a\u0004\b\u0005\u0010\u0006R\u000e\u0010\u0007\u001a\u00020\bX\u0082.\u00a2\u0006\u0002\n\u0000\u00a8\u0006\u000f"}, d2 = {"Lcom/minetra/dailypunch/db/DBRepository;", "", "()V", "DB_NAME", "", "getDB_NAME", "()Ljava/lang/String;", "mDaoSession", "Lcom/minetra/dailypunch/greendao/gen/DaoSession;", "getDaoSession", "initDatabase", "", "context", "Landroid/content/Context;", "initNewDataBase", "app_huaweiRelease"})
public final class DBRepository {
    @NotNull()
    private static final String DB_NAME = "data-punch";
    private static DaoSession daoSession;
    public static final DBRepository INSTANCE = new DBRepository();
    
    private DBRepository() {
        super();
    }
    
    @NotNull()
    public final String getDB_NAME() {
        return DB_NAME;
    }
    
    public final void initDatabase(@Nullable()
    Context context) {
        if (context == null) {
            throw new IllegalArgumentException("You cannot start a load on a null Context");
        }
        Database writableDb = new DaoMaster.DevOpenHelper(context.getApplicationContext(), DB_NAME).getWritableDb();
        daoSession = new DaoMaster(writableDb).newSession();
    }
    
    public final void initNewDataBase(@NotNull()
    Context context) {
        TodoDbHelper helper = new TodoDbHelper(context.getApplicationContext(), DB_NAME, null);
        daoSession = new DaoMaster(helper.getWritableDatabase()).newSession();
    }
    
    @NotNull()
    @JvmStatic()
    public static final DaoSession getDaoSession() {
        return daoSession;
    }
}

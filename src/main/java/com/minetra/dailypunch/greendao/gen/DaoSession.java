/*
 * Builds one TargetBeanDao and one CountDownBeanDao on the shared database. Each DAO gets its own
 * copy of the master's config, with an identity scope of the chosen type. Registering them lets
 * the session's generic calls find the right DAO by entity class.
 */
package com.minetra.dailypunch.greendao.gen;

import com.minetra.dailypunch.bean.CountDownBean;
import com.minetra.dailypunch.bean.TargetBean;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Holds one DAO per entity, each with its own identity scope.
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig targetBeanDaoConfig;
    private final DaoConfig countDownBeanDaoConfig;

    private final TargetBeanDao targetBeanDao;
    private final CountDownBeanDao countDownBeanDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloned so the identity scope created next belongs to this session only; without the
        // copy, sessions would share cached entities.
        targetBeanDaoConfig = daoConfigMap.get(TargetBeanDao.class).clone();
        targetBeanDaoConfig.initIdentityScope(type);

        countDownBeanDaoConfig = daoConfigMap.get(CountDownBeanDao.class).clone();
        countDownBeanDaoConfig.initIdentityScope(type);

        // Passing this session lets each DAO reach the session it belongs to.
        targetBeanDao = new TargetBeanDao(targetBeanDaoConfig, this);
        countDownBeanDao = new CountDownBeanDao(countDownBeanDaoConfig, this);

        // Maps each entity class to its DAO, which the session's generic insert, update and load
        // methods look up.
        registerDao(TargetBean.class, targetBeanDao);
        registerDao(CountDownBean.class, countDownBeanDao);
    }

    public TargetBeanDao getTargetBeanDao() {
        return targetBeanDao;
    }

    public CountDownBeanDao getCountDownBeanDao() {
        return countDownBeanDao;
    }
}

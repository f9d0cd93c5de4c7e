/*
 * Creates one UserDao and one SearchRecordDao bound to a database and an identity-scope type. It
 * registers each DAO with the session, so that generic session calls can find the DAO for an
 * entity class.
 */
package com.icbc.dcc.issp.search.greendao;

import com.icbc.dcc.issp.search.searchhistory.storage.bean.SearchRecord;
import com.icbc.dcc.issp.search.searchhistory.storage.bean.SearchRecordDao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;

public class DaoSession extends AbstractDaoSession {

    private final org.greenrobot.greendao.internal.DaoConfig userDaoConfig;
    private final org.greenrobot.greendao.internal.DaoConfig searchRecordDaoConfig;

    private final UserDao userDao;
    private final SearchRecordDao searchRecordDao;

    public DaoSession(org.greenrobot.greendao.database.Database db, org.greenrobot.greendao.identityscope.IdentityScopeType type,
            Map<Class<? extends AbstractDao<?, ?>>, org.greenrobot.greendao.internal.DaoConfig> daoConfigMap) {
        super(db);

        // The shared config is cloned so that this session's identity scope, set on the next line,
        // is not shared with other sessions made from the same map.
        userDaoConfig = daoConfigMap.get(UserDao.class).clone();
        userDaoConfig.initIdentityScope(type);

        searchRecordDaoConfig = daoConfigMap.get(SearchRecordDao.class).clone();
        searchRecordDaoConfig.initIdentityScope(type);

        userDao = new UserDao(userDaoConfig, this);
        searchRecordDao = new SearchRecordDao(searchRecordDaoConfig, this);

        // Maps each entity class to its DAO, for the inherited session methods that take an
        // entity.
        registerDao(User.class, userDao);
        registerDao(SearchRecord.class, searchRecordDao);
    }
    
    public UserDao getUserDao() {
        return userDao;
    }

    public SearchRecordDao getSearchRecordDao() {
        return searchRecordDao;
    }

}

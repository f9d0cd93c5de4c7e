package com.icbc.dcc.issp.search.greendao;

import com.icbc.dcc.issp.search.searchhistory.storage.bean.SearchRecord;
import com.icbc.dcc.issp.search.searchhistory.storage.bean.SearchRecordDao;

import java.util.Map;

import org.a.a.a_2;
import org.a.a.c_2;

public class DaoSession extends c_2 {

    private final org.a.a.c.a userDaoConfig;
    private final org.a.a.c.a searchRecordDaoConfig;

    private final UserDao userDao;
    private final SearchRecordDao searchRecordDao;

    public DaoSession(org.a.a.a.a db, org.a.a.b.d type,
            Map<Class<? extends a_2<?, ?>>, org.a.a.c.a> daoConfigMap) {
        super(db);

        // The map must contain an entry for UserDao.class, or this dereference throws
        // NullPointerException.
        userDaoConfig = daoConfigMap.get(UserDao.class).a();
        userDaoConfig.a(type);

        searchRecordDaoConfig = daoConfigMap.get(SearchRecordDao.class).a();
        searchRecordDaoConfig.a(type);

        // Each DAO is built once per session, so getUserDao returns the same instance for the
        // session's life.
        userDao = new UserDao(userDaoConfig, this);
        searchRecordDao = new SearchRecordDao(searchRecordDaoConfig, this);

        a(User.class, userDao);
        a(SearchRecord.class, searchRecordDao);
    }
    
    public UserDao getUserDao() {
        return userDao;
    }

}

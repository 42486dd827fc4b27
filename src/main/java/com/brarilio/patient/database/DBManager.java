/*
 * Lazily builds one greenDAO session over the application context and hands it out. Callers use
 * getInstance(context).getDaoSession().
 */
package com.brarilio.patient.database;

import android.content.Context;

/**
 * One greenDAO session per application, on the database file "brarilio-db".
 */
public class DBManager {

    private static DBManager instance;

    private final Context appContext;
    private final DaoSession daoSession;

    private DBManager(Context appContext) {
        this.appContext = appContext;
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(appContext, "brarilio-db", null);
        // The writable database is opened in the constructor, so the first getInstance call does
        // disk work on the calling thread.
        daoSession = new DaoMaster(helper.getWritableDatabase()).newSession();
    }

    public static synchronized DBManager getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        // A new manager, with a new helper and session, is built when none exists or when the
        // application context differs from the cached one.
        if (instance == null || instance.appContext != appContext) {
            instance = new DBManager(appContext);
        }
        return instance;
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }
}

/*
 * Maps UserInfos to the USER_INFOS table for greenDAO. The column order _id, USERID, USERNAME is
 * shared by Properties, createTable, bindValues and both readEntity methods, so changing one means
 * changing all of them. Writes bind the entity's fields into a reused prepared statement. Reads
 * build or fill an entity from a cursor, starting at an offset.
 */
package com.brarilio.patient.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "USER_INFOS".
 */
public class UserInfosDao extends AbstractDao<UserInfos, Long> {

    public static final String TABLENAME = "USER_INFOS";

    /**
     * Properties of entity UserInfos; can be used for QueryBuilder and for referencing column
     * names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 2 match the column positions, and each equals its bind index minus one. Id
         * is the primary key, on column _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Userid = new Property(1, String.class, "userid", false, "USERID");
        public final static Property Username = new Property(2, String.class, "username", false, "USERNAME");
    }

    public UserInfosDao(DaoConfig config) {
        super(config);
    }

    public UserInfosDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // IF NOT EXISTS lets the call run against a database that may already hold the table.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"USER_INFOS\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," +
                "\"USERID\" TEXT," +
                "\"USERNAME\" TEXT);");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_INFOS\"");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, UserInfos entity) {
        // Clearing first matters because the statement is reused. A null field skips its bind, so
        // that column must become NULL rather than keep the previous entity's value.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id leaves _id unbound, so SQLite assigns the INTEGER PRIMARY KEY a new row id on
        // insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String userid = entity.getUserid();
        if (userid != null) {
            stmt.bindString(2, userid);
        }
        String username = entity.getUsername();
        if (username != null) {
            stmt.bindString(3, username);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits at the offset itself, the first column of the entity's block.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public UserInfos readEntity(Cursor cursor, int offset) {
        // The offset allows reading when other columns come first in the row. For example, offset
        // 3 reads _id at 3, USERID at 4 and USERNAME at 5.
        return new UserInfos(
                cursor.isNull(offset) ? null : cursor.getLong(offset),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    public void readEntity(Cursor cursor, UserInfos entity, int offset) {
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setUserid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUsername(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected Long updateKeyAfterInsert(UserInfos entity, long rowId) {
        // The SQLite row id is copied into the entity so that later updates and deletes can find
        // it by key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(UserInfos entity) {
        // A null entity yields a null key instead of throwing.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}

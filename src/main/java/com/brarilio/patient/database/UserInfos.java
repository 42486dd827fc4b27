/*
 * A plain entity that UserInfosDao maps to one USER_INFOS row; any of its fields may be null.
 */
package com.brarilio.patient.database;

/**
 * A chat user: the user id and the name shown as the conversation title.
 */
public class UserInfos {

    /**
     * The primary key stays null until the row is inserted, when updateKeyAfterInsert sets it to
     * the new row id.
     */
    private Long id;
    private String userid;
    private String username;

    public UserInfos() {
    }

    public UserInfos(Long id, String userid, String username) {
        this.id = id;
        this.userid = userid;
        this.username = username;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}

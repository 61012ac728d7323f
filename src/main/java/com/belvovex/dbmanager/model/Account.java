/*
 * Maps one user account, a user id plus an optional profile image kept as raw bytes, to the
 * USER_ACCOUNT table. The nested interface builds its CREATE statements from the shared keyword
 * constants, and getContentValue and getTableName feed the save, update and delete helpers
 * inherited from BaseDBModal.
 */
package com.belvovex.dbmanager.model;

import android.content.ContentValues;

/**
 * As of now this model will only hold the user and profile image on which further logic can be defined
 *
 */

public class Account extends BaseDBModal
{

    public int accountId;

    public String userId;

    public byte[] profileImage;

    public interface UserAccount extends DBInterfaceCommon
    {
        String accountTable =  "USER_ACCOUNT";
        String accountId = "id";
        String userId = "USER_ID";
        String profileImage = "PROFILE_IMAGE";
        /**
         * Builds CREATE TABLE USER_ACCOUNT(id INTEGER PRIMARY KEY,USER_ID TEXT,PROFILE_IMAGE
         * BLOB); the IF NOT EXISTS form below has the same columns but does nothing when the table
         * already exists.
         */
        String accountTableStatement = CREATE_TABLE + accountTable + OPENBRACES + accountId + " INTEGER PRIMARY KEY" +
                COMMA + userId + " TEXT" + COMMA + profileImage + " BLOB" + CLOSEBRACES;
        String accountTableStatementIfNotExist = CREATE_TABLE_IfNOTEXIST + accountTable + OPENBRACES + accountId + " INTEGER PRIMARY KEY" +
                COMMA + userId + " TEXT" + COMMA + profileImage + " BLOB" + CLOSEBRACES;
    }

    public int getAccountId() {
        return accountId;
    }

    @Override
    public ContentValues getContentValue() {
        ContentValues content=new ContentValues();
        content.put(UserAccount.userId, getUserId());
        content.put(UserAccount.profileImage, getProfileImage());
        return content;
    }

    public byte[] getProfileImage() {
        return profileImage;
    }

    public String getUserId() {
        return userId;
    }

    public void setAccountId(int accountId) {
        this.accountId = accountId;
    }

    public void setProfileImage(byte[] profileImage) {
        this.profileImage = profileImage;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String getTableName() {
        return UserAccount.accountTable;
    }
}

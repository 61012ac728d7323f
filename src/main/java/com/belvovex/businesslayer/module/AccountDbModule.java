/*
 * Stores and reads per-user profile data, chiefly a profile image, through the Account model,
 * keyed by USER_ID. saveImageToDB compresses a bitmap to JPEG bytes and uses checkIfExit to choose
 * between inserting a new row and updating the existing one through updateProfile. getProfileImage
 * reads the row back through getAccountData and decodes its bytes into a bitmap.
 */
package com.belvovex.businesslayer.module;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.belvovex.dbmanager.model.Account;

import java.io.ByteArrayOutputStream;

public class AccountDbModule {

    /**
     * Returns true only when a select on USER_ID yields at least one row. A null cursor, an empty
     * result or any exception gives false, which sends saveImageToDB down the insert branch.
     */
    public boolean checkIfExit(String userid) {
        try {
            Account accDBModel = new Account();
            String where = "USER_ID=?";
            String fields [] = {"USER_ID"};
            String whereArgs[] = {userid};
            Cursor cursor = accDBModel.select(false, fields, where, whereArgs, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                if (cursor.getCount() > 0) {
                    cursor.close();
                    return true;
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
        }
        return false;
    }

    public void clearProfile(){
        Account account = new Account();
        account.clearAll();
    }

    /**
     * The id is embedded as a quoted SQL literal with each single quote doubled, so O'Neil becomes
     * 'O''Neil'; String.valueOf turns a null id into the text null. Only the first matching row is
     * read, and with no match the returned Account has none of these fields set.
     */
    public Account getAccountData(String userId) {
        Account account = new Account();
        String query = "SELECT * FROM USER_ACCOUNT";
        String selectQuery =
                query + " WHERE "
                        + "USER_ID" + " = '" + String.valueOf(userId).replace("'", "''") + "'";
        Cursor cursor = account.executeQuery(selectQuery);
        if (null != cursor && cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                account.setAccountId(cursor.getInt(cursor.getColumnIndex("id")));
                account.setUserId(cursor.getString(cursor.getColumnIndex("USER_ID")));
                account.setProfileImage(cursor.getBlob(cursor.getColumnIndex("PROFILE_IMAGE")));
            }
        }
        if (cursor != null)
            cursor.close();
        return account;
    }

    /**
     * Decodes the stored profile image of the user at half resolution.
     *
     * @return the image, or null if none is stored
     */
    public Bitmap getProfileImage(String userId) {
        Bitmap bm = null;
        try {
            Account account = getAccountData(userId);
            byte[] byteData = account.getProfileImage();
            if (byteData != null) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Sample size 2 halves each dimension, so an 800x600 image decodes as 400x300, and
                // RGB_565 stores two bytes per pixel.
                options.inSampleSize = 2;
                options.inPreferredConfig = Bitmap.Config.RGB_565;
                bm = BitmapFactory.decodeByteArray(byteData, 0, byteData.length, options);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bm;
    }


    public void saveImageToDB(String uId, Bitmap bm) {
        byte[] image = null;
        if (bm != null) {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // Encoded as JPEG at quality 70. A null bitmap leaves image null, so a null image is
            // then saved or updated for the user.
            bm.compress(Bitmap.CompressFormat.JPEG, 70, stream);
            image = stream.toByteArray();
        }
        Account account = new Account();
        account.setUserId(uId);
        account.setProfileImage(image);
        if(!checkIfExit(uId)){
            account.save();
        }else{
            updateProfile(account);
        }
    }

    public void updateProfile(Account account) {
        String where = "USER_ID" + "=?";
        String[] selectionArgs = {account.getUserId()};
        account.update(where, selectionArgs);
    }

}

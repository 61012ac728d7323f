package com.belvovex.dbmanager.model;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;

/**
 * Model class for recent search table in the database
 */
public class RecentSearch extends BaseDBModal
{
    public static final String TAG="RecentSearch";

    /**
     * contains keys which acts as column name
     */
    public interface RecentUniversal extends DBInterfaceCommon
    {
        String RECENT_SEARCH_TABLE              =  "RECENT_SEARCH";
        String RECENT_ID                        =  "_id";
        String RECENT_SEARCH_TEXT               =  "RECENT_SEARCH_TEXT";
        /**
         * Keep this identical to RecentSearchInsertStatementIFNOTEXIST. With AUTOINCREMENT, ids
         * only grow and are never reused after a delete.
         */
        String RecentSearchInsertStatement        =   CREATE_TABLE + RECENT_SEARCH_TABLE + OPENBRACES + RECENT_ID + " INTEGER PRIMARY KEY" + AUTO_INCREMENT + " " +
                COMMA + RECENT_SEARCH_TEXT + " TEXT" + CLOSEBRACES;
        String RecentSearchInsertStatementIFNOTEXIST  =   CREATE_TABLE_IfNOTEXIST + RECENT_SEARCH_TABLE + OPENBRACES + RECENT_ID + " INTEGER PRIMARY KEY" + AUTO_INCREMENT + " " +
                COMMA + RECENT_SEARCH_TEXT + " TEXT" + CLOSEBRACES;
    }

    public int recent_id;
    public String recent_search_text;


    @Override
    public ContentValues getContentValue() {
        // Only the text is written; SQLite assigns _id.
        ContentValues values=new ContentValues();
        values.put(RecentUniversal.RECENT_SEARCH_TEXT, getRecent_search_text());
        return values;
    }

    public int getRecent_id() {
        return recent_id;
    }

    public String getRecent_search_text() {
        return recent_search_text;
    }

    public void setRecent_id(int recent_id)
    {
        this.recent_id = recent_id;
    }

    public void setRecent_search_text(String recent_search_text)
    {
        this.recent_search_text = recent_search_text;
    }

    /**
     * return the name of the table
     * @return the table name
     */
    @Override
    public String getTableName()
    {
        return RecentUniversal.RECENT_SEARCH_TABLE;
    }

    /**
     * Parse the cursor corresponding to the raw query and fill up the object with the database
     * @param sqlQuery raw sql query
     * @return List corresponding, or null when there are no rows or the query fails
     */
    public ArrayList<RecentSearch> runQuery(String sqlQuery)
    {
        ArrayList<RecentSearch> list = null;
        Cursor cursor =null;
        try
        {
            cursor=this.executeQuery(sqlQuery);
            list=new ArrayList<RecentSearch>();

            // The getCount check sends an empty result to the else branch, so no rows yields null
            // rather than an empty list.
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst())
            {
                while (!cursor.isAfterLast())
                {
                    RecentSearch recentSearch = new RecentSearch();
                    // sqlQuery must select both _id and RECENT_SEARCH_TEXT. A missing column gives
                    // index -1, the read throws, and the method returns null.
                    recentSearch.setRecent_id(cursor.getInt(cursor.getColumnIndex(RecentSearch.RecentUniversal.RECENT_ID)));
                    recentSearch.setRecent_search_text(cursor.getString(cursor.getColumnIndex(RecentUniversal.RECENT_SEARCH_TEXT)));
                    list.add(recentSearch);
                    cursor.moveToNext();
                }
            }
            else
            {
                list=null;
            }
        }catch(Exception e)
        {
            e.getMessage();
            list=null;
        }finally {
            // The cursor is closed on every path, including when reading a row throws.
            if(cursor!=null)
                cursor.close();
        }
        return list;
    }
}

package com.belvovex.dbmanager.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.belvovex.dbmanager.manager.DBAdapter;

/**
 * Base class for table every table will get a set of functionality from this class
 */

public abstract class BaseDBModal
{
    public static final String TAG =  "BaseDBModal";

    /**
     * gets the Content value of the Particular table model
     * @return  retuerns the values
     */
    public abstract ContentValues getContentValue();

    /**
     * returns the name of the table in the database
     * @return the table name
     */
    public abstract String getTableName();


    /**
     * generates the Dbadapter and saves the object in the particular table
     * @return true -> on success
     *         false -> on fail
     */
    public boolean save()
    {
        // Each call builds its own DBAdapter, so no adapter state is shared between calls.
        DBAdapter dbAdapter = new DBAdapter();
        // Any result but -1, the adapter's value for a failed insert, counts as success.
        return (dbAdapter.insertContentValue(getContentValue(),getTableName()) != -1L) ? true : false;
    }

    /**
     * generates the simple sqlite query for deleting a full table values
     */
    public void clearAll()
    {
        DBAdapter dbAdapter=new DBAdapter();
        dbAdapter.clearAll(getTableName());
    }

    /**
     * executes raw sql query
     * @return the cursor for the query
     */
    public Cursor executeQuery(String sqlQuery)
    {
        // The cursor stays null when the adapter throws, so callers must check for null. The
        // caller owns the returned cursor and must close it.
        Cursor cursor = null;
        try
        {
            DBAdapter dbAdapter = new DBAdapter();
            cursor = dbAdapter.rawQuery(sqlQuery);
        }catch (Exception e)
        {
            String str = e.getMessage();
        }
        return cursor;
    }

    /**
     * update the object into the database
     */
    public void update(String whereClause, String[] args)
    {
        DBAdapter dbAdapter = new DBAdapter();
        // Only the columns that getContentValue returns are written. Fields left unset on this
        // object overwrite the matched rows with null or 0.
        dbAdapter.update(getTableName(),getContentValue(),whereClause,args);
    }


    /**
     * returns true if the delete query is successful
     */

    public boolean delete( String whereClause, String[] args)
    {
        DBAdapter dbAdapter = new DBAdapter();
        return (dbAdapter.deleteContentValue(getTableName(), whereClause, args)) > 0L;
    }

    /**
     * calls over the dbadapter class method for preforming select query.
     * @return cursor corresponding to the database query.
     */
    public Cursor select (boolean distinct, String[] columns, String selection, String[] selectionArgs, String groupBy,
                          String having, String orderBy, String limit)
    {
        DBAdapter dbAdapter = new DBAdapter();
        // The table is always this model's own table. The caller closes the returned cursor.
        return dbAdapter.select(distinct,getTableName(),columns,selection,selectionArgs,groupBy,having,orderBy, limit);
    }

    /**
     * executes a raw sql query; a statement that fails throws its SQLException to the caller
     */
    public void executeSql(String sqlQuery)
    {
        try
        {
            DBAdapter dbAdapter = new DBAdapter();
            dbAdapter.execSql(sqlQuery);
        }catch (Exception e)
        {
            throw e;
        }
    }

    /**
     * Returns -1 only when the query throws, which keeps a failure apart from an empty result of
     * 0.
     */
    public int getRowCount(String sqlQuery)
    {
        try
        {
            DBAdapter dbAdapter = new DBAdapter();
            Cursor cursor = dbAdapter.rawQuery(sqlQuery);
            try
            {
                return  cursor.getCount();
            }finally
            {
                cursor.close();
            }
        }catch (Exception e)
        {
            String str = e.getMessage();
            return -1;
        }
    }


    /**
     *  consist of all the common database keyword which are used with this class
     */
    public interface DBInterfaceCommon
    {
        /**
         * The spacing inside these strings matters. CREATE_TABLE ends in a space so a table name
         * can follow directly. AUTO_INCREMENT and PRIMARY_KEY start with a space so they can
         * follow a column type.
         */
        String CREATE_TABLE             = "CREATE TABLE ";
        String CREATE_TABLE_IfNOTEXIST  = "CREATE TABLE IF NOT EXISTS ";
        String OPENBRACES               = "(";
        String CLOSEBRACES              = ")";
        String COMMA                    = ",";
        /**
         * SQLite accepts AUTOINCREMENT only directly after INTEGER PRIMARY KEY.
         */
        String AUTO_INCREMENT           = " AUTOINCREMENT";
        String PRIMARY_KEY              = " PRIMARY KEY ";
        String ALTER_TABLE              = "ALTER TABLE ";

    }
}

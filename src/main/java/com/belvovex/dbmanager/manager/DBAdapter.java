/*
 * Runs reads and writes against the database owned by the DBHelper singleton, reopening it through
 * the helper on every call and applying the default locale each time. Most write methods are
 * synchronized on the adapter and swallow exceptions, with inserts and deletes reporting -1 when
 * nothing ran. execSql rethrows, and update has no handler at all.
 */
package com.belvovex.dbmanager.manager;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.Locale;

public class DBAdapter {
    public static final String TAG = "DBAdapter";
    public DBHelper dbHelper;

    public DBAdapter() {
        // This only reads the static field, so if getDBInstance(Context) has not run yet it stores
        // null and every later open throws NullPointerException.
        dbHelper = DBHelper.getDBInstance();
    }

    public SQLiteDatabase openReadableDb() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // Sets the locale used by SQLite's LOCALIZED collation, so locale-aware sorting follows
        // the device locale as it is at each call.
        db.setLocale(Locale.getDefault());
        return db;
    }

    public SQLiteDatabase openWritableDb() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.setLocale(Locale.getDefault());
        return db;
    }

    public Cursor select(boolean distinct, String table, String[] columns,
                         String selection, String[] selectionArgs, String groupBy,
                         String having, String orderBy, String limit) {
        // The returned cursor belongs to the caller, who must close it, for example through
        // closeCursor.
        return openReadableDb().query(distinct, table, columns, selection,
                selectionArgs, groupBy, having, orderBy, limit);
    }

    public synchronized void updateContentValue(ContentValues args,
                                                String tableName, String whereClause) {
        SQLiteDatabase db = openWritableDb();
        try {
            if (db != null) {
                // No arguments are bound, so whereClause must carry its values inline, and this
                // method returns no row count.
                db.update(tableName, args, whereClause, null);
            }
        } catch (Exception e) {
        }
    }

    public synchronized long insertContentValue(ContentValues args,
                                                String tableName) {
        SQLiteDatabase db = openWritableDb();
        // Stays -1 when the database is null or insert throws, which is the same value insert
        // itself returns on failure.
        long result = -1;
        try {
            if (db != null) {
                result = db.insert(tableName, null, args);
            }
        } catch (Exception e) {
        }
        return result;
    }

    public synchronized long deleteContentValue(String tableName, String strWhere, String[] args) {
        SQLiteDatabase db = openWritableDb();
        long result = -1;
        try {
            if (db != null) {
                // On success this holds the number of rows deleted, so 0 means nothing matched and
                // -1 means the delete did not run.
                result = db.delete(tableName, strWhere, args);
            }
        } catch (Exception e) {
        }
        return result;
    }

    public synchronized void clearAll(String tableName) {
        SQLiteDatabase db = openWritableDb();
        try {
            if (db != null) {
                // Extra reference, released by closeDb below, so the shared instance stays open.
                db.acquireReference();
                db.delete(tableName, null, null);
            }
        } catch (Exception e) {
        } finally {
            // Unlike the other methods, this one calls close afterwards; it only releases the
            // reference taken above, so the shared database stays open for other users.
            closeDb(db);
        }
    }

    public synchronized void execSql(String sql) {
        SQLiteDatabase db = openWritableDb();
        try {
            if (db != null) {
                db.execSQL(sql);
            }
        } catch (Exception e) {
            // Unlike the other write methods, SQL errors are rethrown here, so callers see
            // statements that failed.
            throw e;
        }
    }

    public Cursor rawQuery(String sql) {
        // Reads through the writable handle and returns null if the query throws, so callers must
        // check for null.
        SQLiteDatabase db = openWritableDb();
        Cursor c = null;
        try {
            if (db != null) {
                c = db.rawQuery(sql, null);
            }

        } catch (Exception e) {
        }
        return c;
    }

    public void closeCursor(Cursor c) {

        if (c != null) {
            try {
                c.close();
            } catch (Exception e) {
                e.getMessage();
            }
        }
    }

    private void closeDb(SQLiteDatabase db) {

        if (db != null) {
            try {
                db.close();
            } catch (Exception e) {
                e.getMessage();
            }
        }
    }

    public void update(String table, ContentValues values, String whereClause,
                       String[] whereArgs) {
        SQLiteDatabase db = openWritableDb();
        // Exceptions from update reach the caller, and unlike updateContentValue this binds
        // whereArgs into the placeholders of whereClause.
        db.update(table, values, whereClause, whereArgs);
    }
}

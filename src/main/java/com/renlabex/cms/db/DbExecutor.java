package com.renlabex.cms.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

/**
 * Runs the operation a QueryBuilder was set up for and reports through its callback: code 0 and a
 * result string on success, -1 and the error text on failure. Each operation does what
 * ContentDbHelper uses it for: 1 insert, 2 delete, 3 and 4 read the content column of the matching
 * rows as one JSON array ("" when none match), 5 replace the matching rows by the given rows,
 * 6 update the matching rows or insert the row when none match, 7 tell whether any row matches.
 */
class DbExecutor {

    static void execute(int operation, String table, SQLiteDatabase db, WhereClause where, Object values,
                        ResultCallback<String> callback) {
        String selection = where == null ? null : where.buildSelection();
        if (TextUtils.isEmpty(selection)) {
            selection = null;
        }
        String[] args = selection == null ? null : where.getWhereArgs();
        String result;
        try {
            switch (operation) {
                case 1:
                    result = String.valueOf(insert(db, table, values));
                    break;
                case 2:
                    result = String.valueOf(db.delete(table, selection, args));
                    break;
                case 3:
                case 4:
                    result = read(db, table, where, selection, args);
                    break;
                case 5:
                    db.beginTransaction();
                    try {
                        db.delete(table, selection, args);
                        result = String.valueOf(insert(db, table, values));
                        db.setTransactionSuccessful();
                    } finally {
                        db.endTransaction();
                    }
                    break;
                case 6:
                    int updated = db.update(table, (ContentValues) values, selection, args);
                    result = updated > 0 ? String.valueOf(updated) : String.valueOf(insert(db, table, values));
                    break;
                case 7:
                    result = TextUtils.isEmpty(read(db, table, where, selection, args)) ? DbConstants.FLAG_OFF : DbConstants.FLAG_ON;
                    break;
                default:
                    throw new IllegalArgumentException("unknown operation " + operation);
            }
        } catch (Exception e) {
            if (callback != null) {
                callback.onResult(-1, String.valueOf(e.getMessage()));
            }
            return;
        }
        if (callback != null) {
            callback.onResult(0, result);
        }
    }

    /**
     * Inserts one ContentValues or each of an array; returns the number of rows inserted.
     */
    private static int insert(SQLiteDatabase db, String table, Object values) {
        ContentValues[] rows = values instanceof ContentValues[] ? (ContentValues[]) values
                : values == null ? new ContentValues[0] : new ContentValues[]{(ContentValues) values};
        int count = 0;
        for (ContentValues row : rows) {
            if (db.insert(table, null, row) != -1) {
                count++;
            }
        }
        return count;
    }

    private static String read(SQLiteDatabase db, String table, WhereClause where, String selection, String[] args) {
        StringBuilder builder = new StringBuilder();
        Cursor cursor = db.query(where != null && where.isDistinct(), table, new String[]{DbConstants.COLUMN_CONTENT},
                selection, args, where == null ? null : where.getGroupBy(), where == null ? null : where.getHaving(),
                where == null || where.getOrderBy() == null ? DbConstants.COLUMN_ID : where.getOrderBy(), null);
        try {
            while (cursor.moveToNext()) {
                builder.append(builder.length() == 0 ? "[" : ",").append(cursor.getString(0));
            }
        } finally {
            cursor.close();
        }
        return builder.length() == 0 ? "" : builder.append("]").toString();
    }
}

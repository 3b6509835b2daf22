/*
 * Opens two SQLite databases under the app's data directory when constructed: a record database
 * and a param database. Either one is copied from a raw resource when its file is absent. An
 * existing record database below version 14 is migrated in place: three columns are added to
 * ConnectedDeviceList when missing, a set of tables is dropped, and the version is stamped so the
 * migration runs once. An existing param database below version 16 is instead deleted and copied
 * fresh. The static helpers report failure through a false return and the log rather than by
 * throwing, so the migration keeps going past steps that fail.
 */
package com.cyralix.union.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.cyralix.union.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DBManager {
    private static final String TAG = "DBManager";
    /**
     * Joined with the package name and a file name to build absolute paths; for example, package p
     * gives /data/data/p/union_record.db.
     */
    public static final String DB_PATH = "/data/data/";
    public static final String DB_NAME = "cyralix_union.db";
    public static final String DB_NAME_RECORD = "union_record.db";
    public static final String DB_NAME_PARAM = "union_param.db";

    private SQLiteDatabase databaseRecord;
    private SQLiteDatabase databaseParam;
    private Context context;
    /**
     * Size in bytes of the buffer used to copy a raw resource to disk; it only bounds how much
     * each read takes.
     */
    private final int BUFFER_SIZE = 400000;

    /**
     * Migration target for the record database. Fresh copies are stamped with DB_VERSION, and
     * since both values are 14 a new copy never enters the migration block.
     */
    private static final int Converted_Version = 14;
    private static final int DB_VERSION = 14;
    /**
     * Raising this makes every existing param database below it get replaced on the next
     * construction.
     */
    private static final int DB_Param_VERSION = 16;

    public SQLiteDatabase getDatabaseRecord() {
        return databaseRecord;
    }

    public void setDatabaseRecord(SQLiteDatabase db) {
        this.databaseRecord = db;
    }

    public SQLiteDatabase getDatabaseParam() {
        return databaseParam;
    }

    public void setDatabaseParam(SQLiteDatabase db) {
        this.databaseParam = db;
    }

    public DBManager(Context context) {
        this.context = context;

        String oldPath = DB_PATH + context.getPackageName() + "/" + DB_NAME;
        File oldFile = new File(oldPath);

        String dbPath = DB_PATH + context.getPackageName() + "/" + DB_NAME_RECORD;
        File file = new File(dbPath);

        String dbPathParam = DB_PATH + context.getPackageName() + "/" + DB_NAME_PARAM;
        File fileParam = new File(dbPathParam);

        // Runs before the record file is checked, so a database under the older name is treated as
        // the existing record database and migrated rather than overwritten by a fresh copy. The
        // result of renameTo is not checked.
        if(oldFile.exists()){
            oldFile.renameTo(file);
        }

        if (file.exists()) {
            this.databaseRecord =
                    SQLiteDatabase.openOrCreateDatabase(file, null);

            // getVersion reads the database's user_version, which createDatabase and the end of
            // this block set.
            if(databaseRecord.getVersion() < Converted_Version) {
                boolean isToBeCreate = false;

                isToBeCreate = !checkColumnExists(databaseRecord, "ConnectedDeviceList", "serialNumber");

                if(isToBeCreate) {
                    AlterColumn(databaseRecord, "ConnectedDeviceList", "serialNumber", "TEXT");
                }

                isToBeCreate = !checkColumnExists(databaseRecord, "ConnectedDeviceList", "port");

                if(isToBeCreate) {
                    AlterColumn(databaseRecord, "ConnectedDeviceList", "port", "TEXT");
                }

                isToBeCreate = !checkColumnExists(databaseRecord, "ConnectedDeviceList", "OtherAddress");

                if(isToBeCreate) {
                    AlterColumn(databaseRecord, "ConnectedDeviceList", "OtherAddress", "TEXT");
                }

                // Each drop goes through ExecSQL, so a table that no longer exists only logs a
                // failure and the remaining drops still run.
                ExecSQL(databaseRecord, "drop table InitGeneral;");
                ExecSQL(databaseRecord, "drop table InitRange;");
                ExecSQL(databaseRecord, "drop table InitWdrc;");
                ExecSQL(databaseRecord, "drop table NoiseReduction;");
                ExecSQL(databaseRecord, "drop table NoiseReductionLevel;");
                ExecSQL(databaseRecord, "drop table NrLevel;");
                ExecSQL(databaseRecord, "drop table ProductInfo;");
                ExecSQL(databaseRecord, "drop table ProductQiaoQiao;");
                ExecSQL(databaseRecord, "drop table ProgramAdaptive;");
                ExecSQL(databaseRecord, "drop table ProgramCustom;");
                ExecSQL(databaseRecord, "drop table ProgramLanguage;");

                databaseRecord.setVersion(Converted_Version);
            }
        } else {
            // createDatabase returns null when copying fails, so databaseRecord can be null after
            // construction.
            databaseRecord = this.createDatabase(dbPath, R.raw.union_record, DB_VERSION);
        }

        if(fileParam.exists()) {
            this.databaseParam =
                    SQLiteDatabase.openOrCreateDatabase(dbPathParam, null);

            if(databaseParam.getVersion() < DB_Param_VERSION) {

                // The file is deleted while the handle is still open, then the handle is closed
                // and a fresh copy is made at the same path. If delete returns false, the old
                // database stays open and in use at its old version.
                if(fileParam.delete()) {
                    databaseParam.close();
                    databaseParam = this.createDatabase(dbPathParam, R.raw.union_param, DB_Param_VERSION);
                }
            }
        } else {
            databaseParam = this.createDatabase(dbPathParam, R.raw.union_param, DB_Param_VERSION);
        }
    }

    /**
     * Copies the raw resource byte for byte to path, replacing any file there, then opens it and
     * stamps version. On FileNotFoundException or IOException it deletes whatever was written and
     * returns null. Exceptions raised while opening the database are not caught here.
     */
    private SQLiteDatabase createDatabase(String path, int rawId, int version) {
        try {
            Log.d(TAG, "createDatabase: ");
            InputStream inputStream = this.context.getResources().openRawResource(rawId);
            try {
                FileOutputStream fos = new FileOutputStream(path);
                try {
                    byte[] buffer = new byte[BUFFER_SIZE];
                    int count;
                    // read returns -1 at end of stream, which ends the loop, as does a zero count.
                    while ((count = inputStream.read(buffer)) > 0) {
                        fos.write(buffer, 0, count);
                    }
                } finally {
                    fos.close();
                }
            } finally {
                inputStream.close();
            }

            SQLiteDatabase db =
                    SQLiteDatabase.openOrCreateDatabase(path, null);
            db.setVersion(version);

            return db;
        } catch (FileNotFoundException e) {
            Log.d(TAG, "File not found");
            e.printStackTrace();
        } catch (IOException e) {
            Log.d(TAG, "IO exception");
            e.printStackTrace();
        }

        new File(path).delete();
        return null;
    }

    /**
     * Closes only the record database; the param database handle stays open.
     */
    public void closeDatabase() {
        this.databaseRecord.close();
    }

    /**
     * True when sqlite_master has a row named tableName whose CREATE text contains columnName
     * anywhere, through LIKE with % on both sides. Any exception is logged and returns false, the
     * same as no match.
     */
    public static boolean checkColumnExists(SQLiteDatabase db, String tableName, String columnName) {
        boolean result = false;
        Cursor cursor = null;

        try {
            String selectSQL = "select * from sqlite_master where name = ? and sql like ?";
            String selectArgs[] = {tableName, "%"+ columnName + "%"};

            cursor = db.rawQuery( selectSQL, selectArgs);
            if (cursor != null && cursor.moveToFirst()) {
                result = true;
            }

        } catch (Exception e) {
            Log.d(TAG, "checkColumnExists2..." + e.getMessage());
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return result;
    }

    /**
     * Builds the ALTER TABLE text by concatenation, so the names must be plain identifiers. It
     * returns false after printing the stack trace when SQLite rejects the statement, for example
     * for a column that already exists.
     */
    public static boolean AlterColumn(SQLiteDatabase db, String tablename, String columnname, String typename) {
        String alterSql = "alter table " + tablename + " add column " + columnname + " " + typename + ";";

        try {
            db.execSQL(alterSql);
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * Runs one statement and returns false, logging the SQL, instead of throwing when it fails.
     */
    public static boolean ExecSQL(SQLiteDatabase db, String sql) {

        try {
            db.execSQL(sql);
        } catch (SQLException e) {
            e.printStackTrace();
            Log.d(TAG, "ExecSQL Failed: " + sql);
            return false;
        }

        return true;
    }
}

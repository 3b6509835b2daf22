// Host part (Robolectric): what installing and starting the app on a device gives it before its first run.
package com.cyralix.union.host;

import android.database.sqlite.SQLiteDatabase;

import com.cyralix.union.db.DataBaseUtils;
import com.cyralix.union.util.SpUtil;

import java.io.File;
import java.lang.reflect.Field;

public class AppHost {
    public static final String DATA_DIR = "/data/data/com.cyralix.union/";

    /**
     * A fresh install: the app's data folder exists without the two databases DBManager copies from
     * res/raw, and, as in a new process, DataBaseUtils holds no open handle and SpUtil no preferences yet.
     */
    public static void freshInstall() {
        File dir = new File(DATA_DIR);
        dir.mkdirs();
        // cyralix_union.db is the record file of old versions, which DBManager would take over.
        for (String name : new String[]{"union_record.db", "union_param.db", "cyralix_union.db"}) {
            for (String suffix : new String[]{"", "-journal", "-wal", "-shm"}) {
                new File(dir, name + suffix).delete();
            }
        }
        try {
            for (String name : new String[]{"db", "dbManager", "dbForParam"}) {
                Field field = DataBaseUtils.class.getDeclaredField(name);
                field.setAccessible(true);
                if (field.get(null) instanceof SQLiteDatabase) {
                    ((SQLiteDatabase) field.get(null)).close();
                }
                field.set(null, null);
            }
            // SpUtil would keep the preferences of the previous test's application.
            Field sp = SpUtil.class.getDeclaredField("mInstance");
            sp.setAccessible(true);
            sp.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}

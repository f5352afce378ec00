// Small replacement for LitePal (org.litepal), written for this app: holds the app's SQLite database.
package org.litepal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class LitePal {

    private static final String DB_NAME = "xiaoshuang.db";

    private static Context sContext;
    private static SQLiteDatabase sDatabase;

    // Binds to the given context and forgets a database opened for an earlier one (not closed:
    // under Robolectric its connection may already be gone with the previous test).
    public static synchronized void initialize(Context context) {
        sContext = context;
        sDatabase = null;
    }

    public static synchronized SQLiteDatabase getDatabase() {
        if (sDatabase == null) {
            sDatabase = sContext.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        }
        return sDatabase;
    }
}

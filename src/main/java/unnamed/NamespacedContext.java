/*
 * Wraps an Android Context so that databases, files and caches live in a subdirectory named
 * directoryName under the wrapped context's usual locations, and shared preference names get
 * prefix plus a colon in front. Both database-opening overrides resolve their path through
 * getDatabasePath, so a database opened through this wrapper lands in that same subdirectory.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

class NamespacedContext extends ContextWrapper {

    private final String prefix;
    private final String directoryName;

    public NamespacedContext(Context context, String prefix, String directoryName) {
        super(context);
        this.prefix = prefix;
        this.directoryName = directoryName;
    }

    @Override
    public File getDatabasePath(String name) {
        File dir = new File(super.getDatabasePath(name).getParentFile(), directoryName);
        // Creates the subdirectory before returning, so SQLite can create the database file there
        // on first open.
        dir.mkdirs();
        return new File(dir, name);
    }

    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory) {
        // The mode argument is not passed on; only the namespaced path and the factory reach
        // SQLite.
        return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name), factory);
    }

    @TargetApi(11)
    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory, DatabaseErrorHandler errorHandler) {
        return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name).getPath(), factory, errorHandler);
    }

    @Override
    public File getFilesDir() {
        return new File(super.getFilesDir(), directoryName);
    }

    @TargetApi(8)
    @Override
    public File getExternalFilesDir(String type) {
        return new File(super.getExternalFilesDir(type), directoryName);
    }

    @Override
    public File getCacheDir() {
        return new File(super.getCacheDir(), directoryName);
    }

    @TargetApi(8)
    @Override
    public File getExternalCacheDir() {
        return new File(super.getExternalCacheDir(), directoryName);
    }

    @Override
    public SharedPreferences getSharedPreferences(String name, int mode) {
        // Example: prefix "kit" and name "settings" give the preferences name "kit:settings".
        return super.getSharedPreferences(prefix + ":" + name, mode);
    }
}

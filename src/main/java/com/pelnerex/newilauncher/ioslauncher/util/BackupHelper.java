package com.pelnerex.newilauncher.ioslauncher.util;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Backs up the launcher's configuration to one zip and restores it: the launcher database
 * (databases/DATABASE_NAME) and every shared preferences file (shared_prefs/*.xml), stored under
 * the same paths they have in the app's data folder.
 */
public class BackupHelper {
    private static final String TAG = "BackupHelper";
    private static final String DB_ENTRY = "databases/" + DatabaseHelper.DATABASE_NAME;

    /** Writes the database and the shared preferences to zipPath. The database should be closed. */
    public static void backupConfig(Context context, String zipPath) {
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipPath))) {
            File db = context.getDatabasePath(DatabaseHelper.DATABASE_NAME);
            if (db.exists()) {
                addEntry(out, db, DB_ENTRY);
            }
            File[] prefs = prefsDir(context).listFiles();
            for (int i = 0; prefs != null && i < prefs.length; i++) {
                addEntry(out, prefs[i], "shared_prefs/" + prefs[i].getName());
            }
        } catch (IOException e) {
            Log.e(TAG, "backupConfig: " + zipPath, e);
        }
    }

    /**
     * Puts the database and the shared preferences from zipPath back in place. The running process
     * still holds the old preferences in memory, so the restored ones show after a restart.
     */
    public static void restoreConfig(Context context, String zipPath) {
        File db = context.getDatabasePath(DatabaseHelper.DATABASE_NAME);
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zipPath))) {
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                String name = entry.getName();
                File target;
                if (name.equals(DB_ENTRY)) {
                    // A journal left from the old database must not be applied to the restored one.
                    new File(db.getPath() + "-journal").delete();
                    new File(db.getPath() + "-wal").delete();
                    new File(db.getPath() + "-shm").delete();
                    db.getParentFile().mkdirs();
                    target = db;
                } else if (name.startsWith("shared_prefs/") && name.endsWith(".xml") && name.indexOf('/', 13) < 0) {
                    prefsDir(context).mkdirs();
                    target = new File(prefsDir(context), name.substring(13));
                } else {
                    continue;
                }
                try (OutputStream out = new FileOutputStream(target)) {
                    copy(in, out);
                }
            }
        } catch (IOException e) {
            Log.e(TAG, "restoreConfig: " + zipPath, e);
        }
    }

    private static File prefsDir(Context context) {
        return new File(context.getFilesDir().getParentFile(), "shared_prefs");
    }

    private static void addEntry(ZipOutputStream out, File file, String name) throws IOException {
        out.putNextEntry(new ZipEntry(name));
        try (InputStream in = new FileInputStream(file)) {
            copy(in, out);
        }
        out.closeEntry();
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
    }
}

// Stand-in for cleaner.FileCleaner, a helper outside the project's packages that the wipe engine
// (com.qualador.aicleancore.algo.ClearDiskBase) calls on every entry of a disk root before and
// after an overwrite run. Written from that caller: it removes the overwrite temp files a run
// leaves behind (".BITTMP<time>_<n>.BIT") and leaves every other file alone.
package cleaner;

import android.util.Log;

import java.io.File;

public final class FileCleaner {
    private static final String TAG = "FileCleaner";
    private static final String TEMP_PREFIX = ".BITTMP";
    private static final String TEMP_SUFFIX = ".BIT";

    private FileCleaner() {
    }

    /** Deletes {@code file} when it is an overwrite temp file; returns whether it was deleted. */
    public static boolean clean(File file) {
        if (file == null || !file.isFile()) {
            return false;
        }
        String name = file.getName();
        if (name.startsWith(TEMP_PREFIX) && name.endsWith(TEMP_SUFFIX)) {
            boolean deleted = file.delete();
            if (!deleted) {
                Log.d(TAG, "could not delete " + file.getPath());
            }
            return deleted;
        }
        return false;
    }
}

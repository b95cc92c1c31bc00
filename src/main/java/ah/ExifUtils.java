package ah;

import android.media.ExifInterface;
import android.util.Log;

import java.io.IOException;

/**
 * EXIF helpers of the image picker.
 */
public class ExifUtils {
    private static final String TAG = "ExifUtils";

    /** The clockwise rotation in degrees (0, 90, 180 or 270) the file's EXIF orientation asks for. */
    public static int getExifOrientation(String path) {
        if (path == null) {
            return 0;
        }
        try {
            ExifInterface exif = new ExifInterface(path);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            Log.w(TAG, "cannot read exif of " + path + ": " + e.getMessage());
            return 0;
        }
    }
}

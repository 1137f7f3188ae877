/*
 * Looks up the file-system path column of a content URI through the content resolver. It returns
 * the first row's value, or null when the query gives no cursor or no rows.
 */
package app.camera.listeners;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

public final class ContentUriUtilsKt {

    public static final String queryDataPath(Context context, Uri uri, String selection, String[] selectionArgs) {
        String[] projection = new String[]{"_data"};
        Cursor cursor = null;
        String string;

        try {
            ContentResolver contentResolver = context.getContentResolver();
            cursor = contentResolver.query(uri, projection, selection, selectionArgs, null);
            // Only the first matching row is read; any further rows are ignored.
            if (cursor != null && cursor.moveToFirst()) {
                // When the provider lacks the column, this throws IllegalArgumentException; the
                // catch closes the cursor and rethrows it.
                int columnIndex = cursor.getColumnIndexOrThrow("_data");
                string = cursor.getString(columnIndex);
            } else {
                string = null;
            }
        } catch (Throwable th2) {
            if (cursor != null) {
                cursor.close();
            }
            throw th2;
        }
        if (cursor != null) {
            cursor.close();
        }
        return string;
    }
}

/*
 * Acts as one shared media-scan completion callback that logs the scanned path and ignores the
 * URI.
 */
package app.camera.listeners;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;

public final class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener {

    @Override // android.media.MediaScannerConnection.OnScanCompletedListener
    public final void onScanCompleted(String path, Uri uri) {
        // Log.d throws on a null message, so a null path is skipped.
        if (path != null) {
            Log.d("ScanComplete ", path);
        }
    }

    public static final MediaScanListener instance = new MediaScanListener();
}

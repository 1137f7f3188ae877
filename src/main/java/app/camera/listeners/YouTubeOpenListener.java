/*
 * Plays a fixed video when a dialog button is clicked. It tries the YouTube app's own URI first
 * and falls back to the web address of the same video.
 */
package app.camera.listeners;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

public final class YouTubeOpenListener implements DialogInterface.OnClickListener {
    public YouTubeOpenListener(Context context) {
        this.context = context;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Context context = this.context;
        Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:DOOApZoZzFY"));
        Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/watch?v=DOOApZoZzFY"));
        /**
         * Try open YouTube in App else open in Browser.
         */
        try {
            context.startActivity(appIntent);
        } catch (ActivityNotFoundException ex) {
            context.startActivity(webIntent);
        }
    }

    public final Context context;
}

package app.camera.listeners;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens one fixed video when the dialog button is pressed.
 */
public final class YouTubeOpenListener implements DialogInterface.OnClickListener {
    public YouTubeOpenListener(Context context) {
        this.context = context;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Context context = this.context;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "$context");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(dialog, "$noName_0");
        // Both intents use the same video id, so the app and web fallback show the same video.
        Intent appIntent = new Intent("android.intent.action.VIEW", Uri.parse(kotlin.jvm.internal.Intrinsics.stringPlus("vnd.youtube:", "DOOApZoZzFY")));
        Intent webIntent = new Intent("android.intent.action.VIEW", Uri.parse(kotlin.jvm.internal.Intrinsics.stringPlus("http://www.youtube.com/watch?v=", "DOOApZoZzFY")));
        /**
         * Try open YouTube in App else open in Browser.
         */
        try {
            context.startActivity(appIntent);
        } catch (ActivityNotFoundException ex) {
            // Only ActivityNotFoundException triggers the fallback. If no browser handles it
            // either, this call throws.
            context.startActivity(webIntent);
        }
    }

    public final Context context;
}

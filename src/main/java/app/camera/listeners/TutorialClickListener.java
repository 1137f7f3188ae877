/*
 * Shows the About screen's tutorial dialog on click, reusing the one dialog stored on the activity
 * for every click.
 */
package app.camera.listeners;

import android.app.AlertDialog;
import android.view.View;

import com.obrinex.draweasy.About;

public final class TutorialClickListener implements View.OnClickListener {
    public TutorialClickListener(About aboutActivity) {
        this.aboutActivity = aboutActivity;
    }

    @Override
    public final void onClick(View it) {
        // The dialog is read at click time, so the activity may create it after attaching this
        // listener.
        About about = this.aboutActivity;
        AlertDialog alertDialog = about.tutorialDialog;
        // tutorialDialog must be set before the first click. Otherwise the click throws
        // UninitializedPropertyAccessException.
        if (alertDialog != null) {
            alertDialog.show();
        } else {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("tutorialDialog");
            throw null;
        }
    }

    public final About aboutActivity;
}

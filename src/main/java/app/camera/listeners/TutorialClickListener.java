package app.camera.listeners;

import android.app.AlertDialog;
import android.view.View;

import com.obrinex.draweasy.About;

/**
 * Shows the About screen's tutorial dialog on each click.
 */
public final class TutorialClickListener implements View.OnClickListener {
    public TutorialClickListener(About aboutActivity) {
        this.aboutActivity = aboutActivity;
    }

    @Override
    public final void onClick(View it) {
        About about = this.aboutActivity;
        int i = About.initMarker;
        g.i.b.d_2.d(about, "this$0");
        AlertDialog alertDialog = about.tutorialDialog;
        // tutorialDialog must be set before the first click. Otherwise i is called and throw null
        // raises a NullPointerException.
        if (alertDialog != null) {
            alertDialog.show();
        } else {
            g.i.b.d_2.i("tutorialDialog");
            throw null;
        }
    }

    public final About aboutActivity;
}

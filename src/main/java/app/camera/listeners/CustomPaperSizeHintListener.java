/*
 * Handles a click only by showing a long toast saying the control works with the Custom paper size
 * option; no state changes.
 */
package app.camera.listeners;

import android.view.View;
import android.widget.Toast;

import com.obrinex.draweasy.MainActivity;

public final class CustomPaperSizeHintListener implements View.OnClickListener {

    public CustomPaperSizeHintListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View it) {
        MainActivity activity = this.activity;
        Toast.makeText(activity, "Please select \"Custom\" from the \"Paper Size\" option to use this function", Toast.LENGTH_LONG).show();
    }

    public final MainActivity activity;
}

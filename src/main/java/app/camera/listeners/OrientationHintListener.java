/*
 * Handles a click only by showing a long toast explaining that orientation follows from the
 * entered width and height; no state changes.
 */
package app.camera.listeners;

import android.view.View;
import android.widget.Toast;

import com.obrinex.draweasy.MainActivity;

public final class OrientationHintListener implements View.OnClickListener {

    public OrientationHintListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View it) {
        MainActivity activity = this.activity;
        Toast.makeText(activity, "Orientation can be set by properly entering Width and Height values", Toast.LENGTH_LONG).show();
    }

    public final MainActivity activity;
}

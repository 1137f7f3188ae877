/*
 * Shows the text size field only while its button is checked, and hides it otherwise.
 */
package app.camera.listeners;

import android.view.View;
import android.widget.CompoundButton;

import com.google.android.material.textfield.TextInputLayout;

public final class TextSizeVisibilityListener implements CompoundButton.OnCheckedChangeListener {
    public TextSizeVisibilityListener(TextInputLayout textSizeContainer) {
        this.textSizeContainer = textSizeContainer;
    }

    /**
     * This runs on every checked change, including ones made by setChecked from code. The field's
     * visibility before the first change is not set here.
     */
    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // GONE also removes the field from layout, not just
        // from sight.
        textSizeContainer.setVisibility(isChecked ? View.VISIBLE : View.GONE);
    }

    public final TextInputLayout textSizeContainer;
}

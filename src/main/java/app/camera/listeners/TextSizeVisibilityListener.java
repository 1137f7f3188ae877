package app.camera.listeners;

import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.google.android.material.textfield.TextInputLayout;

/**
 * Shows the text size field only while the button is checked.
 */
public final class TextSizeVisibilityListener implements CompoundButton.OnCheckedChangeListener {
    public TextSizeVisibilityListener(TextInputLayout textSizeContainer) {
        this.textSizeContainer = textSizeContainer;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        LinearLayout linearLayout = this.textSizeContainer;
        // 0 is View.VISIBLE and 8 is View.GONE. GONE also removes the field from layout, not just
        // from sight.
        linearLayout.setVisibility(isChecked ? 0 : 8);
    }

    public final TextInputLayout textSizeContainer;
}

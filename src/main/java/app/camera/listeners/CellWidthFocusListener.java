/*
 * Shows a millimeter unit hint under the cell width field while that field has focus, and blanks
 * the hint when focus leaves.
 */
package app.camera.listeners;

import android.view.View;

import com.google.android.material.textfield.TextInputLayout;

public final class CellWidthFocusListener implements View.OnFocusChangeListener {
    public CellWidthFocusListener(TextInputLayout cellWidthContainer) {
        this.cellWidthContainer = cellWidthContainer;
    }

    @Override // android.view.View.OnFocusChangeListener
    public final void onFocusChange(View view, boolean hasFocus) {
        TextInputLayout textInputLayout = this.cellWidthContainer;
        // An empty string is passed on focus loss, so no helper text stays under the field.
        textInputLayout.setHelperText(hasFocus ? "In Millimeters" : "");
    }

    public final TextInputLayout cellWidthContainer;
}

/*
 * Maps an ISO A-series paper name to its portrait size in millimeters, and parses the user's entry
 * for any other name or null. Each size is half of the next larger one along its long side: A4 is
 * 210 by 297, and A3's width of 297 equals A4's height.
 */
package app.camera.listeners;

import android.widget.EditText;

public final class PaperSizeKt {

    public static final float parseHeightForPaper(String paperSize, EditText heightEditText) {

        if (paperSize != null) {
            // The String switch is case-sensitive, so "a4" falls through to the text field.
            switch (paperSize) {
                case "A3":
                    return 420.0f;
                case "A4":
                    return 297.0f;
                case "A5":
                    return 210.0f;
                case "A0":
                    return 1189.0f;
                case "A1":
                    return 841.0f;
                case "A2":
                    return 594.0f;
            }
        }

        // Float.parseFloat throws NumberFormatException on empty or non-numeric text, so a custom
        // size needs a filled field.
        return Float.parseFloat(heightEditText.getText().toString());
    }

    public static final float parseWidthForPaper(String paperSize, EditText widthEditText) {

        if (paperSize != null) {
            switch (paperSize) {
                case "A3":
                    return 297.0f;
                case "A4":
                    return 210.0f;
                case "A5":
                    return 148.0f;
                case "A0":
                    return 841.0f;
                case "A1":
                    return 594.0f;
                case "A2":
                    return 420.0f;
            }
        }

        // Same fallback as the height: unknown or null names read the width field.
        return Float.parseFloat(widthEditText.getText().toString());
    }
}

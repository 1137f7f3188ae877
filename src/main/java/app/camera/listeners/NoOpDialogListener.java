/*
 * Acts as one shared dialog button handler with an empty body, so a button using it runs no app
 * code of its own.
 */
package app.camera.listeners;

import android.content.DialogInterface;

public final class NoOpDialogListener implements DialogInterface.OnClickListener {

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
    }

    public static final NoOpDialogListener instance = new NoOpDialogListener();
}

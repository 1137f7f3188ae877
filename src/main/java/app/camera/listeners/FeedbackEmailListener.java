/*
 * Sends the typed feedback to a mail app. The click builds a send-to intent with the text, a fixed
 * recipient and a fixed subject, and starts it from the main activity.
 */
package app.camera.listeners;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.obrinex.draweasy.MainActivity;
import com.google.android.material.textfield.TextInputEditText;

import androidx.appcompat.widget.AppCompatEditText;

public final class FeedbackEmailListener implements View.OnClickListener {
    public FeedbackEmailListener(TextInputEditText feedbackInput, MainActivity activity) {
        this.feedbackInput = feedbackInput;
        this.activity = activity;
    }

    @Override
    public final void onClick(View it) {
        AppCompatEditText feedbackInput = this.feedbackInput;
        MainActivity activity = this.activity;
        // String.valueOf turns a null Editable into the text "null" rather than throwing.
        String feedback = String.valueOf(feedbackInput.getText());
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        // With ACTION_SENDTO, the mailto: scheme limits the handlers to email apps.
        intent.setData(Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_TEXT, feedback);
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@mail.example"});
        intent.putExtra(Intent.EXTRA_SUBJECT, "Feedback for Draw Easy");
        // resolveActivity returns null when no app handles the intent; the click then does nothing
        // instead of throwing ActivityNotFoundException.
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        }
    }

    public final TextInputEditText feedbackInput;
    public final MainActivity activity;
}

/*
 * Opens a WhatsApp chat with the typed message. The click reads the input, URL-encodes it onto a
 * fixed send link, checks that the WhatsApp package is installed, and then starts a view intent
 * for the link. When the package is missing, a toast says so instead.
 */
package app.camera.listeners;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.obrinex.draweasy.MainActivity;
import com.google.android.material.textfield.TextInputEditText;

import androidx.appcompat.widget.AppCompatEditText;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public final class WhatsAppShareListener implements View.OnClickListener {

    public WhatsAppShareListener(TextInputEditText messageInput, MainActivity activity) {
        this.messageInput = messageInput;
        this.activity = activity;
    }

    @Override
    public final void onClick(View it) {
        AppCompatEditText messageInput = this.messageInput;
        MainActivity activity = this.activity;
        String message = String.valueOf(messageInput.getText());
        StringBuilder sb = new StringBuilder();
        sb.append("https://api.whatsapp.com/send?phone=+1 5550100000&text=");
        String encodedMessage;
        try {
            // URLEncoder uses form encoding, so spaces become + and characters such as & are
            // escaped; for example "hi & bye" becomes hi+%26+bye.
            encodedMessage = URLEncoder.encode(message, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Java requires UTF-8 support, so this branch is not expected to run; sneakyThrow
            // would rethrow it unchecked.
            throw sneakyThrow(e);
        }
        sb.append(encodedMessage);
        String finalMessage = sb.toString();
        try {
            PackageManager packageManager = activity.getPackageManager();
            // getPackageInfo throws NameNotFoundException when the package is absent. Its result
            // is discarded, because only this check matters.
            packageManager.getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES);
            Intent intentToShare = new Intent("android.intent.action.VIEW");
            intentToShare.setData(Uri.parse(finalMessage));
            activity.startActivity(intentToShare);
        } catch (PackageManager.NameNotFoundException e) {
            Toast.makeText(activity, "Whatsapp app not installed in your phone", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    // Rethrows any throwable, checked or not, without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public final TextInputEditText messageInput;
    public final MainActivity activity;
}

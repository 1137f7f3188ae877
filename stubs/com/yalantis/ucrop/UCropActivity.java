// Stand-in for the uCrop library's crop screen, which cannot run in this build.
// It has no UI: it crops the largest centred region with the requested aspect ratio,
// writes it as JPEG to the output Uri and returns at once.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.InputStream;
import java.io.OutputStream;

public class UCropActivity extends Activity {

    @Override
    @SuppressWarnings("deprecation") // getParcelableExtra(String) is deprecated since API 33
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        try {
            Uri inputUri = intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI);
            Uri outputUri = intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
            if (inputUri == null || outputUri == null) throw new IllegalArgumentException("missing Uri");
            float ratioX = intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0f);
            float ratioY = intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 0f);
            int quality = intent.getIntExtra(UCrop.Options.EXTRA_COMPRESSION_QUALITY, 90);

            Bitmap source;
            try (InputStream in = getContentResolver().openInputStream(inputUri)) {
                source = BitmapFactory.decodeStream(in);
            }
            if (source == null) throw new IllegalArgumentException("cannot decode " + inputUri);

            int width = source.getWidth();
            int height = source.getHeight();
            if (ratioX > 0f && ratioY > 0f) {
                // Largest region with width / height = ratioX / ratioY that fits the image.
                float ratio = ratioX / ratioY;
                if (width > height * ratio) {
                    width = Math.max(1, Math.round(height * ratio));
                } else {
                    height = Math.max(1, Math.round(width / ratio));
                }
            }
            Bitmap cropped = Bitmap.createBitmap(source,
                    (source.getWidth() - width) / 2, (source.getHeight() - height) / 2, width, height);

            try (OutputStream out = getContentResolver().openOutputStream(outputUri)) {
                if (out == null || !cropped.compress(Bitmap.CompressFormat.JPEG, quality, out)) {
                    throw new IllegalStateException("cannot write " + outputUri);
                }
            }
            setResult(RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, outputUri));
        } catch (Exception | OutOfMemoryError e) {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}

/*
 * Applies the dialog's paper settings and starts the image step. It reads the orientation, takes
 * width and height from the text fields or from the preset spinner, and stores the sizes, an
 * aspect ratio and a flag for how that ratio is read on the activity. A pending shared image then
 * goes straight to cropping; otherwise a gallery picker is launched, and the dialog is dismissed
 * once the click is handled.
 */
package app.camera.listeners

import android.content.Intent
import android.view.View
import android.widget.Toast
import com.obrinex.draweasy.MainActivity
import app.camera.listeners.PaperSizeKt.parseHeightForPaper
import app.camera.listeners.PaperSizeKt.parseWidthForPaper

class ApplyClickListener(private val activity: MainActivity) : View.OnClickListener {

    override fun onClick(v: View) {
        // Read first, because the preset branch and the crop step both compare it with "Portrait".
        activity.orientation = activity.orientationSpinner.selectedItem as String
        var width = "dr"
        var height = "fd"
        // Set by either catch block; it skips both the crop and the picker, leaving only the
        // toast.
        var err = false
        if (!activity.isPaperSizePreset) {
            try {
                width = activity.widthEditText.text.toString()
                height = activity.heightEditText.text.toString()
                // toFloat throws on blank or non-numeric text; both are parsed before either size
                // is updated.
                val paperWidth = width.toFloat()
                activity.paperHeight = height.toFloat()
                activity.paperWidth = paperWidth
            } catch (e: Exception) {
                e.printStackTrace()
                err = true
                Toast.makeText(activity, "Invalid input", Toast.LENGTH_SHORT).show()
            }

            // Runs even after a failed parse, on whatever sizes the activity already held; a zero
            // height yields Infinity or NaN, not an exception. 8.5 by 11 gives about 0.773.
            activity.aspectRatio = activity.paperWidth / activity.paperHeight
            activity.isAspectWidthFirst = true
        } else {
            try {
                if (activity.orientation == "Portrait") {
                    activity.paperWidth = parseWidthForPaper(
                        activity.paperSizeSpinner.selectedItem.toString(),
                        activity.widthEditText
                    )
                    activity.paperHeight = parseHeightForPaper(
                        activity.paperSizeSpinner.selectedItem.toString(),
                        activity.heightEditText
                    )
                } else {
                    // Landscape stores the parsed width as paperHeight and the parsed height as
                    // paperWidth.
                    activity.paperHeight = parseWidthForPaper(
                        activity.paperSizeSpinner.selectedItem.toString(),
                        activity.widthEditText
                    )
                    activity.paperWidth = parseHeightForPaper(
                        activity.paperSizeSpinner.selectedItem.toString(),
                        activity.heightEditText
                    )
                }
            } catch (e: Exception) {
                e.printStackTrace()
                err = true
                Toast.makeText(activity, "Invalid input", Toast.LENGTH_SHORT).show()
            }

            val w = activity.paperWidth
            val h = activity.paperHeight
            // Ensure landscape orientation
            val landWidth = if (w > h) w else h
            val landHeight = if (w > h) h else w
            activity.aspectRatio = landWidth / landHeight
            activity.isAspectWidthFirst = false
        }

        val sharedUri = activity.sharedImageUri
        // Invalid input leaves the shared image uncropped and falls through to the error below.
        if (activity.fromShareIntent && sharedUri != null && !err) {
            activity.fromShareIntent = false
            if (activity.isAspectWidthFirst) {
                activity.startCrop(sharedUri, activity.aspectRatio, 1f)
            } else {
                // A preset ratio goes second in portrait, as startCrop(uri, 1f, 1.414), and first
                // in landscape.
                if (activity.orientation == "Portrait") {
                    activity.startCrop(sharedUri, 1f, activity.aspectRatio)
                } else {
                    activity.startCrop(sharedUri, activity.aspectRatio, 1f)
                }
            }
            activity.imageChooserDialog.dismiss()
            return  // Prevent further execution
        }


        // In preset mode width and height keep their non-empty initial values, so only err decides
        // this test there.
        if (width != "" && height != "" && !err) {
            activity.pendingInterstitial = false
            val intent = Intent(Intent.ACTION_GET_CONTENT)
            intent.type = "image/*"
            // With no app to handle the intent nothing starts; a picked image returns through the
            // activity's result callback under request code 1.
            if (intent.resolveActivity(activity.packageManager) != null) {
                activity.startActivityForResult(intent, 1)
            }
            activity.imageChooserDialog.dismiss()
        } else {
            Toast.makeText(activity, "Invalid input", Toast.LENGTH_SHORT).show()
        }
        activity.imageChooserDialog.dismiss()
    }

}

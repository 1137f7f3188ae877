/*
 * Drives MainActivity under Robolectric through New Photo: the storage permission, the Paper
 * Details dialog, the picker's answer, the crop activity and the grid drawn on the cropped
 * picture, plus a shared image, touch gestures and a restart. The private helpers chain in the
 * order the app needs. newPhoto grants storage and opens the dialog, apply fills it and presses
 * Apply, pick returns the picker result and takes the crop request, and crop runs UCropActivity
 * and hands its result back. load runs that chain with a 420×840 image on A4 portrait, so later
 * tests start from a 420×594 picture.
 */
package com.obrinex.draweasy

import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.app.Activity.RESULT_OK
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.net.Uri
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.Spinner
import android.widget.TextView
import app.camera.listeners.AppPrefsHolder
import com.yalantis.ucrop.UCrop
import com.yalantis.ucrop.UCropActivity
import java.io.File
import java.time.Duration
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast

/** New Photo, Paper Details, crop, the grid over the image, sharing, touch and restart (J2, J3, J14, J15). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class NewPhotoTest {
    /**
     * The launcher intent the manifest declares for this package; the !! fails the test at once if
     * none is declared.
     */
    private val launch get() = app.packageManager.getLaunchIntentForPackage(app.packageName)!!

    @Before fun setUp() {
        AppPrefsHolder.instance = null // statics outlive a test's application
        AppPrefsHolder.sharedPreferences = null
        handler(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), "picker")
    }

    /**
     * setup() takes the activity through create, start, resume and visible, and the idle lets
     * posted work such as the first dialogs run before the test looks.
     */
    private fun start(i: Intent = launch) = Robolectric.buildActivity(MainActivity::class.java, i).setup().get().also { idle() }
    private fun toast() = ShadowToast.getTextOfLatestToast()


    private fun newPhoto(a: MainActivity) {
        // Granting before the click lets the app go straight to Paper Details;
        // newPhotoAsksForStorageFirst covers the ungranted path.
        shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE)
        (a.findViewById<View>(R.id.iv_add_image).parent as View).performClick()
        idle()
    }

    /** Fills Paper Details (size index, orientation index, custom width/height) and presses Apply. */
    private fun apply(a: MainActivity, size: Int = 4, orient: Int = 0, w: String = "", h: String = "") {
        val d = a.imageChooserDialog
        d.findViewById<Spinner>(R.id.paper_size_spinner).setSelection(size)
        d.findViewById<Spinner>(R.id.orientation_spinner).setSelection(orient)
        // Idling lets the spinner selection listeners run, which enable or disable the width and
        // height fields, before any text is typed.
        idle()
        a.widthEditText.setText(w)
        a.heightEditText.setText(h)
        d.findViewById<View>(R.id.btn_choose_image).performClick()
        idle()
    }

    /** The picker answers with [uri]; returns the crop request that follows. */
    private fun pick(a: MainActivity, uri: Uri): Intent {
        // Request code 1 is the picker; receiveResult hands RESULT_OK and the image uri to the
        // activity as if the picker had answered.
        val picker = shadowOf(a).nextStartedActivityForResult
        assertEquals(1, picker.requestCode)
        shadowOf(a).receiveResult(picker.intent, RESULT_OK, Intent().setData(uri))
        // The crop must be the very next activity started for result, with UCrop.REQUEST_CROP
        // (69).
        return shadowOf(a).nextStartedActivityForResult.also { assertEquals(UCrop.REQUEST_CROP, it.requestCode) }.intent
    }

    /** Runs the crop stand-in on [crop] and hands its result back; returns the cropped file. */
    private fun crop(a: MainActivity, crop: Intent): Bitmap {
        // Only create() is run; the result code and intent it sets are read from its shadow and
        // passed back to the activity.
        val c = Robolectric.buildActivity(UCropActivity::class.java, crop).create().get()
        shadowOf(a).receiveResult(crop, shadowOf(c).resultCode, shadowOf(c).resultIntent)
        idle()
        // Decodes the file at the EXTRA_OUTPUT_URI path, so tests check the pixels written out,
        // not just the activity result.
        return File(crop.getParcelableExtra<Uri>(UCrop.EXTRA_OUTPUT_URI)!!.path!!).inputStream().use { BitmapFactory.decodeStream(it) }
    }

    /**
     * Width over height as requested: A4 portrait sends X 1 and Y 1.414, giving about 0.707;
     * landscape gives 297/210, about 1.414.
     */
    private fun ratio(crop: Intent) = crop.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0f) / crop.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 0f)

    private fun load(a: MainActivity) {
        // 420×840 is taller than A4, so the crop keeps the width: 420 × 1.414 ≈ 594 high.
        newPhoto(a); apply(a); crop(a, pick(a, pngUri(420, 840)))
    }

    /**
     * Without the grant a click only requests storage with code 2425 and leaves the dialog closed;
     * a denied result (-1) toasts, a granted one (0) opens Paper Details.
     */
    @Test fun newPhotoAsksForStorageFirst() {
        val a = start()
        (a.findViewById<View>(R.id.iv_add_image).parent as View).performClick()
        assertEquals(READ_EXTERNAL_STORAGE, shadowOf(a).lastRequestedPermission.requestedPermissions[0])
        assertEquals(2425, shadowOf(a).lastRequestedPermission.requestCode)
        assertFalse(a.imageChooserDialog.isShowing)
        a.onRequestPermissionsResult(2425, arrayOf(READ_EXTERNAL_STORAGE), intArrayOf(-1))
        assertEquals("Permission denied", toast())
        a.onRequestPermissionsResult(2425, arrayOf(READ_EXTERNAL_STORAGE), intArrayOf(0))
        assertTrue(a.imageChooserDialog.isShowing)
    }

    /**
     * Presets leave width and height disabled under a masker view that explains itself when
     * tapped; index 6, Custom, reverses this, enabling the fields and masking the orientation
     * spinner instead.
     */
    @Test fun paperDetailsCustomSwapsControlsAndHints() {
        val a = start()
        newPhoto(a)
        assertEquals("Please enter the following information about your canvas/paper to proceed", toast())
        val d = a.imageChooserDialog
        assertTrue(d.isShowing)
        val sizes = d.findViewById<Spinner>(R.id.paper_size_spinner).adapter
        assertEquals(listOf("A0", "A1", "A2", "A3", "A4", "A5", "Custom"), List(sizes.count) { sizes.getItem(it) })
        val o = d.findViewById<Spinner>(R.id.orientation_spinner).adapter
        assertEquals(listOf("Portrait", "Landscape"), List(o.count) { o.getItem(it) })
        assertEquals("A4", d.findViewById<Spinner>(R.id.paper_size_spinner).selectedItem)
        assertFalse(a.widthEditText.isEnabled)
        d.findViewById<View>(R.id.et_masker).performClick()
        assertEquals("Please select \"Custom\" from the \"Paper Size\" option to use this function", toast())
        d.findViewById<Spinner>(R.id.paper_size_spinner).setSelection(6)
        idle()
        assertTrue(a.widthEditText.isEnabled && a.heightEditText.isEnabled)
        assertFalse(a.orientationSpinner.isEnabled)
        assertEquals(View.GONE, d.findViewById<View>(R.id.et_masker).visibility)
        assertEquals(View.VISIBLE, d.findViewById<View>(R.id.spinner_masker).visibility)
        d.findViewById<View>(R.id.spinner_masker).performClick()
        assertEquals("Orientation can be set by properly entering Width and Height values", toast())
    }

    /**
     * Default A4 portrait end to end: picker type, crop ratio, output size, shown size, fit scale
     * and grid lines.
     */
    @Test fun a4PortraitPickCropsAndShowsGrid() {
        val a = start()
        newPhoto(a)
        apply(a)
        val picker = shadowOf(a).peekNextStartedActivity()
        assertEquals(Intent.ACTION_GET_CONTENT, picker.action)
        assertEquals("image/*", picker.type)
        val crop = pick(a, pngUri(420, 840))
        assertEquals(UCropActivity::class.java.name, crop.component!!.className)
        assertEquals(1f, crop.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0f))
        assertEquals(1.414f, crop.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 0f), 0.001f)
        val out = crop(a, crop)
        assertEquals(420 to 594, out.width to out.height)
        val shown = a.imageView.drawable.intrinsicWidth to a.imageView.drawable.intrinsicHeight
        assertEquals(420 to 594, shown)
        val dm = a.resources.displayMetrics // fitted into the screen less 100 px
        // The scale is the smaller of the width and height ratios; on a 480×800 screen,
        // min(480/420, 700/594) = min(1.143, 1.178) = 1.143.
        assertEquals(minOf(dm.widthPixels / 420f, (dm.heightPixels - 100) / 594f), values(a.imageView.imageMatrix)[0], 1e-4f)
        // Each line is x0, y0, x1, y1, so equal x means vertical and equal y horizontal. With
        // lines every 60 px from 0, x 0 to 420 gives 8 and y 0 to 540 gives 10.
        val lines = a.imageView.linePoints.toList().chunked(4)
        assertEquals(8, lines.count { it[0] == it[2] })
        assertEquals(10, lines.count { it[1] == it[3] })
        assertEquals(60f, lines[1][0])
    }

    private fun values(m: Matrix) = FloatArray(9).also { m.getValues(it) }

    /**
     * With scale 2 and offset (7, 3), image x maps to 2x + 7, so image x 90 lands at view x 187,
     * which must show no line.
     */
    @Test fun gridIsDrawnThroughImageMatrixAndRedrawKeepsNoOldLabels() {
        val a = start()
        load(a)
        val iv = a.imageView
        iv.imageMatrix = Matrix().apply { setScale(2f, 2f); postTranslate(7f, 3f) }
        // 1000×1300 holds the whole scaled picture, which ends at 847×1191 after the offset.
        val b = Bitmap.createBitmap(1000, 1300, Bitmap.Config.ARGB_8888)
        iv.draw(Canvas(b))
        // The line at image x 60 lands at view x 127; image x 90 (mid-cell) stays white.
        assertTrue((126..128).minOf { Color.red(b.getPixel(it, 63)) } < 160)
        // View y 63 is image y 30, mid-cell, so only vertical lines can colour this row.
        assertEquals(255, Color.red(b.getPixel(187, 63)))
        a.moreOptionsDialog.findViewById<android.widget.Switch>(R.id.switch_labels).isChecked = true
        // Pressing OK twice redraws twice; labels must be rebuilt, not appended, so labels and
        // their x,y position pairs stay in step.
        repeat(2) { a.moreOptionsDialog.findViewById<View>(R.id.more_ok).performClick() }
        assertEquals(listOf("A1", "A2"), iv.labels.take(2))
        assertEquals(iv.labelPositions.size / 2, iv.labels.size)
    }

    /**
     * Custom uses width over height as typed: 300×200 gives 1.5, so the 420-wide image crops to
     * 420 × 280.
     */
    @Test fun cropRatioFollowsPresetOrientationOrCustomWidthFirst() {
        val a = start()
        val img = pngUri(420, 840)
        newPhoto(a); apply(a, 6, 0, "300", "200")
        val custom = pick(a, img)
        assertEquals(1.5f, custom.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0f))
        assertEquals(420 to 280, crop(a, custom).let { it.width to it.height })
        newPhoto(a); apply(a, 6, 0, "200", "300") // custom ignores the orientation spinner
        assertEquals(200f / 300f, ratio(pick(a, img)), 1e-4f)
        newPhoto(a); apply(a, 4, 1)
        assertEquals(297f / 210f, ratio(pick(a, img)), 1e-4f)
    }

    /**
     * Starting with a shared image opens Paper Details without newPhoto. A blank or non-numeric
     * field toasts, leaves paperWidth as it was and starts neither picker nor crop.
     */
    @Test fun blankOrNonNumericCustomSizeSaysInvalidInputWithoutPickerOrCrop() {
        // A shared image is not cropped either, and no size is half taken.
        val a = start(Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, pngUri(420, 840)))
        val width = a.paperWidth
        apply(a, 6, 0, "300", "x")
        assertEquals("Invalid input", toast())
        assertEquals(width, a.paperWidth)
        newPhoto(a); apply(a, 6, 0, "", "200")
        assertEquals("Invalid input", toast())
        newPhoto(a); apply(a, 6, 0, "300", "x")
        assertEquals("Invalid input", toast())
        assertNull(shadowOf(a).nextStartedActivity)
    }

    /**
     * A send intent with EXTRA_STREAM opens Paper Details at start, and Apply crops that uri
     * directly. A second activity whose dialog is cancelled goes back to the picker on New Photo.
     */
    @Test fun sharedImageIsCroppedWithoutPickerUntilNewPhoto() {
        val img = pngUri(420, 840)
        val share = Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, img)
        val a = start(share)
        assertTrue(a.imageChooserDialog.isShowing)
        apply(a)
        val crop = shadowOf(a).nextStartedActivityForResult
        assertEquals(UCrop.REQUEST_CROP, crop.requestCode)
        assertEquals(img, crop.intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI))
        // 1 / ratio is height over width, 297/210 for A4 portrait.
        assertEquals(297f / 210f, 1 / ratio(crop.intent), 1e-4f)
        crop(a, crop.intent)
        assertEquals(594, a.imageView.drawable.intrinsicHeight)
        val b = start(share)
        b.imageChooserDialog.cancel()
        newPhoto(b); apply(b)
        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(b).nextStartedActivity.action)
    }

    /**
     * A drag shifts the translation by the finger's delta (50, 30), and a second of idle slides
     * the bars 64 dp down.
     */
    @Test fun dragPansPinchZoomsAndLiftTogglesBars() {
        val a = start()
        load(a)
        val iv = a.imageView
        val m0 = values(iv.imageMatrix)
        iv.touch(MotionEvent.ACTION_DOWN, 100f, 100f)
        iv.touch(MotionEvent.ACTION_MOVE, 150f, 130f)
        iv.touch(MotionEvent.ACTION_UP, 150f, 130f)
        val m1 = values(iv.imageMatrix)
        assertEquals(m0[2] + 50, m1[2], 1e-3f)
        assertEquals(m0[5] + 30, m1[5], 1e-3f)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // 64 dp converted to pixels by the screen density.
        val down = 64 * a.resources.displayMetrics.density
        assertEquals(down, a.bottomBar.translationY)
        assertEquals(down, a.adView.translationY)
        iv.pinch()
        // After the pinch the horizontal scale must be twice the fitted one.
        assertEquals(m0[0] * 2, values(iv.imageMatrix)[0], 1e-3f)
        assertFalse(a.isBottomBarVisible) // two lifts: shown, hidden again
    }

    /**
     * Sets a 60 px grid through its dialog, then a fresh activity must come back with the same
     * picture, cell width, grid lines and matrix.
     */
    @Test fun secondStartRestoresImageMatrixAndGrid() {
        val a = start()
        load(a)
        (a.findViewById<View>(R.id.grid_size).parent as View).performClick()
        a.gridSizeDialog.findViewById<TextView>(R.id.et_grid_size).text = "60"
        a.gridSizeDialog.findViewById<View>(R.id.grid_size_ok).performClick()
        val b = start()
        assertEquals(594, b.imageView.drawable.intrinsicHeight)
        assertEquals(60f, b.cellWidth)
        assertArrayEquals(a.imageView.linePoints, b.imageView.linePoints, 0f)
        assertArrayEquals(values(a.imageView.imageMatrix), values(b.imageView.imageMatrix), 0f)
    }
}

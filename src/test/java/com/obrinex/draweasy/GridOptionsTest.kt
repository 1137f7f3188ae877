/*
 * Exercises the grid settings dialogs on the main screen: colour, line width, advanced options and
 * cell size. Each setting is checked through the image view's fields and by counting pixels of a
 * rendered copy of the view. The base class starts a fresh screen before each test and offers
 * helpers to type into or click dialog views and to load a one-colour A4 picture. Accepted values
 * are also read back from the prefs file. Bad input must keep the dialog open, and input given
 * before any image is loaded must close it with a toast.
 */
package com.obrinex.draweasy

import android.app.Dialog
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.EditText
import android.widget.SeekBar
import android.widget.Switch
import com.google.android.material.textfield.TextInputLayout
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast

/** Shared by GridOptionsTest and SaveTest: the app from its launcher intent, its menu rows, dialogs and New Photo. */
abstract class MainScreenTest {
    /**
     * Set by start before each test. A test that calls launch again gets a second screen but keeps
     * this one in the field.
     */
    protected lateinit var a: MainActivity

    @Before fun start() { a = launch() }

    protected fun launch() = startMain()
    protected fun toast(): String? = ShadowToast.getTextOfLatestToast()
    protected fun Dialog.press(id: Int, text: String? = null): Dialog {
        // Given text, it fills the field; given none, it clicks the view. Idling afterwards lets
        // posted work such as a dismissal finish, and returning the dialog allows chained calls.
        if (text != null) findViewById<EditText>(id).setText(text) else findViewById<View>(id).performClick()
        idle(); return this
    }

    // New Photo the app's way: A4 portrait, a 210 x 297 px image of one colour (1 px per mm).
    protected fun loadImage(color: Int) = loadImage(a, 210, 297, color)
}

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class GridOptionsTest : MainScreenTest() {
    private val prefs get() = app.getSharedPreferences("prefs", 0)

    // Pixels of the screen's image view for which [p] holds, at x, y where [where] holds.
    private fun drawn(p: (Int) -> Boolean, where: (Int, Int) -> Boolean = { _, _ -> true }): Int {
        val v = a.imageView
        // Draws the view into an ARGB_8888 bitmap of its full size, so counts also cover the area
        // beside the picture.
        val b = Bitmap.createBitmap(v.width, v.height, Bitmap.Config.ARGB_8888)
        v.draw(Canvas(b))
        val px = IntArray(b.width * b.height).also { b.getPixels(it, 0, b.width, 0, 0, b.width, b.height) }
        // Index i maps to x = i % width and y = i / width; with a width of 100, index 250 is x 50,
        // y 2.
        return px.indices.count { where(it % b.width, it / b.width) && p(px[it]) }
    }
    /**
     * A pixel counts as dark when it is fully opaque with a channel sum under 90. The default
     * black lines meet this, but the (0, 160, 0) picture does not.
     */
    private val dark = { c: Int -> Color.alpha(c) == 255 && Color.red(c) + Color.green(c) + Color.blue(c) < 90 }

    @Test fun colour() {
        loadImage(Color.rgb(0, 160, 0))
        val red = { c: Int -> Color.red(c) > 150 && Color.green(c) < 80 }
        // Before any colour change, no red pixel is drawn.
        assertEquals(0, drawn(red))
        val d = a.menu(R.id.iv_grid_color)
        val swatch = d.findViewById<View>(R.id.color_holder).background as GradientDrawable
        // Each bar changes one channel of the swatch. For example, transparency 200 becomes the
        // top byte 0xC8, which with red 255, green 10 and blue 20 gives 0xC8FF0A14.
        for ((bar, v, c) in listOf(Triple(R.id.sb_red, 255, 0xFFFF0000), Triple(R.id.sb_green, 10, 0xFFFF0A00),
                Triple(R.id.sb_blue, 20, 0xFFFF0A14), Triple(R.id.sb_transparency, 200, 0xC8FF0A14))) {
            d.findViewById<SeekBar>(bar).progress = v
            assertEquals(c.toInt(), swatch.color!!.defaultColor)
        }
        d.press(R.id.btn_color_ok)
        assertFalse(d.isShowing)
        assertEquals(0xC8FF0A14.toInt(), a.imageView.linePaint.color)
        assertTrue(drawn(red) > 100)
    }

    @Test fun lineWidth() {
        loadImage(Color.rgb(0, 160, 0))
        val before = drawn(dark)
        val d = a.menu(R.id.grid_thickness)
        assertEquals("1", d.findViewById<EditText>(R.id.et_line_width).text.toString())
        // Typing 11 yields stroke 10, stored as 10. Drawn and stored widths are one less than the
        // typed value, so the field's default of 1 stands for a hairline of width 0.
        d.press(R.id.et_line_width, "11").press(R.id.line_width_ok)
        assertFalse(d.isShowing)
        assertEquals(10f, a.imageView.linePaint.strokeWidth)
        assertEquals(10, prefs.getInt("LINE_THICKNESS", 0))
        // Ten-pixel lines darken far more pixels than hairlines do, and four times is only a loose
        // lower bound.
        assertTrue(drawn(dark) > 4 * before)
    }

    @Test fun advanced() {
        loadImage(Color.rgb(0, 160, 0))
        val before = drawn(dark)
        val d = a.menu(R.id.iv_advanced)
        val size = d.findViewById<View>(R.id.et_label_text_size_container)
        assertEquals(View.GONE, size.visibility)
        // Turning on Labels is what shows the size field; black-and-white and diagonals are turned
        // on as well.
        for (id in listOf(R.id.switch_bw, R.id.switch_diagonal, R.id.switch_labels)) d.findViewById<Switch>(id).isChecked = true
        assertEquals(View.VISIBLE, size.visibility)
        d.press(R.id.et_label_text_size, "20").press(R.id.more_ok)
        assertFalse(d.isShowing)
        val shown = (a.imageView.drawable as BitmapDrawable).bitmap.getPixel(15, 15)
        // Black-and-white mode turns the green picture into a grey with equal channels, not into
        // black.
        assertTrue(Color.red(shown) > 50 && Color.red(shown) == Color.green(shown) && Color.green(shown) == Color.blue(shown))
        val v = a.imageView
        // The first cross spans the top-left 30 px cell from corner to corner, then along the
        // other diagonal.
        assertArrayEquals(floatArrayOf(0f, 0f, 30f, 30f, 0f, 30f, 30f, 0f), v.diagonalPoints.copyOf(8), 0f)
        assertEquals(listOf("A1", "A2"), v.labels.take(2))
        val b1 = v.labels.indexOf("B1")
        // Label positions step one 30 px cell at a time: A1 at 40, 25 and A2 at 70, 25 along x,
        // and B1 at 40, 55 along y.
        assertEquals(listOf(40f, 25f, 70f, 25f, 40f, 55f), listOf(0, 1, 2, 3, 2 * b1, 2 * b1 + 1).map { v.labelPositions[it] })
        // Crosses and labels for the 7 x 10 cells of 30 px on the 210 x 297 picture, none beyond it.
        assertEquals(70 * 8, v.diagonalPoints.size)
        // The letter marks the row and the number the column, so ten rows end at J and seven
        // columns at 7.
        assertEquals(70 to "J7", v.labels.size to v.labels.last())
        assertEquals(20f, v.linePaint.textSize)
        assertTrue(prefs.getBoolean("IS_BLACK_AND_WHITE", false) && prefs.getBoolean("IS_DIAGONAL", false) && prefs.getBoolean("IS_LABELED", false))
        assertTrue(drawn(dark) > 3 * before / 2)
        // Beside the picture nothing is drawn: the overlay stops at its edge, as on the saved image.
        val pic = Rect().also { RectF(0f, 0f, 210f, 297f).also(v.imageMatrix::mapRect).roundOut(it) }
        // Any pixel that is not fully transparent counts. The picture's rectangle is rounded
        // outward, so its edge pixels count as inside.
        assertEquals(0, drawn({ Color.alpha(it) > 0 }) { x, y -> !pic.contains(x, y) })
        d.findViewById<Switch>(R.id.switch_labels).isChecked = false
        // Unchecking Labels hides the field at once, before OK is pressed.
        assertEquals(View.GONE, size.visibility)
        // Started again, the app brings Labels back on, and with it the size field.
        assertEquals(View.VISIBLE, launch().menu(R.id.iv_advanced).findViewById<View>(R.id.et_label_text_size_container).visibility)
    }

    @Test fun gridSize() {
        loadImage(Color.rgb(0, 160, 0))
        assertEquals(18 * 4, a.imageView.linePoints.size) // 8 columns and 10 rows of lines 30 px apart
        val before = drawn(dark)
        val d = a.menu(R.id.grid_size)
        val field = d.findViewById<EditText>(R.id.et_grid_size)
        val box = d.findViewById<TextInputLayout>(R.id.grid_size_container)
        // The cell size is shown as a float in millimetres, and 30.0 matches 30 px at 1 px per mm.
        assertEquals("30.0", field.text.toString())
        field.requestFocus()
        // The helper text shows only while the field has focus.
        assertEquals("In Millimeters", box.helperText)
        field.clearFocus()
        assertTrue(box.helperText.isNullOrEmpty())
        d.press(R.id.et_grid_size, "60").press(R.id.grid_size_ok)
        assertFalse(d.isShowing)
        // 60 mm cells give 4 vertical lines (0 to 180) and 5 horizontal ones (0 to 240), so 9
        // lines of 4 floats each.
        assertEquals(9 * 4, a.imageView.linePoints.size)
        assertEquals(60f, prefs.getFloat("CELL_WIDTH", 0f))
        assertTrue(drawn(dark) < before)
    }

    @Test fun withoutImage() {
        // Each dialog closes with the toast when no image is loaded, even after a plausible value
        // of 4.
        for ((item, field, ok) in listOf(Triple(R.id.iv_grid_color, null, R.id.btn_color_ok), Triple(R.id.iv_advanced, null, R.id.more_ok),
                Triple(R.id.grid_thickness, R.id.et_line_width, R.id.line_width_ok), Triple(R.id.grid_size, R.id.et_grid_size, R.id.grid_size_ok))) {
            val d = a.menu(item)
            if (field != null) d.press(field, "4")
            d.press(ok)
            assertEquals("Please load image first", toast())
            assertFalse(d.isShowing)
        }
    }

    @Test fun invalidInput() {
        // Rejected widths are 0, 12 and non-numeric text. Rejected cell sizes are values under 1
        // and non-numeric text.
        for ((item, field, ok, bad) in listOf(listOf(R.id.grid_thickness, R.id.et_line_width, R.id.line_width_ok, "0 12 x"),
                listOf(R.id.grid_size, R.id.et_grid_size, R.id.grid_size_ok, "0.9 x"))) {
            val d = a.menu(item as Int)
            for (text in (bad as String).split(" ")) {
                // The reset keeps a toast from the previous try from satisfying this check.
                ShadowToast.reset()
                d.press(field as Int, text).press(ok as Int)
                // The typed text serves as the assertion message, so a failure names the input
                // that caused it.
                assertEquals(text, "Invalid input", toast())
                assertTrue(d.isShowing)
            }
            // 1 is the lowest value accepted by both dialogs. It yields stroke 0 and a cell width
            // of 1.
            d.press(field as Int, "1").press(ok as Int)
            assertFalse(d.isShowing)
        }
        assertEquals(0f, a.imageView.linePaint.strokeWidth)
        assertEquals(1f, a.cellWidth)
    }
}

/*
 * Renders the image to be saved onto outputBitmap. It draws the source bitmap, in greyscale when
 * the activity's black-and-white mode is on, then overlays grid lines in the image view's line
 * paint, and optionally cell diagonals and row/column labels. Finally it puts outputBitmap into
 * activity.outputBitmap, recycling the bitmap it replaces. create and invoke each build a fresh
 * instance from the same three captured values, and invoke runs its body at once and returns Unit.
 * With a null outputBitmap no drawing happens, but the swap still runs.
 */
package app.camera.listeners;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import com.obrinex.draweasy.FineLineImageView;
import com.obrinex.draweasy.MainActivity;

import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.obrinex.draweasy.MainActivity$forSaving$2", f = "MainActivity.kt", l = {}, m = "invokeSuspend")
public final class GridSaveCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {


    public final Bitmap outputBitmap;
    public final MainActivity activity;

    public final Bitmap bitmap;

    public GridSaveCoroutine(Bitmap outputBitmap, MainActivity activity, Bitmap bitmap , kotlin.coroutines.Continuation<? super GridSaveCoroutine> completion){
        super(2, (kotlin.coroutines.Continuation) completion);
        this.outputBitmap = outputBitmap;
        this.activity = activity;
        this.bitmap = bitmap;
    }

    @Override
    public final kotlin.coroutines.Continuation<kotlin.Unit> create(Object obj, kotlin.coroutines.Continuation<?> completion) {
        // The new instance shares this one's bitmaps and activity and differs only in the
        // completion it reports to.
        return (kotlin.coroutines.Continuation<kotlin.Unit>) (kotlin.coroutines.Continuation) new GridSaveCoroutine(this.outputBitmap, this.activity, this.bitmap, (kotlin.coroutines.Continuation) completion);
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        GridSaveCoroutine coroutine = new GridSaveCoroutine(this.outputBitmap, this.activity, this.bitmap, (kotlin.coroutines.Continuation) p2);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows if the value passed in is a failed result, so drawing only starts after a
        // normal resume.
        kotlin.ResultKt.throwOnFailure(obj);
        Canvas canvas = null;
        if (outputBitmap != null) {
            canvas = new Canvas(outputBitmap);
        }
        Paint paint = new Paint();
        boolean isBlackAndWhite = activity.isBlackAndWhite;
        if (isBlackAndWhite) {
            // draw the source in grey scale
            ColorMatrix cm = new ColorMatrix();
            // Saturation 0 maps every colour to a grey of matching luminance.
            cm.setSaturation(0.0f);
            paint.setColorFilter(new ColorMatrixColorFilter(cm));
            if (canvas != null) {
                canvas.drawBitmap(bitmap, 0.0f, 0.0f, paint);
            }
            paint.setColorFilter(new ColorMatrixColorFilter(new ColorMatrix()));
        } else if (canvas != null) {
            canvas.drawBitmap(bitmap, 0.0f, 0.0f, paint);
        }
        FineLineImageView imageView = activity.imageView;

        // From here on the grid uses the view's line paint, not the paint used to draw the source.
        paint = imageView.getLinePaint();
        float w = bitmap.getWidth();
        float h = bitmap.getHeight();
        // Cell size in pixels is the bitmap width divided by the paper width, times the cell
        // width. For example, 1000 px over a paper width of 20 with a cell width of 2 gives 100 px
        // cells. Every loop below advances by this amount, so it has to be positive for the loops
        // to end.
        float cellSize = w / activity.paperWidth * activity.cellWidth;

        float x;
        int vertCount = 1;
        int horzCount;
        // Draws vertical lines at 0, cellSize, 2·cellSize and so on, while x is within the width.
        // When the width is an exact multiple, a line also falls on the right edge: 1000 px with
        // 100 px cells gives 11 lines.
        for(x = 0.0F; w - x >= 0.0F; x += cellSize) {
            if (canvas != null) {
                canvas.drawLine(x, 0.0F, x, bitmap.getHeight(), paint);
            }

            ++vertCount;
        }

        float y = 0.0F;

        // Same pattern for horizontal lines, stepping y down to the bitmap height inclusive.
        for(horzCount = 1; h - y >= 0.0F; ++horzCount) {
            if (canvas != null) {
                canvas.drawLine(0.0F, y, bitmap.getWidth(), y, paint);
            }

            y += cellSize;
        }

        int hc;
        float x1;
        float x2;
        float y1;
        float y2;
        int vc;
        // Diagonals and labels go only to cells that start inside the bitmap, and only when there
        // is a canvas.
        if (activity.isDiagonal && canvas != null) {
            // both diagonals of every cell
            for(hc = 0; hc * cellSize < h; ++hc) {
                // The last row or column may be a partial cell. Its diagonals run to the full cell
                // corner, past the bitmap edge, and the canvas clips them. For example, h = 950
                // with 100 px cells gives rows 0 to 9, and the last row ends at y2 = 1000.
                y1 = hc * cellSize;
                y2 = (hc + 1) * cellSize;

                for(vc = 0; vc * cellSize < w; ++vc) {
                    x1 = vc * cellSize;
                    x2 = (vc + 1) * cellSize;
                    canvas.drawLine(x1, y1, x2, y2, paint);
                    canvas.drawLine(x1, y2, x2, y1, paint);
                }
            }
        }

        // Horizontal inset of each label from its cell's left edge, in pixels: 40 when diagonals
        // are drawn, otherwise 4.
        int textOffset = activity.isDiagonal ? 40 : 4;

        if (activity.isLabeled && canvas != null) {
            // cell labels: row letter followed by column number, e.g. "A1"
            char colAlpha = 'A';
            int row = 0;
            int top = 0;
            while (row * cellSize < h) {
                row++;
                int col = 0;
                int number = 1;
                while (col * cellSize < w) {
                    // The third row, second column gives "C2".
                    String txt = "" + colAlpha + number;
                    // The baseline sits 25 px below top. top grows by the truncated cell size, so
                    // with fractional cells the labels drift upward. With 33.3 px cells, rows
                    // start at 0, 33 and 66 instead of 0, 33.3 and 66.6.
                    canvas.drawText(txt, col * cellSize + textOffset, top + 25, paint);
                    col++;
                    number++;
                }
                colAlpha++;
                top += (int) cellSize;
            }
        }

        // Frees the old output's pixel memory before dropping the activity's reference, so only
        // the new bitmap stays held.
        Bitmap previous = activity.outputBitmap;
        if (previous != null) {
            previous.recycle();
            activity.outputBitmap = null;
        }

        activity.outputBitmap = outputBitmap;
        return kotlin.Unit.INSTANCE;
    }
}

package com.obrinex.draweasy

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView

/** ImageView that draws a grid of lines, diagonals and labels over its image, in image pixel coordinates. */
class FineLineImageView(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs)
{
    // All point arrays hold image pixel coordinates as flat pairs; lines use 4 floats each.
    var linePoints = FloatArray(0)
    var diagonalPoints = FloatArray(0)
    var labelPositions = FloatArray(0)
    var mappedLabelPositions = FloatArray(0)
    val labels: MutableList<String> = ArrayList()

    // Stroke width 0 draws hairlines, one device pixel wide at any zoom.
    val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.BLACK
        strokeWidth = 0f
        textSize = 40f
    }

    fun addLine(x1: Float, y1: Float, x2: Float, y2: Float) {
        linePoints += floatArrayOf(x1, y1, x2, y2)
    }

    fun addDiagonalLine(x1: Float, y1: Float, x2: Float, y2: Float) {
        diagonalPoints += floatArrayOf(x1, y1, x2, y2)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The image matrix maps image pixels to view pixels, so the overlay follows pan and zoom.
        val matrix = imageMatrix
        // The overlay stops at the picture's edge, as on the saved image.
        val saved = canvas.save()
        drawable?.let { canvas.clipRect(RectF(it.bounds).also(matrix::mapRect)) }
        val mappedLines = FloatArray(linePoints.size)
        matrix.mapPoints(mappedLines, linePoints)
        canvas.drawLines(mappedLines, linePaint)
        val mappedDiagonals = FloatArray(diagonalPoints.size)
        matrix.mapPoints(mappedDiagonals, diagonalPoints)
        canvas.drawLines(mappedDiagonals, linePaint)
        // Only labels that have a position, and a slot in mappedLabelPositions, are drawn.
        val count = minOf(labels.size, labelPositions.size / 2, mappedLabelPositions.size / 2)
        matrix.mapPoints(mappedLabelPositions, 0, labelPositions, 0, count)
        for (i in 0 until count) {
            canvas.drawText(labels[i], mappedLabelPositions[2 * i], mappedLabelPositions[2 * i + 1], linePaint)
        }
        canvas.restoreToCount(saved)
    }
}

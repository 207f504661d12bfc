/*
 * Adds Modifier decorations drawn with a composable's content: a painted concave cutout at the
 * top-start corner with the content clipped to a matching rounded corner, an L-shaped outline with
 * a rounded top-start corner, and straight top and bottom lines. Corner drawing goes through
 * inReadingDirection, which mirrors the canvas in right-to-left layouts so that code written for
 * the left edge lands on the start edge.
 */
package com.norleren.app.ui.composable.global.generic.modifier

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ClipOp
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.clipPath
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp

// Mirrors the drawing horizontally in RTL so that "start" is always on the reading side.
private inline fun DrawScope.inReadingDirection(block: DrawScope.() -> Unit) {
  // Translating by the width and then scaling x by -1 maps each x to width minus x, so x = 0 lands
  // on the right edge.
  if (layoutDirection == LayoutDirection.Rtl) {
    val ctx = drawContext
    val size = ctx.size
    ctx.canvas.save()
    ctx.transform.apply {
      translate(size.width)
      scale(scaleX = -1f, scaleY = 1f, pivot = Offset.Zero)
    }
    try {
      block()
    } finally {
      ctx.canvas.restore()
      ctx.size = size
    }
  } else {
    block()
  }
}

fun Modifier.paintTopStartCornerCutout(color: Color, radius: Dp) = composed {
  val shape = RoundedCornerShape(topStart = radius)
  drawWithCache {
    // Example: 8.dp at density 2 gives r = 16, so the cutout uses a 16 px square and a 32 px oval.
    val r = radius.toPx()
    val cornerRectPath = Path().apply { addRect(Rect(0f, 0f, r, r)) }
    val cutoutPath = Path().apply {
      // EvenOdd leaves points that are inside both shapes unfilled, so after clipping to the
      // square only the part of the square outside the quarter circle is painted.
      fillType = PathFillType.EvenOdd
      addRect(Rect(0f, 0f, r, r))
      addOval(Rect(0f, 0f, r * 2f, r * 2f))
    }
    // compute OUTER corner path once
    val clipShapePath = when (val ol = shape.createOutline(size, layoutDirection, this)) {
      is Outline.Rounded   -> Path().apply { addRoundRect(ol.roundRect) }
      is Outline.Generic   -> ol.path
      is Outline.Rectangle -> Path().apply { addRect(ol.rect) }
    }

    // The cutout is painted first, so the clipped content covers it except where the rounded
    // corner cuts the content away. The outline already honours layoutDirection, so it needs no
    // mirroring.
    onDrawWithContent {
      inReadingDirection {
        // paint a top-start concave cutout
        clipPath(cornerRectPath, ClipOp.Intersect) { drawPath(cutoutPath, color) }
      }

      // draw the actual content clipped to the outer rounded corner
      clipPath(clipShapePath) { this@onDrawWithContent.drawContent() }
    }
  }
}

fun Modifier.topStartOutline(
  color: Color,
  width: Dp,
  cornerRadius: Dp,
  inset: Dp
): Modifier =
  /*
    Draw an L-shaped outline at the top-start:
    - Horizontal line along the top.
    - Vertical line along the start.
    - Quarter-circle arc joining the two.
 */
  this.drawWithContent {
    drawContent()

    inReadingDirection {
      val sw = width.toPx()
      val r = cornerRadius.toPx()
      val insetPx = inset.toPx()

      // Strokes are centred on their path, so insetting by half the stroke keeps the whole stroke
      // inside the bounds.
      val left = insetPx + sw / 2f
      val top = insetPx + sw / 2f
      val right = size.width - insetPx - sw / 2f
      // Example: a 100 by 40 px box with no inset and a 2 px stroke gives left 1, right 99, top 1
      // and bottom 39, so a 24 px radius shrinks to 19.
      val bottom = size.height - insetPx - sw / 2f

      // ensure radius fits within the available length
      val rr = r.coerceAtMost(minOf((right - left) / 2f, (bottom - top) / 2f))

      // Only the arc uses this stroke. Its 2rr square at (left, top) makes the 180° to 270° sweep
      // run from (left, top + rr) to (left + rr, top), which is where the two lines begin.
      val stroke = Stroke(width = sw, cap = StrokeCap.Round)

      // top edge
      drawLine(
        color = color,
        start = Offset(left + rr, top),
        end = Offset(right, top),
        strokeWidth = sw,
        cap = StrokeCap.Round
      )

      // start edge
      drawLine(
        color = color,
        start = Offset(left, top + rr),
        end = Offset(left, bottom),
        strokeWidth = sw,
        cap = StrokeCap.Round
      )

      // rounded corner arc (start 180°, sweep 90°)
      drawArc(
        color = color,
        startAngle = 180f,
        sweepAngle = 90f,
        useCenter = false,
        topLeft = Offset(left, top),
        size = Size(rr * 2f, rr * 2f),
        style = stroke
      )
    }
  }

internal fun Modifier.topOutline(
  color: Color,
  width: Dp,
  insetStart: Dp = 0.dp,
  insetEnd: Dp = 0.dp,
  insetTop: Dp = 0.dp
) = drawWithContent {
  drawContent()
  val sw = width.toPx()
  val start = insetStart.toPx() + sw / 2f
  val end   = size.width - insetEnd.toPx() - sw / 2f
  val y     = insetTop.toPx() + sw / 2f
  // Skips lines with no positive length. For example, a width of 20 px with 8 px insets and a 6 px
  // stroke gives start 11 and end 9.
  if (end > start) {
    drawLine(color = color, start = Offset(start, y), end = Offset(end, y), strokeWidth = sw)
  }
}

fun Modifier.bottomOutline(
  color: Color,
  width: Dp,
  insetStart: Dp,
  insetEnd: Dp,
  insetBottom: Dp
) = drawWithContent {
  drawContent()
  val sw = width.toPx()
  val start = insetStart.toPx() + sw / 2f
  val end   = size.width - insetEnd.toPx() - sw / 2f
  // The y >= 0 check skips the line when the bottom inset plus half the stroke exceeds the height.
  val y     = size.height - insetBottom.toPx() - sw / 2f
  if (end > start && y >= 0f) {
    drawLine(color = color, start = Offset(start, y), end = Offset(end, y), strokeWidth = sw)
  }
}

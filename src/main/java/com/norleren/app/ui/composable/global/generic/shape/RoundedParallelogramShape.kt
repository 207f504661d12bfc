/*
 * Builds a Compose Shape shaped as a parallelogram whose top edge is shifted right and bottom edge
 * shifted left by skewRatio times the width. Each corner is rounded with a quadratic curve. Every
 * createOutline call recomputes the geometry from the size and density it is given.
 */
package com.norleren.app.ui.composable.global.generic.shape

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection
import kotlin.math.min
import kotlin.math.sqrt

fun RoundedParallelogramShape(skewRatio: Float, cornerRadius: Dp): Shape = object : Shape {
    override fun createOutline(size: Size, layoutDirection: LayoutDirection, density: Density): Outline {
        val w = size.width
        val h = size.height
        val skew = w * skewRatio
        // The radius is capped at half the smaller of the height and the top edge length. For
        // example, w=200, h=100 and skewRatio=0.1 give skew 20, top length 160 and a cap of 50 px.
        val r = with(density) { cornerRadius.toPx() }.coerceAtMost(min(h, w - 2 * skew) / 2f)

        val tl = Offset(skew, 0f)
        val tr = Offset(w, 0f)
        val br = Offset(w - skew, h)
        val bl = Offset(0f, h)

        // Unit vector along v, or Offset.Zero for a zero-length vector
        fun normalize(v: Offset) = sqrt(v.x * v.x + v.y * v.y).let { if (it == 0f) Offset.Zero else Offset(v.x / it, v.y / it) }

        val topDir = Offset(1f, 0f)
        // The slanted sides use normalized directions, so stepping r along them covers r pixels,
        // just as on the horizontal edges.
        val rightDir = normalize(br - tr)
        val bottomDir = Offset(-1f, 0f)
        val leftDir = normalize(tl - bl)

        // Each edge is trimmed by r at both ends along its own direction. Each corner curve then
        // runs from one trimmed end to the next, with the corner as its control point.
        val p1Start = tl + topDir * r
        val p1End   = tr - topDir * r
        val p2Start = tr + rightDir * r
        val p2End   = br - rightDir * r
        val p3Start = br + bottomDir * r
        val p3End   = bl - bottomDir * r
        val p4Start = bl + leftDir * r
        val p4End   = tl - leftDir * r

        val path = Path().apply {
            moveTo(p4End.x, p4End.y)
            quadraticTo(tl.x, tl.y, p1Start.x, p1Start.y)
            lineTo(p1End.x, p1End.y)
            quadraticTo(tr.x, tr.y, p2Start.x, p2Start.y)
            lineTo(p2End.x, p2End.y)
            quadraticTo(br.x, br.y, p3Start.x, p3Start.y)
            lineTo(p3End.x, p3End.y)
            quadraticTo(bl.x, bl.y, p4Start.x, p4Start.y)
            lineTo(p4End.x, p4End.y)
            close()
        }

        return Outline.Generic(path)
    }
}

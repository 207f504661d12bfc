/*
 * Draws a settings section header in which a primary-coloured icon block with a slanted right edge
 * sits beside a secondary-coloured title strip, followed by the caller's content with fixed
 * spacing above and below. Both outlines are built as pixel paths in GenericShape and wrapped by
 * mirroredWhenRtl, so in right-to-left layouts they are reflected horizontally while the Box
 * alignment flips on its own. The icon block is declared after the strip, so it is drawn on top of
 * it.
 */
package com.norleren.app.ui.composable.seeting.common

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.GenericShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Matrix
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.norleren.app.ui.composable.utils.myIcon
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.stringResource

// Flips a generic outline horizontally in right-to-left layouts.
private fun mirroredWhenRtl(shape: GenericShape): Shape =
    object : Shape {
        override fun createOutline(size: Size, layoutDirection: LayoutDirection, density: Density): Outline {
            val outline = shape.createOutline(size, layoutDirection, density)

            // Left-to-right layouts and non-path outlines, such as rectangles or rounded
            // rectangles, are returned unchanged; only generic path outlines are reflected.
            if (layoutDirection != LayoutDirection.Rtl) return outline
            if (outline !is Outline.Generic) return outline

            // Together the two steps send each x to width minus x, so with a 100 px width a point
            // at x = 30 lands at x = 70.
            val mirrorMatrix = Matrix().apply {
                translate(x = size.width)
                scale(x = -1f, y = 1f)
            }

            val mirroredPath = Path().apply {
                addPath(outline.path)
                transform(mirrorMatrix)
            }

            return Outline.Generic(mirroredPath)
        }
    }


@Composable
fun TitleSection(
    modifier: Modifier = Modifier,
    stringResource: StringResource,
    drawableResource: DrawableResource,
    content: @Composable () -> Unit,
) {
    val title = stringResource(stringResource)
    val density = LocalDensity.current
    val height = 48.dp

    // The slant covers half the height horizontally, so with a 48 dp height bottomCut is 24 dp.
    val cutRatio = 0.50f
    val leftBoxWidth = 72.dp
    val bottomCut = height * cutRatio

    val leftShape = GenericShape { size, _ ->
        val leftRadiusPx = with(density) { 22.dp.toPx() }.coerceAtMost(size.height / 2f)
        val leftBottomCutPx = size.height * cutRatio

        moveTo(leftRadiusPx, 0f)
        // With a 72 dp block and a 24 dp cut, the top edge stops at 48 dp and the diagonal reaches
        // the full 72 dp at the bottom.
        lineTo(size.width - leftBottomCutPx, 0f)
        lineTo(size.width, size.height)
        lineTo(leftRadiusPx, size.height)

        // Starting at 90 degrees and sweeping 90 draws the bottom-left quarter circle; the second
        // arc, starting at 180, rounds the top-left corner.
        arcTo(
            Rect(0f, size.height - leftRadiusPx * 2f, leftRadiusPx * 2f, size.height),
            90f, 90f, false
        )
        lineTo(0f, leftRadiusPx)
        arcTo(
            Rect(0f, 0f, leftRadiusPx * 2f, leftRadiusPx * 2f),
            180f, 90f, false
        )
        close()
    }.let(::mirroredWhenRtl)

    val rightShape = GenericShape { size, _ ->
        val radiusPx = with(density) { 22.dp.toPx() }.coerceAtMost(size.height / 2f)
        // This must equal cutRatio, or the strip's slanted left edge would no longer run parallel
        // to the block's diagonal.
        val cutRatioRight = 0.50f // Keep this consistent with the left side

        moveTo(0f, 0f)
        lineTo(size.width - radiusPx, 0f)

        // Top-right corner (Convex)
        arcTo(
            Rect(size.width - radiusPx * 2f, 0f, size.width, radiusPx * 2f),
            270f, 90f, false
        )

        lineTo(size.width, size.height - radiusPx)
        // Bottom-right corner (Convex)
        arcTo(
            Rect(size.width - radiusPx * 2f, size.height - radiusPx * 2f, size.width, size.height),
            0f, 90f, false
        )

        // The left edge runs from 24 dp in at the bottom back to the top-left corner, the same
        // slope as the block's cut.
        lineTo(size.height * cutRatioRight, size.height)
        lineTo(0f, 0f)
        close()
    }.let(::mirroredWhenRtl)


    val overlap = 4.dp

    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Title row
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(height),
            contentAlignment = Alignment.TopStart
        ) {
            // 1) BACK LAYER: secondary card, starting slightly under the primary block
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = leftBoxWidth - bottomCut + overlap)
                    .height(height)
                    .background(MaterialTheme.colorScheme.secondaryContainer, rightShape)
                    .padding(start = bottomCut + 8.dp, end = 18.dp),
                contentAlignment = Alignment.CenterStart
            ) {
                Text(
                    text = title,
                    color = MaterialTheme.colorScheme.onSecondaryContainer,
                    style = MaterialTheme.typography.titleMediumEmphasized.copy(
                        letterSpacing = (-0.2).sp
                    )
                )
            }

            // 2) FRONT LAYER: primary block holding the icon
            Box(
                modifier = Modifier
                    .align(Alignment.CenterStart)
                    .height(height)
                    .width(leftBoxWidth)
                    .background(MaterialTheme.colorScheme.primary, leftShape)
                    // keep the icon clear of the diagonal cut
                    .padding(end = bottomCut),
                contentAlignment = Alignment.Center
            ) {
                val icon = myIcon(drawableResource)
                Icon(
                    imageVector = icon,
                    contentDescription = null,
                    modifier = Modifier.size(22.dp),
                    tint = MaterialTheme.colorScheme.onPrimary
                )
            }
        }

        // The spacing is fixed at 12 dp above the content and 20 dp below it, whatever the content
        // contains.
        Spacer(Modifier.height(12.dp))
        content()
        Spacer(Modifier.height(20.dp))
    }
}

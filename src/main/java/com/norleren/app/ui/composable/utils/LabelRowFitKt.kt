package com.norleren.app.ui.composable.utils

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.isUnspecified
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.unit.Dp

/**
 * Measures [labels] at [style] and computes a [LabelRowFit] for [available].
 * Cached so it re-measures only when the labels, style, width, chrome or
 * density change.
 */
@Composable
fun rememberLabelRowFit(
    labels: List<String>,
    style: TextStyle,
    available: Dp,
    chromePerCell: Dp,
): LabelRowFit {
    val measurer = rememberTextMeasurer()
    val density = LocalDensity.current
    // Keyed on density because the pixel widths and slot sizes all change with it.
    return remember(labels, style, available, chromePerCell, density) {
        // ~1px of safety: measurement and drawing can round slightly
        // differently.
        val labelWidths = labels.map {
            measurer.measure(it, style, softWrap = false, maxLines = 1).size.width + 1f
        }
        val availablePx = with(density) { available.toPx() }
        val chromePx = with(density) { chromePerCell.toPx() }
        val n = labelWidths.size

        val uniform = LabelRowFit(weights = List(n) { 1f }, textScale = 1f)

        // With no labels or no width, every cell gets an equal weight at full size. An empty label
        // list yields an empty weight list.
        if (n == 0 || availablePx <= 0f) {
            uniform
        } else if (labelWidths.max() + chromePx <= availablePx / n) {
            // Every label fits an equal slot at full size.
            uniform
        } else {
            // Too many labels for equal slots – shrink uniformly (solving
            // n * chrome + scale * sum(widths) <= available for scale),
            // floored at 75% readability.
            val scale = ((availablePx - n * chromePx) / labelWidths.sum()).coerceIn(0.75f, 1f)
            // Each weight is a pixel width: the cell's chrome plus its scaled label. For example,
            // with available 400, three cells, chrome 20 and labels 100/120/140, scale = (400 -
            // 60) / 360 ≈ 0.944. The weights are then ≈ 114/133/152, summing to 400.
            LabelRowFit(
                weights = labelWidths.map { chromePx + scale * it },
                textScale = scale,
            )
        }
    }
}

/** The style at [scale]× size, tracking included. Returns the receiver when
 * [scale] is 1. */
fun TextStyle.scaledBy(scale: Float): TextStyle =
    if (scale == 1f)
        this
    else
        copy(
            fontSize = if (fontSize.isUnspecified) fontSize else fontSize * scale,
            letterSpacing =
                if (letterSpacing.isUnspecified) letterSpacing else letterSpacing * scale,
        )

package com.norleren.app.ui.composable.utils

/**
 * How a row of single-line labels fits its width without wrapping.
 *
 * [weights] are the cells' flex weights, ordered like the labels. [textScale]
 * shrinks the measured text: when the labels can't fit at full size, the row
 * falls back to uniformly smaller labels instead of breaking them onto extra
 * lines.
 */
data class LabelRowFit(val weights: List<Float>, val textScale: Float)

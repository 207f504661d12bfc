package com.norleren.app.ui.composable.global.generic.cards

/**
 * Рассчитывает максимальный scale (кратность) элемента шириной width,
 * чтобы с учетом отступа margin с обеих сторон он помещался в сетку.
 */
fun maxScaleWithMargin(width: Int, margin: Int, gridItemScaleCoefficient: Float = 0.99f) =
    1f + (margin.toFloat() * 2 / width) * gridItemScaleCoefficient

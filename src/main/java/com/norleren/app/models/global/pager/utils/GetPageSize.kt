/*
 * Estimates how many items fill the visible container, plus one extra row or item, for use as a
 * paging size. The layout's focus type picks the axis. A grid multiplies columns by visible rows,
 * while a column or row divides the container's height or width by the item size in pixels. The
 * item size comes from the override or the layout state and is converted from dp. Each branch logs
 * its inputs before the result is clamped to at least one.
 */
package com.norleren.app.models.global.pager.utils

import androidx.compose.ui.unit.IntSize

import co.touchlab.kermit.Logger

import com.norleren.app.models.global.focus.FocusType
import com.norleren.app.presentation.layoutManager.enumdir.ContentLayout
import com.norleren.app.utils.ui.dimensions.dpToPxMultiplatform

import kotlin.math.ceil

/**
 * Throws IllegalArgumentException for any focus type other than LazyGrid, LazyColumn or LazyRow.
 */
fun getPageSize(
    contentLayout: ContentLayout,
    containerDimension: IntSize,
    itemSizeOverrideDp: Int? = null,
): Int {
    val containerWidthPx = containerDimension.width
    val containerHeightPx = containerDimension.height

    val myLayoutState = contentLayout.myLayoutState
    // A non-null override replaces the layout state's item size in every branch.
    val itemSizeInDp = itemSizeOverrideDp ?: myLayoutState.itemSizeInDp

    val log = Logger.withTag("getPageSize")

    val pageSize = when (myLayoutState.focusType) {
        FocusType.LazyGrid -> { //GRID
            // Example: if 100dp plus 8dp spacing gives 216px and the ratio is 1.5, the height is
            // 324px. A 1000px container then shows ceil(3.09) = 4 rows, so 5 columns give 5*4+5 =
            // 25.
            val itemWidthPx = dpToPxMultiplatform(itemSizeInDp + myLayoutState.effectiveSpacing)
            val itemHeightPx = itemWidthPx * myLayoutState.ratio
            val columns = contentLayout.calculateColumnNumber(containerWidthPx)
            // ceil counts a partly visible row as a whole row.
            val rowsVisible = ceil(containerHeightPx.toFloat() / itemHeightPx.toFloat())

            log.d {
                """
                [Grid]
                itemWidthPx = $itemWidthPx, itemHeightPx = $itemHeightPx
                containerWidthPx = $containerWidthPx, containerHeightPx = $containerHeightPx
                columns = $columns, rowsVisible = $rowsVisible
                pageSize = ${columns * rowsVisible + columns}
                """.trimIndent()
            }

            // Adds one extra row of columns beyond what is visible.
            columns * rowsVisible + columns
        }

        FocusType.LazyColumn -> { //COLUMN (TOP DOWN)
            // Column items use their size without spacing, unlike the grid and row branches.
            val itemHeightPx = dpToPxMultiplatform(itemSizeInDp)
            val rowsVisible = ceil(containerHeightPx.toFloat() / itemHeightPx.toFloat())

            log.d {
                """
                [Column]
                itemHeightPx = $itemHeightPx
                containerWidthPx = $containerWidthPx, containerHeightPx = $containerHeightPx
                rowsVisible = $rowsVisible
                pageSize = ${rowsVisible + 1f}
                """.trimIndent()
            }

            rowsVisible + 1f
        }

        FocusType.LazyRow -> { //ROW (LEFT RIGHT)
            val itemWidthPx = dpToPxMultiplatform(itemSizeInDp + myLayoutState.effectiveSpacing)
            val itemsVisible = ceil(containerWidthPx.toFloat() / itemWidthPx.toFloat())

            log.d {
                """
                [LazyRow]
                itemWidthPx = $itemWidthPx (overlap=${myLayoutState.overlap})
                containerWidthPx = $containerWidthPx
                itemsVisible = $itemsVisible
                pageSize = ${itemsVisible + 1f}
                """.trimIndent()
            }

            itemsVisible + 1f
        }

        else -> throw IllegalArgumentException("FocusType ${myLayoutState.focusType} not handled")
    }

    // A zero-height grid with zero columns would otherwise yield 0. The branches already give
    // whole numbers, so toInt does not drop a fraction.
    val final = pageSize.coerceAtLeast(1f).toInt()

    log.d { "Final pageSize = $final" }

    return final
}

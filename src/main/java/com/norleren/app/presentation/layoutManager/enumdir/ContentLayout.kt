/*
 * Defines the shared contract for layouts. Each layout supplies a MyLayoutState, and the default
 * methods use it to pick grid or list and to count how many columns fit a width.
 */
package com.norleren.app.presentation.layoutManager.enumdir

import com.norleren.app.models.global.focus.FocusType
import com.norleren.app.utils.ui.dimensions.dpToPxMultiplatform
import kotlin.math.ceil
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("ContentLayout")
sealed interface ContentLayout {

    val myLayoutState: MyLayoutState

    /**
     * Only LazyColumn and LazyGrid are handled; any other focus type throws.
     */
    fun useGridForLayoutState() = when (myLayoutState.focusType) {
        FocusType.LazyColumn -> false
        FocusType.LazyGrid -> true
        else -> throw IllegalArgumentException("myLayoutState.focusType Noty Handle")
    }

    fun calculateColumnNumber(containerWidthPx: Int): Int {

        val itemWidthDpInPxRaw = dpToPxMultiplatform(myLayoutState.itemSizeInDp + myLayoutState.spacing * 2)
        // Item width includes spacing on both sides and is rounded half up: 87.5 px gives 88, and
        // 87.4 gives 87.
        val itemWidthDpInPx =
            if (itemWidthDpInPxRaw - itemWidthDpInPxRaw.toInt() >= 0.5) ceil(itemWidthDpInPxRaw)
                .toInt() else itemWidthDpInPxRaw.toInt()

        if (itemWidthDpInPx <= 0) return 1 // 0 item per slot not allowed

        val availableContentWidthPx = containerWidthPx

        // Floor division, for example 1000 / 88 = 11, and never below 1.
        return (availableContentWidthPx / itemWidthDpInPx).coerceAtLeast(1)

    }
}

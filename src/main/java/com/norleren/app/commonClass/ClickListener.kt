package com.norleren.app.commonClass

import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape

/**
 * Combined clickable without the default indication; hover feedback is drawn
 * by [hoverStateLayer] instead. A secondary press also triggers the long click.
 */
@Composable
fun Modifier.myCombinedClickableTvAndMobile(
    onClick: ((Boolean)->Unit)? = null,
    onLongClick: ((Boolean)->Unit)? = null,
    interactionSource: MutableInteractionSource? = null,
    /**
     * Shape of the hover tint overlay.
     */
    hoverShape: Shape = RectangleShape,
): Modifier {
    // Always call the latest callbacks from the remembered lambdas below.
    val currentOnClick by rememberUpdatedState(onClick)
    val currentOnLongClick by rememberUpdatedState(onLongClick)
    // These are remembered once, so the same lambdas are passed on every recomposition. The
    // callbacks always receive false from these adapters.
    val onClickAdapted: () -> Unit = remember { { currentOnClick?.invoke(false) } }
    val onLongClickAdapted: () -> Unit = remember { { currentOnLongClick?.invoke(false) } }
    /**
     * Wrap the caller's interaction source so hover tracking is split off
     * internally; the same source drives the hover tint overlay.
     */
    val splitInteractionSource =
        remember(interactionSource) { HoverSplitInteractionSource(interactionSource) }

    // With both callbacks null, the clickable is disabled. The secondary-press handler gets the
    // same long-click adapter, so it also calls onLongClick with false. Its flag is false when
    // onLongClick is null.
    return this.secondaryPressAsLongClick(onLongClick != null, onLongClickAdapted)
        .combinedClickable(
            interactionSource = splitInteractionSource,
            indication = null,
            enabled = (onClick != null) || (onLongClick != null),
            onLongClick = if (onLongClick != null) onLongClickAdapted else null,
            onClick = onClickAdapted
        )
        .hoverStateLayer(
            splitInteractionSource,
            hoverShape,
        )
}

/*
 * Builds three focusable, clickable search-result composables: a category chip, a history chip and
 * a programme card. Each reads its focused state from LocalNativeItemFocused and derives container
 * and content colours from it. Each then draws a Surface whose modifier chains a fixed height
 * (plus a fixed width for the card), the focus visual and the click handler. One remembered
 * MutableInteractionSource per composable is shared between focusVisual and
 * myCombinedClickableTvAndMobile. Callers pass sizes as plain Int dp values and a no-argument
 * onClick, and the programme card also takes the current time in seconds, which only affects the
 * replay icon.
 */
package com.norleren.app.ui.composable.search.unified

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.norleren.app.commonClass.myCombinedClickableTvAndMobile
import com.norleren.app.data.category.MyCategory
import com.norleren.app.data.generic.dataItemGridType.StreamWithProgramme
import com.norleren.app.data.programme.isReplayable
import com.norleren.app.ui.composable.category.displayName
import com.norleren.app.ui.composable.global.generic.lazylist.LocalNativeItemFocused
import com.norleren.app.ui.composable.global.generic.modifier.FocusVisualStyle
import com.norleren.app.ui.composable.global.generic.modifier.ShapeType
import com.norleren.app.ui.composable.global.generic.modifier.focusVisual
import com.norleren.app.ui.composable.global.generic.modifier.focusedContainerColor
import com.norleren.app.ui.composable.global.generic.modifier.focusedContentColor
import com.norleren.app.ui.composable.utils.myIcon

import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.ic_history
import ixlatia.composeapp.generated.resources.ic_replay

import org.jetbrains.compose.resources.stringResource

/** Chip for a category: its icon, display name and, when non-empty, its item count. */
@Composable
fun SearchCategoryChip(
    category: MyCategory,
    heightDp: Int,
    onClick: () -> Unit,
) {
    // Focus is read from the composition local provided by the enclosing container, not tracked by
    // this chip itself, so the visual state depends on whatever value that local holds where the
    // chip is placed.
    val isFocused = LocalNativeItemFocused.current
    // Remembered so one source survives recomposition; the same instance is handed to focusVisual
    // and to the click modifier so both observe the same interactions.
    val interactionSource = remember { MutableInteractionSource() }
    val shape = ShapeType.FilterChip.shape
    // The theme colours given here are only the base values these helpers receive together with
    // isFocused; what they return for the focused case is decided inside them.
    val containerColor = focusedContainerColor(isFocused, MaterialTheme.colorScheme.surfaceContainerHigh)
    val contentColor = focusedContentColor(isFocused, MaterialTheme.colorScheme.onSurface)
    // Only the height is fixed; the width wraps the Row's content, so the chip widens with the
    // name and count until the parent's constraints force the name to ellipsize.
    val boxModifier = Modifier
        .height(heightDp.dp)
        .focusVisual(
            style = FocusVisualStyle.CONTENT_CARD,
            isFocused = isFocused,
            shape = shape,
            interactionSource = interactionSource,
        )
    Surface(
        modifier = boxModifier.myCombinedClickableTvAndMobile(
            // The Boolean argument is ignored; every callback invokes onClick.
            remember(onClick) { { _: Boolean -> onClick() } },
            interactionSource = interactionSource,
        ),
        shape = shape,
        color = containerColor,
        contentColor = contentColor,
    ) {
        Row(
            modifier = Modifier.padding(horizontal = 14.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Icon and its accessibility label both come from the category's subContentType, so
            // categories of the same sub-content type share the same icon and description.
            Icon(
                imageVector = myIcon(category.subContentType.icon),
                contentDescription = stringResource(category.subContentType.label),
                modifier = Modifier.size(18.dp),
                tint = MaterialTheme.colorScheme.primary,
            )
            Text(
                text = category.displayName(),
                style = MaterialTheme.typography.labelLarge,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
            // A zero or negative count hides the number entirely; for example itemsCount 0 shows
            // only icon and name, while 12 appends "12" in the dimmer onSurfaceVariant colour.
            if (category.itemsCount > 0) {
                Text(
                    text = category.itemsCount.toString(),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.labelMedium,
                )
            }
        }
    }
}

/** Chip for a search history term, with a history icon. */
@Composable
fun SearchHistoryChip(
    term: String,
    heightDp: Int,
    onClick: () -> Unit,
) {
    // Uses the same focus, colour, height and click setup as SearchCategoryChip; only the row
    // content differs.
    val isFocused = LocalNativeItemFocused.current
    val interactionSource = remember { MutableInteractionSource() }
    val shape = ShapeType.FilterChip.shape
    val containerColor = focusedContainerColor(isFocused, MaterialTheme.colorScheme.surfaceContainerHigh)
    val contentColor = focusedContentColor(isFocused, MaterialTheme.colorScheme.onSurface)
    val boxModifier = Modifier
        .height(heightDp.dp)
        .focusVisual(
            style = FocusVisualStyle.CONTENT_CARD,
            isFocused = isFocused,
            shape = shape,
            interactionSource = interactionSource,
        )
    Surface(
        modifier = boxModifier.myCombinedClickableTvAndMobile(
            // The Boolean argument is ignored; every callback invokes onClick.
            remember(onClick) { { _: Boolean -> onClick() } },
            interactionSource = interactionSource,
        ),
        shape = shape,
        color = containerColor,
        contentColor = contentColor,
    ) {
        Row(
            modifier = Modifier.padding(horizontal = 14.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // A null contentDescription marks the icon as decorative, leaving the term text as the
            // only thing read out.
            Icon(
                imageVector = myIcon(Res.drawable.ic_history),
                contentDescription = null,
                modifier = Modifier.size(18.dp),
                tint = MaterialTheme.colorScheme.primary,
            )
            Text(
                text = term,
                style = MaterialTheme.typography.labelLarge,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
        }
    }
}

/**
 * Card for the first programme of a stream. Shows the channel name (small, secondary) with a replay
 * icon when replayable, the programme title, and its start–stop time. Empty when there is no programme.
 */
@Composable
fun SearchProgrammeCard(
    item: StreamWithProgramme,
    widthDp: Int,
    heightDp: Int,
    nowSec: Long,
    onClick: () -> Unit,
) {
    // A null programmes list and an empty one both yield null here, and any entries after the
    // first are never shown.
    val programme = item.programmes?.firstOrNull()
    // Cached per item and nowSec, so the replay icon changes only when the caller passes a new
    // time. The && stops before the replay check when there is no programme.
    val replayable = remember(item, nowSec) {
        programme != null && programme.isReplayable(item.myStream, nowSec)
    }
    val isFocused = LocalNativeItemFocused.current
    val interactionSource = remember { MutableInteractionSource() }
    // The card uses the Medium shape instead of FilterChip and fixes both width and height, so
    // every card fills the same slot size whatever its text length.
    val shape = ShapeType.Medium.shape
    val containerColor = focusedContainerColor(isFocused, MaterialTheme.colorScheme.surfaceContainerHigh)
    val contentColor = focusedContentColor(isFocused, MaterialTheme.colorScheme.onSurface)
    val boxModifier = Modifier
        .width(widthDp.dp)
        .height(heightDp.dp)
        .focusVisual(
            style = FocusVisualStyle.CONTENT_CARD,
            isFocused = isFocused,
            shape = shape,
            interactionSource = interactionSource,
        )
    Surface(
        modifier = boxModifier.myCombinedClickableTvAndMobile(
            // The Boolean argument is ignored; every callback invokes onClick.
            remember(onClick) { { _: Boolean -> onClick() } },
            interactionSource = interactionSource,
        ),
        shape = shape,
        color = containerColor,
        contentColor = contentColor,
    ) {
        // With no programme the Surface is still drawn at full size, focusable and clickable, just
        // with no content inside.
        if (programme != null) {
            Column(
                modifier = Modifier.padding(10.dp),
                verticalArrangement = Arrangement.spacedBy(2.dp),
            ) {
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(6.dp),
                ) {
                    // weight(1f, fill = false) lets a long channel name shrink and ellipsize to
                    // make room for the replay icon, while a short name does not stretch, so the
                    // icon sits right after the text.
                    Text(
                        text = item.myStream.name,
                        modifier = Modifier.weight(1f, fill = false),
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.labelSmall,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                    )
                    if (replayable) {
                        Icon(
                            imageVector = myIcon(Res.drawable.ic_replay),
                            contentDescription = null,
                            modifier = Modifier.size(14.dp),
                            tint = MaterialTheme.colorScheme.primary,
                        )
                    }
                }
                // weight(1f) gives the title all vertical space left in the fixed-height card,
                // which pushes the time line to the bottom; a null title is shown as empty text
                // rather than being skipped.
                Text(
                    text = programme.title ?: "",
                    modifier = Modifier.weight(1f),
                    style = MaterialTheme.typography.titleSmall,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                )
                // Start and stop come from the programme's own formatting functions, joined with a
                // spaced en dash; no overflow is set, so a result too long for one line is clipped
                // instead of ellipsized.
                Text(
                    text = "${programme.startFormatted()} – ${programme.stopFormatted()}",
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall,
                    maxLines = 1,
                )
            }
        }
    }
}

/*
 * Renders the cells of an EPG grid: a tonal card for a programme and an outlined card for a
 * catch-up archive slot. Both share a 16dp rounded shape, a 2dp gutter, content-size animation and
 * the tap/long-press bridge epgCellPointerActions. Each cell takes isFocused from its caller and
 * derives its colours and the focus border-and-scale from it, rather than tracking focus itself. A
 * programme's title flows from MyProgramme.title through ProgrammeContent, which falls back to a
 * localised untitled label. An archive slot shows a fixed label and its start and stop times,
 * formatted by formatToHourMinute.
 */
package com.norleren.app.ui.composable.programme.component

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ElevatedCard
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedCard
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.norleren.app.commonClass.myCombinedClickableTvAndMobile
import com.norleren.app.data.programme.MyProgramme
import com.norleren.app.data.programme.formatToHourMinute
import com.norleren.app.models.programme.ProgrammeSlot
import com.norleren.app.ui.composable.global.generic.modifier.borderAndScaleFocus
import com.norleren.app.ui.composable.utils.myIcon

import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.catchup_archive_slot
import ixlatia.composeapp.generated.resources.ic_replay
import ixlatia.composeapp.generated.resources.programme_untitled

import org.jetbrains.compose.resources.stringResource

/**
 * Adds tap and long-press handling (TV and mobile) to an EPG cell. Returns the modifier
 * unchanged when neither [onClick] nor [onLongClick] is set.
 */
@Composable
fun Modifier.epgCellPointerActions(
    onClick: (() -> Unit)?,
    onLongClick: (() -> Unit)?,
): Modifier = if (onClick == null && onLongClick == null) {
    // Returning the receiver adds no clickable node, so a cell without callbacks gets no click
    // handling from this modifier.
    this
} else {
    // Bridge the zero-arg callbacks onto the Boolean-taking callbacks; the flag is ignored.
    myCombinedClickableTvAndMobile(
        onClick = onClick?.let { click -> remember(click) { { _: Boolean -> click() } } },
        onLongClick = onLongClick?.let { longClick -> remember(longClick) { { _: Boolean -> longClick() } } },
    )
}

/**
 * One EPG programme cell: a tonal card that switches to secondary-container colours and the
 * shared border+scale focus modifier when focused. A replay icon marks replayable programmes.
 */
@Composable
fun ProgrammeCell(
    myProgramme: MyProgramme,
    isFocused: Boolean,
    modifier: Modifier = Modifier,
    isReplayable: Boolean = false,
    onClick: (() -> Unit)? = null,
    onLongClick: (() -> Unit)? = null,
) {
    // The same shape goes to the card and to borderAndScaleFocus, so the focus border follows the
    // card's rounded corners.
    val shape = RoundedCornerShape(16.dp)

    // Each state uses a matching container/on-container pair so text contrasts with its
    // background. Focused pairs secondaryContainer with onSecondaryContainer, and unfocused pairs
    // surfaceContainerHigh with onSurface.
    val containerColor = if (isFocused) {
        MaterialTheme.colorScheme.secondaryContainer
    } else {
        MaterialTheme.colorScheme.surfaceContainerHigh
    }
    val contentColor = if (isFocused) {
        MaterialTheme.colorScheme.onSecondaryContainer
    } else {
        MaterialTheme.colorScheme.onSurface
    }

    val colors = CardDefaults.cardColors(
        containerColor = containerColor,
        contentColor = contentColor
    )

    // The 2dp padding leaves a gutter between adjacent cells.
    val cellModifier = modifier
        .padding(2.dp)
        // Grows the cell smoothly when its content changes size.
        .animateContentSize()
        .epgCellPointerActions(onClick, onLongClick)

    // The two branches differ only in the focus modifier and in the isFocused flag passed to
    // ProgrammeContent, which sets the replay icon's tint.
    if (isFocused) {
        ElevatedCard(
            modifier = cellModifier.borderAndScaleFocus(true, shape),
            shape = shape,
            colors = colors,
            elevation = CardDefaults.elevatedCardElevation(defaultElevation = 1.dp)
        ) {
            // A null title becomes an empty string here, and ProgrammeContent then replaces it
            // with the untitled label.
            ProgrammeContent(
                myProgramme.title.orEmpty(),
                isReplayable = isReplayable,
                isFocused = true
            )
        }
    } else {
        ElevatedCard(
            modifier = cellModifier,
            shape = shape,
            colors = colors,
            elevation = CardDefaults.elevatedCardElevation(defaultElevation = 1.dp)
        ) {
            ProgrammeContent(
                myProgramme.title.orEmpty(),
                isReplayable = isReplayable,
                isFocused = false
            )
        }
    }
}

@Composable
private fun ProgrammeContent(
    title: String,
    // Shows the replay icon in the top-end corner.
    isReplayable: Boolean = false,
    isFocused: Boolean = false
) {
    // The title is vertically centred at the start edge, while the optional icon is aligned to the
    // top-end corner of the same Box.
    Box(
        Modifier
            .fillMaxSize()
            .padding(horizontal = 12.dp, vertical = 8.dp),
        contentAlignment = Alignment.CenterStart
    ) {
        // ifBlank also catches whitespace: a null title (passed as "") or "   " shows the untitled
        // resource, while " News" is kept as it is.
        val displayTitle = title.ifBlank { stringResource(Res.string.programme_untitled) }
        // Capped at two lines, so longer titles end in an ellipsis.
        Text(
            text = displayTitle,
            style = MaterialTheme.typography.bodyLarge,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2
        )
        if (isReplayable) {
            // With no content description, accessibility services skip the icon. Its tint follows
            // the focused content colour, or tertiary otherwise, the same rule the archive cell's
            // icon uses.
            Icon(
                imageVector = myIcon(Res.drawable.ic_replay),
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .size(14.dp),
                tint = if (isFocused) {
                    MaterialTheme.colorScheme.onSecondaryContainer
                } else {
                    MaterialTheme.colorScheme.tertiary
                }
            )
        }
    }
}

/**
 * EPG cell for a catch-up archive slot: a replay icon and label above the slot's start–stop
 * time range, outlined in the tertiary container colour.
 */
@Composable
fun ArchiveSlotCell(
    slot: ProgrammeSlot.ArchiveSlot,
    isFocused: Boolean,
    modifier: Modifier = Modifier,
    onClick: (() -> Unit)? = null,
    onLongClick: (() -> Unit)? = null,
) {
    // Unlike ProgrammeCell, this cell uses a single OutlinedCard and toggles focus styling through
    // then(). Its unfocused background is surfaceContainerLow rather than surfaceContainerHigh, so
    // archive slots sit a tone lower than programme cells.
    val shape = RoundedCornerShape(16.dp)

    val containerColor = if (isFocused) {
        MaterialTheme.colorScheme.secondaryContainer
    } else {
        MaterialTheme.colorScheme.surfaceContainerLow
    }
    val contentColor = if (isFocused) {
        MaterialTheme.colorScheme.onSecondaryContainer
    } else {
        MaterialTheme.colorScheme.onSurface
    }

    val colors = CardDefaults.cardColors(
        containerColor = containerColor,
        contentColor = contentColor
    )

    // The tertiaryContainer border is kept in both states. When focused, the focus modifier comes
    // before the pointer actions in the chain, whereas ProgrammeCell adds it after them.
    OutlinedCard(
        modifier = modifier
            .padding(2.dp)
            .animateContentSize()
            .then(if (isFocused) Modifier.borderAndScaleFocus(true, shape) else Modifier)
            .epgCellPointerActions(onClick, onLongClick),
        shape = shape,
        colors = colors,
        border = BorderStroke(1.dp, MaterialTheme.colorScheme.tertiaryContainer)
    ) {
        // Arrangement.Center keeps the label row and the time range together in the vertical
        // middle of the cell, whatever its height.
        Column(
            Modifier
                .fillMaxSize()
                .padding(horizontal = 12.dp, vertical = 8.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(6.dp)
            ) {
                // The icon is 16dp here versus 14dp in ProgrammeContent, since it sits inline
                // beside the label rather than as a corner badge.
                Icon(
                    imageVector = myIcon(Res.drawable.ic_replay),
                    contentDescription = null,
                    modifier = Modifier.size(16.dp),
                    tint = if (isFocused) {
                        MaterialTheme.colorScheme.onSecondaryContainer
                    } else {
                        MaterialTheme.colorScheme.tertiary
                    }
                )
                // The label is fixed text from resources rather than the slot's title, and it is
                // limited to one line with an ellipsis.
                Text(
                    text = stringResource(Res.string.catchup_archive_slot),
                    style = MaterialTheme.typography.bodyLarge,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
            // Wall-clock range of the slot (HH:mm – HH:mm).
            Text(
                text = "${slot.start.formatToHourMinute()} – ${slot.stop.formatToHourMinute()}",
                style = MaterialTheme.typography.labelMedium,
                color = if (isFocused) {
                    // The time range uses the focused content colour here, and onSurfaceVariant
                    // when unfocused, which makes it a quieter second line than the label above.
                    MaterialTheme.colorScheme.onSecondaryContainer
                } else {
                    MaterialTheme.colorScheme.onSurfaceVariant
                },
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }
    }
}

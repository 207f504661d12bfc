package com.norleren.app.ui.composable.serie.seasonDetails

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.norleren.app.appLevel.globalConstant.hasFocusNeed
import com.norleren.app.commonClass.myCombinedClickableTvAndMobile
import com.norleren.app.data.generic.dataItemGridType.MyEpisode
import com.norleren.app.models.global.focus.AlternateFocus
import com.norleren.app.response.seriestream.detail.episodes.infoEpisode.InfoEpisode
import com.norleren.app.ui.composable.global.createButtonFocusImpl
import com.norleren.app.ui.composable.global.generic.MyIconButtonGeneric
import com.norleren.app.ui.composable.global.generic.modifier.ShapeType
import com.norleren.app.ui.composable.global.generic.modifier.borderAndScaleFocus
import com.norleren.app.ui.composable.global.generic.modifier.singleButtonFocusPath
import com.norleren.app.utils.NewFocusElement
import com.norleren.app.utils.extension.nullIfBlank
import kotlin.math.roundToInt
import kotlinx.coroutines.flow.MutableStateFlow
import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.content_desc_duration
import ixlatia.composeapp.generated.resources.content_desc_rating
import ixlatia.composeapp.generated.resources.content_desc_released_on
import ixlatia.composeapp.generated.resources.ic_calendar
import ixlatia.composeapp.generated.resources.ic_history
import ixlatia.composeapp.generated.resources.ic_play
import ixlatia.composeapp.generated.resources.ic_star
import ixlatia.composeapp.generated.resources.play_episode
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

@Composable
private fun MetaChip(chip: EpisodeMetaChip) {
    Surface(
        shape = MaterialTheme.shapes.extraLarge,
        color = MaterialTheme.colorScheme.surfaceContainerHigh.copy(alpha = 0.6f),
        contentColor = MaterialTheme.colorScheme.onSurface
    ) {
        // Both this when and the icon when are exhaustive over EpisodeMetaKind. A new kind needs a
        // branch in each.
        val description = when (chip.kind) {
            EpisodeMetaKind.DURATION -> stringResource(Res.string.content_desc_duration, chip.value)
            EpisodeMetaKind.RATING -> stringResource(Res.string.content_desc_rating, chip.value)
            EpisodeMetaKind.RELEASE_DATE -> stringResource(Res.string.content_desc_released_on, chip.value)
        }
        Row(
            modifier = Modifier
                .padding(
                    horizontal = SeasonTvTokens.ChipHorizontalPadding,
                    vertical = SeasonTvTokens.ChipVerticalPadding
                )
                .semantics(mergeDescendants = true) {
                    contentDescription = description
                },
            verticalAlignment = Alignment.CenterVertically
        ) {
            when (chip.kind) {
                EpisodeMetaKind.RATING -> Icon(
                    painter = painterResource(Res.drawable.ic_star),
                    contentDescription = null,
                    modifier = Modifier.size(SeasonTvTokens.ChipIconSize),
                    tint = MaterialTheme.colorScheme.secondary
                )
                EpisodeMetaKind.RELEASE_DATE -> Icon(
                    painter = painterResource(Res.drawable.ic_calendar),
                    contentDescription = null,
                    modifier = Modifier.size(SeasonTvTokens.ChipIconSize),
                    tint = MaterialTheme.colorScheme.onSurfaceVariant
                )
                EpisodeMetaKind.DURATION -> Icon(
                    painter = painterResource(Res.drawable.ic_history),
                    contentDescription = null,
                    modifier = Modifier.size(SeasonTvTokens.ChipIconSize),
                    tint = MaterialTheme.colorScheme.onSurfaceVariant
                )
            }
            Spacer(modifier = Modifier.width(4.dp))
            Text(
                text = chip.value,
                style = MaterialTheme.typography.labelLarge.copy(fontWeight = FontWeight.Medium)
            )
        }
    }
}

// ============================================================ play button

@Composable
private fun EpisodePlayButton(
    nextFocusRight: NewFocusElement?,
    onClick: () -> Unit,
    onBack: () -> Unit
) {
    // The alternate focus reads the latest right neighbour, which is null when
    // there is no download button next to the play button.
    val adressRight by rememberUpdatedState(nextFocusRight)
    val buttonFocus = createButtonFocusImpl(
        focusElement = NewFocusElement.PlayButton,
        focusedItemOnGrid = MutableStateFlow(Unit),
        alternateFocus = {
            AlternateFocus(
                left = NewFocusElement.BackButton,
                up = NewFocusElement.EpisodeList,
                right = adressRight
            )
        }
    )
    // One interaction source is shared by the clickable, the focus path and the border. That way
    // all three react to the same focus and press events.
    val interactionSource = remember { MutableInteractionSource() }
    val focusUiState = buttonFocus.collectFocusUiState()
    MyIconButtonGeneric(
        Modifier.myCombinedClickableTvAndMobile(
            onClick = { onClick() },
            interactionSource = interactionSource,
            shape = ShapeType.ButtonDefaultsStyle.shape
        ).singleButtonFocusPath(
            buttonFocus,
            interactionSource,
            onClick,
            onBack
        ).borderAndScaleFocus(
            focusUiState.isFocusedElement && hasFocusNeed,
            ShapeType.ButtonDefaultsStyle.shape,
            interactionSource = interactionSource
        ),
        SeasonTvTokens.ActionHeight,
        stringResource(Res.string.play_episode),
        Res.drawable.ic_play,
        backgroundColor = MaterialTheme.colorScheme.primary,
        textColor = MaterialTheme.colorScheme.onPrimary
    )
}

// Falls back to the 1-based position when the episode has no number.
private fun episodeNumberOf(episode: MyEpisode, index: Int): Int {
    // Elvis binds looser than plus, so this is episodeNum or (index + 1). A missing number at
    // index 0 gives 1.
    return episode.episodeNum ?: index + 1
}

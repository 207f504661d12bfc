/*
 * Draws the live side of a two-pane screen: a focusable 16:9 preview of the primary player, a
 * caption, then either the secondary tile session or the playing item's info, plus one row of dock
 * buttons placed in a top strip or at the bottom. Every focusable part registers in the PIP_DOCK
 * zone under fixed indices: buttons 0 up to the action count minus one, the primary preview 10 and
 * the secondary pane 11. One shared FocusInterfaceImpl records which of them was last focused. The
 * zone modifier reads that record and the visual row order to decide whether a directional move
 * stays inside the dock or leaves it. Audio ownership, the info toggle and the session list come
 * from secondaryPip's flows, and taps route back into it.
 */
package com.norleren.app.ui.composable.grid.twopane

import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.layout.findRootCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.norleren.app.appLevel.staticComposition.LocalItemPlaying
import com.norleren.app.appLevel.staticComposition.LocalPlayerManager
import com.norleren.app.commonClass.MyTilePlayerSurface
import com.norleren.app.commonClass.myCombinedClickableTvAndMobile
import com.norleren.app.models.category.enumdir.ContentType
import com.norleren.app.models.global.focus.AlternateFocus
import com.norleren.app.models.global.focus.FocusInterfaceImpl
import com.norleren.app.models.global.focus.PipDockFocus
import com.norleren.app.models.global.focus.native_.ZoneItemRequesters
import com.norleren.app.models.global.focus.native_.asNativeEdges
import com.norleren.app.models.player.PipMiniature
import com.norleren.app.models.player.PlayerState
import com.norleren.app.models.player.tile.AudioOwner
import com.norleren.app.models.player.tile.TileSession
import com.norleren.app.nav3.Nav3
import com.norleren.app.ui.composable.global.AppTopBarHeight
import com.norleren.app.ui.composable.global.AppTopBarPresence
import com.norleren.app.ui.composable.global.generic.modifier.borderAndScaleFocus
import com.norleren.app.ui.composable.global.generic.modifier.focusZoneAnchor
import com.norleren.app.ui.composable.global.generic.modifier.nativeFocusItem
import com.norleren.app.ui.composable.player.cast.CastActiveOverlay
import com.norleren.app.ui.composable.player.common.DisplayPlayerStateContent
import com.norleren.app.ui.composable.player.common.SharedPlayerSurface
import com.norleren.app.ui.composable.player.pip.DockAction
import com.norleren.app.ui.composable.player.pip.DockControlButton
import com.norleren.app.ui.composable.utils.myIcon
import com.norleren.app.utils.MyFocusManager
import com.norleren.app.utils.NewFocusElement

import kotlinx.coroutines.flow.MutableStateFlow

import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.catchup_now_playing
import ixlatia.composeapp.generated.resources.error_playback_generic
import ixlatia.composeapp.generated.resources.ic_error
import ixlatia.composeapp.generated.resources.ic_volume_off
import ixlatia.composeapp.generated.resources.ic_volume_up
import ixlatia.composeapp.generated.resources.immersive_live
import ixlatia.composeapp.generated.resources.secondary_pip_audio_muted
import ixlatia.composeapp.generated.resources.secondary_pip_audio_on
import ixlatia.composeapp.generated.resources.secondary_pip_label

import org.jetbrains.compose.resources.stringResource

/**
 * Live pane of the two-pane layout: the playing preview, its now-playing info (or the secondary
 * tile pane when one is active) and the dock controls (reduce, close, info, close secondary).
 */
@Composable
internal fun TwoPaneLivePane(
    compactControls: Boolean,
    /** Maximize the player. */
    onExpand: () -> Unit,
    /** Collapse the player. */
    onReduce: () -> Unit,
    /** Close the player. */
    onClose: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // item may be null; isChannel then comes out false and PanelContentInfo receives null.
    val item = LocalItemPlaying.current
    val playerManager = LocalPlayerManager.current
    val colors = MaterialTheme.colorScheme
    // collectAsState recomposes this pane on each player state change; the value drives the live
    // pill and the error overlay below.
    val playerState by playerManager.playerState.collectAsState()
    // Both channel and playlist choices count as live; a null item matches neither, so no pill is
    // drawn.
    val isChannel = item?.contentType == ContentType.CHOICE_CHANNEL
            || item?.contentType == ContentType.CHOICE_PLAYLIST
    // The secondary player's session, if any, is shown under the primary preview.
    val pipManager = playerManager.secondaryPip
    val secondarySession by pipManager.sessions.collectAsState()
    // Only the first session of the list is shown. When the list is empty, tile is null and
    // hasSecondary is false, which hides the secondary pane, the Info and CloseSecondary buttons,
    // the primary's audio badge and its long-press.
    val tile = secondarySession.firstOrNull()
    val audioOwner by pipManager.audioOwner.collectAsState()
    val infoToggle by pipManager.infoToggle.collectAsState()
    val hasSecondary = tile != null
    // Hands the audio back to the primary; it is reached only through the long-press handlers,
    // which are set only while hasSecondary.
    val giveAudioToPrimary = { pipManager.switchAudio(AudioOwner.PRIMARY) }

    // Info and close-secondary exist only while a secondary session is active.
    val actions = remember(hasSecondary) {
        // Keyed on hasSecondary, so the list is rebuilt only when a session appears or goes: two
        // entries without a secondary, four with one. Reduce is always added first, so index 0 is
        // always Reduce, which the CloseSecondary branch relies on.
        buildList {
            add(DockAction.Reduce)
            add(DockAction.Close)
            if (hasSecondary) {
                add(DockAction.Info)
                add(DockAction.CloseSecondary)
            }
        }
    }
    // Focus state of the dock cluster; both alternate targets resolve the dock's return target.
    val clusterFI = remember {
        // Remembered with no keys, so one instance lives as long as this pane stays composed. The
        // start values match the primary preview's item key and its focus index 10, so before
        // anything is focused the record points at the preview.
        FocusInterfaceImpl<Any>(
            MutableStateFlow("pip_dock_pane1"),
            MutableStateFlow(10),
            NewFocusElement.PIP_DOCK,
        ) {
            AlternateFocus(
                left = PipDockFocus.resolveReturnTarget(),
                up = PipDockFocus.resolveReturnTarget(),
            )
        }
    }

    // Tap activation for a dock entry.
    val onAction: (DockAction?) -> Unit = { action ->
        when (action) {
            // The nativeFocusItem click passes its item as the action, and that value can be null;
            // a null action does nothing.
            null -> Unit
            DockAction.Reduce -> onReduce()
            DockAction.Close -> onClose()
            DockAction.Info -> pipManager.toggleInfo()
            DockAction.CloseSecondary -> {
                // Move focus to the first dock entry before the secondary tile goes away.
                clusterFI.updateFocusStateMinimal(0, actions.first())
                // The record is updated and focus requested before stopSecondary runs. Focus is
                // therefore already on index 0 when the secondary pane (index 11) and the Info and
                // CloseSecondary buttons (indices 2 and 3) leave composition. Index 0 exists in
                // both action lists.
                ZoneItemRequesters.get(NewFocusElement.PIP_DOCK, 0)?.requestFocus()
                pipManager.stopSecondary()
            }
        }
    }

    val hasTopBar = AppTopBarPresence.present
    // Same condition as the branch that composes SecondaryTilePane (tile != null && !infoToggle),
    // so row 2 is listed only when index 11 has something to focus.
    val pane2Composed = hasSecondary && !infoToggle
    // Visual order of the dock rows, top to bottom: 0 = controls, 1 = primary preview,
    // 2 = secondary pane. The controls sit on top when a top bar is present, else at the bottom.
    val visualRows = buildList {
        // Example: with a top bar and a secondary shown the list is [0, 1, 2]. With no top bar and
        // no secondary it is [1, 0], which puts the controls below the preview.
        if (hasTopBar) add(0)
        add(1)
        if (pane2Composed) add(2)
        if (!hasTopBar) add(0)
    }
    // Rebuilt on each composition, so its lambdas see the current actions and visualRows. atEdge
    // reports whether a move would leave the dock, and moveIntraZone carries out moves that stay
    // inside it. moveIntraZone returns false when there is no target or no requester is registered
    // for it.
    val clusterZoneModifier = Modifier.focusZoneAnchor(
        NewFocusElement.PIP_DOCK,
        { clusterFI.alternateFocus.asNativeEdges() },
        atEdge = { direction ->
            val focusedIndex = clusterFI.focusedIndex.value
            val size = actions.size
            val dockRow = dockRowOfIndex(focusedIndex)
            when (direction) {
                // Left and Right are inside moves only on the button row (row 0); from the preview
                // or the secondary pane they always count as edges. Example: with four actions and
                // focus on index 3, Right is an edge because 3 < 3 fails.
                FocusDirection.Left -> !(dockRow == 0 && focusedIndex > 0)
                FocusDirection.Right -> !(dockRow == 0 && focusedIndex < size - 1)
                // Up or Down is an edge only when the focused row is the first or last entry of
                // visualRows. Example: with [1, 0] and focus on a button, Down is an edge but Up
                // is not.
                FocusDirection.Up -> visualRows.firstOrNull() == dockRow
                FocusDirection.Down -> visualRows.lastOrNull() == dockRow
                else -> false
            }
        },
        onBack = {
            MyFocusManager.requestFocus(
                PipDockFocus.resolveReturnTarget(),
                "TwoPaneLivePane onBack",
            )
        },
        restoreFallback = {
            ZoneItemRequesters.get(NewFocusElement.PIP_DOCK, clusterFI.focusedIndex.value)
                ?: FocusRequester.Default
        },
        moveIntraZone = { direction ->
            val focusedIndex = clusterFI.focusedIndex.value
            val size = actions.size
            val dockRow = dockRowOfIndex(focusedIndex)
            val target = when (direction) {
                // Horizontal steps move by one button and give null past either end or off row 0,
                // using the same tests as atEdge.
                FocusDirection.Left -> (focusedIndex - 1).takeIf { dockRow == 0 && focusedIndex > 0 }
                FocusDirection.Right -> (focusedIndex + 1).takeIf { dockRow == 0 && focusedIndex < size - 1 }
                FocusDirection.Up, FocusDirection.Down -> {
                    // Up and Down step to the neighbouring entry of visualRows. Example: with [0,
                    // 1, 2] and focus on the preview (row 1, position 1), Up reads position 0,
                    // which is row 0, target index 0; Down reads position 2, which is row 2,
                    // target 11.
                    val rowPosition = visualRows.indexOf(dockRow)
                    // Each row maps to the index of its first focusable item.
                    when (
                        visualRows.getOrNull(
                            if (direction == FocusDirection.Down) rowPosition + 1 else rowPosition - 1,
                        )
                    ) {
                        // Entering the button row always lands on Reduce at index 0, whichever
                        // button was focused there before.
                        0 -> 0
                        1 -> 10
                        2 -> 11
                        else -> null
                    }
                }
                else -> null
            }
            val requester = target?.let { ZoneItemRequesters.get(NewFocusElement.PIP_DOCK, it) }
            requester?.requestFocus()
            requester != null
        },
    )

    // One row of dock actions, left to right.
    val renderDockRow: @Composable (Modifier) -> Unit = { mod ->
        Row(
            modifier = mod,
            horizontalArrangement = Arrangement.spacedBy(
                if (compactControls) PIP_DOCK_COMPACT_BUTTON_SPACING else PIP_DOCK_BUTTON_SPACING,
            ),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Each action becomes one focus item whose index is its list position, so buttons take
            // 0 to actions.size - 1, below the fixed preview indices 10 and 11. onFocused stores
            // the index and the action in clusterFI, which atEdge, moveIntraZone and
            // restoreFallback read.
            actions.forEachIndexed { index, action ->
                val rowInteractionSource = remember { MutableInteractionSource() }
                // The same source is passed to nativeFocusItem, so focus reported there drives the
                // button's focused look.
                val rowFocused by rowInteractionSource.collectIsFocusedAsState()
                Box(
                    modifier = Modifier.nativeFocusItem(
                        zone = NewFocusElement.PIP_DOCK,
                        index = index,
                        item = action,
                        interactionSource = rowInteractionSource,
                        onClick = { ix, id, longClicked ->
                            onAction(id)
                        },
                        onFocused = { newGC, newLC ->
                            newLC?.let { clusterFI.updateFocusStateMinimal(newGC, it) }
                        },
                    ),
                    contentAlignment = Alignment.TopStart,
                ) {
                    // This onClick and the nativeFocusItem click both route to onAction with the
                    // same action.
                    DockControlButton(
                        action = action,
                        isFocused = rowFocused,
                        accent = colors.primary,
                        size = if (compactControls) PIP_DOCK_COMPACT_BUTTON_SIZE else PIP_DOCK_BUTTON_SIZE,
                        onClick = { onAction(action) },
                    )
                }
            }
        }
    }

    // The zone modifier sits on the outer Row, so all focus items inside it (buttons and both
    // panes) fall under one PIP_DOCK anchor.
    Row(
        modifier = modifier
            .fillMaxSize()
            .background(colors.surfaceContainerLow)
            .then(clusterZoneModifier),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // Vertical separator.
        Box(
            modifier = Modifier
                .fillMaxHeight()
                .width(1.dp)
                .background(colors.outlineVariant),
        )
        // weight(1f) gives this column all the width left after the 1 dp separator.
        Column(
            modifier = Modifier
                .weight(1f)
                .fillMaxHeight(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // With a top bar, the dock controls ride a strip of the bar's height, aligned to the end.
            if (hasTopBar) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(AppTopBarHeight)
                        .background(colors.surfaceContainer)
                        .padding(horizontal = 8.dp),
                    contentAlignment = Alignment.CenterEnd,
                ) {
                    // renderDockRow is called in one of two places chosen by hasTopBar, so only
                    // one set of buttons with indices from 0 is composed at a time. visualRows
                    // puts row 0 first or last to match.
                    renderDockRow(Modifier)
                }
            }
            // weight(1f) gives this column the height between the top strip and the bottom dock
            // row, whichever of the two is present.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth()
                    .padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                // One source serves both the focus item and the clickable, so focus reached
                // through either one shows the border.
                val paneInteractionSource = remember { MutableInteractionSource() }
                val paneFocused by paneInteractionSource.collectIsFocusedAsState()
                // Both scales are 1f, so focus shows only as a border. The black drawBehind fills
                // any area the surface leaves uncovered. Index 10 and key pip_dock_pane1 match
                // clusterFI's start values and moveIntraZone's row 1 target. The long-press is set
                // on both the focus item and the clickable only while hasSecondary; otherwise null
                // is passed.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .aspectRatio(16f / 9f)
                        .onGloballyPositioned { c ->
                            // Reports the preview bounds and the root size for the miniature.
                            PipMiniature.report(
                                c.boundsInRoot(),
                                c.findRootCoordinates().size,
                            )
                        }
                        .borderAndScaleFocus(
                            paneFocused,
                            RoundedCornerShape(14.dp),
                            borderColor = colors.primary,
                            focusedScale = 1f,
                            unfocusedScale = 1f,
                        )
                        .clip(RoundedCornerShape(14.dp))
                        .drawBehind { drawRect(Color.Black) }
                        .nativeFocusItem(
                            zone = NewFocusElement.PIP_DOCK,
                            index = 10,
                            item = "pip_dock_pane1",
                            interactionSource = paneInteractionSource,
                            onClick = { ix, id, longClicked ->
                                onExpand()
                            },
                            onLongClick = if (hasSecondary) {
                                { ix: Int, lc: String?, longClicked: Boolean -> giveAudioToPrimary() }
                            } else {
                                null
                            },
                            onFocused = { newGC, newLC ->
                                newLC?.let { clusterFI.updateFocusStateMinimal(newGC, it) }
                            },
                        )
                        .myCombinedClickableTvAndMobile(
                            onClick = { onExpand() },
                            // A long tap gives the audio back to the primary while a secondary is active.
                            onLongClick = if (hasSecondary) {
                                { giveAudioToPrimary() }
                            } else {
                                null
                            },
                            interactionSource = paneInteractionSource,
                        ),
                    contentAlignment = Alignment.Center,
                ) {
                    // The flag is true whenever navigation is not on the player screen.
                    SharedPlayerSurface(
                        !Nav3.isOnPlayer(),
                        modifier = Modifier.fillMaxSize(),
                    )
                    CastActiveOverlay(compact = true)
                    // Sized to 40% of the preview width, square, and centred by the Box alignment.
                    DisplayPlayerStateContent(
                        Modifier.fillMaxWidth(0.4f).aspectRatio(1f),
                        playerManager,
                    )
                    // Live pill for channels, hidden while the player shows an error.
                    if (isChannel && playerState !is PlayerState.Error) {
                        Row(
                            modifier = Modifier
                                .align(Alignment.TopStart)
                                .padding(10.dp)
                                .clip(CircleShape)
                                .background(
                                    colors.errorContainer.copy(alpha = 0.55f),
                                )
                                .padding(horizontal = 9.dp, vertical = 4.dp),
                            horizontalArrangement = Arrangement.spacedBy(6.dp),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            Box(
                                modifier = Modifier
                                    .size(7.dp)
                                    .clip(CircleShape)
                                    .background(colors.error),
                            )
                            Text(
                                text = stringResource(Res.string.immersive_live),
                                color = colors.onErrorContainer,
                                style = MaterialTheme.typography.labelSmall,
                            )
                        }
                    }
                    // Inline overlay for a player error.
                    if (playerState is PlayerState.Error) {
                        // Comes after the surface and state content in the Box, so it is drawn
                        // above them and covers the whole preview with a translucent scrim.
                        Column(
                            modifier = Modifier
                                .fillMaxSize()
                                .background(colors.scrim.copy(alpha = 0.55f))
                                .padding(12.dp),
                            verticalArrangement = Arrangement.spacedBy(6.dp, Alignment.CenterVertically),
                            horizontalAlignment = Alignment.CenterHorizontally,
                        ) {
                            Icon(
                                imageVector = myIcon(Res.drawable.ic_error),
                                contentDescription = null,
                                modifier = Modifier.size(36.dp),
                                tint = colors.error,
                            )
                            Text(
                                text = item?.name ?: "",
                                color = colors.onSurface,
                                maxLines = 1,
                                overflow = TextOverflow.Ellipsis,
                                style = MaterialTheme.typography.labelLarge,
                            )
                            Text(
                                text = stringResource(Res.string.error_playback_generic),
                                color = colors.onSurfaceVariant,
                                maxLines = 1,
                                style = MaterialTheme.typography.labelSmall,
                            )
                        }
                    }
                    // Shows whether the primary owns the audio while a secondary is active.
                    if (hasSecondary) {
                        // audioOwner holds a single owner, and the secondary pane's badge tests
                        // for SECONDARY, so at most one of the two badges shows as audible.
                        AudioBadge(
                            audible = audioOwner == AudioOwner.PRIMARY,
                            modifier = Modifier.align(Alignment.BottomEnd).padding(10.dp),
                        )
                    }
                }
                // Always shown, above either the secondary pane or the info panel.
                Text(
                    text = stringResource(Res.string.catchup_now_playing).uppercase(),
                    color = colors.onSurfaceVariant,
                    maxLines = 1,
                    style = MaterialTheme.typography.labelSmall,
                )
                // The info toggle swaps the secondary pane for the item's info.
                if (tile != null && !infoToggle) {
                    // Tapping this pane passes ownership to the secondary; the primary gets it
                    // back only by a long press on its own preview.
                    SecondaryTilePane(
                        session = tile,
                        audible = audioOwner == AudioOwner.SECONDARY,
                        clusterFI = clusterFI,
                        onGiveAudio = { pipManager.switchAudio(AudioOwner.SECONDARY) },
                    )
                } else {
                    // Shown when there is no session or when the info toggle is on; item may be
                    // null here.
                    PanelContentInfo(item, Modifier.fillMaxWidth())
                }
            }
            // Without a top bar the dock controls sit at the bottom.
            if (!hasTopBar) {
                renderDockRow(
                    Modifier
                        .fillMaxWidth()
                        .padding(16.dp),
                )
            }
        }
    }
}

/**
 * Preview of the secondary tile session with its audio badge and label. Tapping it gives the
 * audio to the secondary.
 */
@Composable
private fun SecondaryTilePane(
    session: TileSession,
    audible: Boolean,
    clusterFI: FocusInterfaceImpl<Any>,
    onGiveAudio: () -> Unit,
) {
    val colors = MaterialTheme.colorScheme
    // Watches the tile's own player state, separate from the primary's, to decide whether to show
    // this pane's error overlay.
    val tileState by session.tile.playerState.collectAsState()
    val paneInteractionSource = remember { MutableInteractionSource() }
    val paneFocused by paneInteractionSource.collectIsFocusedAsState()
    // Registers index 11 with key pip_dock_pane2, which is the row 2 target in moveIntraZone, and
    // writes its focus into the shared clusterFI. The focus item click and the tap both give the
    // audio to the secondary; this pane has no long press.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .aspectRatio(16f / 9f)
            .borderAndScaleFocus(
                paneFocused,
                RoundedCornerShape(14.dp),
                borderColor = colors.primary,
                focusedScale = 1f,
                unfocusedScale = 1f,
            )
            .clip(RoundedCornerShape(14.dp))
            .drawBehind { drawRect(Color.Black) }
            .nativeFocusItem(
                zone = NewFocusElement.PIP_DOCK,
                index = 11,
                item = "pip_dock_pane2",
                interactionSource = paneInteractionSource,
                onClick = { ix, id, longClicked ->
                    onGiveAudio()
                },
                onFocused = { newGC, newLC ->
                    newLC?.let { clusterFI.updateFocusStateMinimal(newGC, it) }
                },
            )
            .myCombinedClickableTvAndMobile(
                onClick = { onGiveAudio() },
                interactionSource = paneInteractionSource,
            ),
        contentAlignment = Alignment.Center,
    ) {
        // Draws the tile's player; the error overlay and badge that follow are stacked above it.
        MyTilePlayerSurface(session.tile, Modifier.fillMaxSize())
        if (tileState is PlayerState.Error) {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(colors.scrim.copy(alpha = 0.55f))
                    .padding(12.dp),
                verticalArrangement = Arrangement.spacedBy(6.dp, Alignment.CenterVertically),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Icon(
                    imageVector = myIcon(Res.drawable.ic_error),
                    contentDescription = null,
                    modifier = Modifier.size(36.dp),
                    tint = colors.error,
                )
                // session.item.name is used directly, without the null fallback the primary's
                // error overlay needs.
                Text(
                    text = session.item.name,
                    color = colors.onSurface,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    style = MaterialTheme.typography.labelLarge,
                )
                Text(
                    text = stringResource(Res.string.error_playback_generic),
                    color = colors.onSurfaceVariant,
                    maxLines = 1,
                    style = MaterialTheme.typography.labelSmall,
                )
            }
        }
        // Drawn last in the Box, so it stays visible above the error scrim.
        AudioBadge(
            audible = audible,
            modifier = Modifier
                .align(Alignment.BottomEnd)
                .padding(10.dp),
        )
    }
    // Emitted as a sibling after the Box, not inside it, so in the caller's Column it lands under
    // the preview with that column's 12 dp spacing.
    Text(
        text = stringResource(Res.string.secondary_pip_label, session.item.name),
        color = colors.onSurfaceVariant,
        maxLines = 1,
        overflow = TextOverflow.Ellipsis,
        style = MaterialTheme.typography.labelSmall,
    )
}

/**
 * Small round badge showing whether a pane is audible.
 */
@Composable
private fun AudioBadge(audible: Boolean, modifier: Modifier = Modifier) {
    val colors = MaterialTheme.colorScheme
    Box(
        modifier = modifier
            .clip(CircleShape)
            .background(colors.surface.copy(alpha = 0.7f))
            .padding(6.dp),
        contentAlignment = Alignment.TopStart,
    ) {
        // The icon, its content description and its tint all switch on audible together, so the
        // badge gives the same state by sight and to accessibility services.
        Icon(
            imageVector = myIcon(
                if (audible) {
                    Res.drawable.ic_volume_up
                } else {
                    Res.drawable.ic_volume_off
                },
            ),
            contentDescription = stringResource(
                if (audible) {
                    Res.string.secondary_pip_audio_on
                } else {
                    Res.string.secondary_pip_audio_muted
                },
            ),
            modifier = Modifier.size(16.dp),
            tint = if (audible) colors.primary else colors.onSurfaceVariant,
        )
    }
}

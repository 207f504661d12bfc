/*
 * Three Compose UI pieces that react to Cast state read from a PlayerManager. Each collects the
 * Cast connection state as lifecycle-aware Compose state and emits nothing unless it is Connected.
 * The overlay also needs current Cast media before it dims the player. The snackbar effect covers
 * the opposite case: a playable item is playing while connected, but there is no Cast media for
 * it.
 */
package com.norleren.app.ui.composable.player.cast

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.norleren.app.appLevel.staticComposition.LocalPlayerManager
import com.norleren.app.appLevel.staticComposition.LocalSnackBarManagerImpl
import com.norleren.app.appLevel.staticComposition.LocalNorlerenTheme
import com.norleren.app.models.player.PlayerManager
import com.norleren.app.models.player.cast.CastState
import com.norleren.app.ui.composable.global.generic.modifier.ShapeType
import com.norleren.app.ui.composable.utils.myIcon
import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.cast_not_castable
import ixlatia.composeapp.generated.resources.cast_playing_on
import ixlatia.composeapp.generated.resources.ic_cast
import org.jetbrains.compose.resources.getString
import org.jetbrains.compose.resources.stringResource

/**
 * Full-screen overlay shown while a Cast session is connected and media is
 * loaded on the receiver. Dims the player area and shows which device is
 * playing the content.
 */
@Composable
fun CastActiveOverlay(
    modifier: Modifier = Modifier,
    compact: Boolean = false
) {
    val playerManager = LocalPlayerManager.current
    val castState by playerManager.castManager.castState.collectAsStateWithLifecycle()
    val castMedia by playerManager.currentCastMedia.collectAsStateWithLifecycle()
    // The early return drops the whole overlay from composition while not connected. Because the
    // flows are collected above, a later state change recomposes this function and brings it back.
    val connected = castState as? CastState.Connected ?: return
    // Being connected is not enough: the overlay stays hidden until current Cast media is
    // non-null.
    val media = castMedia ?: return

    val colorsForPlayer = LocalNorlerenTheme.current.colorsForPlayer

    // The scrim at 0.85 alpha covers the whole player area, so the local video beneath is mostly
    // hidden while the receiver plays.
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.scrim.copy(alpha = 0.85f)),
        contentAlignment = Alignment.Center
    ) {
        // The compact flag scales the spacing and icon together: 4 dp spacing and a 28 dp icon,
        // against 10 dp and 56 dp in the full layout.
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(if (compact) 4.dp else 10.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Icon(
                imageVector = myIcon(Res.drawable.ic_cast),
                contentDescription = null,
                modifier = Modifier.size(if (compact) 28.dp else 56.dp),
                tint = colorsForPlayer.accentColor
            )
            // The connected device name is passed as the format argument of the cast_playing_on
            // string.
            Text(
                text = stringResource(Res.string.cast_playing_on, connected.deviceName)
            )
        }
    }
}

/**
 * Compact inline badge (rounded chip) displayed while a Cast session is
 * connected.
 */
@Composable
fun CastActiveBadge(modifier: Modifier = Modifier) {
    val playerManager = LocalPlayerManager.current
    val castState by playerManager.castManager.castState.collectAsStateWithLifecycle()
    // The badge gates only on the connection, not on Cast media, so it can appear while the
    // overlay is hidden.
    val connected = castState as? CastState.Connected ?: return
    val colorsForPlayer = LocalNorlerenTheme.current.colorsForPlayer
    // The chip is clipped to a circle shape and tinted with the accent colour at 0.25 alpha, so
    // the full-accent icon stands out against it.
    Row(
        modifier = modifier
            .clip(ShapeType.Circle.getShape())
            .background(colorsForPlayer.accentColor.copy(alpha = 0.25f))
            .padding(horizontal = 10.dp, vertical = 4.dp),
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            imageVector = myIcon(Res.drawable.ic_cast),
            contentDescription = null,
            modifier = Modifier.size(14.dp),
            tint = colorsForPlayer.accentColor
        )
    }
}

/**
 * Shows a snackbar when a Cast session is connected but the playable item
 * currently playing has no media that can be sent to the receiver.
 */
@Composable
fun CastLimitationSnackbarEffect(playerManager: PlayerManager) {
    // Unlike the two composables above, this one takes its PlayerManager as a parameter and reads
    // only the snackbar manager from a composition local.
    val snackBar = LocalSnackBarManagerImpl.current
    val castState by playerManager.castManager.castState.collectAsStateWithLifecycle()
    val castMedia by playerManager.currentCastMedia.collectAsStateWithLifecycle()
    val itemPlaying by playerManager.itemPlaying.collectAsStateWithLifecycle()

    // For example, Connected with null Cast media and a playable item gives true. Any non-null
    // Cast media, or any state other than Connected, gives false.
    val notCastable = castState is CastState.Connected &&
        castMedia == null &&
        itemPlaying.isPlayable()

    // Keying on both values restarts the effect only when castability flips or the stream changes.
    // As a result the message appears once per uncastable stream, not on every recomposition.
    LaunchedEffect(notCastable, itemPlaying.streamId) {
        // The effect also reruns when the value turns false, so this check keeps it from showing
        // the message in that case.
        if (notCastable) {
            snackBar.showInfo(
                getString(Res.string.cast_not_castable),
                duration = SnackbarDuration.Short
            )
        }
    }
}

package com.norleren.app.ui.composable.grid

import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.norleren.app.ui.composable.utils.myIcon
import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.card_size_decrease
import ixlatia.composeapp.generated.resources.card_size_increase
import ixlatia.composeapp.generated.resources.ic_movie
import ixlatia.composeapp.generated.resources.ic_settings
import ixlatia.composeapp.generated.resources.ic_zoom_in
import ixlatia.composeapp.generated.resources.ic_zoom_out
import ixlatia.composeapp.generated.resources.immersive_mode
import ixlatia.composeapp.generated.resources.settings
import org.jetbrains.compose.resources.stringResource

/**
 * Top-level lambdas, so every composition reuses one instance; strings resolve at composition, so
 * a locale change is picked up.
 */
val immersiveModeText: @Composable () -> Unit = { Text(stringResource(Res.string.immersive_mode)) }
/**
 * The content description reuses the label string, so screen readers announce the same words as
 * the visible text.
 */
val immersiveModeIcon: @Composable () -> Unit =
    { Icon(myIcon(Res.drawable.ic_movie), stringResource(Res.string.immersive_mode)) }

val cardSizeDecreaseIcon: @Composable () -> Unit =
    { Icon(myIcon(Res.drawable.ic_zoom_out), stringResource(Res.string.card_size_decrease)) }
val cardSizeIncreaseIcon: @Composable () -> Unit =
    { Icon(myIcon(Res.drawable.ic_zoom_in), stringResource(Res.string.card_size_increase)) }

/**
 * File-private, so the same name in other files of this package does not clash.
 */
private val settingsText: @Composable () -> Unit = { Text(stringResource(Res.string.settings)) }
private val settingsIcon: @Composable () -> Unit =
    { Icon(myIcon(Res.drawable.ic_settings), stringResource(Res.string.settings)) }

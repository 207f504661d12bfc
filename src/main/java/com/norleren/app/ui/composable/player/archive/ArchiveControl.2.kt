package com.norleren.app.ui.composable.player.archive

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.back_to_live
import ixlatia.composeapp.generated.resources.replay_badge

import org.jetbrains.compose.resources.stringResource

/** Replay badge label. */
internal val ArchiveReplayBadge: @Composable () -> Unit = {
    Text(
        text = stringResource(Res.string.replay_badge),
        modifier = Modifier.padding(horizontal = 8.dp, vertical = 2.dp),
        style = MaterialTheme.typography.labelMedium
    )
}

/** Empty content slots. */
internal val ArchiveFabLabel: @Composable () -> Unit = {}
/**
 * Emits nothing. As a top-level val it is one lambda instance for every caller, so passing it as a
 * slot argument never counts as a changed parameter.
 */
internal val ArchivePopupIconLabel: @Composable () -> Unit = {}

/** "Back to live" label with a leading dot. */
internal val ArchiveLiveButtonLabel: @Composable () -> Unit = {
    Text(
        text = "\u25CF " + stringResource(Res.string.back_to_live),
        modifier = Modifier.padding(horizontal = 12.dp, vertical = 6.dp),
        style = MaterialTheme.typography.labelLarge
    )
}

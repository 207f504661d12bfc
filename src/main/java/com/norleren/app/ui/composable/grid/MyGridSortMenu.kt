package com.norleren.app.ui.composable.grid

import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.norleren.app.ui.composable.utils.myIcon
import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.ic_settings
import ixlatia.composeapp.generated.resources.settings
import org.jetbrains.compose.resources.stringResource

/**
 * File-private, so another file in this package may declare the same name; the text resolves at
 * composition, not at load.
 */
private val settingsText: @Composable () -> Unit = { Text(stringResource(Res.string.settings)) }
private val settingsIcon: @Composable () -> Unit =
    { Icon(myIcon(Res.drawable.ic_settings), stringResource(Res.string.settings)) }

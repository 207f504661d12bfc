/*
 * Supplies fallback season artwork as a composable that applies the caller's modifier to a Box and
 * centers one TV show icon in it, tinted to the theme.
 */
package com.norleren.app.ui.composable.serie

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.norleren.app.ui.composable.utils.myIcon
import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.ic_tvshow

/** Fallback season artwork: a centered TV show icon. */
internal val seasonArtworkErrorPlaceHolder: @Composable (Modifier) -> Unit = { modifier ->
    Box(modifier, contentAlignment = Alignment.Center) {
        // The icon keeps its fixed token size whatever size the outer modifier gives the box.
        Icon(
            myIcon(Res.drawable.ic_tvshow),
            null,
            Modifier.size(SerieDetailTvTokens.seasonFallbackIconSize),
            tint = MaterialTheme.colorScheme.onSecondaryContainer,
        )
    }
}

/*
 * Supplies two composable label contents meant for a Row slot such as a button's content: a retry
 * label made of an icon and text, and a plain continue-anyway text. Both use the labelLarge
 * typography with semibold weight, so the two labels look alike when shown together.
 */
package com.norleren.app.ui.composable.manager

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.norleren.app.ui.composable.utils.myIcon

import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.ic_redo
import ixlatia.composeapp.generated.resources.tap_to_retry
import ixlatia.composeapp.generated.resources.continue_anyway

import org.jetbrains.compose.resources.stringResource

/**
 * The nested Row centers the icon and text both ways; the RowScope receiver only limits where this
 * can be called.
 */
@Composable
internal fun RowScope.TapToRetryContent() {
    Row(
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The content description reuses the tap_to_retry string that the visible text also shows.
        Icon(
            imageVector = myIcon(Res.drawable.ic_redo),
            contentDescription = stringResource(Res.string.tap_to_retry),
            modifier = Modifier.size(20.dp)
        )
        // An 8dp gap separates the 20dp icon from the label.
        Spacer(Modifier.size(8.dp))
        Text(
            text = stringResource(Res.string.tap_to_retry),
            style = MaterialTheme.typography.labelLarge,
            fontWeight = FontWeight.SemiBold
        )
    }
}

@Composable
internal fun RowScope.ContinueAnywayContent() {
    // Text only, with no icon, but with the same style and weight as the retry label.
    Text(
        text = stringResource(Res.string.continue_anyway),
        style = MaterialTheme.typography.labelLarge,
        fontWeight = FontWeight.SemiBold
    )
}

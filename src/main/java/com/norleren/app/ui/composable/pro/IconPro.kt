/*
 * Draws a small inline badge: a lock icon followed by the literal label "Pro", both in the theme's
 * onSurfaceVariant color so they read as secondary content.
 */
package com.norleren.app.ui.composable.pro

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.norleren.app.ui.composable.utils.myIcon

import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.ic_lock
import ixlatia.composeapp.generated.resources.pro_feature_lock

import org.jetbrains.compose.resources.stringResource

@Composable
fun IconPro() {
    Row(
        modifier = Modifier.padding(end = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // The localized content description sits on the icon, so accessibility services announce
        // the locked feature even though the visible label is the hardcoded word Pro.
        Icon(
            imageVector = myIcon(Res.drawable.ic_lock),
            contentDescription = stringResource(Res.string.pro_feature_lock),
            modifier = Modifier.size(18.dp),
            tint = MaterialTheme.colorScheme.onSurfaceVariant
        )
        // Fixed 4 dp gap between icon and label, while the Row's 8 dp end padding separates the
        // whole badge from what follows it.
        Spacer(Modifier.width(4.dp))
        Text(
            text = "Pro",
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.labelSmall
        )

    }
}

/*
 * Draws a centred row of outlined buttons, one for each label and click pair, spaced 12 dp apart.
 * When primaryRequester is given, focusZoneAnchor registers the row as a focus zone whose only
 * declared edge is up, and back runs onChrome. Without primaryRequester the row is a plain Row
 * with no focus-zone wiring.
 */
package com.norleren.app.ui.composable.license.v2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.norleren.app.models.global.focus.native_.EdgeSpec
import com.norleren.app.models.global.focus.native_.NativeZoneEdges
import com.norleren.app.ui.composable.global.generic.modifier.focusZoneAnchor
import com.norleren.app.utils.NewFocusElement
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.stringResource

/**
 * A row of labelled secondary actions. With [primaryRequester] the row is that focus zone: up
 * leaves to [upZone], else to [chromeFocus], and back runs [onChrome].
 */
@Composable
internal fun SecondaryActionsRow(
    actions: List<Pair<StringResource, () -> Unit>>,
    upZone: NewFocusElement? = null,
    primaryRequester: NewFocusElement? = null,
    chromeFocus: NewFocusElement? = null,
    onChrome: (() -> Unit)? = null,
) {
    // An empty list draws nothing, not even an empty Row, so no focus zone is registered either.
    if (actions.isEmpty()) return
    // Up prefers upZone and falls back to chromeFocus. When both are null, the up edge is null.
    val up = upZone ?: chromeFocus
    val anchor = if (primaryRequester != null) Modifier.focusZoneAnchor(
        zone = primaryRequester,
        edges = { NativeZoneEdges(up = up?.let { EdgeSpec.To { it } }) },
        onBack = onChrome,
    ) else Modifier
    Row(anchor, horizontalArrangement = Arrangement.spacedBy(12.dp, Alignment.CenterHorizontally)) {
        actions.forEach { (label, onClick) -> OutlinedButton(onClick = onClick) { Text(stringResource(label)) } }
    }
}

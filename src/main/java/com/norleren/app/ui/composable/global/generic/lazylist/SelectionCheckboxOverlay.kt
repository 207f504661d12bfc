package com.norleren.app.ui.composable.global.generic.lazylist

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp

import com.norleren.app.ui.composable.utils.myIcon

import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.ic_not_initialized
import ixlatia.composeapp.generated.resources.ic_success

/**
 * CompositionLocals shared by the checkbox selection UI: [LocalSelectionMode] tells whether
 * selection mode is active, and [LocalSelectedStreamIds] holds the selected ids. Both default to
 * "no selection".
 */
val LocalSelectionMode = compositionLocalOf { false }
/**
 * Without a provider, selection mode is off and the selected set is empty.
 */
val LocalSelectedStreamIds = compositionLocalOf<Set<Int>> { emptySet() }

/**
 * Checkbox drawn on an item tile: a check mark on a filled primary circle when [selected],
 * otherwise an empty-state icon on a translucent scrim circle.
 */
@Composable
fun SelectionCheckboxOverlay(selected: Boolean, modifier: Modifier = Modifier) {
    val scheme = MaterialTheme.colorScheme
    val icon = myIcon(if (selected) Res.drawable.ic_success else Res.drawable.ic_not_initialized)
    // The unselected fill is the scrim at 55% alpha, so the tile shows through it.
    val surface = if (selected) scheme.primary else scheme.scrim.copy(alpha = 0.55f)
    val glyph = if (selected) scheme.onPrimary else scheme.onSurface
    // Modifier order matters here. The outer 6dp padding sits outside the circle, and clip comes
    // before background so the fill is round. The inner 3dp padding shrinks the glyph to 22dp
    // inside the 28dp circle, for a 40dp footprint in total.
    Icon(
        imageVector = icon,
        contentDescription = null,
        modifier = modifier
            .padding(6.dp)
            .size(28.dp)
            .clip(CircleShape)
            .background(surface)
            .padding(3.dp),
        tint = glyph,
    )
}

/*
 * Renders the layout picker: a focusable top-bar icon showing the selected layout, which opens a
 * dropdown. The dropdown lists each layout with a check on the selected one, then an optional
 * immersive-mode switch row, an optional card-size control and a settings entry. The composable
 * keeps only UI state (menu open, size row focused). The layout, immersive flag and size factor
 * all come from the caller, and every change goes out through callbacks, so the caller must feed
 * new values back for the menu to reflect them. The card-size control snaps to CARD_ZOOM_LEVELS:
 * arrow keys, both buttons and the slider all go through stepTo, which clamps an index and reports
 * that level's value.
 */
package com.norleren.app.ui.composable.grid

import androidx.compose.foundation.background
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Slider
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import com.norleren.app.models.global.focus.AlternateFocus
import com.norleren.app.presentation.layoutManager.enumdir.ContentLayout
import com.norleren.app.ui.composable.global.CreateIconTopBarWithFocus
import com.norleren.app.ui.composable.global.generic.cards.CARD_ZOOM_LEVELS
import com.norleren.app.ui.composable.utils.myIcon
import com.norleren.app.utils.NewFocusElement
import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.card_size
import ixlatia.composeapp.generated.resources.card_size_decrease
import ixlatia.composeapp.generated.resources.card_size_increase
import ixlatia.composeapp.generated.resources.ic_format_size
import ixlatia.composeapp.generated.resources.ic_movie
import ixlatia.composeapp.generated.resources.ic_settings
import ixlatia.composeapp.generated.resources.ic_success
import ixlatia.composeapp.generated.resources.ic_zoom_in
import ixlatia.composeapp.generated.resources.ic_zoom_out
import ixlatia.composeapp.generated.resources.immersive_mode
import ixlatia.composeapp.generated.resources.layout
import ixlatia.composeapp.generated.resources.settings
import kotlin.math.abs
import org.jetbrains.compose.resources.stringResource

/**
 * Top-level composable lambdas are created once, so the menu items get the same instances on every
 * recomposition.
 */
val immersiveModeText: @Composable () -> Unit = { Text(stringResource(Res.string.immersive_mode)) }
val immersiveModeIcon: @Composable () -> Unit =
    { Icon(myIcon(Res.drawable.ic_movie), stringResource(Res.string.immersive_mode)) }

val cardSizeDecreaseIcon: @Composable () -> Unit =
    { Icon(myIcon(Res.drawable.ic_zoom_out), stringResource(Res.string.card_size_decrease)) }
val cardSizeIncreaseIcon: @Composable () -> Unit =
    { Icon(myIcon(Res.drawable.ic_zoom_in), stringResource(Res.string.card_size_increase)) }

private val settingsText: @Composable () -> Unit = { Text(stringResource(Res.string.settings)) }
private val settingsIcon: @Composable () -> Unit =
    { Icon(myIcon(Res.drawable.ic_settings), stringResource(Res.string.settings)) }

@Composable
fun MyLayoutMenu(
    selectedContentLayout : ContentLayout,
    onContentLayoutSelected : (ContentLayout) -> Unit,
    onNavigationSettings : (NewFocusElement) -> Unit,
    listContentLayout : List<ContentLayout>,
    // Contrôle optionnel du mode immersif (affiché dans le menu icônes).
    immersiveMode : Boolean,
    onImmersiveToggle : () -> Unit,
    showImmersive : Boolean,
    // Slider de taille des cartes.
    cardSizeFactor : Float,
    onCardSizeChange : (Float) -> Unit,
    showCardSizeControl : Boolean,
) {
    // Opened only by the top-bar click; closed by dismissal, by choosing a layout or by toggling
    // immersive mode.
    var expanded by remember { mutableStateOf(false) }
    // Focus neighbours are the grid on the left, the search icon on the right and the sort menu
    // below, whose right neighbour points back here.
    CreateIconTopBarWithFocus(
        modifier = Modifier,
        navigationIcon = selectedContentLayout.myLayoutState.iconRes,
        onClick = { expanded = true },
        focusElement = NewFocusElement.ContentLayout,
        alternateFocus = AlternateFocus(
            left = NewFocusElement.Grid, //from grid
            right = NewFocusElement.SearchBarIconGridItems, // to search
            down = NewFocusElement.ContentSort, // to sort
        ),
        stringResource = Res.string.layout
    )
    DropdownMenu(
        expanded = expanded,
        onDismissRequest = { expanded = false },
    ) {
        // Wrapping each item in key(myLayoutState) ties its composition to that layout state
        // rather than to its position if the list order changes.
        listContentLayout.forEach { contentLayout ->
            key(contentLayout.myLayoutState) {
                DropdownMenuItem(
                    text = { Text(stringResource(contentLayout.myLayoutState.labelRes)) },
                    onClick = {
                        onContentLayoutSelected(contentLayout); expanded = false
                    },
                    leadingIcon = {
                        Icon(
                            myIcon(contentLayout.myLayoutState.iconRes),
                            contentDescription = stringResource(contentLayout.myLayoutState.labelRes),
                        )
                    },
                    trailingIcon = if (contentLayout == selectedContentLayout) {
                        {
                            Icon(
                                myIcon(Res.drawable.ic_success),
                                contentDescription = stringResource(contentLayout.myLayoutState.labelRes),
                            )
                        }
                    } else {
                        // A null value shows no checkmark on items that are not selected.
                        null
                    }
                    , )
            }
        }
        
        // Option mode immersif : switch en fin de ligne.
        if (showImmersive) {
            HorizontalDivider()
            // The whole row toggles. Switch gets onCheckedChange = null, so it only displays
            // immersiveMode, and the click goes through onImmersiveToggle, which also closes the
            // menu.
            DropdownMenuItem(
                text = immersiveModeText,
                onClick = { onImmersiveToggle(); expanded = false },
                leadingIcon = immersiveModeIcon,
                trailingIcon = { Switch(checked = immersiveMode, onCheckedChange = null) },
            )
        }

        // Slider de taille des cartes.
        if (showCardSizeControl) {
            HorizontalDivider()
            // Levels are used as floats, and the slider range runs from the first to the last
            // entry. currentIndex is the level nearest cardSizeFactor, and on a tie minByOrNull
            // keeps the lower index. The size / 2 fallback is reached only when levels is empty.
            val levels = CARD_ZOOM_LEVELS
            // Index du niveau le plus proche de la taille actuelle (milieu de la liste par défaut).
            val currentIndex = levels.indices.minByOrNull { abs(levels[it] - cardSizeFactor) } ?: (levels.size / 2)
            // Every size change funnels through here. The index is clamped to the list, so
            // stepping past either end (index -1 or lastIndex + 1) reports the end level again
            // rather than throwing.
            val stepTo: (Int) -> Unit = { index ->
                onCardSizeChange(levels[index.coerceIn(0, levels.lastIndex)])
            }
            // Les flèches gauche/droite suivent le sens de lecture.
            val readingStep = if (LocalLayoutDirection.current == LayoutDirection.Rtl) -1 else 1
            // Tracks whether the size row holds focus, so its background can switch to
            // secondaryContainer.
            var rowFocused by remember { mutableStateOf(false) }
            Column(
                modifier = Modifier
                    .width(320.dp)
                    .padding(horizontal = 12.dp, vertical = 8.dp)
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Icon(
                        myIcon(Res.drawable.ic_format_size),
                        contentDescription = stringResource(Res.string.card_size),
                    )
                    Spacer(Modifier.width(12.dp))
                    Text(stringResource(Res.string.card_size))
                }
                Spacer(Modifier.height(4.dp))
                // The row is the single D-pad stop for the whole control. onFocusChanged and
                // onPreviewKeyEvent sit before focusable() so they observe and intercept that
                // node, while the buttons and slider inside opt out of focus.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(12.dp))
                        .background(
                            if (rowFocused) MaterialTheme.colorScheme.secondaryContainer else Color.Transparent
                        )
                        .onFocusChanged { rowFocused = it.isFocused }
                        .onPreviewKeyEvent { e ->
                            if (e.type == KeyEventType.KeyDown) {
                                // Arrow keys move by readingStep. In a right-to-left layout, Left
                                // gives currentIndex + 1 and Right gives currentIndex - 1,
                                // matching the mirrored slider.
                                when (e.key) {
                                    Key.DirectionLeft -> {
                                        stepTo(currentIndex - readingStep)
                                        // Consuming the key keeps focus from leaving the row
                                        // sideways, while up, down and other keys return false so
                                        // normal focus movement still applies.
                                        true
                                    }
                                    Key.DirectionRight -> {
                                        stepTo(currentIndex + readingStep)
                                        true
                                    }
                                    else -> false
                                }
                            } else {
                                // Key-up events pass through and only key-down steps, so a single
                                // press changes the size once.
                                false
                            }
                        }
                        .focusable(),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Unlike the arrow keys, the buttons step by a fixed -1 or +1 whatever the
                    // reading direction, matching their decrease and increase labels.
                    IconButton(
                        onClick = { stepTo(currentIndex - 1) },
                        modifier = Modifier.focusProperties { canFocus = false },
                        content = cardSizeDecreaseIcon,
                    )
                    // The thumb shows the caller's cardSizeFactor, and each drag value is snapped
                    // to the nearest level before it is reported. steps = size - 2 gives both ends
                    // plus the inner stops: five levels give three steps and five evenly spaced
                    // positions, and the nearest-level mapping covers levels that are not evenly
                    // spaced. Slider needs steps of at least zero, so this expects two or more
                    // levels.
                    Slider(
                        value = cardSizeFactor,
                        onValueChange = { v ->
                            stepTo(levels.indices.minByOrNull { abs(levels[it] - v) } ?: 0)
                        },
                        modifier = Modifier
                            .weight(1f)
                            .focusProperties { canFocus = false },
                        valueRange = levels.first()..levels.last(),
                        steps = levels.size - 2,
                    )
                    // Because stepTo clamps, a click at the largest level resends that same level.
                    IconButton(
                        onClick = { stepTo(currentIndex + 1) },
                        modifier = Modifier.focusProperties { canFocus = false },
                        content = cardSizeIncreaseIcon,
                    )
                }
            }
        }

        // Reports NewFocusElement.ContentLayout as the element this settings request comes from.
        HorizontalDivider()
        DropdownMenuItem(
            text = settingsText,
            onClick = { onNavigationSettings(NewFocusElement.ContentLayout) },
            leadingIcon = settingsIcon)
    }

}

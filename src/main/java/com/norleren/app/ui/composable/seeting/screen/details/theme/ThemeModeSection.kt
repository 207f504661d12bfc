/*
 * Renders a titled row of toggle buttons, one per theme mode, and reports the tapped or
 * focus-clicked mode through onThemeModeChanged. Selection is not held here: each button is
 * checked only when its mode equals darkThemeModeSelected, so the caller must pass the new value
 * back in. Labels are measured against the row width to choose an inline or stacked icon layout
 * and a text scale. When hasFocusNeed is set, each button also joins a shared focus zone whose
 * state drives the focus highlight. Otherwise the buttons are touch only.
 */
package com.norleren.app.ui.composable.seeting.screen.details.theme

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.ToggleButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.norleren.app.appLevel.globalConstant.hasFocusNeed
import com.norleren.app.data.setting.enumdir.ThemeMode
import com.norleren.app.models.global.focus.AlternateFocus
import com.norleren.app.models.global.focus.FocusInterfaceImpl
import com.norleren.app.ui.composable.global.generic.modifier.focusVisual
import com.norleren.app.ui.composable.global.generic.modifier.FocusVisualStyle
import com.norleren.app.ui.composable.global.generic.modifier.nativeFocusItem
import com.norleren.app.ui.composable.global.generic.modifier.rowZoneFocusPath
import com.norleren.app.ui.composable.seeting.common.TitleSection
import com.norleren.app.ui.composable.utils.myIcon
import com.norleren.app.ui.composable.utils.rememberLabelRowFit
import com.norleren.app.ui.composable.utils.scaledBy
import com.norleren.app.utils.NewFocusElement

import kotlinx.coroutines.flow.MutableStateFlow

import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.ic_theme_mode
import ixlatia.composeapp.generated.resources.theme_mode

import org.jetbrains.compose.resources.stringResource

/**
 * Reusable segmented button for selecting theme mode.
 *
 * @param darkThemeModeSelected The currently selected theme mode
 * @param themeModeList The list of available theme modes
 * @param onBack Called when the user navigates back out of the row
 * @param onThemeModeChanged Called when a theme mode is selected
 */
@Composable
fun ThemeModeSection(
    darkThemeModeSelected: ThemeMode,
    themeModeList: List<ThemeMode>,
    onBack: () -> Unit,
    onThemeModeChanged: (ThemeMode) -> Unit,
) {
    // Focus interface for section-level focus management
    val useDarkFocusInterface = remember {
        // Remembered without keys, so the starting item and index come from the first composition
        // only, and later changes to themeModeList do not reset them. An empty themeModeList makes
        // first() throw. The up and down neighbours name the zones that focus moves to when
        // leaving this row vertically.
        FocusInterfaceImpl(
            focusedItemOnGrid = MutableStateFlow(themeModeList.first()),
            focusedIndex = MutableStateFlow(0),
            focusElement = NewFocusElement.SegmentedButtonUseDark,
            alternateFocus = {
                AlternateFocus(
                    up = NewFocusElement.SegmentedButtonDpi,
                    down = NewFocusElement.SegmentedButtonAmoled
                )
            }
        )
    }
    // Collected state recomposes the row whenever the interface's focus changes, and feeds
    // isItemFocused so exactly the focused index gets the highlight.
    val useDarkFocusUiState = useDarkFocusInterface.collectFocusUiState()

    TitleSection(
        stringResource = Res.string.theme_mode,
        drawableResource = Res.drawable.ic_theme_mode,
    ) {
        // Read once per composition of the title content, it picks between the focus-aware
        // modifier chain and a plain Modifier for every button.
        val useNativeFocus = hasFocusNeed

        // Measure the labels so the text shrinks to fit the available width.
        val labels = themeModeList.map { stringResource(it.modeName) }
        val labelStyle = MaterialTheme.typography.bodyLarge
        BoxWithConstraints {
            // Width left for the cells after outer padding and the gaps between them, e.g.
            // maxWidth 360dp with three modes gives 360 - 32 - 4*2 = 320dp.
            val available = maxWidth - RowPadding * 2 - SegmentGap * (themeModeList.size - 1)
            // The per-cell chrome for the inline layout is both side paddings plus the icon and
            // its gap, 12*2 + 24 + 8 = 56dp, so labels get less room than in the stacked case.
            val inlineFit = rememberLabelRowFit(
                labels = labels,
                style = labelStyle,
                available = available,
                chromePerCell = SegmentPadding * 2 + IconSize + IconGap,
            )
            // Stack the icon above the label when the inline layout would have to shrink the text
            val stacked = inlineFit.textScale < 1f
            // Stacked cells only lose their side padding, 12*2 = 24dp, because the icon sits above
            // the label and takes no width from it; this fit is computed even when it ends up
            // unused.
            val stackedFit = rememberLabelRowFit(
                labels = labels,
                style = labelStyle,
                available = available,
                chromePerCell = SegmentPadding * 2,
            )
            // One fit supplies both the per-cell weights and the text scale, so the weights and
            // label size always come from the same layout choice.
            val fit = if (stacked) stackedFit else inlineFit
            Row(
                modifier = Modifier
                    .rowZoneFocusPath(
                        focusInterfaceImpl = useDarkFocusInterface,
                        itemCount = themeModeList.size,
                        onBack = onBack
                    )
                    .padding(RowPadding),
                horizontalArrangement = Arrangement.spacedBy(SegmentGap),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The index ties each button to its weight in fit.weights, its label in labels and
                // its slot in the focus state, so all three must follow the order of
                // themeModeList.
                themeModeList.forEachIndexed { index, themeMode ->
                    val isSelected = darkThemeModeSelected == themeMode
                    // Each button keeps its own interaction source across recompositions so
                    // nativeFocusItem sees a stable source per item.
                    val itemInteraction = remember { MutableInteractionSource() }
                    ToggleButton(
                        checked = isSelected,
                        onCheckedChange = {
                            if (it) {
                                // Clicking a button that is already checked reports false and is
                                // ignored, so the selection can change but never be cleared from
                                // the touch path.
                                onThemeModeChanged(themeMode)
                            }
                        },
                        contentPadding = PaddingValues(SegmentPadding, 8.dp),
                        modifier = Modifier
                            .weight(fit.weights[index])
                            .then(
                                if (useNativeFocus) {
                                    // nativeFocusItem registers the button in the zone with its
                                    // index and mode. The trailing canFocus = false turns off the
                                    // button's own focusable so focus is handled only through this
                                    // item.
                                    Modifier
                                        .nativeFocusItem(
                                            zone = useDarkFocusInterface.focusElement,
                                            item = themeMode,
                                            index = index,
                                            interactionSource = itemInteraction,
                                            onFocused = { index, item ->
                                                if (item != null) {
                                                    // Updating the shared focus state is what moves the
                                                    // highlight, since useDarkFocusUiState is collected
                                                    // from this same interface.
                                                    useDarkFocusInterface.updateFocusStateMinimal(index, item)
                                                }
                                            },
                                            onClick = { _, item, _ ->
                                                if (item != null) {
                                                    // Unlike the touch path, this click reports the mode
                                                    // even when it is already selected.
                                                    onThemeModeChanged(item)
                                                }
                                            }
                                        )
                                        .focusProperties { this.canFocus = false }
                                } else {
                                    // Touch only — no focus modifiers
                                    Modifier
                                }
                            )
                            .focusVisual(
                                style = FocusVisualStyle.CONTENT_CARD,
                                isFocused = FocusInterfaceImpl.isItemFocused(useDarkFocusUiState, index),
                                shape = RoundedCornerShape(16.dp)
                            )
                            .semantics {
                                // Exposing each button as a selectable radio button tells
                                // accessibility services that exactly one mode is chosen at a
                                // time.
                                this.role = Role.RadioButton
                                this.selected = isSelected
                            }
                    ) {
                        // Slots are built once so the stacked and inline branches below lay out
                        // the same icon and label.
                        val iconSlot: @Composable () -> Unit = {
                            Icon(
                                imageVector = myIcon(themeMode.iconRes),
                                contentDescription = labels[index],
                                modifier = Modifier.size(IconSize)
                            )
                        }
                        val labelSlot: @Composable () -> Unit = {
                            Text(
                                text = labels[index],
                                style = labelStyle.scaledBy(fit.textScale),
                                softWrap = false,
                                maxLines = 1,
                                overflow = TextOverflow.Ellipsis
                            )
                        }
                        // Stacked places the icon over the label in a column. Inline puts them
                        // side by side with IconGap between, matching the chrome counted for
                        // inlineFit.
                        if (stacked) {
                            Column(
                                horizontalAlignment = Alignment.CenterHorizontally,
                                verticalArrangement = Arrangement.Top,
                            ) {
                                iconSlot()
                                labelSlot()
                            }
                        } else {
                            iconSlot()
                            Spacer(modifier = Modifier.size(IconGap))
                            labelSlot()
                        }
                    }
                }
            }
        }
    }
}

/**
 * These sizes feed both the width arithmetic for the fits and the actual padding and spacing, so
 * changing one keeps measurement and layout in step.
 */
private val RowPadding = 16.dp
private val SegmentGap = 4.dp
private val SegmentPadding = 12.dp
private val IconSize = 24.dp
private val IconGap = 8.dp

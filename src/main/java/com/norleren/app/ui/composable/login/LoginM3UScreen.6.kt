package com.norleren.app.ui.composable.login

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.ButtonGroupDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExperimentalMaterial3ExpressiveApi
import androidx.compose.material3.Text
import androidx.compose.material3.ToggleButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.norleren.app.appLevel.globalConstant.hasFocusNeed
import com.norleren.app.models.creditentials.M3USourceMode
import com.norleren.app.models.global.focus.AlternateFocus
import com.norleren.app.models.global.focus.FocusInterfaceImpl
import com.norleren.app.ui.composable.global.generic.modifier.FocusVisualStyle
import com.norleren.app.ui.composable.global.generic.modifier.focusVisual
import com.norleren.app.ui.composable.global.generic.modifier.nativeFocusItem
import com.norleren.app.ui.composable.global.generic.modifier.rowZoneFocusPath
import com.norleren.app.utils.NewFocusElement
import kotlinx.coroutines.flow.MutableStateFlow

// Connected row of toggle buttons, one per M3U source mode.
@OptIn(ExperimentalMaterial3Api::class, ExperimentalMaterial3ExpressiveApi::class)
@Composable
private fun M3UModeSelector(
    mode: M3USourceMode,
    onModeChange: (M3USourceMode) -> Unit,
    onBack: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Entry order sets both the button order and the focus indices.
    val modes = remember { M3USourceMode.entries }
    // Keyed on modes, which never changes, so the focus holder is built once, seeded with the mode
    // and its index at first composition. Since modes holds every entry, indexOf never returns -1
    // here.
    val modeFocus = remember(modes) {
        FocusInterfaceImpl(
            MutableStateFlow(mode),
            MutableStateFlow(modes.indexOf(mode)),
            NewFocusElement.M3UModeSelector,
            fallbackFocusItems = { AlternateFocus(NewFocusElement.BackButton, NewFocusElement.FlowGrid) }
        )
    }
    val modeFocusUi = modeFocus.collectFocusUiState()
    val selectorNative = hasFocusNeed
    // Moving left from the first button calls onBack instead of staying in the row.
    Row(
        modifier = modifier
            .rowZoneFocusPath(
                focusInterfaceImpl = modeFocus,
                itemCount = modes.size,
                onBack = onBack
            )
            .padding(vertical = 4.dp),
        horizontalArrangement = Arrangement.spacedBy(ButtonGroupDefaults.ConnectedSpaceBetween),
        verticalAlignment = Alignment.CenterVertically
    ) {
        modes.forEachIndexed { index, modeItem ->
            val checked = modeItem == mode
            // Index 0 is matched first, so a single-mode list gets the leading shape.
            val shape = when (index) {
                0 -> ButtonGroupDefaults.connectedLeadingButtonShapes()
                modes.lastIndex -> ButtonGroupDefaults.connectedTrailingButtonShapes()
                else -> ButtonGroupDefaults.connectedMiddleButtonShapes()
            }
            // Drives the focusVisual highlight. It is separate from checked, so focus and
            // selection can sit on different buttons.
            val isFocused = FocusInterfaceImpl.isItemFocused(modeFocusUi, index)
            // One interaction source per button, shared by nativeFocusItem and focusVisual so
            // native press and focus states show in the highlight.
            val itemInteraction = remember { MutableInteractionSource() }
            ToggleButton(
                checked = checked,
                onCheckedChange = {
                    onModeChange(modeItem)
                },
                modifier = Modifier
                    .weight(1f)
                    .then(
                        if (selectorNative) {
                            // Stops the button itself from taking focus, leaving nativeFocusItem
                            // to report focus and presses. A native press calls onModeChange
                            // directly rather than going through onCheckedChange.
                            Modifier
                                .nativeFocusItem(
                                    zone = modeFocus.focusElement,
                                    index = index,
                                    item = modeItem,
                                    interactionSource = itemInteraction,
                                    onClick = { _, clicked, _ ->
                                        onModeChange(clicked)
                                    },
                                    onFocused = { i, focused ->
                                        modeFocus.setFocusTarget(i, focused)
                                    }
                                )
                                .focusProperties { canFocus = false }
                        } else {
                            // Without native focus, focus moves only through rowZoneFocusPath and
                            // modeFocus.
                            Modifier
                        }
                    )
                    .focusVisual(
                        style = FocusVisualStyle.CONTENT_CARD,
                        isFocused = isFocused,
                        shape = if (checked) CircleShape else shape.shape,
                        interactionSource = itemInteraction
                    )
                    .semantics { role = Role.RadioButton },
                shapes = shape,
                content = {
                    Text(
                        text = modeItem.label,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                }
            )
        }
    }
}

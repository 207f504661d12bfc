/*
 * Shows the AMOLED setting as a pair of connected off/on toggle buttons inside a titled section.
 * The caller owns the value: isAmoled decides which button is checked, and a tap only reports the
 * chosen option through onAmoledChanged. A remembered focus interface holds the focused index and
 * names the focus targets above and below this row. Its collected UI state decides which button
 * draws a focus outline. When hasFocusNeed is set, each button also reports clicks and focus
 * changes back through nativeFocusItem, and the outer row passes the same interface, the option
 * count and onBack to rowZoneFocusPath.
 */
package com.norleren.app.ui.composable.seeting.screen.details.theme

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonGroupDefaults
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
import androidx.compose.ui.unit.dp

import com.norleren.app.appLevel.globalConstant.hasFocusNeed
import com.norleren.app.models.global.focus.AlternateFocus
import com.norleren.app.models.global.focus.FocusInterfaceImpl
import com.norleren.app.ui.composable.global.generic.modifier.FocusVisualStyle
import com.norleren.app.ui.composable.global.generic.modifier.focusVisual
import com.norleren.app.ui.composable.global.generic.modifier.nativeFocusItem
import com.norleren.app.ui.composable.global.generic.modifier.rowZoneFocusPath
import com.norleren.app.ui.composable.seeting.common.TitleSection
import com.norleren.app.utils.NewFocusElement

import kotlinx.coroutines.flow.MutableStateFlow

import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.amoled
import ixlatia.composeapp.generated.resources.ic_darkmode
import ixlatia.composeapp.generated.resources.switch_off
import ixlatia.composeapp.generated.resources.switch_on

import org.jetbrains.compose.resources.stringResource

@Composable
fun AmoledSection(
    isAmoled: Boolean,
    onBack: () -> Unit,
    onAmoledChanged: (Boolean) -> Unit,
) {
    // The order gives each option its index: index 0 is off (false) and index 1 is on (true). Both
    // the button shape and the focus index use this index.
    val options = remember { listOf(false, true) }
    // Remembered so the focus state keeps its value across recompositions. focusedIndex starts at
    // 0, the off button. The up and down targets are the neighbouring settings rows.
    val amoledFocusInterface = remember {
        FocusInterfaceImpl(
            MutableStateFlow(false),
            focusedIndex = MutableStateFlow(0),
            focusElement = NewFocusElement.SegmentedButtonAmoled,
            alternateFocus = {
                AlternateFocus(
                    up = NewFocusElement.SegmentedButtonUseDark,
                    down = NewFocusElement.SegmentedButtonSpec
                )
            }
        )
    }

    // Read once per composition. isItemFocused compares it against each button's index to choose
    // which outline to draw.
    val focusUiState = amoledFocusInterface.collectFocusUiState()

    TitleSection(
        stringResource = Res.string.amoled,
        drawableResource = Res.drawable.ic_darkmode
    ) {
        // The outer row uses options.size (2) as the item count for focus movement along this row.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .rowZoneFocusPath(amoledFocusInterface, options.size, onBack)
                .padding(16.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,

                ) {
                // checked is true only where option equals isAmoled. For example, isAmoled = true
                // checks index 1 and unchecks index 0, so exactly one button is checked.
                options.forEachIndexed { index, option ->
                    val checked = isAmoled == option
                    // Remembered at each loop position, so each button keeps its own source. It is
                    // used only by nativeFocusItem.
                    val interactionSource = remember { MutableInteractionSource() }
                    // Index 0 gets the leading connected shape and any other index gets the
                    // trailing shape. With two options, this forms one joined pair.
                    val shapes = when (index) {
                        0 -> ButtonGroupDefaults.connectedLeadingButtonShapes()
                        else -> ButtonGroupDefaults.connectedTrailingButtonShapes()
                    }

                    val baseModifier = Modifier.weight(1f)

                    val modifier = if (hasFocusNeed) {
                        // The onClick callback forwards its non-null clicked value to
                        // onAmoledChanged and ignores the other arguments. onFocused forwards a
                        // non-null focus flag with the item index to updateFocusStateMinimal.
                        baseModifier
                            .nativeFocusItem(
                                zone = amoledFocusInterface.focusElement,
                                index = index,
                                item = option,
                                interactionSource = interactionSource,
                                onClick = remember(onAmoledChanged) {
                                    { _, clicked, isFocused ->
                                        clicked?.let { isClicked ->
                                            onAmoledChanged.invoke(clicked)
                                        }
                                    }
                                },
                                onFocused = remember(amoledFocusInterface) {
                                    { itemIndex, focused ->
                                        focused?.let { amoledFocusInterface.updateFocusStateMinimal(itemIndex, focused) }
                                    }
                                }
                            )
                            .focusProperties {
                                // Keeps the standard focus system from focusing this element, so
                                // focus for the button comes from nativeFocusItem's callbacks.
                                canFocus = false
                            }
                    } else {
                        baseModifier
                    }

                    ToggleButton(
                        checked = checked,
                        onCheckedChange = remember(onAmoledChanged, option) {
                            { newChecked ->
                                if (newChecked) {
                                    // Only a change to checked is reported. Tapping the
                                    // already-checked button sends false, which is ignored, so the
                                    // selection never becomes empty.
                                    onAmoledChanged(option)
                                }
                            }
                        },
                        modifier = modifier
                            .focusVisual(
                                style = FocusVisualStyle.CONTENT_CARD,
                                isFocused = FocusInterfaceImpl.isItemFocused(focusUiState, index),
                                shape = RoundedCornerShape(16.dp)
                            )
                            .semantics {
                                // The radio role plus the selected flag lets accessibility
                                // services present the pair as a single choice.
                                role = Role.RadioButton
                                selected = checked
                            },
                        shapes = shapes
                    ) {
                        // The label comes from the option value: true shows the on string and
                        // false shows the off string.
                        Text(stringResource(if (option) Res.string.switch_on else Res.string.switch_off))
                    }
                }
            }

        }
    }
}

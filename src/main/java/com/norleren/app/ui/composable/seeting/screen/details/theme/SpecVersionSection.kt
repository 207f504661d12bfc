/*
 * Renders a titled row of connected toggle buttons, one per color spec version, and reports a
 * chosen version through onSpecVersionChanged. A FocusInterfaceImpl instance, remembered once,
 * holds the focused index and item; its collected UI state decides which button shows the focus
 * visual. The outer Row attaches the zone focus path with the item count and onBack, while each
 * button, when hasFocusNeed is set, also registers through nativeFocusItem so that click and focus
 * events route back into the same focus instance and the selection callback.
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
import com.norleren.app.data.setting.enumdir.ColorSpecVersion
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
import ixlatia.composeapp.generated.resources.color_spec
import ixlatia.composeapp.generated.resources.ic_paint

/**
 * Sélecteur de version de spécification de couleur.
 */
@Composable
fun SpecVersionSection(
    specSelected: ColorSpecVersion,
    specVersionList: List<ColorSpecVersion>,
    onBack: () -> Unit,
    onSpecVersionChanged: (ColorSpecVersion) -> Unit
) {
    // Instance FocusInterface simple
    val specFocusInterface = remember {
        // Built once with no remember keys, so later changes to specVersionList do not reset the
        // initial focused item; first() throws on an empty list.
        FocusInterfaceImpl(
            focusedItemOnGrid = MutableStateFlow(specVersionList.first()),
            focusedIndex = MutableStateFlow(0),
            focusElement = NewFocusElement.SegmentedButtonSpec,
            alternateFocus = { AlternateFocus(NewFocusElement.SegmentedButtonAmoled, NewFocusElement.FlowGridTheme) }
        )
    }

    // Read on each recomposition and passed to isItemFocused below to pick the single highlighted
    // button by index.
    val focusUiState = specFocusInterface.collectFocusUiState()

    TitleSection(
        stringResource = Res.string.color_spec,
        drawableResource = Res.drawable.ic_paint
    ) {
        // When hasFocusNeed is true, each button gets the nativeFocusItem modifier followed by
        // canFocus = false; otherwise the buttons use a plain Modifier.
        val isNativeFocus = hasFocusNeed
        // Chemin de focus de zone pour la ligne ; onBack à la sortie.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .rowZoneFocusPath(
                    focusInterfaceImpl = specFocusInterface,
                    itemCount = specVersionList.size,
                    onBack = onBack,
                )
                .padding(16.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Row(
                Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // The list order sets the index used for focus, shape choice and the item count
                // given to rowZoneFocusPath.
                specVersionList.forEachIndexed { index, spec ->
                    val isSelected = specSelected == spec
                    
                    // Remembered by position in the loop, so the source stays tied to an index
                    // rather than to a particular spec if the list is reordered.
                    val interactionSource = remember { MutableInteractionSource() }
                    
                    // With three versions, index 0 takes the leading shape, index 2 the trailing
                    // and index 1 the middle; a single version matches index 0 first and gets the
                    // leading shape.
                    val shapes = when (index) {
                        0 -> ButtonGroupDefaults.connectedLeadingButtonShapes()
                        specVersionList.lastIndex -> ButtonGroupDefaults.connectedTrailingButtonShapes()
                        else -> ButtonGroupDefaults.connectedMiddleButtonShapes()
                    }
                    
                    // weight(1f) gives every button an equal share of the row width. The
                    // remembered click and focus lambdas keep the same instance until their key
                    // changes, and they skip the call when the item is null.
                    val modifier = Modifier.weight(1f)
                        .then(
                            if (isNativeFocus) Modifier.nativeFocusItem(
                                zone = specFocusInterface.focusElement,
                                index = index,
                                item = spec,
                                interactionSource = interactionSource,
                                onClick = remember(onSpecVersionChanged) {
                                    { _, item, _ -> item?.let { onSpecVersionChanged(it) } }
                                },
                                onFocused = remember(specFocusInterface) {
                                    { i, item -> item?.let { specFocusInterface.updateFocusStateMinimal(i, it) } }
                                }
                            ).focusProperties { canFocus = false }
                            else Modifier
                        )
                        .focusVisual(
                            style = FocusVisualStyle.CONTENT_CARD,
                            isFocused = FocusInterfaceImpl.isItemFocused(focusUiState, index),
                            shape = RoundedCornerShape(16.dp),
                        )
                        .semantics {
                            // Exposes the buttons to accessibility services as a group of radio
                            // buttons, matching the one-of-many choice.
                            role = Role.RadioButton
                            selected = isSelected
                        }
                    // Only a change to checked forwards the spec, so tapping the already selected
                    // button does nothing; which button is checked always comes from specSelected
                    // supplied by the caller.
                    ToggleButton(
                        checked = isSelected,
                        onCheckedChange = remember(onSpecVersionChanged, spec) { { checked -> if (checked) onSpecVersionChanged(spec) } },
                        modifier = modifier,
                        shapes = shapes
                    ) {
                        // The button text is the label property of the version.
                        Text(text = spec.label)
                    }
                }
            }
        }
    }
}

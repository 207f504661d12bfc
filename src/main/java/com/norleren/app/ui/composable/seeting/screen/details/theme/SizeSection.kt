/*
 * Renders a settings section with one outlined button per WindowDPI entry, laid out as a single
 * row so the user can pick a window density. A remembered FocusInterfaceImpl holds which segment
 * has focus. The row's rowZoneFocusPath modifier drives that state, and each button reads it back
 * through the collected UI state to draw its focus outline. Button widths and text size come from
 * rememberLabelRowFit, which supplies per-label weights and one shared text scale. Pressing a
 * segment only calls onDpiChanged; the caller owns the selection and passes it back in as
 * dpiSelected.
 */
package com.norleren.app.ui.composable.seeting.screen.details.theme

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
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
import com.norleren.app.models.global.focus.AlternateFocus
import com.norleren.app.models.global.focus.FocusInterfaceImpl
import com.norleren.app.models.window.enum_.WindowDPI
import com.norleren.app.ui.composable.global.generic.modifier.FocusVisualStyle
import com.norleren.app.ui.composable.global.generic.modifier.focusVisual
import com.norleren.app.ui.composable.global.generic.modifier.nativeFocusItem
import com.norleren.app.ui.composable.global.generic.modifier.rowZoneFocusPath
import com.norleren.app.ui.composable.seeting.common.TitleSection
import com.norleren.app.ui.composable.utils.rememberLabelRowFit
import com.norleren.app.ui.composable.utils.scaledBy
import com.norleren.app.utils.NewFocusElement

import kotlinx.coroutines.flow.MutableStateFlow

import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.ic_format_size
import ixlatia.composeapp.generated.resources.size

/**
 * Applied on both sides of the row, so it is subtracted twice from maxWidth before the labels are
 * fitted.
 */
private val RowPadding = 16.dp
private val SegmentGap = 4.dp
/**
 * Used as the button's horizontal content padding, and counted twice per cell as chromePerCell.
 */
private val SegmentTextPadding = 4.dp

@Composable
fun SizeSection(
    onBack: (() -> Unit)?,
    dpiSelected: WindowDPI,
    onDpiChanged: (WindowDPI) -> Unit,
    dpiList: List<WindowDPI>
) {

    // Built once, since remember has no keys. dpiList must be non-empty because first() is read,
    // and a later change to dpiList does not reset the starting item. Moving up out of the row
    // goes to BackButton, and moving down goes to SegmentedButtonUseDark.
    val focusInterfaceImplDpi = remember {
        FocusInterfaceImpl(
            focusedItemOnGrid = MutableStateFlow(dpiList.first()),
            focusedIndex = MutableStateFlow(0),
            focusElement = NewFocusElement.SegmentedButtonDpi,
            alternateFocus = {
                AlternateFocus(
                    up = NewFocusElement.BackButton,
                    down = NewFocusElement.SegmentedButtonUseDark,
                )
            }
        )
    }
    // Re-read on each recomposition; isItemFocused compares it with each segment index to decide
    // which button shows the focus visual.
    val focusUiStateDpi = focusInterfaceImplDpi.collectFocusUiState()

    TitleSection(
        stringResource = Res.string.size,
        drawableResource = Res.drawable.ic_format_size,
    ) {
        // When true, focus goes through nativeFocusItem instead of the button's own focus
        // handling.
        val isTv = hasFocusNeed
        val segmentLabelStyle = MaterialTheme.typography.labelLarge

        BoxWithConstraints {

            // Labels come from all WindowDPI entries, in the same order the row iterates below, so
            // weights[index] lines up with each button.
            val segmentLabels = WindowDPI.entries.map {
                it.shortText
            }

            // Width left for the labels is the total width minus the row padding and the gaps. For
            // example, with three entries and maxWidth 360dp, that is 360 - 32 - 8 = 320dp.
            val segmentLabelFit = rememberLabelRowFit(
                labels = segmentLabels,
                style = segmentLabelStyle,
                available = maxWidth - (RowPadding * 2) - (SegmentGap * (WindowDPI.entries.size - 1)),
                chromePerCell = SegmentTextPadding * 2,
            )

            Row(
                modifier = Modifier
                    .rowZoneFocusPath(
                        focusInterfaceImpl = focusInterfaceImplDpi,
                        itemCount = dpiList.size,
                        onBack = onBack,
                    )
                    .padding(RowPadding),
                horizontalArrangement = Arrangement.spacedBy(SegmentGap),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The index serves both as the weight slot and as the focus index passed to
                // nativeFocusItem, so the order of entries fixes both.
                WindowDPI.entries.forEachIndexed { index, element ->
                    val selected = dpiSelected == element

                    // The selected segment gets filled button colors and the others keep outlined
                    // colors, so the row of OutlinedButtons reads as a segmented control.
                    val colors = if (selected) {
                        ButtonDefaults.buttonColors()
                    } else {
                        ButtonDefaults.outlinedButtonColors()
                    }
                    // One source per segment, remembered by call position in the loop and shared
                    // with nativeFocusItem so it reports that segment's interactions.
                    val interactionSource = remember { MutableInteractionSource() }

                    val contentPadding = PaddingValues(
                        horizontal = SegmentTextPadding
                    )

                    val outerModifier = Modifier
                        .weight(segmentLabelFit.weights[index])
                        .then(
                            // On focus-driven devices the native focus item takes focus instead of the button
                            if (isTv) Modifier.nativeFocusItem(
                                zone = focusInterfaceImplDpi.focusElement,
                                index = index,
                                item = element,
                                interactionSource = interactionSource,
                                onClick = { _, selectedElementEnum, _ ->
                                    if (selectedElementEnum != null)
                                        onDpiChanged(selectedElementEnum)
                                },
                                onFocused = { focusIndex, focus ->
                                    if (focus != null)
                                        focusInterfaceImplDpi.updateFocusStateMinimal(focusIndex, focus)
                                },
                            ).focusProperties {
                                // Keeps the button from becoming a second focus stop behind the
                                // native focus item.
                                canFocus = false
                            } else Modifier)
                        .focusVisual(
                            style = FocusVisualStyle.CONTENT_CARD,
                            isFocused = FocusInterfaceImpl.isItemFocused(focusUiStateDpi, index),
                            shape = RoundedCornerShape(16.dp),
                        )
                        .semantics {
                            role = Role.RadioButton
                            // this. is needed because the local selected shadows the semantics
                            // property. Together with the RadioButton role, it reports the
                            // segments as a single-choice group.
                            this.selected = selected
                        }

                    // Fires even when the element is already selected, so the caller can receive
                    // the same value again.
                    OutlinedButton(
                        onClick = {
                            onDpiChanged(element)
                        },
                        modifier =  outerModifier,
                        colors = colors,
                        contentPadding = contentPadding,
                    ) {
                        // The fit's text scale shrinks every segment's label equally. Ellipsis on
                        // a single line remains the fallback if a label still does not fit.
                        val effectiveStyle = segmentLabelStyle.scaledBy(segmentLabelFit.textScale)
                        Text(
                            text = element.shortText,
                            overflow = TextOverflow.Ellipsis,
                            softWrap = false,
                            maxLines = 1,
                            style = effectiveStyle,
                        )
                    }
                }
            }
        }
    }
}

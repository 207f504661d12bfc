/*
 * Renders one device slot of a lazy row as a fixed-width Box around DeviceCard, passing a single
 * interaction source to the focus styling, native focus handling and click handling so all three
 * use the same focus state. Focus events go to FocusSelectionHandler, which writes the shared
 * lastFocused index and notifies focusInterfaceImpl. Clicks from both nativeFocusItem and the
 * combined clickable end in onActivate with the slot's device. Only the slot at
 * focusUiState.focusedIndex gets followerRequester, so a focus request lands on that card.
 */
package com.norleren.app.ui.composable.license.v2

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import com.norleren.app.commonClass.myCombinedClickableTvAndMobile
import com.norleren.app.models.license.v2.LicenseDeviceDto
import com.norleren.app.ui.composable.global.generic.modifier.borderAndScaleFocus
import com.norleren.app.ui.composable.global.generic.modifier.nativeFocusItem

/**
 * Content of one slot in the devices row: the card for the device at the
 * given index, focusable within [zone] and activated by click or by focus
 * activation.
 */
internal class DeviceCardItemContent(
    private val items: List<LicenseDeviceDto>,
    private val thisDeviceId: String?,
    private val focusUiState: com.norleren.app.ui.composable.global.generic.modifier.FocusUiState<LicenseDeviceDto>,
    private val followerRequester: FocusRequester,
    private val zone: com.norleren.app.utils.NewFocusElement,
    private val onActivate: (LicenseDeviceDto) -> Unit,
    private val focusInterfaceImpl: com.norleren.app.models.global.focus.FocusInterfaceImpl<LicenseDeviceDto>,
    private val scope: kotlinx.coroutines.CoroutineScope,
    private val lastFocused: androidx.compose.runtime.MutableIntState,
    private val actionLabelFor: (Boolean) -> String,
) : @Composable (LazyItemScope, Int) -> Unit {
    /**
     * scope2 is not used. Each call draws everything from the constructor values and the index.
     */
    @Composable
    override fun invoke(
        scope2: LazyItemScope,
        index: Int,
    ) {
        // index must lie within items, or this lookup throws IndexOutOfBoundsException.
        val item2 = items[index]
        // Keyed on index, so a slot keeps its interaction source across recompositions while
        // another index gets a new one.
        val mutableInteractionSource = remember(index) { MutableInteractionSource() }
        // Focus is read through the shared interaction source, so scaling and the card's focused
        // look follow the same state that nativeFocusItem and the clickable report.
        val focusState by mutableInteractionSource.collectIsFocusedAsState()
        // If thisDeviceId is null, this is true only for a device whose deviceId is also null.
        val isThis = item2.deviceId == thisDeviceId
        // The click and focus handlers are remembered by their inputs, so the same instances are
        // reused until those inputs change. For example, the activate click is rebuilt only when
        // onActivate or the item changes.
        Box(
            modifier =
                Modifier
                    .width(DEVICE_CARD_WIDTH)
                    .borderAndScaleFocus(
                        isFocused = focusState,
                        shape = DeviceCardShape,
                        showBorder = false,
                        focusedScale = 0.97f,
                        showRelief = false,
                        interactionSource = mutableInteractionSource,
                    )
                    .let { base ->
                        if (index == focusUiState.focusedIndex) {
                            // With focusedIndex 2, only the third card carries followerRequester,
                            // and every other slot keeps the plain modifier.
                            base.focusRequester(followerRequester)
                        } else {
                            base
                        }
                    }
                    .nativeFocusItem(
                        zone = zone,
                        index = index,
                        item = item2,
                        interactionSource = mutableInteractionSource,
                        onClick = remember(onActivate) { DeviceCardActivateHandler(onActivate) },
                        onFocused = remember(focusInterfaceImpl, scope) { FocusSelectionHandler(lastFocused, focusInterfaceImpl, scope) },
                    )
                    .myCombinedClickableTvAndMobile(
                        onClick = remember(onActivate, item2) { DeviceActivateClick(onActivate, item2) },
                        interactionSource = mutableInteractionSource,
                    ),
        ) {
            // actionLabelFor gets the isThis flag, so the label can differ between the current
            // device and the others.
            DeviceCard(
                device = item2,
                isThisDevice = isThis,
                actionLabel = actionLabelFor(isThis),
                isFocused = focusState,
            )
        }
    }
}

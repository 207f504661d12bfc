/*
 * Draws a narrow full-height strip that stands for a collapsed picture-in-picture dock and calls
 * onExpand when the user reaches it. It joins two focus systems under the same PIP_DOCK key: a
 * remembered FocusInterfaceImpl, whose collected UI state drives a LaunchedEffect, and a native
 * zone anchor with one native item at index 0. Left-edge and back navigation both get their target
 * from PipDockFocus.resolveReturnTarget when they run. One interaction source is shared by the
 * native item and the focus border, so the border tracks native focus.
 */
package com.norleren.app.ui.composable.grid.twopane

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.input.pointer.PointerIcon
import androidx.compose.ui.input.pointer.pointerHoverIcon
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.dp

import com.norleren.app.appLevel.staticComposition.LocalPlayerManager
import com.norleren.app.models.global.focus.AlternateFocus
import com.norleren.app.models.global.focus.FocusInterfaceImpl
import com.norleren.app.models.global.focus.PipDockFocus
import com.norleren.app.models.global.focus.native_.asNativeEdges
import com.norleren.app.ui.composable.global.generic.modifier.borderAndScaleFocus
import com.norleren.app.ui.composable.global.generic.modifier.focusZoneAnchor
import com.norleren.app.ui.composable.global.generic.modifier.nativeFocusItem
import com.norleren.app.utils.MyFocusManager
import com.norleren.app.utils.NewFocusElement

import kotlinx.coroutines.flow.MutableStateFlow

// Rail vertical du dock PiP, focusable sur [NewFocusElement.PIP_DOCK] : le focus ou un tap déploie le panneau.
internal val PIP_SPINE_WIDTH = 46.dp

/**
 * onExpand can be called from three separate paths (focus effect, native item activation, pointer
 * tap), and nothing here removes duplicates.
 */
@Composable
internal fun PipPanelSpine(
    onExpand: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val colors = MaterialTheme.colorScheme

    // Remembered so that focus state survives recomposition. The flows hold Unit and 0 because the
    // rail has a single item. alternateFocus is a lambda, so the left target is worked out when it
    // is called, not once at creation.
    val spineFi = remember {
        FocusInterfaceImpl(
            focusedItemOnGrid = MutableStateFlow<Unit>(Unit),
            focusedIndex = MutableStateFlow(0),
            focusElement = NewFocusElement.PIP_DOCK,
            alternateFocus = {
                AlternateFocus(
                    left = PipDockFocus.resolveReturnTarget()
                )
            }
        )
    }
    // The effect is keyed on a boolean, so it reruns only when focus flips. Only the change to
    // true expands, and losing focus does nothing.
    val spineUi = spineFi.collectFocusUiState()
    // Le focus sur le rail déploie le panneau.
    LaunchedEffect(spineUi.isFocusedElement()) {
        if (spineUi.isFocusedElement()) onExpand()
    }
    // One source feeds both nativeFocusItem and borderAndScaleFocus, so spineFocused reflects the
    // native item's focus.
    val spineInteractionSource = remember { MutableInteractionSource() }
    val spineFocused by spineInteractionSource.collectIsFocusedAsState()
    // Edges come from the same alternateFocus as the focus interface, so both layers agree on
    // where left leads. onBack passes a label string along with the resolved target.
    val spineZone = Modifier.focusZoneAnchor(
        NewFocusElement.PIP_DOCK,
        { spineFi.alternateFocus.asNativeEdges() },
        { true },
        onBack = { MyFocusManager.requestFocus(PipDockFocus.resolveReturnTarget(), "PipPanelSpine onBack") },
    )
    // Collected during composition, so adding the first secondary session or removing the last one
    // recomposes and toggles the second dot.
    val hasSecondaryEntry = LocalPlayerManager.current.secondaryPip.sessions.collectAsState().value.isNotEmpty()
    Box(
        modifier = modifier
            .width(PIP_SPINE_WIDTH)
            .fillMaxHeight()
            .then(spineZone),
        contentAlignment = Alignment.TopStart,
    ) {
        // The activation callback ignores its three arguments. onFocused copies the native index
        // into spineFi, which keeps the focus interface in step with native focus.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .nativeFocusItem(
                    zone = NewFocusElement.PIP_DOCK,
                    index = 0,
                    item = Unit,
                    interactionSource = spineInteractionSource,
                    { _, _, _ -> onExpand() },
                    onFocused = { i, _ -> spineFi.updateFocusStateMinimal(i, Unit) },
                )
                .pointerHoverIcon(PointerIcon.Hand, overrideDescendants = false)
                .pointerInput(Unit) {
                    // Keyed on Unit, so the tap detector starts once and is not relaunched when
                    // the rail recomposes.
                    detectTapGestures(onTap = { onExpand() })
                },
            contentAlignment = Alignment.TopStart,
        ) {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(vertical = 12.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // This dot in the error colour is always shown, with 4 dp of extra top padding.
                Box(
                    Modifier
                        .padding(top = 4.dp)
                        .size(10.dp)
                        .clip(CircleShape)
                        .background(colors.error),
                )
                // The tertiary-coloured dot appears only while secondary PiP sessions exist.
                if (hasSecondaryEntry) {
                    Box(Modifier.size(10.dp).clip(CircleShape).background(colors.tertiary))
                }
                // weight(1f) makes the 4 dp bar fill the column height left after the dots and
                // padding. It grows by 6% and gains a 1 dp border while focused.
                Box(
                    modifier = Modifier
                        .borderAndScaleFocus(
                            isFocused = spineFocused,
                            shape = RoundedCornerShape(8.dp),
                            borderColor = colors.primary,
                            focusedScale = 1.06f,
                            borderWidth = 1.dp,
                            interactionSource = spineInteractionSource
                        )
                        .width(4.dp)
                        .weight(1f)
                        .clip(RoundedCornerShape(8.dp))
                        .background(colors.primary.copy(alpha = 0.55f)),
                )
            }
        }
    }
}

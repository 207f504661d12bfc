/*
 * Renders the search overlay's mic icon button, whose icon and tint follow the speech controller's
 * status and whose live partial text is pushed into the caller's setText. A remembered
 * FocusInterfaceImpl sets up custom focus navigation: left goes to whatever target
 * focusElementLeft returns at navigation time, and right goes to the filter button. The click and
 * back handlers are routed through singleButtonFocusPath and IconButton.
 */
package com.norleren.app.speech

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.focusProperties
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.norleren.app.appLevel.globalConstant.hasFocusNeed
import com.norleren.app.models.global.focus.AlternateFocus
import com.norleren.app.models.global.focus.FocusInterfaceImpl
import com.norleren.app.ui.composable.global.generic.modifier.borderAndScaleFocus
import com.norleren.app.ui.composable.global.generic.modifier.ShapeType
import com.norleren.app.ui.composable.global.generic.modifier.singleButtonFocusPath
import com.norleren.app.ui.composable.utils.myIcon
import com.norleren.app.utils.NewFocusElement

import kotlinx.coroutines.flow.MutableStateFlow

import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.ic_transcribe
import ixlatia.composeapp.generated.resources.ic_voice_off

/**
 * The mic button of the unified-search overlay. It has its own focus event: `focusLeft` comes
 * from [focusElementLeft] (the search input by default), `focusRight = UnifiedSearchFilterButton`.
 * Recognized text streams into the search text box, and the icon flips to "voice off" while
 * listening, "transcribe" otherwise.
 */
@Composable
fun SearchMicButton(
    controller: SpeechToTextController,
    setText: (String) -> Unit,
    onBack: () -> Unit,
    focusElementLeft: () -> NewFocusElement = { NewFocusElement.UnifiedSearchInput },
    modifier: Modifier = Modifier,
) {
    // Lifecycle-aware collection, so status updates stop being read while the lifecycle is below
    // started. The value picks both the icon and the tint below.
    val status by controller.status.collectAsStateWithLifecycle()
    // The remembered focus interface reads the freshest focus-left target through this state.
    val latestFocusElementLeft by rememberUpdatedState(focusElementLeft)

    // Stream live ASR partials into the search box as the user dictates.
    LaunchedEffect(controller) {
        // Null partials are skipped, so text already in the box is kept until a new result
        // arrives. The effect is keyed only on controller, so the collector keeps the setText it
        // captured when it launched.
        controller.partialText.collect { partial ->
            if (partial != null) setText(partial)
        }
    }

    // Only reads the current status.
    val toggle: () -> Unit = remember(controller) {
        {
            controller.status.value
        }
    }

    // One source is shared by the focus path and the border modifier, so both react to the same
    // interactions.
    val interactionSource = remember { MutableInteractionSource() }
    // Built once with no keys. The grid item and index are fixed at Unit and 0 because this
    // element is a single button.
    val focusInterface = remember {
        FocusInterfaceImpl<Unit>(
            focusedItemOnGrid = MutableStateFlow(Unit),
            focusedIndex = MutableStateFlow(0),
            focusElement = NewFocusElement.UnifiedSearchMic,
            alternateFocus = {
                AlternateFocus(
                    left = latestFocusElementLeft(),
                    right = NewFocusElement.UnifiedSearchFilterButton
                )
            },
        )
    }
    val focusUiState = focusInterface.collectFocusUiState()

    // The focus path wraps the caller's modifier, so the caller's modifiers are applied first.
    val focusablePath = modifier.singleButtonFocusPath(
        focusInterfaceImpl = focusInterface,
        interactionSource = interactionSource,
        onClick = toggle,
        onBack = onBack
    )

    // The border only shows when this is the focused element and hasFocusNeed is set. In that case
    // Compose's own focus is also disabled, so focus is tracked only through focusInterface.
    IconButton(
        onClick = toggle,
        modifier = focusablePath.borderAndScaleFocus(
            focusUiState.isFocusedElement() && hasFocusNeed,
            ShapeType.ButtonDefaultsStyle.shape,
            interactionSource = interactionSource
        ).then(
            if (hasFocusNeed) Modifier.focusProperties { canFocus = false }
            else Modifier
        )
    ) {
        // Listening shows voice off, and any other status shows transcribe. An Error status shows
        // transcribe tinted in the error colour.
        Icon(
            imageVector = myIcon(
                if (status is SttStatus.Listening) Res.drawable.ic_voice_off
                else Res.drawable.ic_transcribe
            ),
            contentDescription = null,
            tint = if (status is SttStatus.Error) MaterialTheme.colorScheme.error
                else MaterialTheme.colorScheme.onSurface
        )
    }
}

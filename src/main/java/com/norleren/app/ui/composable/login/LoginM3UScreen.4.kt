package com.norleren.app.ui.composable.login

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.slideInVertically
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.platform.LocalClipboard
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import co.touchlab.kermit.Logger
import com.norleren.app.appLevel.globalConstant.hasFocusNeed
import com.norleren.app.models.creditentials.M3USourceMode
import com.norleren.app.models.global.focus.FocusInterfaceImpl
import com.norleren.app.models.global.focus.native_.ZoneItemRequesters
import com.norleren.app.ui.composable.global.generic.modifier.FocusUiState
import com.norleren.app.utils.MyFocusManager
import com.norleren.app.utils.NewFocusElement
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

// Lays out the M3U account and playlist form: focus handling, keyboard and clipboard
// actions, and the animated content section.
@Composable
private fun M3UFormFields(
    modifier: Modifier,
    rows: List<M3UFieldRow>,
    fieldsFocus: FocusInterfaceImpl<M3UFieldRow>,
    fieldsFocusUi: FocusUiState<M3UFieldRow>,
    fieldRequesters: Map<M3UFieldRow, FocusRequester>,
    accountName: MutableStateFlow<String>,
    playlistUrl: MutableStateFlow<String>,
    selectedMode: M3USourceMode,
    onModeChange: (M3USourceMode) -> Unit,
    onFilePicked: (ByteArray, String) -> Unit,
    pickedFileName: String,
    isFileModeAvailable: Boolean,
    onSubmit: () -> Unit,
    onBack: () -> Unit,
) {
    val scope = rememberCoroutineScope()
    val keyboardController = LocalSoftwareKeyboardController.current
    val columnFocusRequester = remember { FocusRequester() }

    val fieldZone = fieldsFocus.focusElement
    val fieldsNative = hasFocusNeed

    // One interaction source per row, recreated only when the rows list changes.
    val rowInteractions = remember(rows) { rows.associateWith { MutableInteractionSource() } }

    val backToRow = remember(fieldZone, fieldsFocus) {
        {
            ZoneItemRequesters.get(zone = fieldZone, index = fieldsFocus.focusedIndex.value)
                ?.let { runCatching { it.requestFocus() } }
            // Forces the lambda type to () -> Unit instead of returning the runCatching result.
            Unit
        }
    }

    val editingCounter = remember { mutableIntStateOf(0) }
    // A counter rather than a flag lets editing sessions overlap: 1 to 2 to 1 still reads as
    // editing. Readers recompose only when the boolean flips.
    val isEditingState = remember { derivedStateOf { editingCounter.intValue > 0 } }

    val logM3U = Logger(Logger.config, "M3UForm")

    val onEditingChange = remember(logM3U) {
        { editing: Boolean -> m3uEditingChanged(logM3U, editingCounter, editing) }
    }

    // Rebuilt whenever any captured value changes, so the handler never acts on a stale mode, rows
    // or requesters.
    val onExitEditingAccountName = remember(
        logM3U, selectedMode, fieldsFocus, rows, scope, fieldRequesters, keyboardController,
    ) {
        { m3uExitEditingAccountName(logM3U, fieldsFocus, rows, selectedMode, scope, keyboardController, fieldRequesters) }
    }

    val onExitEditingPlaylistUrl = remember(keyboardController, scope) {
        {
            keyboardController?.hide()
            // Moving focus to the column takes it off the URL field, which ends editing there.
            scope.launch { columnFocusRequester.requestFocus() }
            Unit
        }
    }

    val onDoneActionPlaylistUrl = remember(keyboardController, onSubmit) {
        {
            keyboardController?.hide()
            // On focus-driven devices focus moves to the login button before submitting.
            if (hasFocusNeed) MyFocusManager.requestFocus(
                NewFocusElement.ButtonLogin,
                "M3U Done last field"
            )
            onSubmit()
            Unit
        }
    }

    val onDpadAccountName = remember(onExitEditingAccountName) {
        { key: Key -> m3uAccountNameKey(onExitEditingAccountName, key) }
    }

    val onDpadPlaylistUrl = remember(onExitEditingPlaylistUrl, fieldsFocus, rows, scope, fieldRequesters, keyboardController) {
        { key: Key -> m3uDpadPlaylistUrl(onExitEditingPlaylistUrl, fieldsFocus, rows, scope, fieldRequesters, keyboardController, key) }
    }

    val clipboard = LocalClipboard.current
    val appendFromClipboard = remember(scope, clipboard) {
        { flow: MutableStateFlow<String> -> m3uAppendFromClipboard(scope, clipboard, flow) }
    }

    LaunchedEffect(Unit) {
        // Runs once, when the form first enters composition; focus and keyboard requests wait 650
        // ms where hasFocusNeed is set, otherwise 350 ms.
        delay(if (hasFocusNeed) 650 else 350)
        // Basculer la zone de focus AVANT de forcer le focus sur le 1er champ.
        if (hasFocusNeed) MyFocusManager.requestFocus(NewFocusElement.FlowGrid, "M3U account auto-focus")
        // Throws if rows is empty, so callers must pass at least one row; the account name field
        // is focused and the keyboard shown only after the zone and index are set.
        fieldsFocus.updateFocusStateMinimal(0, rows[0])
        fieldRequesters[M3UFieldRow.ACCOUNT_NAME]?.requestFocus()
        keyboardController?.show()
    }

    val onBrowse = rememberM3uFilePicker(onFilePicked)

    val spec = tween<IntOffset>(durationMillis = 400, easing = FastOutSlowInEasing)
    val enterSpec = fadeIn(animationSpec = tween(durationMillis = 400, easing = FastOutSlowInEasing)) + slideInVertically(animationSpec = spec) { m3uSlideOffset(it) }

    Column(modifier = modifier, verticalArrangement = Arrangement.spacedBy(0.dp), horizontalAlignment = Alignment.Start) {
        // The mode selector and its spacing appear only when file mode can be used.
        if (isFileModeAvailable) {
            M3UModeSelector(mode = selectedMode, onModeChange = onModeChange, onBack = onBack, modifier = Modifier.fillMaxWidth())
            Spacer(Modifier.height(16.dp))
        }
        // visible never changes, so this only plays the enter animation once, on first
        // composition.
        AnimatedVisibility(visible = true, enter = enterSpec) {
            m3uFormContent(
                fieldsNative, fieldZone, fieldsFocus, rows, onBack, isEditingState, accountName,
                playlistUrl, rowInteractions, selectedMode, onBrowse, fieldRequesters,
                fieldsFocusUi, onEditingChange, onExitEditingAccountName, onDpadAccountName, backToRow,
                pickedFileName, onExitEditingPlaylistUrl, onDpadPlaylistUrl, onDoneActionPlaylistUrl,
                appendFromClipboard, columnFocusRequester,
            )
        }
    }
}

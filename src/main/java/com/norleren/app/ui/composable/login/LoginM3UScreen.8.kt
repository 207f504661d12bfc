package com.norleren.app.ui.composable.login

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.OutlinedTextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.LocalClipboard
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.unit.dp
import co.touchlab.kermit.Logger
import com.norleren.app.models.creditentials.M3USourceMode
import com.norleren.app.models.global.focus.FocusInterfaceImpl
import com.norleren.app.models.global.focus.native_.ZoneItemRequesters
import com.norleren.app.utils.NewFocusElement
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

// Form fields of the M3U login screen: editing tracking, D-pad routing between the
// account name and playlist URL fields, zone focus movement and clipboard paste.
@Composable
private fun M3UFormFields(
    logM3U: Logger,
    rows: List<M3UFieldRow>,
    fieldsFocus: FocusInterfaceImpl,
    fieldRequesters: Map<M3UFieldRow, FocusRequester>,
    accountName: MutableStateFlow<String>,
    playlistUrl: MutableStateFlow<String>,
    selectedMode: M3USourceMode,
    fieldZone: NewFocusElement,
    visible: Boolean,
    onExitEditingPlaylistUrl: () -> Unit,
    onBrowse: () -> Unit
) {
    val scope = rememberCoroutineScope()
    val keyboardController = LocalSoftwareKeyboardController.current
    val clipboard = LocalClipboard.current
    // Number of fields currently in editing mode
    val editingCounter = remember { mutableIntStateOf(0) }

    val onEditingChange: (Boolean) -> Unit = remember(logM3U, editingCounter) {
        { editing ->
            logM3U.d { "onEditingChange editing=$editing counter=${editingCounter.intValue}" }
            if (editing) {
                editingCounter.intValue++
            } else if (editingCounter.intValue > 0) {
                editingCounter.intValue--
            }
        }
    }

    val onExitEditingAccountName: () -> Unit = remember(
        logM3U,
        fieldsFocus,
        rows,
        selectedMode,
        scope,
        keyboardController,
        fieldRequesters
    ) {
        {
            logM3U.d { "onExitEditingAccountName called \u2014 selectedMode=$selectedMode" }
            // Updates the tracked focus to index 1 before the real focus request; rows must hold
            // at least two entries or this throws.
            fieldsFocus.updateFocusStateMinimal(1, rows[1])
            if (selectedMode == M3USourceMode.REMOTE_URL) {
                // The focus request runs in a coroutine inside runCatching, so a requester that is
                // not attached yet fails quietly instead of crashing the key handler.
                scope.launch {
                    runCatching {
                        fieldRequesters[M3UFieldRow.PLAYLIST_URL]?.requestFocus()
                        keyboardController?.show()
                    }
                }
            } else {
                // In local file mode the playlist row opens a picker rather than taking typed
                // text, so the keyboard is hidden instead of moved.
                keyboardController?.hide()
            }
        }
    }

    val onDpadAccountName: (Key?) -> Unit = remember(onExitEditingAccountName) {
        { key ->
            if (key == Key.DirectionDown) {
                onExitEditingAccountName()
            }
        }
    }

    val onDpadPlaylistUrl: (Key) -> Unit = remember(
        onExitEditingPlaylistUrl,
        fieldsFocus,
        rows,
        scope,
        fieldRequesters,
        keyboardController
    ) {
        { key ->
            if (key == Key.DirectionDown) {
                onExitEditingPlaylistUrl()
            } else if (key == Key.DirectionUp) {
                // Index 0 is tracked before the focus request; rows must not be empty.
                fieldsFocus.updateFocusStateMinimal(0, rows[0])
                scope.launch {
                    runCatching {
                        fieldRequesters[M3UFieldRow.ACCOUNT_NAME]?.requestFocus()
                        keyboardController?.show()
                    }
                }
            }
        }
    }

    // Appends the clipboard text, without line breaks or tabs, to the given field
    val appendFromClipboard: (MutableStateFlow<String>) -> Unit = remember(scope, clipboard) {
        { flow ->
            scope.launch {
                // Strips CR, LF, tab, vertical tab and form feed, so "ab\r\ncd" becomes "abcd".
                // Blank clipboard text leaves the field unchanged, but inner and edge spaces of
                // non-blank text are kept.
                val t = clipboard.getClipEntry()?.getPlainText()
                    ?.replace(Regex("""[\r\n\t\x0B\f]"""), "")
                    ?.takeIf { it.isNotBlank() }
                if (t != null) {
                    flow.value = flow.value + t
                }
            }
        }
    }

    // Integer division groups indexes in fours: 0–3 give 0, 4–7 give 1, and 9 gives 2.
    val quarterIndex: (Int) -> Int = remember { { it / 4 } }

    AnimatedVisibility(visible = visible) {
        // True when the focus may leave the field zone in that direction
        val canMoveFocus: (FocusDirection) -> Boolean = remember(fieldsFocus, rows) {
            { direction ->
                val idx = fieldsFocus.focusedIndex.value
                when (direction) {
                    FocusDirection.Left, FocusDirection.Right -> true
                    // Up may leave the zone only from the first row, or when the index is
                    // negative.
                    FocusDirection.Up -> idx <= 0
                    // Down may leave the zone only from the last row.
                    FocusDirection.Down -> idx >= rows.size - 1
                    else -> false
                }
            }
        }

        // Moves the focus to the previous or next field row inside the zone
        val onMoveFocus: (FocusDirection) -> Boolean = remember(fieldsFocus, rows, fieldZone) {
            { direction ->
                val idx = fieldsFocus.focusedIndex.value
                val targetIdx = when (direction) {
                    FocusDirection.Up -> idx - 1
                    FocusDirection.Down -> idx + 1
                    else -> null
                }?.takeIf { it in rows.indices }
                if (targetIdx != null) {
                    fieldsFocus.updateFocusStateMinimal(targetIdx, rows[targetIdx])
                    // A missing zone requester skips the focus request, and a failing one is
                    // ignored, after the tracked index has already moved.
                    ZoneItemRequesters.get(fieldZone, targetIdx)?.let { requester ->
                        runCatching { requester.requestFocus() }
                    }
                }
                // Returns true in every case, including when no target row exists.
                true
            }
        }

        // In local file mode the playlist row opens the file picker instead of editing
        val onItemClick: (Int, M3UFieldRow?, Boolean) -> Unit = remember(selectedMode, onBrowse, fieldRequesters) {
            { _, clicked, _ ->
                if (clicked != null) {
                    if (clicked == M3UFieldRow.PLAYLIST_URL && selectedMode == M3USourceMode.LOCAL_FILE) {
                        onBrowse()
                    } else {
                        fieldRequesters[clicked]?.requestFocus()
                    }
                }
            }
        }

        val onFieldFocusChanged: (Int, M3UFieldRow?) -> Unit = remember(fieldsFocus) {
            { i, item ->
                if (item != null) {
                    fieldsFocus.updateFocusStateMinimal(i, item)
                }
            }
        }

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .stepFocusInputCapture(
                    focusInteraction = fieldsFocus,
                    rows = rows,
                    animatedVisibilityScope = this@AnimatedVisibility,
                    focusZone = fieldZone,
                    canMoveFocus = canMoveFocus,
                    onMoveFocus = onMoveFocus,
                    onFocusChanged = onFieldFocusChanged,
                    onItemClick = onItemClick,
                    quarterIndex = quarterIndex
                ),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            rows.forEach { row ->
                val flowForPaste = if (row == M3UFieldRow.PLAYLIST_URL) playlistUrl else accountName
                val text by flowForPaste.collectAsState()
                // Rows without a requester get a plain Modifier and cannot be focused through
                // fieldRequesters.
                val requesterModifier = fieldRequesters[row]?.let { Modifier.focusRequester(it) } ?: Modifier
                if (row == M3UFieldRow.PLAYLIST_URL) {
                    OutlinedTextField(
                        value = text,
                        onValueChange = { flowForPaste.value = it },
                        modifier = Modifier
                            .fillMaxWidth()
                            .then(requesterModifier)
                            .onFocusChanged { onEditingChange(it.isFocused) }
                            .onPreviewKeyEvent { event ->
                                if (event.type == KeyEventType.KeyDown) {
                                    // Only KeyDown is forwarded, so one press runs the D-pad
                                    // action once instead of again on key up.
                                    onDpadPlaylistUrl(event.key)
                                }
                                // Returning false lets the key event continue to the text field
                                // and outer handlers; the D-pad callback only reacts to it.
                                false
                            },
                        singleLine = true,
                        trailingIcon = {
                            PasteIconButton(onClick = { appendFromClipboard(flowForPaste) })
                        }
                    )
                } else {
                    OutlinedTextField(
                        value = text,
                        onValueChange = { flowForPaste.value = it },
                        modifier = Modifier
                            .fillMaxWidth()
                            .then(requesterModifier)
                            .onFocusChanged { onEditingChange(it.isFocused) }
                            .onPreviewKeyEvent { event ->
                                if (event.type == KeyEventType.KeyDown) {
                                    onDpadAccountName(event.key)
                                }
                                // Returning false keeps the event flowing to the text field, so
                                // Down both moves focus and is not consumed here.
                                false
                            },
                        singleLine = true,
                        trailingIcon = {
                            PasteIconButton(onClick = { appendFromClipboard(flowForPaste) })
                        }
                    )
                }
            }
        }
    }
}

package com.norleren.app.ui.composable.login

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.norleren.app.models.creditentials.M3USourceMode
import com.norleren.app.models.global.focus.FocusInterfaceImpl
import com.norleren.app.models.global.focus.native_.ZoneItemRequesters
import com.norleren.app.models.global.focus.native_.asNativeEdges
import com.norleren.app.ui.composable.global.generic.modifier.FocusUiState
import com.norleren.app.ui.composable.global.generic.modifier.focusZoneAnchor
import com.norleren.app.ui.composable.global.generic.modifier.nativeFocusItem
import com.norleren.app.utils.NewFocusElement
import kotlinx.coroutines.flow.MutableStateFlow

// Content of the M3U form: one row per field, laid out in a column that acts as a native
// focus zone when native focus is enabled.
@Composable
private fun AnimatedVisibilityScope.M3UFormFieldsContent(
    fieldsNative: Boolean,
    fieldZone: NewFocusElement,
    fieldsFocus: FocusInterfaceImpl,
    rows: List<M3UFieldRow>,
    onBack: () -> Unit,
    isEditingState: State<Boolean>,
    accountName: MutableStateFlow<String>,
    playlistUrl: MutableStateFlow<String>,
    rowInteractions: Map<M3UFieldRow, MutableInteractionSource>,
    selectedMode: M3USourceMode,
    onBrowse: () -> Unit,
    fieldRequesters: Map<M3UFieldRow, FocusRequester>,
    fieldsFocusUi: FocusUiState,
    onEditingChange: (Boolean) -> Unit,
    onExitEditingAccountName: () -> Unit,
    onDpadAccountName: (FocusDirection) -> Boolean,
    backToRow: () -> Unit,
    pickedFileName: String,
    onExitEditingPlaylistUrl: () -> Unit,
    onDpadPlaylistUrl: (FocusDirection) -> Boolean,
    onDoneActionPlaylistUrl: () -> Unit,
    appendFromClipboard: (MutableStateFlow<String>) -> Unit,
    columnFocusRequester: FocusRequester,
) {
    // The column becomes a focus zone only when native focus is on. Otherwise it gets a plain
    // Modifier and the rows handle focus through their own requesters.
    Column(
            modifier =
                    Modifier.fillMaxWidth()
                            .then(
                                    if (fieldsNative) {
                                        Modifier.focusZoneAnchor(
                                                fieldZone,
                                                { fieldsFocus.alternateFocus.asNativeEdges() },
                                                { direction ->
                                                    // Keep the move inside the zone while a neighbouring row exists.
                                                    val currentIndex = fieldsFocus.focusedIndex.value
                                                    // Left and Right never stay inside the zone. With
                                                    // two rows, Down from index 0 stays inside, but Down
                                                    // from index 1 (the last) returns false and may
                                                    // leave the zone.
                                                    when (direction) {
                                                        FocusDirection.Down -> currentIndex < rows.size - 1
                                                        FocusDirection.Up -> currentIndex > 0
                                                        else -> false
                                                    }
                                                },
                                                { !isEditingState.value },
                                                { isEditingState.value },
                                                onBack,
                                                {
                                                    // This falls back to FocusRequester.Default when no
                                                    // requester is registered for the current index, so
                                                    // the provider never returns null.
                                                    ZoneItemRequesters.get(fieldZone, fieldsFocus.focusedIndex.value)
                                                            ?: FocusRequester.Default
                                                },
                                                { direction ->
                                                    // Ignore entries while the enter/exit animation is running.
                                                    if (!transition.isRunning) {
                                                        // Entering the zone moving Up lands on the last row,
                                                        // and moving Down lands on the first. Any other
                                                        // direction restores the last focused index. With
                                                        // two rows, Up targets index 1.
                                                        val target =
                                                                when (direction) {
                                                                    FocusDirection.Up -> rows.lastIndex
                                                                    FocusDirection.Down -> 0
                                                                    else -> fieldsFocus.focusedIndex.value
                                                                }
                                                        // This does nothing if no item requester is
                                                        // registered yet for the target index.
                                                        ZoneItemRequesters.get(fieldZone, target)?.requestFocus()
                                                    }
                                                },
                                        )
                                    } else {
                                        Modifier
                                    }
                            ),
            verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // The index given to nativeFocusItem and to the fields must match the position in rows,
        // because focusedIndex is read back as an index into this same list.
        rows.forEachIndexed { index, row ->
            val flowForPaste =
                    when (row) {
                        M3UFieldRow.ACCOUNT_NAME -> accountName
                        M3UFieldRow.PLAYLIST_URL -> playlistUrl
                    }
            Box(
                    modifier =
                            if (fieldsNative) {
                                // getValue throws if rowInteractions has no entry for this row.
                                // onFocus writes the item's index into focusedIndex, which the
                                // zone lambdas above read.
                                Modifier.nativeFocusItem(
                                        fieldZone,
                                        index,
                                        row,
                                        rowInteractions.getValue(row),
                                        onClick = { _, clicked, _ ->
                                            if (clicked == M3UFieldRow.PLAYLIST_URL &&
                                                            selectedMode == M3USourceMode.LOCAL_FILE
                                            ) {
                                                // In LOCAL_FILE mode the URL row shows the file
                                                // picker instead of a text field, so a click opens
                                                // the browser rather than focusing a requester.
                                                onBrowse()
                                            } else {
                                                // A row with no requester in the map is ignored
                                                // here, unlike the getValue lookups below.
                                                fieldRequesters[clicked]?.requestFocus()
                                            }
                                        },
                                        onFocus = { itemIndex, _ -> fieldsFocus.focusedIndex.value = itemIndex },
                                )
                            } else {
                                Modifier
                            }
            ) {
                when (row) {
                    M3UFieldRow.ACCOUNT_NAME -> {
                        // getValue throws if fieldRequesters has no entry for this row.
                        val requester = fieldRequesters.getValue(row)
                        StyledOutlinedTextField(
                                flow = accountName,
                                modifier = Modifier.fillMaxWidth(),
                                fieldsFocus = fieldsFocus,
                                index = index,
                                requester = requester,
                                fieldsFocusUi = fieldsFocusUi,
                                label = { Text("Account name") },
                                placeholder = { Text("My playlist") },
                                rightContent = {
                                    ClipboardPasteIndicator(
                                            onPaste = { appendFromClipboard(flowForPaste) },
                                    )
                                },
                                keyboardOptions =
                                        KeyboardOptions(
                                                keyboardType = KeyboardType.Text,
                                                imeAction = ImeAction.Next,
                                        ),
                                onEditingChange = onEditingChange,
                                exitEditing = onExitEditingAccountName,
                                onDpadFocusMove = onDpadAccountName,
                                backToRow = {
                                    if (fieldsNative) {
                                        // In native mode the caller's backToRow handles the
                                        // return. Otherwise focus goes to columnFocusRequester.
                                        backToRow()
                                    } else {
                                        columnFocusRequester.requestFocus()
                                    }
                                },
                        )
                    }
                    // The content of this row depends on selectedMode, while its index and focus
                    // item stay the same.
                    M3UFieldRow.PLAYLIST_URL ->
                            when (selectedMode) {
                                // This is the last text field, so the IME offers Done and triggers
                                // onDoneActionPlaylistUrl. The account name field uses Next
                                // instead.
                                M3USourceMode.REMOTE_URL -> {
                                    val requester = fieldRequesters.getValue(row)
                                    StyledOutlinedTextField(
                                            flow = playlistUrl,
                                            modifier = Modifier.fillMaxWidth(),
                                            fieldsFocus = fieldsFocus,
                                            index = index,
                                            requester = requester,
                                            fieldsFocusUi = fieldsFocusUi,
                                            label = { Text("Playlist URL") },
                                            placeholder = { Text("https://") },
                                            rightContent = {
                                                ClipboardPasteIndicator(
                                                        onPaste = { appendFromClipboard(flowForPaste) },
                                                )
                                            },
                                            keyboardOptions =
                                                    KeyboardOptions(
                                                            keyboardType = KeyboardType.Text,
                                                            imeAction = ImeAction.Done,
                                                    ),
                                            onEditingChange = onEditingChange,
                                            exitEditing = onExitEditingPlaylistUrl,
                                            onDpadFocusMove = onDpadPlaylistUrl,
                                            onDoneAction = onDoneActionPlaylistUrl,
                                            backToRow = {
                                                if (fieldsNative) {
                                                    backToRow()
                                                } else {
                                                    columnFocusRequester.requestFocus()
                                                }
                                            },
                                    )
                                }
                                // No text field or requester is used in this mode. Activation goes
                                // through onBrowse, both here and in the row's onClick above.
                                M3USourceMode.LOCAL_FILE ->
                                        M3UFilePickerRow(
                                                index = index,
                                                fileName = pickedFileName,
                                                fieldsFocus = fieldsFocus,
                                                fieldsFocusUi = fieldsFocusUi,
                                                onBrowse = onBrowse,
                                        )
                            }
                }
            }
        }
    }
}

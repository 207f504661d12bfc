package com.norleren.app.ui.composable.login

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.role
import androidx.compose.ui.text.style.TextOverflow
import com.norleren.app.models.creditentials.M3USourceMode
import com.norleren.app.models.global.focus.FocusInterfaceImpl
import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.m3u_local_file
import ixlatia.composeapp.generated.resources.m3u_mode_remote_url
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.stringResource

/**
 * The Boolean is ignored, so every call opens the browser.
 */
private fun M3UFilePickerRowBrowse(
    onBrowse: () -> Unit,
    it: Boolean,
) {
    onBrowse()
}

/** Forwards a clicked mode to [onModeChange]; a null click is ignored. */
private fun M3UModeSelectorModeChange(
    onModeChange: (M3USourceMode) -> Unit,
    index: Int,
    selected: M3USourceMode?,
    checked: Boolean,
) {
    if (selected != null) onModeChange(selected)
}

/** Records the focused mode item in [modeFocus]; a null item is ignored. */
private fun M3UModeSelectorFocus(
    modeFocus: FocusInterfaceImpl,
    index: Int,
    focused: M3USourceMode?,
) {
    focused?.let { modeFocus.updateFocusStateMinimal(index, it) }
}

private fun M3UModeSelectorCanFocus(focusProperties: FocusProperties) {
    // Focus is switched off for this node, so focus moves past it and does not stop here.
    focusProperties.canFocus = false
}

@Composable
private fun M3UModeSelectorLabel(
    modeItem: M3USourceMode,
    toggleButton: RowScope,
) {
    // The when has no else branch, so adding a mode to M3USourceMode will not compile until it
    // gets a label here.
    val resource: StringResource = when (modeItem) {
        M3USourceMode.LOCAL_FILE -> Res.string.m3u_local_file
        M3USourceMode.REMOTE_URL -> Res.string.m3u_mode_remote_url
    }
    // Long labels stay on one line and end in an ellipsis.
    Text(
        text = stringResource(resource),
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
        style = MaterialTheme.typography.bodyLarge,
    )
}

private fun M3UModeSelectorRole(semantics: SemanticsPropertyReceiver) {
    // Accessibility services announce each mode item as a radio button.
    semantics.role = Role.RadioButton
}

/**
 * The Boolean is ignored, so the mode is reported on every click, even when it is already
 * selected.
 */
private fun M3UModeSelectorClick(
    onModeChange: (M3USourceMode) -> Unit,
    modeItem: M3USourceMode,
    it: Boolean,
) {
    onModeChange(modeItem)
}

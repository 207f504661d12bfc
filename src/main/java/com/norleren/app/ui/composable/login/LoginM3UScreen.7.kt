package com.norleren.app.ui.composable.login

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ContentPaste
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.unit.dp
import com.norleren.app.models.global.focus.AlternateFocus
import com.norleren.app.ui.composable.global.generic.common.BackIcon
import com.norleren.app.ui.composable.start.BuildEndIcons
import com.norleren.app.utils.NewFocusElement
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.stringResource

@androidx.compose.runtime.Composable
private fun ProgressLabel(resource: StringResource) {
    // Full width is needed for the centered alignment to center the label across its container.
    androidx.compose.material3.Text(
        text = stringResource(resource),
        modifier = androidx.compose.ui.Modifier.fillMaxWidth(),
        color = androidx.compose.material3.MaterialTheme.colorScheme.primary,
        textAlign = androidx.compose.ui.text.style.TextAlign.Center,
        style = androidx.compose.material3.MaterialTheme.typography.bodySmall
    )
}

@androidx.compose.runtime.Composable
private fun PasteIconButton(onClick: () -> Unit) {
    // The fixed 36dp button holds a 20dp icon, which leaves 8dp on each side.
    androidx.compose.material3.IconButton(
        onClick = onClick,
        modifier = androidx.compose.ui.Modifier.size(36.dp)
    ) {
        androidx.compose.material3.Icon(
            imageVector = Icons.Outlined.ContentPaste,
            contentDescription = null,
            modifier = androidx.compose.ui.Modifier.size(20.dp)
        )
    }
}

/**
 * Moving left goes to the M3U mode selector only when file mode is available, since otherwise
 * there is no selector, so focus falls back to FlowGrid. buildEndIconsSlot applies the same rule,
 * so change both together.
 */
@Composable
private fun backIconSlot(onBack: () -> Unit, isFileModeAvailable: Boolean) {
    BackIcon(
        onNavigateBack = onBack,
        focusModifier = AlternateFocus(
            left = if (isFileModeAvailable) {
                NewFocusElement.M3UModeSelector
            } else {
                NewFocusElement.FlowGrid
            }
        )
    )
}

@Composable
private fun buildEndIconsSlot(isFileModeAvailable: Boolean, onBack: () -> Unit) {
    // The previous-focus target follows the same file-mode rule as backIconSlot, and the
    // next-focus target is always the back button.
    BuildEndIcons(
        rememberCoroutineScope(),
        focusElementDown = if (isFileModeAvailable) {
        NewFocusElement.M3UModeSelector
    } else {
        NewFocusElement.FlowGrid
    },
        focusElementLeft = NewFocusElement.BackButton,
        onBack,
        false,
        null
    )
}

package com.norleren.app.ui.composable.login

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.norleren.app.commonClass.myCombinedClickableTvAndMobile
import com.norleren.app.models.global.focus.FocusInterfaceImpl
import com.norleren.app.ui.composable.global.generic.modifier.FocusUiState
import com.norleren.app.ui.composable.global.generic.modifier.focusVisual
import com.norleren.app.ui.composable.global.generic.modifier.FocusVisualStyle

// Focusable browse button for the M3U file and, once a file is picked, its name below it.
@Composable
private fun M3UFilePickerRow(
    index: Int,
    pickedFileName: String?,
    fieldsFocus: FocusInterfaceImpl<M3UFieldRow>,
    fieldsFocusUi: FocusUiState<M3UFieldRow>,
    onBrowse: () -> Unit
) {
    // The focus highlight is read from fieldsFocusUi at this index, so index must be this row's
    // position there.
    val focused = FocusInterfaceImpl.isItemFocused(fieldsFocusUi, index)
    Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
        // The browse action is reached through onClick and through myCombinedClickableTvAndMobile.
        // The wrapper ignores its Boolean argument and is remembered per onBrowse, so it is
        // rebuilt only when that callback changes.
        FilledTonalButton(
            modifier = Modifier
                .fillMaxWidth()
                .focusVisual(
                    style = FocusVisualStyle.CONTENT_CARD,
                    isFocused = focused,
                    shape = RoundedCornerShape(12.dp)
                )
                .myCombinedClickableTvAndMobile(
                    remember(onBrowse) { { _: Boolean -> onBrowse() } }
                ),
            onClick = onBrowse
        ) {
            Text(
                "Browse M3U file…"
            )
        }
        // Null means no file has been picked yet, so no name line is shown.
        if (pickedFileName != null) {
            // Long file names are cut to one line with an ellipsis so the row keeps its height.
            Text(
                text = pickedFileName,
                style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 4.dp),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                softWrap = false
            )
        }
    }
}

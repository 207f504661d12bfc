/*
 * Renders a dialog header that centers a title across the full width. Outside TV devices, it can
 * also overlay a small circular close button in the top-end corner that calls onBack, and
 * isPlayerStyle switches both title and icon to the over-video text color instead of the theme's
 * onSurface.
 */
package com.norleren.app.ui.composable.snackbar

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedIconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.norleren.app.appLevel.globalConstant.isTVShared
import com.norleren.app.ui.composable.utils.myIcon
import com.norleren.app.ui.theme.OverVideoColors

import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.close_window
import ixlatia.composeapp.generated.resources.ic_close

import org.jetbrains.compose.resources.stringResource

/**
 * onBack is invoked only by the close button, so it is never called from here when showCloseIcon
 * is false or on a TV device.
 */
@Composable
fun TitleDialog(
    title: String,
    onBack: () -> Unit,
    isPlayerStyle: Boolean,
    showCloseIcon: Boolean = true,
) {
    Box(
        modifier = Modifier.fillMaxWidth(),
    ) {
        // The icon tint below repeats this same choice, so keep both in step when changing colors.
        val textColor = if (isPlayerStyle) OverVideoColors.textPrimary else MaterialTheme.colorScheme.onSurface
        // The title's 24dp top padding versus the button's 16dp means the button's top edge sits
        // 8dp above the text.
        Text(
            title,
            modifier =
                Modifier
                    .align(Alignment.Center)
                    .padding(top = 24.dp)
                    .padding(horizontal = 32.dp),
            color = textColor,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.headlineSmallEmphasized,
        )
        // The close button is only offered on non-TV devices
        if (!isTVShared() && showCloseIcon) {
            // Padding is applied before size, so the 24dp button sits 16dp inside the corner and
            // takes a 56dp square of layout.
            OutlinedIconButton(
                onClick = onBack,
                modifier =
                    Modifier
                        .padding(16.dp)
                        .size(24.dp)
                        .align(Alignment.TopEnd),
                shape = CircleShape,
            ) {
                val iconColor = if (isPlayerStyle) OverVideoColors.textPrimary else MaterialTheme.colorScheme.onSurface
                // fillMaxSize stretches the icon across the whole 24dp button.
                Icon(
                    imageVector = myIcon(Res.drawable.ic_close),
                    contentDescription = stringResource(Res.string.close_window),
                    modifier = Modifier.fillMaxSize(),
                    tint = iconColor,
                )
            }
        }
    }
}

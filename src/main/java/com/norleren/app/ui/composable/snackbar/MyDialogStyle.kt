/*
 * Wraps caller-supplied dialog content in a themed Surface, with a title row above it and fixed
 * spacing around it. The title, back handler and style flags are passed through to TitleDialog.
 */
package com.norleren.app.ui.composable.snackbar

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.stringResource

@Composable
fun MyDialogStyle(
    titleResource: StringResource? = null,
    titleString: String? = null,
    backgroundColor: Color,
    isPlayerStyle: Boolean = false,
    onBack: () -> Unit,
    showCloseIcon: Boolean = true,
    content: @Composable () -> Unit
) {
    // The resource title takes precedence over titleString. For example, if both are given, the
    // resource text is shown. If both are null, TitleDialog receives an empty string.
    val finalTitle = titleResource?.let { stringResource(it) }
        ?: titleString
        ?: ""

    // backgroundColor is only applied in player style; otherwise the theme's
    // surfaceContainerHighest is used and the argument is ignored.
    Surface(
        color = if (isPlayerStyle) backgroundColor
        else MaterialTheme.colorScheme.surfaceContainerHighest
    ) {
        Column (
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ){
            TitleDialog(
                title = finalTitle,
                onBack = onBack,
                isPlayerStyle = isPlayerStyle,
                showCloseIcon = showCloseIcon
            )
            // There are 20dp above the content and 28dp below it, so the bottom gap is larger.
            Spacer(Modifier.height(20.dp))

            Column (
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ){
                // Content is stacked from the top and centered horizontally in its own column.
                content()
            }

            Spacer(Modifier.height(28.dp))
        }
    }
}

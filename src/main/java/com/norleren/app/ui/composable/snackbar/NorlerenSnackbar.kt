/*
 * Renders one snackbar as a bordered, rounded pill whose content comes from a
 * NorlerenSnackbarVisuals value. The kind picks the disc color and the default icon, and optional
 * fields add leading content, a subtitle and an action button. Everything sits in a single Row,
 * laid out left to right: accent disc, leading slot, text column, then the action. The composable
 * keeps no state of its own, and tapping the action only calls the caller's onAction, so dismissal
 * is left to the caller.
 */
package com.norleren.app.ui.composable.snackbar

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.norleren.app.models.snackbar.SnackbarKind
import com.norleren.app.ui.composable.global.generic.modifier.ShapeType
import com.norleren.app.ui.composable.utils.myIcon
import com.norleren.app.ui.theme.SnackbarAccents
import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.ic_error
import ixlatia.composeapp.generated.resources.ic_info
import ixlatia.composeapp.generated.resources.ic_success
import ixlatia.composeapp.generated.resources.ic_warning

/**
 * The caller's modifier is applied to the outer Surface, so callers control placement, and the
 * pill's width is capped at 600dp on top of it.
 */
@Composable
fun NorlerenSnackbar(
    visuals: NorlerenSnackbarVisuals,
    onAction: () -> Unit,
    modifier: Modifier = Modifier
) {
    val cs = MaterialTheme.colorScheme
    val disc = SnackbarAccents.discColor(visuals.kind)

    // Surface pill
    Surface(
        modifier = modifier
            .widthIn(max = 600.dp),
        shape = ShapeType.ExtraLarge.shape,
        color = cs.surfaceContainerHighest,
        contentColor = cs.onSurface,
        tonalElevation = 0.dp,
        shadowElevation = 6.dp,
        border = BorderStroke(1.dp, cs.outlineVariant)
    ) {
        // Inner content container (positions icon disc + texts)
        Row(
            modifier = Modifier
                .padding(start = 12.dp, top = 10.dp, end = 16.dp, bottom = 10.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Box(
                modifier = Modifier
                    .size(36.dp)
                    .clip(CircleShape)
                    .background(disc),
                contentAlignment = Alignment.Center
            ) {
                // A non-null iconOverride always wins. Otherwise the when maps each kind to a
                // drawable. Because the when is an expression, any new SnackbarKind must be added
                // here. Neutral reuses the info drawable, so Neutral and Info can differ only
                // through discColor.
                val icon = visuals.iconOverride ?: when (visuals.kind) {
                    SnackbarKind.Success -> Res.drawable.ic_success
                    SnackbarKind.Error -> Res.drawable.ic_error
                    SnackbarKind.Info -> Res.drawable.ic_info
                    SnackbarKind.Warning -> Res.drawable.ic_warning
                    SnackbarKind.Neutral -> Res.drawable.ic_info
                }
                // The icon is decorative, so it has no content description and the title text
                // carries the meaning. Its tint is the same onAccent color for every kind.
                Icon(
                    imageVector = myIcon(icon),
                    contentDescription = null,
                    modifier = Modifier.size(20.dp),
                    tint = SnackbarAccents.onAccent
                )
            }

            // This gap follows the disc whether or not leading content exists.
            Spacer(Modifier.width(12.dp))

            // The leading lambda is invoked inside the Row, so whatever it emits becomes Row
            // children. Its trailing gap is added only when it is present.
            visuals.leading?.let {
                // Optional leading content
                it()
                Spacer(Modifier.width(12.dp))
            }

            // Texts (Title and optional Subtitle) centered
            Column(
                modifier = Modifier.weight(1f, fill = false),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The enclosing Column is weighted with fill = false. The action button is
                // measured first, and the text takes only the width it needs from the remaining
                // space. Titles longer than two lines end with an ellipsis.
                Text(
                    text = visuals.title,
                    color = cs.onSurface,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    style = MaterialTheme.typography.titleMediumEmphasized
                )

                // The subtitle is skipped only when it is null. An empty string still adds a Text.
                visuals.subtitle?.let {
                    Text(
                        text = it,
                        color = cs.onSurfaceVariant,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2,
                        style = MaterialTheme.typography.bodySmall
                    )
                }
            }

            // The button and its spacer appear only when actionLabel is non-null. Without a label,
            // onAction is never reachable.
            visuals.actionLabel?.let { label ->
                Spacer(Modifier.width(8.dp))
                // Only the content color is overridden, and the rest of the default text button
                // colors are kept.
                TextButton(onClick = onAction,
                    colors = ButtonDefaults.textButtonColors().copy(
                        contentColor = cs.primary
                    )
                ) {
                    Text(
                        text = label,
                        style = MaterialTheme.typography.labelLargeEmphasized,
                    )
                }
            }
        }
    }
}

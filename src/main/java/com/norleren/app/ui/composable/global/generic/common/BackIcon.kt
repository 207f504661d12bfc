/*
 * Gives screens three shared pieces: the focusable back arrow of the top bar, a modifier that puts
 * a dark disc behind an arrow drawn over images, and a centred empty-state placeholder. BackIcon
 * hands everything to CreateIconTopBarWithFocus and tags it with the BackButton focus element; the
 * other two stand on their own.
 */
package com.norleren.app.ui.composable.global.generic.common

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.norleren.app.models.global.focus.AlternateFocus
import com.norleren.app.ui.composable.global.CreateIconTopBarWithFocus
import com.norleren.app.ui.composable.utils.myIcon
import com.norleren.app.utils.NewFocusElement
import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.back_window
import ixlatia.composeapp.generated.resources.ic_arrow_back
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.stringResource

/**
 * The top bar's back arrow: the [NewFocusElement.BackButton] element that other zones name as
 * their way back. A click runs [onClick] (by default [onBack]); the Back key runs [onBack].
 */
@Composable
fun BackIcon(
    modifier: Modifier = Modifier,
    onBack: (() -> Unit)? = null,
    onClick: (() -> Unit)? = onBack,
    alternateFocus: AlternateFocus = AlternateFocus(),
) {
    // onClick defaults to onBack in the parameter list, so passing only onBack wires both the
    // click and the Back key, while passing only onClick leaves onBack null.
    CreateIconTopBarWithFocus(
        modifier = modifier,
        navigationIcon = Res.drawable.ic_arrow_back,
        onClick = onClick,
        stringResource = Res.string.back_window,
        alternateFocus = alternateFocus,
        keyForAlternateFocus = alternateFocus,
        onBack = onBack,
        focusElement = NewFocusElement.BackButton,
    )
}

/**
 * Puts a translucent dark disc behind a back arrow drawn over artwork, so it stays readable on
 * light images.
 */
fun Modifier.backIconOverImage(): Modifier = this
    .padding(8.dp)
    .clip(CircleShape)
    .background(Color.Black.copy(alpha = 0.45f))

/**
 * Centred empty-state message: an icon, an optional [title] and the explaining [text].
 */
@Composable
fun PlaceHolderComposable(
    modifier: Modifier = Modifier,
    title: StringResource? = null,
    text: StringResource,
    icon: DrawableResource,
) {
    // The caller's modifier comes first and the 24 dp padding is added after it, so a caller's
    // size or fill applies to the outer box and the content is inset within it.
    Column(
        modifier = modifier.padding(24.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The 64 dp icon uses the outline colour so it stays quieter than the text; its null
        // description leaves it out of accessibility.
        Icon(
            imageVector = myIcon(icon),
            contentDescription = null,
            modifier = Modifier.size(64.dp),
            tint = MaterialTheme.colorScheme.outline
        )
        Spacer(Modifier.height(12.dp))
        // Without a title the layout is icon, 12 dp gap, then text; the title and its own 4 dp gap
        // are added only when title is not null.
        if (title != null) {
            Text(
                text = stringResource(title),
                style = MaterialTheme.typography.titleMedium,
                color = MaterialTheme.colorScheme.onSurface,
                textAlign = TextAlign.Center
            )
            Spacer(Modifier.height(4.dp))
        }
        // The explaining text is always shown, centred so that a message of several lines stays
        // aligned under the icon.
        Text(
            text = stringResource(text),
            style = MaterialTheme.typography.bodyMedium,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            textAlign = TextAlign.Center
        )
    }
}

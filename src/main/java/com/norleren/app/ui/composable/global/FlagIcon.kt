package com.norleren.app.ui.composable.global

import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.norleren.app.ui.composable.utils.myIconPainter
import com.norleren.app.utils.ui.flag.flagResourceForLocaleOrLanguage

import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.ic_language

import org.jetbrains.compose.resources.painterResource

/**
 * Mostra la bandiera di una lingua (es. "it", "en") oppure un globo.
 *
 * - Se esiste una bandiera per code la mostra, ritagliata in un cerchio con bordo.
 * - Altrimenti mostra [fallback]; di default un globo.
 *
 * @param code  Lingua/locale (es. "en", "it") oppure qualsiasi code.
 * @param contentDescription  Label a11y (usare stringResource).
 * @param size  Diametro del cerchio.
 * @param borderWidth  Spessore del bordo.
 * @param contentColor  Tinta dell'icona di fallback (default = onSurface).
 * @param borderColor  Colore del bordo (default = contentColor.copy(alpha = 0.4f)).
 * @param fallback  Slot da mostrare quando per code non esiste una bandiera.
 */
@Composable
fun FlagIcon(
    code: String?,
    contentDescription: String?,
    modifier: Modifier = Modifier,
    size: Dp = 20.dp,
    borderWidth: Dp = 1.dp,
    contentColor: Color = MaterialTheme.colorScheme.onSurface,
    borderColor: Color = contentColor.copy(0.4f),
    fallback: @Composable () -> Unit = {
        GlobeFallback(
            contentDescription = contentDescription,
            size = size * 0.7f,
            tint = contentColor
        )
    },
) {
    // Keyed on code, so the lookup reruns only when code changes. A null result means no flag
    // exists and the fallback is shown instead.
    val flag = remember(code) { code?.let { flagResourceForLocaleOrLanguage(it) } }
    // The circle clip covers both the flag and the fallback, so either one stays inside a circle
    // whose diameter is size.
    Box(
        modifier = modifier
            .size(size)
            .clip(CircleShape)
            .border(borderWidth, borderColor, CircleShape),
        contentAlignment = Alignment.Center
    ) {
        if (flag != null) {
            // Crop fills the whole circle whatever the flag's aspect ratio, trimming the edges.
            Image(
                painter = painterResource(flag),
                contentDescription = contentDescription,
                contentScale = ContentScale.Crop,
                modifier = Modifier.fillMaxSize()
            )
        } else {
            // By default this is the globe at 70% of size, for example 14.dp inside a 20.dp
            // circle, tinted with contentColor.
            fallback()
        }
    }
}

@Composable
private fun GlobeFallback(
    size: Dp = 16.dp,
    contentDescription: String? = null,
    modifier: Modifier = Modifier,
    tint: Color = MaterialTheme.colorScheme.onSurface,
) {
    val painter = myIconPainter(Res.drawable.ic_language)
    Icon(
        painter = painter,
        contentDescription = contentDescription,
        modifier = modifier.size(size),
        tint = tint
    )
}

package com.norleren.app.ui.composable.global

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.norleren.app.ui.composable.utils.myIcon
import com.norleren.app.ui.theme.BrandColors

import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.logo_picto_center
import ixlatia.composeapp.generated.resources.logo_picto_ring
import ixlatia.composeapp.generated.resources.logo_wordmark
import ixlatia.composeapp.generated.resources.logo_wordmark_dot

/** Where the logo takes its two colours from: the app theme, or the brand colours (by system mode, dark or light). */
enum class NorlerenLogoColor { Theme, BrandAuto, BrandDark, BrandLight }

/**
 * Résout les 2 couleurs du logo Norleren selon le mode choisi :
 * - Ring : anneau extérieur (lettres dans le wordmark)
 * - Center : cercle central (points dans le wordmark)
 */
@Composable
private fun resolveColors(colorMode: NorlerenLogoColor): Pair<Color, Color> {
    return when (colorMode) {
        NorlerenLogoColor.Theme -> MaterialTheme.colorScheme.primary to MaterialTheme.colorScheme.secondary
        // Follows the system dark setting, not the app's MaterialTheme, so the two can differ.
        NorlerenLogoColor.BrandAuto -> when {
            isSystemInDarkTheme() -> BrandColors.ringDark to BrandColors.pastilleDark
            else -> BrandColors.ringLight to BrandColors.pastilleLight
        }
        NorlerenLogoColor.BrandDark -> BrandColors.ringDark to BrandColors.pastilleDark
        NorlerenLogoColor.BrandLight -> BrandColors.ringLight to BrandColors.pastilleLight
    }
}

/**
 * Pictogramme Norleren (anneau + cercle central).
 * Couleurs résolues via [resolveColors].
 */
@Composable
fun NorlerenPicto(
    modifier: Modifier = Modifier,
    colorMode: NorlerenLogoColor = NorlerenLogoColor.Theme,
) {
    // First color tints the ring, second the center.
    val (ringColor, centerColor) = resolveColors(colorMode)

    // Children using matchParentSize do not give the Box a size, so the caller's modifier must set
    // one or nothing shows.
    Box(modifier = modifier) {
        Icon(
            imageVector = myIcon(Res.drawable.logo_picto_ring),
            contentDescription = null,
            modifier = Modifier.matchParentSize(),
            tint = ringColor,
        )
        // Drawn after the ring, so the center paints on top of it. Both layers fill the same box,
        // which keeps them aligned.
        Icon(
            imageVector = myIcon(Res.drawable.logo_picto_center),
            contentDescription = null,
            modifier = Modifier.matchParentSize(),
            tint = centerColor,
        )
    }
}

/**
 * Wordmark "Norleren" :
 * - Texte (logo_wordmark) + points (logo_wordmark_dot)
 * - Couleurs réglées via tint, via [colorMode]
 */
@Composable
private fun NorlerenWordmark(
    modifier: Modifier = Modifier,
    colorMode: NorlerenLogoColor = NorlerenLogoColor.Theme,
) {
    val (letterColor, dotColor) = resolveColors(colorMode)

    // Needs a size from the modifier, like the picto box, since both layers only match the parent.
    Box(modifier = modifier) {
        // Only this layer has a description, so the wordmark is announced once as "Norleren". The
        // dots and the picto stay silent.
        Icon(
            imageVector = myIcon(Res.drawable.logo_wordmark),
            contentDescription = "Norleren",
            modifier = Modifier.matchParentSize(),
            tint = letterColor,
        )
        // Drawn after the letters so the dots sit on top, aligned because both fill the same box.
        Icon(
            imageVector = myIcon(Res.drawable.logo_wordmark_dot),
            contentDescription = null,
            modifier = Modifier.matchParentSize(),
            tint = dotColor,
        )
    }
}

/**
 * Logo Norleren complet : pictogramme + wordmark côte à côte.
 *
 * @param pictoSize diamètre du pictogramme
 * @param colorMode contrôle les couleurs :
 *   - [NorlerenLogoColor.Theme] (défaut) → colorScheme.primary + colorScheme.secondary
 *   - [NorlerenLogoColor.BrandAuto] → BrandColors.ring + BrandColors.pastille selon le thème
 *   - [NorlerenLogoColor.BrandDark] → couleurs dark
 *   - [NorlerenLogoColor.BrandLight] → couleurs light
 */
@Composable
fun NorlerenLogo(
    modifier: Modifier = Modifier,
    pictoSize: Dp = 40.dp,
    colorMode: NorlerenLogoColor = NorlerenLogoColor.Theme,
) {
    // With the default 40dp picto, the wordmark is 32dp high and about 86.4dp wide (32 ×
    // 2.6993866), so the row is about 128.4dp wide including the 2dp gap.
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(2.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // Picto : pictoSize × pictoSize
        NorlerenPicto(
            modifier = Modifier.size(pictoSize),
            colorMode = colorMode,
        )
        // Wordmark : ratio fixe, hauteur = 80% du pictoSize
        NorlerenWordmark(
            modifier = Modifier
                .height(pictoSize * 0.80f)
                .aspectRatio(2.6993866f),
            colorMode = colorMode,
        )
    }
}

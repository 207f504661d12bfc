package com.norleren.app.ui.composable.global.generic.cards

import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ElevatedCard
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.norleren.app.data.setting.enumdir.menuchoice.MenuChoiceInterface
import com.norleren.app.ui.composable.global.generic.modifier.focusedContainerColor
import com.norleren.app.ui.composable.global.generic.modifier.focusedContentColor
import com.norleren.app.ui.composable.utils.myIcon
import com.norleren.app.ui.composable.utils.myIconPainter

import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.ic_navigate_next

import org.jetbrains.compose.resources.stringResource

/**
 * Opposite corners are paired (28dp / 14dp), giving a slanted look; the icon box below repeats the
 * pattern at 22dp / 10dp.
 */
val MenuListCardShape: RoundedCornerShape = RoundedCornerShape(
    topStart   = 28.dp,
    topEnd     = 14.dp,
    bottomStart= 14.dp,
    bottomEnd  = 28.dp
)
/**
 * Composant principal pour les cartes du menu
 * Se compose d'une ElevatedCard avec BoxWithConstraints pour un dimensionnement réactif
 *
 * @param item Élément de menu contenant les informations à afficher
 * @param onClick Fonction lambda exécutée lors d'un clic sur la carte
 * @param interactionSource Source d'interaction pour gérer les états focus/hover
 */
@Composable
internal fun <T : MenuChoiceInterface> MenuCardListItem(
    modifier: Modifier = Modifier,
    item: T,
    onClick: () -> Unit = {},
    interactionSource: MutableInteractionSource
) {
    // 🔄 Résolution des textes localisés avec fallback
    val title: String = item.titleText ?: stringResource(item.title)
    // Literal text wins over the string resource. With neither set, subtitle is null and no
    // subtitle line is shown.
    val subtitle: String? = item.subtitleText ?: item.subtitle?.let { stringResource(it) }


    // 🔍 Détection de l'état focus
    val isFocused: Boolean by interactionSource.collectIsFocusedAsState()


    // 📏 Measurer pour vérifier si le sous-titre tient sur une ligne
    val textMeasurer = rememberTextMeasurer()
    // Used only to turn the available text width into pixels for the measurer.
    val density = LocalDensity.current

    val colorScheme = MaterialTheme.colorScheme
    // 🎨 Colors
    val containerColor = focusedContainerColor(isFocused, colorScheme.surfaceContainer)
    // Container and content colors follow focus. contentColor is also passed directly to the
    // title.
    val contentColor = focusedContentColor(isFocused, colorScheme.onSurface)
    val iconContainerColor = colorScheme.primary
    val iconColor = colorScheme.onPrimary
    val accentColor = colorScheme.primary
    // A translucent tint of primary, so the chevron pill stays lighter than the solid icon box.
    val trailingContainerColor = colorScheme.primary.copy(alpha = 0.14f)
    val trailingIconColor = colorScheme.primary

    val shape = MenuListCardShape

    // Carte principale avec BoxWithConstraints
    ElevatedCard(
        onClick = onClick,

        // Marges extérieures adaptées au TV
        modifier = modifier.padding(horizontal = 10.dp, vertical = 6.dp),

        // Style visuel de la carte
        shape = shape,
        colors = CardDefaults.elevatedCardColors(
            containerColor = containerColor,
            contentColor = contentColor
        ),
        // Configuration de l'élévation (ombre portée)
        elevation = CardDefaults.elevatedCardElevation(
            defaultElevation = 1.dp,
            pressedElevation = 8.dp,
            focusedElevation = 6.dp,
            hoveredElevation = 4.dp,
        ),
        // Source d'interaction pour gérer les états d'interaction
        interactionSource = interactionSource
    ) {
        // 📐 BoxWithConstraints pour adapter le contenu à la largeur disponible
        BoxWithConstraints(modifier = Modifier.fillMaxWidth()) {
            // Calcul des dimensions adaptatives basées sur la largeur totale
            val totalWidth = maxWidth

            // Every size scales with the card's inner width and is then clamped. At 300dp: icon
            // 48dp, glyph ≈23dp, trailing 30dp, its glyph 16dp (15.6 clamped), gap 10.5dp, min
            // height 80dp (66 clamped). From 400dp up, the icon (64dp) and trailing box (40dp)
            // stop growing.
            val iconContainerSize = (totalWidth * 0.16f).coerceIn(44.dp, 64.dp)
            val iconGlyphSize = (iconContainerSize * 0.48f).coerceIn(20.dp, 30.dp)
            val trailingContainerSize = (totalWidth * 0.10f).coerceIn(30.dp, 40.dp)
            val trailingGlyphSize = (trailingContainerSize * 0.52f).coerceIn(16.dp, 22.dp)
            val interGap = (totalWidth * 0.035f).coerceIn(8.dp, 16.dp)
            val minCardHeight = (totalWidth * 0.22f).coerceIn(80.dp, 104.dp)

            // Tailles de police adaptatives
            val titleFontSize = (totalWidth.value * 0.045f).coerceIn(14f, 18f).sp
            // The dp number is reused as an sp value. At 300dp the title gives 13.5 → 14sp and the
            // subtitle 10.2 → 11sp. At 400dp they give 18sp and 13.6 → 13sp.
            val subtitleFontSize = (totalWidth.value * 0.034f).coerceIn(11f, 13f).sp

            // 📝 Style du sous-titre — calculé en amont pour le mesureur
            val subtitleStyle = MaterialTheme.typography.bodySmall.copy(
                fontSize = subtitleFontSize
            )

            // 📏 Largeur disponible réelle pour le texte central
            // = totalWidth − padding de la Row (32dp) − iconContainer − trailingContainer − barre d'accent (3dp) − inter×3
            val cardPaddingTotal = 32.dp // 14dp start + 18dp end
            // Must mirror the Row below: 14dp + 18dp padding, icon box, the 3dp bar and the three
            // interGap spacers. If any of these widths change, update this too, or the subtitle
            // will be hidden or clipped wrongly. At 400dp: 400 − 32 − 64 − 40 − 3 − 3×14 = 219dp.
            // At 100dp it would be −33dp, so it is clamped to 0, as Constraints rejects a negative
            // maxWidth.
            val availableTextWidthPx = with(density) {
                (totalWidth - cardPaddingTotal - iconContainerSize - trailingContainerSize - 3.dp - interGap * 3).roundToPx()
            }.coerceAtLeast(0)

            // ✅ Détection de dépassement via mesure réelle — visible ou caché jamais les deux
            val subtitleFitsOnOneLine = subtitle != null && !textMeasurer.measure(
                text = subtitle,
                style = subtitleStyle,
                maxLines = 1,
                overflow = TextOverflow.Clip,
                constraints = Constraints(maxWidth = availableTextWidthPx)
            ).hasVisualOverflow

            // Row extérieure — [Icône] | [Barre] | [Texte col] | [Chevron]
            Row(
                modifier = Modifier
                    .heightIn(min = minCardHeight)
                    .padding(start = 14.dp, top = 14.dp, end = 18.dp, bottom = 14.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {

                // ── Icône en carré arrondi ────────────────────────────────
                // Coins asymétriques 22dp / 10dp
                Box(
                    modifier = Modifier
                        .size(iconContainerSize)
                        .background(
                            color = iconContainerColor,
                            shape = RoundedCornerShape(
                                topStart = 22.dp,
                                topEnd = 10.dp,
                                bottomStart = 10.dp,
                                bottomEnd = 22.dp
                            )
                        ),
                    contentAlignment = Alignment.Center
                ) {
                    // The title doubles as the icon's accessibility label.
                    Icon(
                        painter = myIconPainter(item.icon),
                        contentDescription = title,
                        modifier = Modifier.size(iconGlyphSize),
                        tint = iconColor
                    )
                }

                // First of the three interGap spacers counted in availableTextWidthPx.
                Spacer(modifier = Modifier.width(interGap))

                // ── Barre d'accent verticale ──────────────────────────────
                // 3dp — signature visuelle propre à ce style
                Box(
                    modifier = Modifier
                        .width(3.dp)
                        .height(44.dp)
                        .background(
                            color = accentColor.copy(alpha = 0.55f),
                            shape = RoundedCornerShape(2.dp)
                        )
                )

                // Second interGap spacer; it is included in the width measured for the subtitle.
                Spacer(modifier = Modifier.width(interGap))

                // ── Texte central. ────────────────────────
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.Start
                ) {
                    // Titre — bold, lignes multiples tolérées
                    Text(
                        text = title,
                        style = MaterialTheme.typography.titleMedium.copy(
                            fontSize = titleFontSize,
                            fontWeight = FontWeight.Bold,
                            letterSpacing = (-0.3).sp,
                            lineHeight = (titleFontSize.value * 1.25f).sp
                        ),
                        color = contentColor,
                        maxLines = 2,
                        overflow = TextOverflow.Ellipsis
                    )

                    // ✅ Sous-titre affiché uniquement s'il tient sur une ligne
                    if (subtitleFitsOnOneLine && subtitle != null) {
                        // A subtitle too long for one line is dropped entirely, not ellipsized.
                        // The 2dp gap sits inside the same branch, so the title stays centered
                        // alone.
                        Spacer(modifier = Modifier.height(2.dp))
                        Text(
                            text = subtitle,
                            style = subtitleStyle,
                            color = focusedContentColor(isFocused, colorScheme.onSurfaceVariant),
                            maxLines = 1,
                            overflow = TextOverflow.Clip
                        )
                    }
                }


                // Third interGap spacer; removing or resizing it changes the subtitle width check.
                Spacer(modifier = Modifier.width(interGap))

                // ── Trailing icon — chevron dans pill sur palette ─────────
                // Signature visuelle propre à ce style
                Box(
                    modifier = Modifier
                        .size(trailingContainerSize)
                        .background(
                            color = trailingContainerColor,
                            shape =RoundedCornerShape(14.dp, 8.dp, 14.dp, 8.dp)
                        ),
                    contentAlignment = Alignment.Center
                ) {
                    // The chevron is decorative, so it has no content description.
                    Icon(
                        painter = myIconPainter(Res.drawable.ic_navigate_next),
                        contentDescription = null,
                        modifier = Modifier.size(trailingGlyphSize),
                        tint = trailingIconColor
                    )
                }
            }

        }
    }
}

/*
 * Builds a card that offers three ways to add a device, each shown as an icon badge with a label,
 * along with an optional QR code, an action button supplied by the caller, and an optional key
 * row. The layout is decided on each composition from hasFocusNeed and the current width category.
 * In landscape, a Row puts the QR on the left and a weighted column on the right. In portrait,
 * everything stacks in one Column. The key row sits below both layouts and keeps its own copied
 * flag, keyed to subKey. File-level shapes and sizes are shared by the channel badges and the key
 * badge.
 */
package com.norleren.app.ui.composable.license.v2

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ElevatedCard
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import com.norleren.app.appLevel.globalConstant.hasFocusNeed
import com.norleren.app.appLevel.staticComposition.LocalScreenSizeInfo
import com.norleren.app.ui.composable.license.active.QrDisplay
import com.norleren.app.ui.composable.utils.myIcon
import com.norleren.app.utils.ui.dimensions.ScreenSizeInfo
import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.copied
import ixlatia.composeapp.generated.resources.copy
import ixlatia.composeapp.generated.resources.ic_cast
import ixlatia.composeapp.generated.resources.ic_check
import ixlatia.composeapp.generated.resources.ic_keyboard
import ixlatia.composeapp.generated.resources.ic_qr_code
import ixlatia.composeapp.generated.resources.ic_vpn_key
import ixlatia.composeapp.generated.resources.license_add_channel_key
import ixlatia.composeapp.generated.resources.license_add_channel_pair
import ixlatia.composeapp.generated.resources.license_add_channel_qr
import ixlatia.composeapp.generated.resources.license_key_label
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.stringResource

/**
 * Corners alternate 28dp and 14dp on opposite diagonals, so the top-start and bottom-end corners
 * are rounder than the other two.
 */
private val AddDevicePanelShape = RoundedCornerShape(
    topStart = 28.dp,
    topEnd = 14.dp,
    bottomStart = 14.dp,
    bottomEnd = 28.dp
)

/**
 * Uses the same diagonal pattern at a smaller scale and is shared by the channel badges and the
 * key badge, so they look alike.
 */
private val ChannelBadgeShape = RoundedCornerShape(
    topStart = 16.dp,
    topEnd = 8.dp,
    bottomStart = 8.dp,
    bottomEnd = 16.dp
)

private val KeyRowShape = RoundedCornerShape(12.dp)

/**
 * With an 18dp icon centred in this 32dp badge, the icon has a margin of (32 - 18) / 2 = 7dp on
 * each side.
 */
private val CHANNEL_BADGE_SIZE = 32.dp

private val CHANNEL_ICON_SIZE = 18.dp

/**
 * Carte "ajouter mon appareil".
 *
 * Les 3 canaux (QR / casting / saisie manuelle) sont des **chemins alternatifs
 * visibles simultanément**.
 *
 * Responsive :
 * - **Paysage** (hasFocusNeed ou largeur non compacte) : QR à gauche, canaux
 *   et action à droite.
 * - **Portrait** (largeur compacte) : canaux en liste, QR centré dessous,
 *   puis l'action.
 *
 * La clé manuelle est affichée dans les deux cas.
 *
 * @param subKey clé courte à afficher / encoder en QR. `null` : ni QR ni clé
 *   affichés.
 * @param actionButton le ou les boutons d'action, injectés depuis l'appelant.
 */
@Composable
fun AddDevicePanel(
    subKey: String?,
    actionButton: @Composable () -> Unit,
    modifier: Modifier = Modifier
) {
    // When hasFocusNeed is true, the landscape layout is used at any width. Otherwise, every width
    // category except COMPACT counts as landscape. Reading LocalScreenSizeInfo here means a change
    // in screen size recomposes the card and can switch the layout.
    val landscape = hasFocusNeed ||
            LocalScreenSizeInfo.current.widthCategory() != ScreenSizeInfo.WidthEnum.COMPACT

    // The caller's modifier is applied first, and the card then always fills the width it is
    // given.
    ElevatedCard(
        modifier = modifier.fillMaxWidth(),
        shape = AddDevicePanelShape,
        colors = CardDefaults.elevatedCardColors(
            containerColor = MaterialTheme.colorScheme.surfaceContainer
        ),
        elevation = CardDefaults.elevatedCardElevation(defaultElevation = 1.dp)
    ) {
        // The 16dp spacing separates the landscape Row, or each portrait element, from the key row
        // below it.
        Column(
            modifier = Modifier.fillMaxWidth().padding(20.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            if (landscape) {
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(20.dp)
                ) {
                    // When subKey is null, the QR is skipped and the weighted column takes the
                    // whole row width.
                    if (subKey != null) QrDisplay(subKey = subKey)
                    // weight(1f) gives this column all the width left after the QR and the 20dp
                    // gap.
                    Column(
                        modifier = Modifier.weight(1f),
                        verticalArrangement = Arrangement.spacedBy(10.dp)
                    ) {
                        ChannelRow(icon = Res.drawable.ic_qr_code, label = Res.string.license_add_channel_qr)
                        ChannelRow(icon = Res.drawable.ic_cast, label = Res.string.license_add_channel_pair)
                        ChannelRow(icon = Res.drawable.ic_keyboard, label = Res.string.license_add_channel_key)
                        // Combined with the column's 10dp spacing on both sides, this spacer
                        // leaves 10 + 4 + 10 = 24dp between the last channel row and the action.
                        Spacer(Modifier.height(4.dp))
                        CenteredAction(actionButton)
                    }
                }
            } else {
                // In portrait, the channels come first, then the QR, then the action, all at the
                // column's 16dp spacing.
                ChannelRow(icon = Res.drawable.ic_qr_code, label = Res.string.license_add_channel_qr)
                ChannelRow(icon = Res.drawable.ic_cast, label = Res.string.license_add_channel_pair)
                ChannelRow(icon = Res.drawable.ic_keyboard, label = Res.string.license_add_channel_key)
                // align is available here because this call is inside the Column's scope, which
                // centres the QR in the full card width.
                if (subKey != null) QrDisplay(modifier = Modifier.align(Alignment.CenterHorizontally), subKey = subKey)
                CenteredAction(actionButton)
            }
            // The key row is composed in both layouts, so the key can still be typed in without
            // scanning the QR.
            if (subKey != null) LicenseKeyRow(subKey = subKey)
        }
    }
}

/**
 * Centre horizontalement le bouton d'action injecté (quelle que soit sa largeur)
 * dans la carte.
 */
@Composable
private fun CenteredAction(actionButton: @Composable () -> Unit) {
    // The Box fills the card width and centres its content, so a narrow button sits in the middle
    // instead of at the start.
    Box(
        modifier = Modifier.fillMaxWidth(),
        contentAlignment = Alignment.Center
    ) { actionButton() }
}

/**
 * Une ligne "canal d'enregistrement" : badge-icône + libellé.
 */
@Composable
private fun ChannelRow(icon: DrawableResource, label: StringResource) {
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        Box(
            modifier = Modifier
                .size(CHANNEL_BADGE_SIZE)
                .background(MaterialTheme.colorScheme.primaryContainer, ChannelBadgeShape),
            contentAlignment = Alignment.Center
        ) {
            // The contentDescription is null because the label Text next to the icon already
            // carries the meaning.
            Icon(
                imageVector = myIcon(icon),
                contentDescription = null,
                modifier = Modifier.size(CHANNEL_ICON_SIZE),
                tint = MaterialTheme.colorScheme.onPrimaryContainer
            )
        }
        Text(
            text = stringResource(label),
            style = MaterialTheme.typography.bodyMedium,
            color = MaterialTheme.colorScheme.onSurfaceVariant
        )
    }
}

/**
 * Clé manuelle : badge clé + valeur en monospace + bouton Copier (affiché
 * seulement si la copie sécurisée est prise en charge).
 */
@Composable
private fun LicenseKeyRow(subKey: String, modifier: Modifier = Modifier) {
    // The clipboard is captured during composition so the onClick lambda, which runs outside
    // composition, can use it.
    val clipboard = LocalClipboardManager.current
    // Because the state is keyed to subKey, copied goes back to false whenever a different key is
    // shown, so "copied" never refers to an earlier key.
    var copied by remember(subKey) { mutableStateOf(false) }

    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(MaterialTheme.colorScheme.surfaceContainerHigh, KeyRowShape)
            .padding(horizontal = 12.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        Box(
            modifier = Modifier
                .size(CHANNEL_BADGE_SIZE)
                .background(MaterialTheme.colorScheme.tertiaryContainer, ChannelBadgeShape),
            contentAlignment = Alignment.Center
        ) {
            Icon(
                imageVector = myIcon(Res.drawable.ic_vpn_key),
                contentDescription = null,
                modifier = Modifier.size(CHANNEL_ICON_SIZE),
                tint = MaterialTheme.colorScheme.onTertiaryContainer
            )
        }
        // The weighted column takes the space between the badge and the button, which pushes the
        // copy button to the end of the row.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(2.dp)
        ) {
            Text(
                text = stringResource(Res.string.license_key_label),
                style = MaterialTheme.typography.labelSmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant
            )
            Text(
                text = subKey,
                style = MaterialTheme.typography.bodySmall.copy(fontFamily = FontFamily.Monospace),
                color = MaterialTheme.colorScheme.onSurface
            )
        }
        // When secretCopySupported is false, the button is not composed at all and the key stays
        // visible without a copy action.
        if (secretCopySupported) {
            // copySecret is given subKey and a lambda that writes the string it receives to the
            // clipboard as an AnnotatedString. copied is set only after that call returns, and it
            // stays true until subKey changes or the row leaves composition.
            TextButton(
                onClick = {
                    copySecret(subKey) { clipboard.setText(AnnotatedString(it)) }
                    copied = true
                },
                modifier = if (hasFocusNeed) Modifier.focusProperties { canFocus = false } else Modifier
            ) {
                // The check icon and its 4dp gap appear only after a copy, in front of the label.
                if (copied) {
                    Icon(
                        imageVector = myIcon(Res.drawable.ic_check),
                        contentDescription = null,
                        modifier = Modifier.size(16.dp)
                    )
                    Spacer(Modifier.size(4.dp))
                }
                // The label switches from the copy string to the copied string together with the
                // icon, since both depend on the same flag.
                Text(text = stringResource(if (copied) Res.string.copied else Res.string.copy))
            }
        }
    }
}

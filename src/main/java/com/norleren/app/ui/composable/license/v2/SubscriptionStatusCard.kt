/*
 * Renders a card for an active entitlement from three inputs: a nullable last-sync time, a
 * nullable expiry in epoch seconds and a lifetime flag. One composable takes its colors and
 * typography from MaterialTheme and its strings from generated resources, and it formats both
 * timestamps with asDateTimeString. The badge-and-title row is always shown. The lower column
 * shows zero, one or two lines, depending on which nullable values are present. Whether the
 * entitlement has expired is judged against a clock reading taken once and kept across
 * recompositions.
 */
package com.norleren.app.ui.composable.license.v2

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ElevatedCard
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.norleren.app.ui.composable.license.asDateTimeString
import com.norleren.app.ui.composable.utils.myIcon
import kotlin.time.Clock
import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.ic_check
import ixlatia.composeapp.generated.resources.label_expires_on
import ixlatia.composeapp.generated.resources.label_last_sync
import ixlatia.composeapp.generated.resources.label_lifetime_access
import ixlatia.composeapp.generated.resources.license_lifetime_title
import ixlatia.composeapp.generated.resources.license_pro_body
import ixlatia.composeapp.generated.resources.license_pro_title
import org.jetbrains.compose.resources.stringResource

// Asymmetric shapes for the status card and its check badge.
private val StatusCardShape = RoundedCornerShape(
    topStart = 28.dp, topEnd = 14.dp, bottomEnd = 28.dp, bottomStart = 14.dp,
)

/**
 * Follows the card's pattern of larger radii on topStart and bottomEnd, scaled down to 22 and 10
 * to fit the smaller box.
 */
private val StatusBadgeShape = RoundedCornerShape(
    topStart = 22.dp, topEnd = 10.dp, bottomEnd = 22.dp, bottomStart = 10.dp,
)

/**
 * A 44dp badge around a 24dp icon leaves 10dp of tertiary fill on each side of the centered icon.
 */
private val STATUS_BADGE_SIZE = 44.dp
private val STATUS_ICON_SIZE = 24.dp

/**
 * Status card for an active entitlement.
 *
 * Shows a tertiary check badge, the PRO (or lifetime) title, the last-sync
 * timestamp and the expiry date. When there is no expiration date and the
 * entitlement is lifetime, the lifetime copy is shown instead of a date.
 *
 * @param lastSyncAt timestamp of the last sync, or null when unknown.
 * @param entitlementExpiresAt epoch seconds of the entitlement expiry, or null when unknown.
 * @param isLifetime whether the entitlement has no expiration (lifetime).
 */
@Composable
fun SubscriptionStatusCard(
    lastSyncAt: Long?,
    entitlementExpiresAt: Long?,
    isLifetime: Boolean,
    modifier: Modifier = Modifier,
) {
    // The caller's modifier is applied before fillMaxWidth, so caller padding or other modifiers
    // wrap the full-width card.
    ElevatedCard(
        modifier = modifier.fillMaxWidth(),
        shape = StatusCardShape,
        colors = CardDefaults.elevatedCardColors(
            containerColor = MaterialTheme.colorScheme.surfaceContainer,
        ),
        elevation = CardDefaults.elevatedCardElevation(defaultElevation = 1.dp),
    ) {
        Column(
            modifier = Modifier.fillMaxWidth().padding(20.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(14.dp),
            ) {
                // Tertiary check badge
                Box(
                    modifier = Modifier
                        .size(STATUS_BADGE_SIZE)
                        .background(color = MaterialTheme.colorScheme.tertiary, shape = StatusBadgeShape),
                    contentAlignment = Alignment.Center,
                ) {
                    // The icon has no content description, so accessibility services skip it and
                    // rely on the title text beside it.
                    Icon(
                        imageVector = myIcon(Res.drawable.ic_check),
                        contentDescription = null,
                        modifier = Modifier.size(STATUS_ICON_SIZE),
                        tint = MaterialTheme.colorScheme.onTertiary,
                    )
                }

                Column(verticalArrangement = Arrangement.spacedBy(2.dp)) {
                    // The title depends only on isLifetime, not on whether an expiry is present.
                    // The body line below uses the same resource in both cases.
                    Text(
                        text = stringResource(
                            if (isLifetime) Res.string.license_lifetime_title else Res.string.license_pro_title,
                        ),
                        style = MaterialTheme.typography.titleLarge,
                        color = MaterialTheme.colorScheme.onSurface,
                    )
                    Text(
                        text = stringResource(Res.string.license_pro_body),
                        style = MaterialTheme.typography.bodyMedium,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                    )
                }
            }

            Column(verticalArrangement = Arrangement.spacedBy(2.dp)) {
                // When lastSyncAt is null, the line is left out entirely rather than replaced by a
                // placeholder.
                lastSyncAt?.let {
                    Text(
                        text = stringResource(Res.string.label_last_sync, it.asDateTimeString()),
                        style = MaterialTheme.typography.bodySmall,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                    )
                }
                // Three cases follow. With no expiry and isLifetime true, the lifetime line is
                // shown. With no expiry and isLifetime false, nothing is shown. With an expiry,
                // the date line is shown even if isLifetime is true.
                if (entitlementExpiresAt == null) {
                    if (isLifetime) {
                        Text(
                            text = stringResource(Res.string.label_lifetime_access),
                            style = MaterialTheme.typography.bodySmall,
                            color = MaterialTheme.colorScheme.tertiary,
                        )
                    }
                } else {
                    // remember has no keys, so the time is captured on first composition and
                    // reused. A card still on screen when the expiry passes keeps its unexpired
                    // styling. A new entitlementExpiresAt is also compared against the original
                    // reading.
                    val now = remember { Clock.System.now().epochSeconds }
                    // Both values are epoch seconds, and the comparison is strict. With an expiry
                    // of 1000, a now of 1000 counts as not expired and gets tertiary color, while
                    // a now of 1001 counts as expired and gets error color with SemiBold weight.
                    val expired = entitlementExpiresAt < now
                    // An expired date keeps the same label and only changes color and weight. A
                    // null fontWeight falls back to the weight in bodySmall.
                    Text(
                        text = stringResource(
                            Res.string.label_expires_on,
                            entitlementExpiresAt.asDateTimeString(),
                        ),
                        style = MaterialTheme.typography.bodySmall,
                        color = if (expired) MaterialTheme.colorScheme.error else MaterialTheme.colorScheme.tertiary,
                        fontWeight = if (expired) FontWeight.SemiBold else null,
                    )
                }
            }
        }
    }
}

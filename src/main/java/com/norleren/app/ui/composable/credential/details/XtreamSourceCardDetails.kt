/*
 * Renders the detail card for one Xtream credential: its account details, a cleartext-protocol
 * warning, the refresh-interval picker, the action row and a live refresh-status panel. The main
 * composable derives a color scheme from the source's seed color and sizes its layout from the
 * available width. It fills a list of icon/label/value triples and draws each one through the
 * private tile composable. Refresh feedback combines two collected flows (the general manager
 * state and the active sync) with local flags set when the user taps refresh. refreshIntervalLabel
 * formats both the current interval and every option in the dropdown.
 */
package com.norleren.app.ui.composable.credential.details

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ElevatedCard
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.materialkolor.rememberDynamicColorScheme
import com.materialkolor.ktx.isLight
import com.norleren.app.appLevel.staticComposition.LocalScreenSizeInfo
import com.norleren.app.data.credential.CredentialType
import com.norleren.app.models.manager.ManagerData
import com.norleren.app.models.manager.ManagerState
import com.norleren.app.sync.ActiveSync
import com.norleren.app.ui.composable.credential.BrandBubble
import com.norleren.app.ui.composable.credential.XtreamSourceCardBackground
import com.norleren.app.ui.composable.global.MyDropdownMenu
import com.norleren.app.ui.composable.global.MyDropdownMenuItem
import com.norleren.app.ui.composable.global.generic.modifier.conditionalSharedElement
import com.norleren.app.ui.composable.global.generic.modifier.SharedTransitionStyle
import com.norleren.app.ui.composable.utils.myIcon
import com.norleren.app.utils.ui.dimensions.ScreenSizeInfo
import kotlinx.coroutines.flow.StateFlow
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toInstant
import kotlinx.datetime.toLocalDateTime
import kotlin.time.Clock
import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.days_count
import ixlatia.composeapp.generated.resources.expired
import ixlatia.composeapp.generated.resources.expires_in
import ixlatia.composeapp.generated.resources.ic_account_circle
import ixlatia.composeapp.generated.resources.ic_event
import ixlatia.composeapp.generated.resources.ic_hub
import ixlatia.composeapp.generated.resources.ic_password
import ixlatia.composeapp.generated.resources.ic_port
import ixlatia.composeapp.generated.resources.ic_refresh
import ixlatia.composeapp.generated.resources.ic_url
import ixlatia.composeapp.generated.resources.ic_username
import ixlatia.composeapp.generated.resources.ic_warning
import ixlatia.composeapp.generated.resources.last_refresh
import ixlatia.composeapp.generated.resources.max_allowed_connections
import ixlatia.composeapp.generated.resources.password_field_label
import ixlatia.composeapp.generated.resources.port_field_label
import ixlatia.composeapp.generated.resources.refresh_launch_only
import ixlatia.composeapp.generated.resources.source_cleartext_label
import ixlatia.composeapp.generated.resources.unknown
import ixlatia.composeapp.generated.resources.url_field_label
import ixlatia.composeapp.generated.resources.username_field_label
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.pluralStringResource
import org.jetbrains.compose.resources.stringResource

/**
 * Stateless toward its caller: every change (edit, login, delete, interval, refresh) goes out
 * through the callbacks, and refresh progress comes in through the two StateFlows and
 * refreshPerType.
 */
@Composable
fun XtreamSourceCardDetails(
    modifier: Modifier = Modifier,
    myXtreamSource: CredentialType.Xtream,
    onClickEdit: () -> Unit,
    onClickLogin: () -> Unit,
    onClickDelete: () -> Unit,
    onBack: () -> Unit,
    onSetRefreshInterval: (Int) -> Unit,
    onRefreshNow: () -> Unit,
    refreshGeneralState: StateFlow<ManagerState>,
    refreshPerType: List<ManagerData>,
    activeSync: StateFlow<ActiveSync?>,
) {
    // A source whose id is -1 produces no UI at all; nothing below this line runs for it.
    if (myXtreamSource.mediaSourceId == -1L) return

    // Darkness is read from the luminance of the current theme's surface color, so the derived
    // scheme follows the app theme rather than a separate setting.
    val isDark = !MaterialTheme.colorScheme.surface.isLight()
    val scheme = rememberDynamicColorScheme(Color(myXtreamSource.seedColor), isDark, false)
    val screenSizeInfo = LocalScreenSizeInfo.current

    // The shared-element key is the source id as a string, so the transition pairs elements per
    // source.
    ElevatedCard(
        modifier = modifier
            .conditionalSharedElement(
                elementKey = myXtreamSource.mediaSourceId.toString(),
                zIndexInOverlay = 0f,
                style = SharedTransitionStyle.Bouncy
            )
            .padding(16.dp),
        shape = RoundedCornerShape(32.dp),
        colors = CardDefaults.cardColors(
            containerColor = scheme.primaryContainer,
            contentColor = scheme.onPrimaryContainer
        ),
        elevation = CardDefaults.cardElevation(defaultElevation = 6.dp)
    ) {
        BoxWithConstraints(
            modifier = Modifier.fillMaxWidth(),
        ) {
            // Scale with available width for a more balanced look at different sizes
            val scale = maxWidth
            // Each size is a fraction of maxWidth clamped to a range. For a 300dp width: corner
            // 24dp, padding 16.5dp, spacing 9dp, border 1.05dp, and brand size 36dp raised to the
            // 40dp minimum.
            val cornerRadius = (scale * 0.08f).coerceIn(18.dp, 28.dp)
            val contentPadding = (scale * 0.055f).coerceIn(14.dp, 22.dp)
            val cardSpacing = (scale * 0.03f).coerceIn(8.dp, 14.dp)
            val borderWidth = (scale * 0.0035f).coerceIn(1.dp, 2.dp)
            val brandSize = (scale * 0.12f).coerceIn(40.dp, 56.dp)

            // Tiles sit semi-transparent over the card background, with a slightly stronger fill
            // in light mode (0.18) than in dark mode (0.12).
            val tileContainer = scheme.surface.copy(alpha = if (isDark) 0.12f else 0.18f)
            val tileBorder = scheme.onPrimaryContainer.copy(alpha = 0.14f)

            XtreamSourceCardBackground(
                modifier = Modifier.fillMaxWidth(),
                scheme = scheme,
                isDark = isDark,
                corner = cornerRadius,
            ) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(contentPadding)
                ) {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        BrandBubble(
                            icon = myIcon(Res.drawable.ic_account_circle),
                            scheme = scheme,
                            size = brandSize,
                            stroke = borderWidth
                        )
                        Spacer(Modifier.width(cardSpacing))
                        Column(
                            modifier = Modifier.weight(1f)
                        ) {
                            Text(
                                text = myXtreamSource.accountName,
                                color = scheme.onPrimaryContainer.copy(alpha = 0.94f),
                                style = MaterialTheme.typography.titleLarge,
                                fontWeight = FontWeight.SemiBold,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1
                            )
                        }
                    }

                    // The gap below the header is 1.4 times the spacing; at 9dp spacing that is
                    // 12.6dp.
                    Spacer(Modifier.height(cardSpacing * 1.4f))

                    // Password is hidden by default and toggled from the bottom action row;
                    // re-masked whenever switching sources.
                    var passwordVisible by remember(myXtreamSource.mediaSourceId) { mutableStateOf(false) }

                    val expDate = myXtreamSource.userInfo.expDate
                    // A null, zero or negative expiry shows the unknown label instead of a day
                    // count.
                    val expiresLabel = if (expDate == null || expDate <= 0L) {
                        stringResource(Res.string.unknown)
                    } else {
                        // Whole days left until the expiry timestamp (epoch seconds)
                        val nowSeconds = Clock.System.now().toLocalDateTime(TimeZone.UTC).toInstant(TimeZone.UTC).epochSeconds
                        // Integer division truncates toward zero. If expiry is 43,200s in the
                        // past, the result is 0, so the tile shows a 0-day count. Only at 86,400s
                        // or more past does it become negative and show expired.
                        val daysLeft = ((expDate - nowSeconds) / 86400L).toInt()
                        if (daysLeft >= 0) pluralStringResource(Res.plurals.days_count, daysLeft, daysLeft)
                        else stringResource(Res.string.expired)
                    }
                    val lastRefreshLabel = lastRefreshLabel(myXtreamSource.lastRefresh)
                    // Tile order here is display order. The password value is replaced by a fixed
                    // mask unless visibility is toggled on. A null or empty password passes
                    // through unchanged, so the tile then shows the label alone or an empty value.
                    val properties = listOf(
                        Triple(
                            Res.drawable.ic_event,
                            Res.string.expires_in,
                            expiresLabel,
                        ),
                        Triple(
                            Res.drawable.ic_refresh,
                            Res.string.last_refresh,
                            lastRefreshLabel
                        ),
                        Triple(
                            Res.drawable.ic_username,
                            Res.string.username_field_label,
                            myXtreamSource.userInfo.username
                        ),
                        Triple(
                            Res.drawable.ic_password,
                            Res.string.password_field_label,
                            if (passwordVisible || myXtreamSource.userInfo.password.isNullOrEmpty()) myXtreamSource.userInfo.password else "••••••••",
                        ),
                        Triple(
                            Res.drawable.ic_hub,
                            Res.string.max_allowed_connections,
                            myXtreamSource.userInfo.maxConnections.toString()
                        ),
                        Triple(
                            Res.drawable.ic_url,
                            Res.string.url_field_label,
                            myXtreamSource.serverInfo.url
                        ),
                        Triple(
                            Res.drawable.ic_port,
                            Res.string.port_field_label,
                            myXtreamSource.serverInfo.port.toString()
                        ),
                    )

                    // With at most two tiles per row, COMPACT tiles fill the width and stack one
                    // per row. Wider categories use 49% each, so two can share a row.
                    androidx.compose.foundation.layout.FlowRow(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(cardSpacing),
                        verticalArrangement = Arrangement.spacedBy(cardSpacing),
                        maxItemsInEachRow = 2,
                    ) {
                        // The width category is re-read for every tile, but it gives the same
                        // modifier for all tiles in one composition.
                        properties.forEach { (icon, label, value) ->
                            // Keep tiles readable across screen sizes
                            val tileModifier =
                                when (screenSizeInfo.widthCategory()) {
                                    ScreenSizeInfo.WidthEnum.COMPACT -> Modifier.fillMaxWidth()
                                    ScreenSizeInfo.WidthEnum.MEDIUM -> Modifier.fillMaxWidth(0.49f)
                                    ScreenSizeInfo.WidthEnum.EXPANDED -> Modifier.fillMaxWidth(0.49f)
                                }
                            PropertiesXtreamSourcePro(
                                modifier = tileModifier,
                                iconPath = icon,
                                label = label,
                                text = value,
                                containerColor = tileContainer,
                                borderColor = tileBorder,
                                contentColor = scheme.onPrimaryContainer
                            )
                        }
                    }

                    // A missing protocol is treated as http, so sources without protocol info also
                    // show the cleartext note.
                    val serverProtocol = myXtreamSource.serverInfo.serverProtocol ?: "http"
                    // The match ignores case, so "HTTP" counts as cleartext too. Any other value,
                    // such as https, hides the note.
                    val isCleartextSource = serverProtocol.equals("http", ignoreCase = true)
                    if (isCleartextSource) {
                        Spacer(Modifier.height(cardSpacing))
                        CleartextConnectionNote(contentColor = scheme.onPrimaryContainer)
                    }

                    Spacer(Modifier.height(cardSpacing * 1.6f))

                    // Dropdown open state is not keyed to the source, unlike the password and
                    // status flags.
                    var expanded by remember { mutableStateOf(false) }
                    // Local mirror of the persisted value so the control reflects the selection immediately.
                    var selectedInterval by remember(myXtreamSource.refreshIntervalHours) {
                        mutableStateOf(myXtreamSource.refreshIntervalHours)
                    }
                    // The general state reads as Inactive until collection delivers a value.
                    val refreshState by refreshGeneralState.collectAsStateWithLifecycle(initialValue = ManagerState.Inactive())
                    val sync by activeSync.collectAsStateWithLifecycle()
                    // The refresh counts as active only when the current sync belongs to this
                    // card's source id. A null sync never matches.
                    val isRefreshActive = sync?.mediaSourceId == myXtreamSource.mediaSourceId
                    // Flips on the instant "Refresh now" is tapped, so the indicator shows immediately.
                    var justStarted by remember(myXtreamSource.mediaSourceId) { mutableStateOf(false) }
                    // Status panel shown once a refresh starts, remembered per source.
                    var showStatus by remember(myXtreamSource.mediaSourceId) { mutableStateOf(false) }
                    // Refreshing needs either this source's sync or a just-tapped refresh, and
                    // ends as soon as the general state reaches Exception or Finished, even if the
                    // sync is still set.
                    val refreshing = (isRefreshActive || justStarted) &&
                        refreshState !is ManagerState.Exception && refreshState !is ManagerState.Finished
                    // Runs only when isRefreshActive changes. When the sync starts, the status
                    // panel opens. When it ends, justStarted is cleared, so the optimistic flag
                    // lasts until this source's sync has started and stopped.
                    LaunchedEffect(isRefreshActive) {
                        if (isRefreshActive) showStatus = true
                        else if (justStarted) justStarted = false
                    }
                    // Also re-runs on each state change, reopening the panel while this source's
                    // sync is active with any non-Inactive state.
                    LaunchedEffect(isRefreshActive, refreshState) {
                        if (isRefreshActive && refreshState !is ManagerState.Inactive) showStatus = true
                    }
                    // Aligned to the start of the column, while the action row below is aligned to
                    // the end.
                    RefreshBestEffortNote(
                        scheme.onPrimaryContainer.copy(alpha = 0.6f),
                        Modifier.align(Alignment.Start),
                    )
                    Spacer(Modifier.height(cardSpacing))

                    // The dropdown is in the same Box as the action row, so the menu anchors to
                    // the row.
                    Box(modifier = Modifier.align(Alignment.End)) {
                        // The refresh-now handler sets justStarted and showStatus before calling
                        // onRefreshNow, so the indicator and panel appear before any state arrives
                        // from the flows.
                        CredentialActionRow(
                            modifier = Modifier,
                            backgroundColor = scheme.surfaceContainer,
                            textColor = scheme.onSurface,
                            onClickEdit = onClickEdit,
                            onClickLogin = onClickLogin,
                            onClickDelete = onClickDelete,
                            onBack = onBack,
                            refreshValueLabel = refreshIntervalLabel(selectedInterval),
                            onRefreshIntervalClick = { expanded = true },
                            onRefreshNowClick = { justStarted = true; showStatus = true; onRefreshNow() },
                            isRefreshing = refreshing,
                            passwordVisible = passwordVisible,
                            onTogglePassword = { passwordVisible = !passwordVisible },
                        )
                        // Dismissing only closes the menu and leaves the selected interval
                        // unchanged.
                        MyDropdownMenu(
                            expanded = expanded,
                            onDismiss = { expanded = false }
                        ) {
                            // Each option is labelled by refreshIntervalLabel, so 0 shows the
                            // launch-only text.
                            REFRESH_INTERVAL_OPTIONS.forEach {
                                // The local selection is updated before onSetRefreshInterval, and
                                // the trailing icon appears only on the option equal to the
                                // current selection.
                                MyDropdownMenuItem(
                                    text = { Text(refreshIntervalLabel(it)) },
                                    onClick = {
                                        selectedInterval = it
                                        onSetRefreshInterval(it)
                                        expanded = false
                                    },
                                    trailingIcon = if (it == selectedInterval) {
                                        `ComposableSingletons$XtreamSourceCardDetailsKt`.`lambda$1473295865`
                                    } else null
                                )
                            }
                        }
                    }

                    // Temporary progress panel — appears when a refresh starts.
                    if (showStatus) {
                        Spacer(Modifier.height(cardSpacing))
                        // Once shown, the panel stays visible while the card shows the same
                        // source, because nothing here sets showStatus back to false.
                        CredentialRefreshStatus(
                            generalState = refreshState,
                            refreshPerType = refreshPerType,
                            selectedContentTypes = myXtreamSource.listContentType,
                            headerColor = scheme.onPrimaryContainer,
                        )
                    }
                }
            }
        }
    }
}

/**
 * Refresh interval choices in hours. 0 and any value at or below it are labelled as refresh on
 * launch only.
 */
val REFRESH_INTERVAL_OPTIONS = listOf(
    0,
    1,
    2,
    3,
    6,
    12,
    24,
)

/**
 * Small warning line for sources using the plain http protocol. Icon and text share the same 0.7
 * alpha tint, and the icon has no content description.
 */
@Composable
fun CleartextConnectionNote(
    contentColor: Color,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            imageVector = myIcon(Res.drawable.ic_warning),
            contentDescription = null,
            modifier = Modifier.size(16.dp),
            tint = contentColor.copy(alpha = 0.7f)
        )
        Spacer(Modifier.width(6.dp))
        Text(
            text = stringResource(Res.string.source_cleartext_label),
            color = contentColor.copy(alpha = 0.7f),
            style = MaterialTheme.typography.labelMedium,
        )
    }
}

/**
 * One property tile, a bordered rounded surface with an icon, a one-line label and an optional
 * one-line value that is ellipsized when too long.
 */
@Composable
private fun PropertiesXtreamSourcePro(
    modifier: Modifier = Modifier,
    iconPath: DrawableResource,
    label: StringResource,
    text: String?,
    containerColor: Color,
    borderColor: Color,
    contentColor: Color,
) {
    Surface(
        modifier = modifier,
        shape = RoundedCornerShape(14.dp),
        color = containerColor,
        contentColor = contentColor,
        border = BorderStroke(1.dp, borderColor)
    ) {
        Row(
            modifier = Modifier.padding(horizontal = 12.dp, vertical = 10.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                imageVector = myIcon(iconPath),
                contentDescription = null,
                modifier = Modifier.size(20.dp),
                tint = contentColor.copy(alpha = 0.88f)
            )
            Spacer(Modifier.width(10.dp))
            Column(
                modifier = Modifier.weight(1f),
            ) {
                // Label
                Text(
                    text = stringResource(label),
                    color = contentColor.copy(alpha = 0.70f),
                    style = MaterialTheme.typography.labelSmall,
                    maxLines = 1
                )

                // Value
                if (text != null) {
                    // Drawn only when the value is non-null, so a null value leaves just the label
                    // in the tile.
                    Text(
                        text = text,
                        color = contentColor.copy(alpha = 0.92f),
                        style = MaterialTheme.typography.bodyMedium,
                        fontWeight = FontWeight.Medium,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                }
            }
        }
    }
}

/**
 * Builds the label for an interval in hours: 6 gives "6 h", while 0 or any negative value gives
 * the launch-only string resource.
 */
@Composable
fun refreshIntervalLabel(hours: Int): String {
    // Only the launch-only case comes from a string resource; the hour format is built in code and
    // not localized.
    return if (hours <= 0) stringResource(Res.string.refresh_launch_only)
    else "$hours h"
}

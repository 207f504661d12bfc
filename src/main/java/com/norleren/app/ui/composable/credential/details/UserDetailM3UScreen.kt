/*
 * Shows the details screen for one M3U playlist source: a transparent top bar with back and
 * add-user actions, and below it a card tinted from the source's own seed color.
 * UserDetailM3UScreen only builds the bar and passes every callback and flow unchanged to
 * M3USourceCardDetails. The card lists the playlist URL, an optional EPG URL and the last refresh
 * time as tiles, and holds the edit, login, delete and refresh actions. Refresh progress comes
 * from three inputs: the general manager state flow, the active sync flow and a local optimistic
 * flag set when the user taps refresh, which together decide the busy indicator and whether the
 * status panel is shown.
 */
package com.norleren.app.ui.composable.credential.details

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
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
import androidx.compose.runtime.rememberCoroutineScope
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
import com.norleren.app.commonClass.plateform.PlatformInfo
import com.norleren.app.data.credential.CredentialType
import com.norleren.app.models.global.focus.AlternateFocus
import com.norleren.app.models.manager.ManagerData
import com.norleren.app.models.manager.ManagerState
import com.norleren.app.sync.ActiveSync
import com.norleren.app.ui.composable.credential.BrandBubble
import com.norleren.app.ui.composable.credential.XtreamSourceCardBackground
import com.norleren.app.ui.composable.global.getPlatformScrollBehavior
import com.norleren.app.ui.composable.global.MyDropdownMenu
import com.norleren.app.ui.composable.global.MyDropdownMenuItem
import com.norleren.app.ui.composable.global.createMyTitleTopBar
import com.norleren.app.ui.composable.global.TitleTopBarTransparent
import com.norleren.app.ui.composable.global.generic.common.BackIcon
import com.norleren.app.ui.composable.global.generic.modifier.conditionalSharedElement
import com.norleren.app.ui.composable.global.generic.modifier.SharedTransitionStyle
import com.norleren.app.ui.composable.player.common.topbar.TopBarItem
import com.norleren.app.ui.composable.start.BuildEndIcons
import com.norleren.app.ui.composable.utils.myIcon
import com.norleren.app.utils.NewFocusElement

import kotlinx.coroutines.flow.StateFlow

import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.add_user
import ixlatia.composeapp.generated.resources.ic_account_add
import ixlatia.composeapp.generated.resources.ic_epg
import ixlatia.composeapp.generated.resources.ic_m3u
import ixlatia.composeapp.generated.resources.ic_refresh
import ixlatia.composeapp.generated.resources.ic_url
import ixlatia.composeapp.generated.resources.last_refresh
import ixlatia.composeapp.generated.resources.manage_or_add_user
import ixlatia.composeapp.generated.resources.url_field_label
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.stringResource

/**
 * Entry composable for the screen; it owns no state of its own beyond a coroutine scope and routes
 * each callback and flow to the card without changing it.
 */
@Composable
fun UserDetailM3UScreen(
    platformInfo: PlatformInfo,
    myM3USource: CredentialType.M3U,
    onNavigationAddUser: () -> Unit,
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
    // Scope tied to this composition, handed to BuildEndIcons so work it launches is cancelled
    // when the screen leaves composition.
    val scope = rememberCoroutineScope()
    TitleTopBarTransparent(
        scrollBehavior = getPlatformScrollBehavior(),
        onBack = onBack,
        title = createMyTitleTopBar(stringResource(Res.string.manage_or_add_user)),
        navigationIcon = {
            BackIcon(
                alternateFocus = AlternateFocus(
                    down = NewFocusElement.FlowGrid,
                    right = NewFocusElement.EndIcons,
                ),
                onClick = onBack,
            )
        },
        endIcon = {
            BuildEndIcons(
                coroutineScope = scope,
                focusElementDown = NewFocusElement.FlowGrid,
                focusElementLeft = NewFocusElement.BackButton,
                onBack = onBack,
                isPlayerStyle = false,
                endItems = listOf(
                    TopBarItem.IconItem(
                        drawableResource = Res.drawable.ic_account_add,
                        stringResource = Res.string.add_user,
                        onClick = onNavigationAddUser
                    ),
                ),
            )
        },
        contentAlignment = Alignment.Center,
    ) {
        // Body of the top bar layout, centered by contentAlignment above; all of the screen's
        // state and refresh logic lives in this call.
        M3USourceCardDetails(
            myM3USource = myM3USource,
            onClickEdit = onClickEdit,
            onClickLogin = onClickLogin,
            onClickDelete = onClickDelete,
            onBack = onBack,
            onSetRefreshInterval = onSetRefreshInterval,
            onRefreshNow = onRefreshNow,
            refreshGeneralState = refreshGeneralState,
            refreshPerType = refreshPerType,
            activeSync = activeSync,
        )
    }
}

/**
 * Builds the themed card and keeps the refresh UI state local to it, keyed on the source so that
 * state resets when a different source is shown.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun M3USourceCardDetails(
    modifier: Modifier = Modifier,
    myM3USource: CredentialType.M3U,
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
    // A mediaSourceId of -1 makes the card render nothing at all, so no colors, tiles or refresh
    // state are set up for that source.
    if (myM3USource.mediaSourceId == -1L) return

    // Dark mode is read from the current theme's surface luminance, not from a system setting, so
    // the card follows whatever theme encloses it.
    val isDark = !MaterialTheme.colorScheme.surface.isLight()
    // Palette derived from the source's seed color, following dark/light.
    val scheme = rememberDynamicColorScheme(
        seedColor = Color(myM3USource.seedColor),
        isDark = isDark,
        isAmoled = false,
    )

    val cardShape = RoundedCornerShape(32.dp)

    // The shared-element key is the source id as a string, so a transition can pair this card with
    // any element that uses the same key.
    ElevatedCard(
        modifier = modifier
            .conditionalSharedElement(
                elementKey = myM3USource.mediaSourceId.toString(),
                zIndexInOverlay = 0f,
                style = SharedTransitionStyle.Bouncy,
            )
            .padding(16.dp),
        shape = cardShape,
        colors = CardDefaults.cardColors(
            containerColor = scheme.primaryContainer,
            contentColor = scheme.onPrimaryContainer,
        ),
        elevation = CardDefaults.cardElevation(defaultElevation = 6.dp),
    ) {
        // BoxWithConstraints exposes the available width, and every spacing value below scales
        // from it.
        BoxWithConstraints(modifier = Modifier.fillMaxWidth()) {
            val w = maxWidth
            // Each size is a fraction of the width clamped to a range. At w = 360dp: pad = 19.8dp,
            // gap = 10.8dp, stroke = 1.26dp, bubble = 43.2dp. At w = 200dp, pad (11dp) is raised
            // to 14dp and bubble (24dp) is raised to 40dp.
            val pad = (w * 0.055f).coerceIn(14.dp, 22.dp)
            val gap = (w * 0.03f).coerceIn(8.dp, 14.dp)
            val strokeW = (w * 0.0035f).coerceIn(1.dp, 2.dp)
            val bubbleSize = (w * 0.12f).coerceIn(40.dp, 56.dp)
            // Tiles get a faint surface wash, more transparent in dark mode, so the card's
            // container color still shows through.
            val tileBg = scheme.surface.copy(alpha = if (isDark) 0.12f else 0.18f)
            val tileStroke = scheme.onPrimaryContainer.copy(alpha = 0.14f)

            // At w = 360dp the corner value is 28.8dp, which is clamped down to 28dp.
            XtreamSourceCardBackground(
                scheme = scheme,
                isDark = isDark,
                corner = (w * 0.08f).coerceIn(18.dp, 28.dp),
                modifier = Modifier.fillMaxWidth(),
            ) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(pad),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // Header: bubble + name + subtitle
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // The bubble uses the same scaled size and stroke as the rest of the
                        // layout, so it grows with the card up to 56dp.
                        BrandBubble(
                            icon = myIcon(Res.drawable.ic_m3u),
                            scheme = scheme,
                            size = bubbleSize,
                            stroke = strokeW,
                        )
                        Spacer(Modifier.width(gap))
                        Column(
                            modifier = Modifier.weight(1f),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start,
                        ) {
                            // The account name is held to one line with an ellipsis so a long name
                            // cannot push the header taller.
                            Text(
                                text = myM3USource.accountName,
                                color = scheme.onPrimaryContainer.copy(alpha = 0.94f),
                                fontWeight = FontWeight.SemiBold,
                                style = MaterialTheme.typography.titleLarge,
                                maxLines = 1,
                                overflow = TextOverflow.Ellipsis,
                            )
                            // The subtitle is a string resource resolved here, also one line, and
                            // dimmer than the name.
                            Text(
                                text = stringResource(myM3USource.subtitle),
                                color = scheme.onPrimaryContainer.copy(alpha = 0.62f),
                                style = MaterialTheme.typography.bodyMedium,
                                maxLines = 1,
                            )
                        }
                    }

                    // The header-to-tiles gap is 1.4 times the base gap, about 15dp at a 360dp
                    // width.
                    Spacer(Modifier.height(gap * 1.4f))

                    // Field tiles (playlist URL, optional EPG URL, last refresh), two per row.
                    val tiles = listOfNotNull(
                        Triple(Res.drawable.ic_url, Res.string.url_field_label, myM3USource.url),
                        myM3USource.epgUrl?.takeIf { it.isNotBlank() }?.let {
                            // A null or blank EPG URL yields null, and listOfNotNull drops it, so
                            // a source has either two tiles or three.
                            Triple(Res.drawable.ic_epg, Res.string.url_field_label, it)
                        },
                        Triple(Res.drawable.ic_refresh, Res.string.last_refresh, lastRefreshLabel(myM3USource.lastRefresh)),
                    )
                    // With at most two items per row and each tile at 49% width, three tiles give
                    // one full row plus a second row holding only the last-refresh tile.
                    FlowRow(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(gap),
                        verticalArrangement = Arrangement.spacedBy(gap),
                        maxItemsInEachRow = 2,
                    ) {
                        // Each Triple is destructured into icon, label and value. Only the EPG
                        // tile is optional; the URL and last-refresh tiles are always present.
                        tiles.forEach { (icon, label, value) ->
                            M3UFieldTile(
                                modifier = Modifier.fillMaxWidth(0.49f),
                                iconPath = icon,
                                label = label,
                                text = value,
                                containerColor = tileBg,
                                borderColor = tileStroke,
                                contentColor = scheme.onPrimaryContainer,
                            )
                        }
                    }

                    if (myM3USource.url.startsWith("http://", ignoreCase = true)) {
                        Spacer(Modifier.height(gap))
                        CleartextConnectionNote(scheme.onPrimaryContainer)
                    }

                    // The larger gap of 1.6 times the base separates the info area from the
                    // refresh and action controls.
                    Spacer(Modifier.height(gap * 1.6f))

                    // Menu visibility is plain local state, opened by the interval button and
                    // closed by dismissing or picking an item.
                    var intervalMenuExpanded by remember { mutableStateOf(false) }
                    // Keyed on the stored interval, so this local copy resets whenever the
                    // source's saved value changes. Between changes, it shows the user's pick at
                    // once, before the source object is updated.
                    var intervalHours by remember(myM3USource.refreshIntervalHours) {
                        mutableStateOf(myM3USource.refreshIntervalHours)
                    }

                    // Inactive is the value used before the flow's first collection, so nothing
                    // reads as refreshing during the first frame.
                    val refreshState by refreshGeneralState.collectAsStateWithLifecycle(
                        ManagerState.Inactive(),
                    )
                    val activeSyncState by activeSync.collectAsStateWithLifecycle()
                    // A null active sync never matches, because mediaSourceId here is a plain
                    // Long, so no sync at all means false.
                    val isActiveForThis = activeSyncState?.mediaSourceId == myM3USource.mediaSourceId
                    // Both flags are keyed on the source id, so switching to a different source
                    // clears any pending busy state and hides the panel.
                    var optimisticBusy by remember(myM3USource.mediaSourceId) { mutableStateOf(false) }
                    var showRefreshPanel by remember(myM3USource.mediaSourceId) { mutableStateOf(false) }
                    // The button shows as busy either when this source's sync is truly active or
                    // when the user has just tapped refresh and the sync has not yet started.
                    val refreshActive = isActiveForThis || optimisticBusy
                    // Exception and Finished end the busy look even while the flags are still set.
                    // For example, optimisticBusy = true with state Finished gives isRefreshing =
                    // false.
                    val isRefreshing = refreshActive &&
                        refreshState !is ManagerState.Exception &&
                        refreshState !is ManagerState.Finished
                    // Once the sync for this source is really running, the optimistic flag is no longer needed.
                    LaunchedEffect(isActiveForThis) {
                        // When the real sync starts, the panel stays open and the optimistic flag
                        // is dropped, so from then on only the active-sync flow drives
                        // isRefreshing.
                        if (isActiveForThis) {
                            showRefreshPanel = true
                            optimisticBusy = false
                        }
                    }
                    // Reopens the panel whenever this source's sync reports any state other than
                    // Inactive, even if the user never pressed refresh on this card.
                    LaunchedEffect(isActiveForThis, refreshState) {
                        if (isActiveForThis && refreshState !is ManagerState.Inactive) {
                            showRefreshPanel = true
                        }
                    }

                    // Best-effort refresh notice.
                    RefreshBestEffortNote(
                        color = scheme.onPrimaryContainer.copy(alpha = 0.6f),
                        modifier = Modifier.align(Alignment.Start),
                    )

                    Spacer(Modifier.height(gap))

                    // Aligned to the end of the column; the Box also gives the dropdown below its
                    // anchor, so the menu opens next to the action row.
                    Box(
                        modifier = Modifier.align(Alignment.End)
                    ) {
                        // The refresh-now handler sets the optimistic flag and opens the panel
                        // before calling onRefreshNow, so the spinner and panel appear before the
                        // sync flow reports anything.
                        CredentialActionRow(
                            modifier = Modifier,
                            backgroundColor = scheme.surfaceContainer,
                            textColor = scheme.onPrimaryContainer,
                            onClickEdit = onClickEdit,
                            onClickLogin = onClickLogin,
                            onClickDelete = onClickDelete,
                            onBack = onBack,
                            refreshValueLabel = refreshIntervalLabel(intervalHours),
                            onRefreshIntervalClick = { intervalMenuExpanded = true },
                            onRefreshNowClick = {
                                optimisticBusy = true
                                showRefreshPanel = true
                                onRefreshNow()
                            },
                            isRefreshing = isRefreshing,
                        )

                        // Dropdown anchored to the action row
                        MyDropdownMenu(expanded = intervalMenuExpanded, onDismiss = { intervalMenuExpanded = false }) {
                            // Each preset interval becomes one menu item. Picking one updates the
                            // local copy first, so the label changes right away, then reports the
                            // choice and closes the menu.
                            REFRESH_INTERVAL_OPTIONS.forEach { hours ->
                                MyDropdownMenuItem(
                                    text = { Text(refreshIntervalLabel(hours)) },
                                    onClick = {
                                        intervalHours = hours
                                        onSetRefreshInterval(hours)
                                        intervalMenuExpanded = false
                                    },
                                    trailingIcon = if (hours == intervalHours) {
                                        `ComposableSingletons$UserDetailM3UScreenKt`.`lambda$-992403296`
                                    } else {
                                        // Only the item equal to the current interval gets the
                                        // check icon; all others get no trailing icon.
                                        null
                                    },
                                )
                            }
                        }
                    }

                    // Once shown, the panel stays for this source until the id changes, since
                    // nothing shown sets showRefreshPanel back to false.
                    if (showRefreshPanel) {
                        Spacer(Modifier.height(gap))
                        // The panel receives the raw general state and per-type list, and is
                        // limited to the content types configured for this source.
                        CredentialRefreshStatus(
                            generalState = refreshState,
                            refreshPerType = refreshPerType,
                            selectedContentTypes = myM3USource.listContentType,
                            headerColor = scheme.onPrimaryContainer,
                        )
                    }
                }
            }
        }
    }
}

/**
 * Draws one bordered, rounded info tile. Width comes from the caller's modifier, and colors are
 * passed in rather than read from the theme.
 */
@Composable
private fun M3UFieldTile(
    modifier: Modifier = Modifier,
    iconPath: DrawableResource,
    label: StringResource,
    text: String?,
    containerColor: Color,
    borderColor: Color,
    contentColor: Color,
) {
    val shape = RoundedCornerShape(14.dp)
    // Both tonal and shadow elevation are zero, so the tile's look comes only from the translucent
    // fill and the 1dp border.
    Surface(
        modifier = modifier,
        shape = shape,
        color = containerColor,
        contentColor = contentColor,
        tonalElevation = 0.dp,
        shadowElevation = 0.dp,
        border = BorderStroke(1.dp, borderColor),
    ) {
        Row(
            modifier = Modifier.padding(horizontal = 12.dp, vertical = 10.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The icon has no content description because the label text next to it already names
            // the field.
            Icon(
                imageVector = myIcon(iconPath),
                contentDescription = null,
                modifier = Modifier.size(20.dp),
                tint = contentColor.copy(alpha = 0.88f),
            )
            Spacer(Modifier.width(10.dp))
            // The weight lets the text column take the width left after the 20dp icon and the 10dp
            // spacer.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    text = stringResource(label),
                    color = contentColor.copy(alpha = 0.7f),
                    style = MaterialTheme.typography.labelSmall,
                    maxLines = 1,
                )
                // A null value leaves only the label; a non-null value is shown on up to two
                // lines, then cut with an ellipsis, which suits long URLs.
                text?.let {
                    Text(
                        text = it,
                        color = contentColor.copy(alpha = 0.92f),
                        fontWeight = FontWeight.Medium,
                        style = MaterialTheme.typography.bodyMedium,
                        maxLines = 2,
                        overflow = TextOverflow.Ellipsis,
                    )
                }
            }
        }
    }
}

/*
 * Renders the cast section of a detail page as a horizontal row of circular actor avatars, plus a
 * shimmer skeleton with the same sizing for the loading state. CastRow builds a focus interface
 * keyed on the cast list. When hasFocusNeed is set, it attaches a zone anchor to the LazyRow that
 * answers edge checks and left/right moves. It also starts an effect that hands focus back to the
 * intended cell once that cell is laid out. Both rows choose the avatar size from isTv and
 * compactTv and make each cell wider than the avatar by a fixed slack. CastAvatar shows a
 * downloaded photo, or an icon tile when there is no usable URL or the download fails.
 */
package com.norleren.app.ui.composable.ott.cast

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import co.touchlab.kermit.Logger
import com.norleren.app.appLevel.globalConstant.hasFocusNeed
import com.norleren.app.commonClass.PlatformBrowser
import com.norleren.app.data.detail.unified.CastMember
import com.norleren.app.models.global.focus.AlternateFocus
import com.norleren.app.models.global.focus.FocusInterfaceImpl
import com.norleren.app.models.global.focus.ScrollToIndexInterfaceImpl
import com.norleren.app.models.global.focus.native_.ZoneFocusMemory
import com.norleren.app.models.global.focus.native_.ZoneItemRequesters
import com.norleren.app.models.global.focus.native_.asNativeEdges
import com.norleren.app.ui.composable.global.generic.lazylist.bringIntoView.ProvideCenterBringIntoView
import com.norleren.app.ui.composable.global.generic.lazylist.columnAndRow.scrollCenterAuto
import com.norleren.app.ui.composable.global.generic.modifier.ShapeType
import com.norleren.app.ui.composable.global.generic.modifier.focusZoneAnchor
import com.norleren.app.ui.composable.global.generic.placeholder.ShimmerEffect
import com.norleren.app.ui.composable.global.generic.placeholder.ShimmerProgress
import com.norleren.app.ui.composable.utils.myIcon
import com.norleren.app.utils.MyFocusManager
import com.norleren.app.utils.NewFocusElement
import com.norleren.app.utils.ui.downloader.MyImageDownloader
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.filter
import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.detail_cast_title
import ixlatia.composeapp.generated.resources.ic_account
import org.jetbrains.compose.resources.stringResource

/**
 * Rangée horizontale des membres du casting de la page détail, avec navigation au focus (TV).
 * Ne rend rien si [cast] est vide.
 */
@Composable
fun CastRow(
    cast: List<CastMember>,
    edges: () -> AlternateFocus,
    onBack: () -> Unit,
    isTv: Boolean,
    compactTv: Boolean = false,
    modifier: Modifier = Modifier,
) {
    // Returning before any remembered state is created means an empty list renders nothing at all,
    // not even the title, and it guarantees that cast.first() below has an element.
    if (cast.isEmpty()) return

    val listState = rememberLazyListState()
    val coroutineScope = rememberCoroutineScope()
    val zone = NewFocusElement.CastList

    // Ouvre la page web de l'acteur, seulement si la plateforme sait ouvrir des pages web.
    val onOpenActor: (CastMember) -> Unit = remember {
        { member ->
            if (PlatformBrowser.opensWebPages) PlatformBrowser.openUrl(member.webUrl)
        }
    }

    // Compact TV takes priority over plain TV, and any non-TV platform uses the mobile size
    // whatever compactTv says.
    val avatarSize: Dp = when {
        isTv && compactTv -> AVATAR_SIZE_TV_COMPACT
        isTv -> AVATAR_SIZE_TV
        else -> AVATAR_SIZE_MOBILE
    }
    // For example, the TV size of 88 dp gives 104 dp cells, compact TV gives 72 dp, and mobile
    // gives 80 dp.
    val itemWidth: Dp = avatarSize + ITEM_HORIZONTAL_SLACK

    // Keyed on cast, so a new list recreates the interface and resets the focused index to 0 and
    // the focused item to the first member.
    val focusInterface = remember(cast) {
        FocusInterfaceImpl(
            focusedItemOnGrid = MutableStateFlow(cast.first()), // `cast` n'est jamais vide ici.
            focusedIndex = MutableStateFlow(0),
            focusElement = zone,
            scrollInterface = ScrollToIndexInterfaceImpl { index -> listState.scrollCenterAuto(index) },
            alternateFocus = edges,
        )
    }
    val focusUiState = focusInterface.collectFocusUiState()
    // One requester shared with the cells and also handed to the anchor as its restore fallback.
    val myFocusRequester = remember { FocusRequester() }

    // Without hasFocusNeed the row gets a plain Modifier, so no zone edges, back handling or
    // intra-row moves are installed.
    val anchorModifier = if (hasFocusNeed) {
        Modifier.focusZoneAnchor(
            zone = zone,
            edges = { focusInterface.alternateFocus.asNativeEdges() },
            atEdge = { direction ->
                val size = cast.size
                val idx = focusInterface.focusedIndex.value
                when (direction) {
                    // With 5 members, index 0 is at the edge for Left and index 4 is at the edge
                    // for Right. Up and Down are always edges because the row has a single line.
                    FocusDirection.Left -> idx <= 0
                    FocusDirection.Right -> idx >= size - 1
                    FocusDirection.Up, FocusDirection.Down -> true
                    else -> false
                }
            },
            onBack = onBack,
            restoreFallback = { myFocusRequester },
            moveIntraZone = { direction ->
                val size = cast.size
                val currentIdx = focusInterface.focusedIndex.value
                val targetIdx = when (direction) {
                    // Only Left and Right produce a target. The lambda returns true in every case,
                    // so a move past either end, such as Right from index 4 of 5, is reported as
                    // handled but changes nothing.
                    FocusDirection.Left -> currentIdx - 1
                    FocusDirection.Right -> currentIdx + 1
                    else -> null
                }
                if (targetIdx != null && targetIdx in 0 until size && targetIdx != currentIdx) {
                    // A registered requester means the target cell is composed and can take focus
                    // directly.
                    val targetRequester = ZoneItemRequesters.get(zone, targetIdx)
                    if (targetRequester != null) {
                        // Any exception from requestFocus is discarded, so the move is dropped
                        // instead of crashing.
                        runCatching { targetRequester.requestFocus() }
                    } else {
                        // Used when the target cell has no registered requester. needScroll is
                        // true so the list is scrolled to centre the target index.
                        focusInterface.moveWithinList(
                            index = targetIdx,
                            item = cast[targetIdx],
                            scope = coroutineScope,
                            needScroll = true
                        )
                    }
                }
                true
            },
        )
    } else Modifier

    // Focus restoration runs only when hasFocusNeed is set. Without it this effect is never
    // launched.
    if (hasFocusNeed) {
        // The focused index is read as Compose state so that the snapshotFlow below re-runs when
        // it changes.
        val intendedState =
            focusInterface.focusedIndex.collectAsState()
        // Redonne le focus à l'élément visé une fois qu'il est visible et que son requester existe.
        LaunchedEffect(listState, zone) {
            // Emits the intended index only while this zone is focused, the target cell is
            // visible, and its requester is registered. Otherwise it emits null.
            snapshotFlow {
                val intended = intendedState.value
                val zoneIsFocused = MyFocusManager.focusedElement.value == zone
                if (zoneIsFocused &&
                    listState.layoutInfo.visibleItemsInfo.any { it.index == intended } &&
                    ZoneItemRequesters.get(zone, intended) != null
                ) {
                    // For example, with intended 3 and a remembered real focus of 2, or none, the
                    // flow emits 3. If the real focus is already 3, it emits null and nothing is
                    // requested.
                    val real = ZoneFocusMemory.realFocusOf(zone)
                    if (real == null || real != intended) intended else null
                } else null
            }
                .debounce(60L)
                .filter { it != null }
                .collect { target ->
                    val index = target ?: return@collect
                    // Repeats the zone and requester checks because up to 60 ms of debounce may
                    // have passed, during which focus may have left the zone or the cell may have
                    // been disposed.
                    if (MyFocusManager.focusedElement.value == zone && ZoneItemRequesters.get(zone, index) != null) {
                        ZoneItemRequesters.get(zone, index)?.requestFocus()
                    }
                }
        }
    }
    Column(modifier = modifier) {
        CastSectionTitle()
        // Each cell registers as a focus item of the zone, which the moves above rely on.
        val itemContent = CastRowItemContent(
            cast, itemWidth, focusUiState, myFocusRequester, zone, focusInterface, coroutineScope, onOpenActor, avatarSize,
        )
        // Wrapped in a lambda so the same row can be placed either inside the centring
        // bring-into-view provider or directly.
        val rowContent: @Composable () -> Unit = {
            LazyRow(modifier = anchorModifier, state = listState,
                horizontalArrangement = Arrangement.spacedBy(ITEM_SPACING),
                verticalAlignment = Alignment.Top) {
                // Cells are keyed by member name, and each cell receives only its index, reading
                // its member through the shared item content.
                itemsIndexed(cast, key = { _, member -> member.name }) { index, _ ->
                    itemContent.Content(index)
                }
            }
        }
        if (hasFocusNeed) {
            // Only on focus-driven platforms are focused cells brought into view centred
            // horizontally, with no extra padding.
            ProvideCenterBringIntoView(PaddingValues(0.dp), Orientation.Horizontal, rowContent)
        } else {
            rowContent()
        }
    }
}

/**
 * Loading placeholder that reuses the title and the avatar and cell sizes of CastRow, so swapping
 * in the real row keeps the layout the same.
 */
@Composable
fun CastRowSkeleton(
    isTv: Boolean,
    compactTv: Boolean = false,
    modifier: Modifier = Modifier,
) {
    // The same size choice as in CastRow, which the skeleton must repeat to keep matching widths.
    val avatarSize: Dp = when {
        isTv && compactTv -> AVATAR_SIZE_TV_COMPACT
        isTv -> AVATAR_SIZE_TV
        else -> AVATAR_SIZE_MOBILE
    }
    // Progression du shimmer partagée par toutes les cartes.
    val shimmerProgress = ShimmerProgress()

    Column(modifier = modifier) {
        CastSectionTitle()

        // Unlike the real row, this is a plain Row with five fixed cards, so it does not scroll
        // and has no focus handling.
        Row(
                modifier = Modifier.padding(vertical = 8.dp),
                horizontalArrangement = Arrangement.spacedBy(ITEM_SPACING),
                verticalAlignment = Alignment.Top
            ) {
            // 5 cartes simulées : avatar circulaire + bande du nom.
            repeat(5) {
                // Each card has the same width as a real cell, for example 104 dp on TV.
                Column(
                        modifier = Modifier.width(avatarSize + ITEM_HORIZONTAL_SLACK),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                    ShimmerEffect(
                            modifier = Modifier.size(avatarSize).clip(CircleShape),
                            progress = shimmerProgress
                        )
                    Spacer(Modifier.height(8.dp))
                    // The name bar is 80 percent of the avatar width, for example 70.4 dp by 12 dp
                    // on TV.
                    ShimmerEffect(
                            modifier = Modifier.width(avatarSize * 0.8f).height(NAME_PLACEHOLDER_HEIGHT)
                                .clip(ShapeType.ExtraSmall.shape),
                            progress = shimmerProgress
                        )
                }
            }
        }
    }
}

/** Titre de la section, partagé entre la rangée réelle et le skeleton. */
@Composable
private fun CastSectionTitle() {
    // A start padding of half the slack (8 dp) lines the title up with an avatar centred in a
    // skeleton card, which has 8 dp on each side.
    Text(
            text = stringResource(Res.string.detail_cast_title),
            modifier = Modifier.padding(
                start = ITEM_HORIZONTAL_SLACK / 2, bottom = 4.dp
            ),
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.headlineSmallEmphasized
        )
}

/**
 * Avatar circulaire d'un acteur.
 * Si l'acteur n'a pas de photo, un avatar de remplacement est affiché à la place (icône
 * `ic_account`).
 */
@Composable
internal fun CastAvatar(
    member: CastMember,
    size: Dp,
    index: Int,
) {
    // Both the photo and the fallback use this circular, fixed-size modifier, so a missing photo
    // takes the same space.
    val photoModifier = Modifier.size(size).clip(CircleShape)
    val photoUrl = member.photoUrl
    // A null or blank URL goes straight to the fallback tile with no download. A failed download
    // shows the same tile through errorPlaceHolder and logs a warning with the index, name and
    // URL.
    if (photoUrl.isNullOrBlank()) {
        CastAvatarFallback(modifier = photoModifier)
    } else {
        // Journalise les photos qui n'ont pas pu être chargées.
        MyImageDownloader(
            modifier = photoModifier,
            modifierSuccess = Modifier.fillMaxSize(),
            url = photoUrl,
            contentScale = ContentScale.Crop,
            errorPlaceHolder = { CastAvatarFallback(Modifier.fillMaxSize()) },
            onResult = { loaded ->
                if (!loaded) castLog.w { "CASTPHOTO échec image idx=$index ${member.name} -> $photoUrl" }
            }
        )
    }
}

/**
 * Vignette d'un membre du cast sans photo : icône `ic_account` sur fond
 * `surfaceContainerHighest`, recadrée en cercle.
 */
@Composable
internal fun CastAvatarFallback(modifier: Modifier = Modifier) {
    // Clips to a circle itself as well, so the tile is round even when it is given an unclipped
    // modifier.
    Box(
        modifier = modifier.clip(CircleShape)
            .background(MaterialTheme.colorScheme.surfaceContainerHighest),
        contentAlignment = Alignment.Center
    ) {
        // The icon is decorative, so contentDescription is null, and it is tinted with
        // onSurfaceVariant on the container colour.
        val myIcon: ImageVector = myIcon(Res.drawable.ic_account)
        Icon(
            imageVector = myIcon,
            contentDescription = null,
            modifier = Modifier.size(AVATAR_FALLBACK_ICON_SIZE),
            tint = MaterialTheme.colorScheme.onSurfaceVariant,
        )
    }
}

/**
 * Tagged logger used only for avatar photos that fail to load.
 */
private val castLog = Logger.withTag("CastProjection")

/**
 * Full avatar diameter on TV when compact mode is off.
 */
private val AVATAR_SIZE_TV = 88.dp

/** Avatars réduits pour le mode TV compact. */
private val AVATAR_SIZE_TV_COMPACT = 56.dp
/**
 * Used on every non-TV platform.
 */
private val AVATAR_SIZE_MOBILE = 64.dp

/**
 * Extra cell width around an avatar. Half of it also sets the title's start padding.
 */
private val ITEM_HORIZONTAL_SLACK = 16.dp
/**
 * The gap between cells, shared by the real row and the skeleton.
 */
private val ITEM_SPACING = 12.dp

/**
 * Icon size inside the fallback tile, fixed whatever the avatar diameter.
 */
private val AVATAR_FALLBACK_ICON_SIZE = 32.dp

/**
 * Height of the shimmer bar that stands in for an actor's name.
 */
private val NAME_PLACEHOLDER_HEIGHT = 12.dp

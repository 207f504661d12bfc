/*
 * Builds the TV season screen: a transparent top bar with back and season-download buttons over a
 * two-pane body, with a scrollable episode timeline on the left and a hero detail of the focused
 * episode on the right, all drawn over a backdrop of that episode's cover. One FocusInterfaceImpl,
 * created in SeasonDetailsTvScene, holds the focused index as a StateFlow. The timeline writes to
 * it when rows gain focus or are clicked, and the hero, its position label, the selected-row
 * highlight and the backdrop url all read from it. Remote focus moves between neighbours declared
 * through AlternateFocus: back button, episode list, play button and download buttons. When
 * hasFocusNeed is false, the list has no focus zone and no per-row native focus modifier, and rows
 * rely on the combined clickable alone.
 */
package com.norleren.app.ui.composable.serie.seasonDetails

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.Crossfade
import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.ExperimentalMaterial3ExpressiveApi
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import com.norleren.app.appLevel.globalConstant.hasFocusNeed
import com.norleren.app.appLevel.staticComposition.LocalItemPlaying
import com.norleren.app.commonClass.myCombinedClickableTvAndMobile
import com.norleren.app.data.generic.dataItemGridType.MyEpisode
import com.norleren.app.data.generic.dataItemGridType.MyGenericDataItemGrid
import com.norleren.app.models.global.focus.AlternateFocus
import com.norleren.app.models.global.focus.FocusInterfaceImpl
import com.norleren.app.models.global.focus.ScrollToIndexInterfaceImpl
import com.norleren.app.models.global.focus.native_.EntryFocusOnPrimaryAction
import com.norleren.app.models.global.focus.native_.ZoneItemRequesters
import com.norleren.app.models.global.focus.native_.asNativeEdges
import com.norleren.app.models.offlinemedia.OfflineMediaCoordinator
import com.norleren.app.nav3.decorator.LocalSideInsetBleed
import com.norleren.app.nav3.decorator.bleedIntoSideInsets
import com.norleren.app.response.seriestream.detail.episodes.infoEpisode.InfoEpisode
import com.norleren.app.ui.composable.global.TitleTopBarTransparent
import com.norleren.app.ui.composable.global.createButtonFocusImpl
import com.norleren.app.ui.composable.global.generic.MyIconButtonGeneric
import com.norleren.app.ui.composable.global.generic.cards.WatchProgressOverlayFor
import com.norleren.app.ui.composable.global.generic.cards.determineIsEpisodePlayed
import com.norleren.app.ui.composable.global.generic.common.BackIcon
import com.norleren.app.ui.composable.global.generic.lazylist.bringIntoView.ProvideCenterBringIntoView
import com.norleren.app.ui.composable.global.generic.lazylist.columnAndRow.column.MyLazyColumn
import com.norleren.app.ui.composable.global.generic.lazylist.columnAndRow.scrollCenterAuto
import com.norleren.app.ui.composable.global.generic.modifier.ShapeType
import com.norleren.app.ui.composable.global.generic.modifier.borderAndScaleFocus
import com.norleren.app.ui.composable.global.generic.modifier.focusZoneAnchor
import com.norleren.app.ui.composable.global.generic.modifier.nativeFocusItem
import com.norleren.app.ui.composable.global.generic.modifier.singleButtonFocusPath
import com.norleren.app.ui.composable.offlinemedia.OfflineMediaDownloadButton
import com.norleren.app.ui.composable.serie.episodes.OfflineSeasonDownloadButton
import com.norleren.app.ui.composable.serie.episodes.displayTitle
import com.norleren.app.ui.composable.utils.myIcon
import com.norleren.app.ui.composable.utils.startToEndGradient
import com.norleren.app.utils.NewFocusElement
import com.norleren.app.utils.extension.nullIfBlank
import com.norleren.app.utils.ui.downloader.MyImageDownloader
import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.content_desc_duration
import ixlatia.composeapp.generated.resources.content_desc_rating
import ixlatia.composeapp.generated.resources.content_desc_released_on
import ixlatia.composeapp.generated.resources.detail_episode_count
import ixlatia.composeapp.generated.resources.episode_number
import ixlatia.composeapp.generated.resources.episode_position
import ixlatia.composeapp.generated.resources.ic_calendar
import ixlatia.composeapp.generated.resources.ic_expand_less
import ixlatia.composeapp.generated.resources.ic_expand_more
import ixlatia.composeapp.generated.resources.ic_history
import ixlatia.composeapp.generated.resources.ic_play
import ixlatia.composeapp.generated.resources.ic_play_circle
import ixlatia.composeapp.generated.resources.ic_star
import ixlatia.composeapp.generated.resources.ic_tvshow
import ixlatia.composeapp.generated.resources.play_episode
import ixlatia.composeapp.generated.resources.season_number
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.first
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.pluralStringResource
import org.jetbrains.compose.resources.stringResource
import org.koin.compose.koinInject

// Season details screen for TV: a transparent top bar over the episode list.
// The season download button is only a focus target when at least one episode can be downloaded.
@Composable
fun SeasonDetailsForTv(
    onBack: () -> Unit,
    cover: String,
    seasonId: String,
    episodes: List<MyEpisode>,
    onEpisodeClick: (MyEpisode) -> Unit,
    onEpisodeLongClick: (MyEpisode) -> Unit,
    focusedEpisodeId: Long = 0,
    serieTitle: String? = null,
) {
    // The coordinator comes from Koin, and this same instance is passed to each episode's action
    // row, so the season-level and episode-level download checks use one object.
    val offlineMedia = koinInject<OfflineMediaCoordinator>()
    // Recomputed on each recomposition; for an empty list any returns false, so no download target
    // is offered to the back icon.
    val isAnyEpisodeDownloadable = episodes.any { offlineMedia.isDownloadable(it) }
    // Null when nothing is downloadable; the back icon only offers it as its right neighbour then.
    val seasonDownloadFocusTarget = NewFocusElement.OfflineSeasonDownloadButton.takeIf {
        isAnyEpisodeDownloadable
    }
    // With no episodes the hero, and with it the play button, is never composed, so null is passed
    // instead of a target that would not exist.
    val seasonFocusTarget = NewFocusElement.PlayButton.takeIf { episodes.isNotEmpty() }

    // Hands the play button to EntryFocusOnPrimaryAction as the primary action; null is passed
    // when the list is empty.
    EntryFocusOnPrimaryAction(
        primaryAction = seasonFocusTarget,
    )

    // The scene is passed as the bar's content, and its body adds topBarClearance itself so the
    // panes start below the bar's icons.
    TitleTopBarTransparent(
        onBack = onBack,
        title = null,
        endIcon = {
            OfflineSeasonDownloadButton(
                episodes = episodes,
                onBack = onBack,
                serieTitle = serieTitle,
                serieCover = cover,
            )
        },
        navigationIcon = {
            BackIcon(
                onBack = onBack,
                alternateFocus = AlternateFocus(
                    down = NewFocusElement.EpisodeList,
                    right = seasonDownloadFocusTarget,
                ),
            )
        },
        contentAlignment = Alignment.TopStart,
    ) {
        // The actions slot is invoked again with whichever episode is currently the hero, so play
        // and download always act on the focused episode rather than the one the screen opened
        // with.
        SeasonDetailsTvScene(
            onBack = onBack,
            cover = cover,
            seasonId = seasonId,
            episodes = episodes,
            onEpisodeClick = onEpisodeClick,
            openEpisodeSheet = onEpisodeLongClick,
            focusedEpisodeId = focusedEpisodeId,
            serieTitle = serieTitle,
            actions = { episode ->
                SeasonEpisodeActions(
                    episode = episode,
                    serieTitle = serieTitle,
                    cover = cover,
                    offlineMedia = offlineMedia,
                    onPlay = { onEpisodeClick(episode) },
                    onBack = onBack,
                )
            }
        )
    }
}

// Actions of the focused episode: play, then download when the episode can be downloaded.
@Composable
private fun SeasonEpisodeActions(
    episode: MyEpisode,
    serieTitle: String?,
    cover: String,
    offlineMedia: OfflineMediaCoordinator,
    onPlay: () -> Unit,
    onBack: () -> Unit,
) {
    // Checked per hero episode; when false the play button declares no right neighbour.
    val canDownload = offlineMedia.isDownloadable(episode)
    EpisodePlayButton(
        nextFocusRight = NewFocusElement.OfflineDownloadButton.takeIf { canDownload },
        onClick = onPlay,
        onBack = onBack,
    )
    // Composed for every hero episode regardless of canDownload; its left neighbour is always the
    // play button and no down neighbour is declared.
    OfflineMediaDownloadButton(
        item = episode,
        onBack = onBack,
        focusElementLeft = NewFocusElement.PlayButton,
        focusElementDown = null,
        serieTitle = serieTitle,
        serieCover = cover,
    )
}

/**
 * Owns the screen's focus state. It seeds the focused index from focusedEpisodeId, creates the
 * list state and the FocusInterfaceImpl shared by timeline and hero, and keeps the backdrop url in
 * step with the focused index. It then lays out the header, timeline and hero in a 40/60 row.
 */
@Composable
private fun SeasonDetailsTvScene(
    onBack: () -> Unit,
    cover: String,
    seasonId: String,
    episodes: List<MyEpisode>,
    onEpisodeClick: (MyEpisode) -> Unit,
    openEpisodeSheet: (MyEpisode) -> Unit,
    focusedEpisodeId: Long = 0L,
    serieTitle: String? = null,
    actions: @Composable RowScope.(MyEpisode) -> Unit
) {
    // Read here once and passed down so each row can mark the episode that is currently playing.
    val itemPlaying = LocalItemPlaying.current

    // Initial row: the requested episode if present, otherwise the first one.
    val seededIndex = remember {
        (episodes.indexOfFirst {
            // The zero check keeps an id of 0 from matching anything. When nothing matches,
            // indexOfFirst gives -1 and coerceAtLeast turns it into 0. Example: ids [11, 12, 13]
            // with focusedEpisodeId 13 gives 2; focusedEpisodeId 99 gives -1, then 0. The remember
            // has no key, so a later list is handled by the LaunchedEffect below, not by
            // reseeding.
            focusedEpisodeId != 0L && it.id == focusedEpisodeId
        }).coerceAtLeast(0)
    }
    // Starting the list at the seeded row puts that row in the very first layout instead of
    // reaching it through a later scroll.
    val listState = rememberLazyListState(
        initialFirstVisibleItemIndex = seededIndex
    )
    // Scope tied to this composition and handed to the timeline for focus moves that scroll. Those
    // coroutines end when the screen leaves composition.
    val episodeScope = rememberCoroutineScope()
    // Remembered without keys, so focus state survives recompositions. focusedItemOnGrid starts as
    // a MyEpisode with ids -1 rather than one from the list, while focusedIndex starts at
    // seededIndex.
    val focusInterface = remember {
        FocusInterfaceImpl<MyEpisode>(
            focusedItemOnGrid = MutableStateFlow(MyEpisode(id = -1L, mediaSourceId = -1L)),
            focusedIndex = MutableStateFlow(seededIndex),
            focusElement = NewFocusElement.EpisodeList,
            scrollInterface = ScrollToIndexInterfaceImpl { index ->
                listState.scrollCenterAuto(index)
            },
            alternateFocus = {
                AlternateFocus(
                    right = NewFocusElement.PlayButton,
                    up = NewFocusElement.BackButton,
                )
            },
        )
    }
    // Collected as Compose state, so every focus move recomposes the selected-row highlight and
    // the hero.
    val selectedIndex by focusInterface.focusedIndex.collectAsState()
    val fallbackEpisode = episodes.firstOrNull()
    // getOrNull guards against a stale index after the list shrinks. Example: focused index 7 with
    // a 5-episode list falls back to the first episode. The result is null only when the list is
    // empty.
    val heroEpisode = episodes.getOrNull(selectedIndex) ?: fallbackEpisode
    // Lets the effect below see newer lists without being restarted, since that effect is keyed
    // only on focusedEpisodeId.
    val latestEpisodes by rememberUpdatedState(episodes)


    // Restores focus to a requested episode once it appears, because the list may arrive after the
    // first composition.
    LaunchedEffect(focusedEpisodeId) {
        // An id of 0 means no episode was requested.
        if (focusedEpisodeId == 0L) return@LaunchedEffect
        // snapshotFlow emits the current list and then each newer one. first suspends until a list
        // containing the id arrives, so an initially empty list just makes the effect wait. If the
        // id never appears, the effect stays suspended until cancelled.
        val target = snapshotFlow { latestEpisodes }.first { eps ->
            eps.any { it.id == focusedEpisodeId }
        }
        // The index cannot be -1 here, because first only returns a list that contains the id.
        val index = target.indexOfFirst { it.id == focusedEpisodeId }
        // Scrolls without animation first, then passes the index, the episode and this effect's
        // scope to restoreSelectionOnEntry.
        listState.scrollToItem(index)
        focusInterface.restoreSelectionOnEntry(
            index,
            target[index],
            this
        )
    }

    // Hero backdrop follows the focused episode's cover (fallback: season cover).
    var backdropUrl by remember { mutableStateOf(heroEpisode?.cover.nullIfBlank() ?: cover) }

    // Keyed on episodes and cover, so a new list or season cover restarts collection with fresh
    // values. Because focusedIndex is a StateFlow, the current index is applied at once and then
    // every change. An index past the end, or a blank episode cover, gives the season cover.
    LaunchedEffect(episodes, cover) {
        focusInterface.focusedIndex.collectLatest { index ->
            val ep = episodes.getOrNull(index)
            backdropUrl = ep?.cover.nullIfBlank() ?: cover
        }
    }

    // Layers are drawn in order: backdrop image, then scrims, then the two-pane row, so the text
    // always sits over the darkened image.
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {

        // Full-bleed backdrop keyed on the focused episode (fallback: season cover).
        val bleed = LocalSideInsetBleed.current
        // The image and the scrims extend into the side insets by the amount read from
        // LocalSideInsetBleed. The content row does not, so it keeps its own padding.
        EpisodeBackdrop(
            url = backdropUrl,
            fallback = cover,
            modifier = Modifier.bleedIntoSideInsets(bleed)
        )
        BackdropScrims(Modifier.bleedIntoSideInsets(bleed))

        // Two-pane body: dense timeline (left) + hero detail (right), clear of the top bar.
        Row(
            modifier = Modifier
                .fillMaxSize()
                .statusBarsPadding()
                .padding(
                    start = SeasonTvTokens.screenPaddingStart,
                    top = SeasonTvTokens.topBarClearance,
                    end = SeasonTvTokens.screenPaddingHorizontal,
                    bottom = SeasonTvTokens.screenPaddingBottom
                ),
            horizontalArrangement = Arrangement.spacedBy(SeasonTvTokens.paneGap),
            verticalAlignment = Alignment.Top
        ) {
            // The left pane takes 40% of the width left after padding and the pane gap; the hero
            // takes the other 60%.
            Column(
                modifier = Modifier
                    .weight(0.4f)
                    .fillMaxHeight(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The header stays fixed above the list, and the timeline's weight(1f) gives the
                // list all the remaining height.
                SeasonHeader(seasonId, serieTitle, episodes.size)

                    EpisodeTimeline(
                        modifier = Modifier
                            .fillMaxWidth()
                            .weight(1f),
                        episodes = episodes,
                        listState = listState,
                        focusInterfaceImpl = focusInterface,
                        selectedIndex = selectedIndex,
                        itemPlaying = itemPlaying,
                        onEpisodeClick = onEpisodeClick,
                        openEpisodeSheet = openEpisodeSheet,
                        onBack = onBack,
                        scope = episodeScope
                    )
            }

            // heroEpisode is null only for an empty list; then only the left pane is shown.
            if (heroEpisode != null) {
                // The index given to episodeNumberOf is guarded because heroEpisode may be the
                // fallback first episode. Example: episodeNum null, selectedIndex 3 and 10
                // episodes give the values 4 and 10; an out-of-range index gives 1.
                EpisodeHeroDetail(
                    modifier = Modifier
                        .weight(0.6f)
                        .fillMaxHeight(),
                    episode = heroEpisode,
                    positionLabel = stringResource(
                        Res.string.episode_position,
                        episodeNumberOf(heroEpisode, if (selectedIndex in episodes.indices) selectedIndex else 0),
                        episodes.size
                    ),
                    seasonLabel = seasonId.nullIfBlank()?.let {
                        // A blank seasonId produces no season label at all.
                        stringResource(Res.string.season_number, it)
                    },
                    actions = { actions(heroEpisode) }
                )
            }
        }
    }
}

/**
 * Crossfade is keyed on the url string, so two consecutive episodes with the same url cause no
 * transition. The same slow effects spec drives both the crossfade and each image's own fade-in.
 */
@Composable
private fun EpisodeBackdrop(url: String, fallback: String, modifier: Modifier = Modifier) {
    val appearSpec: FiniteAnimationSpec<Float> = MaterialTheme.motionScheme.slowEffectsSpec()
    // Cross-fades between backdrops whenever the focused episode's url changes.
    Crossfade(
        targetState = url,
        modifier = modifier.fillMaxSize(),
        animationSpec = appearSpec,
        label = "seasonEpisodeBackdrop",
    ) { current ->
        EpisodeBackdropImage(url = current, fallback = fallback, appearSpec = appearSpec)
    }
}

/**
 * Stacks two surface-coloured gradients. The first goes from full surface colour to 12% alpha
 * through startToEndGradient. The second darkens the top at 50% and the bottom at 60%, leaving the
 * band from 22% to 78% untouched.
 */
@Composable
private fun BackdropScrims(modifier: Modifier = Modifier) {
    val s = MaterialTheme.colorScheme.surface
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(
                startToEndGradient(
                    0f to s,
                    0.34f to s.copy(alpha = 0.94f),
                    0.62f to s.copy(alpha = 0.52f),
                    1f to s.copy(alpha = 0.12f),
                ),
            )
            .background(
                Brush.verticalGradient(
                    0f to s.copy(alpha = 0.5f),
                    0.22f to s.copy(alpha = 0f),
                    0.78f to s.copy(alpha = 0f),
                    1f to s.copy(alpha = 0.6f),
                ),
            ),
    )
}

/**
 * The header has a title and, for a non-empty season, an episode count. Its start padding is
 * connectorCenterX rather than zero.
 */
@Composable
private fun SeasonHeader(seasonId: String, serieTitle: String?, episodeCount: Int) {
    Column(
        modifier =
            Modifier.padding(
                start = SeasonTvTokens.connectorCenterX,
                bottom = SeasonTvTokens.headerBottomGap,
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The series title replaces the season label only when seasonId is blank and a series
        // title exists; when both are blank, the season_number string is still used with the blank
        // id.
        val sn =
            if (seasonId.isBlank() && !serieTitle.isNullOrBlank()) serieTitle else stringResource(Res.string.season_number, seasonId)
        Text(
            text = sn,
            style = MaterialTheme.typography.headlineMediumEmphasized,
            color = MaterialTheme.colorScheme.onSurface,
            maxLines = 2,
            overflow = TextOverflow.Ellipsis,
        )
        // For zero episodes both the gap and the count line are skipped.
        if (episodeCount > 0) {
            Spacer(modifier = Modifier.height(SeasonTvTokens.headerGap))
            // The first episodeCount picks the plural form and the second is the value formatted
            // into it.
            val ep = pluralStringResource(Res.plurals.detail_episode_count, episodeCount, episodeCount)
            Text(
                text = ep,
                style = MaterialTheme.typography.bodyLarge,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                maxLines = 1,
            )
        }
    }
}

// One backdrop image, faded in once it has loaded; a blank url falls back to the season cover.
@Composable
private fun EpisodeBackdropImage(url: String, fallback: String, appearSpec: FiniteAnimationSpec<Float>) {
    // A blank url falls back to the season cover; if both are blank, nothing is drawn and only the
    // scrims remain.
    val candidate = url.nullIfBlank() ?: fallback.nullIfBlank()
    if (candidate != null) {
        // Fades the image in once it has loaded.
        var fadeDone by remember(candidate) { mutableStateOf(false) }
        val contentAlpha by animateFloatAsState(
            targetValue = if (fadeDone) 1f else 0f,
            animationSpec = appearSpec,
            label = "seasonEpisodeBackdropAppear",
        )
        // onResult(false) keeps the alpha at 0, so a failed load stays invisible instead of
        // flashing an error state. When candidate is already the fallback, urlFallback is the same
        // url.
        MyImageDownloader(
            modifier = Modifier
                .fillMaxSize()
                .graphicsLayer { alpha = contentAlpha },
            url = candidate,
            urlFallback = fallback.nullIfBlank(),
            contentScale = ContentScale.Crop,
            loadingPlaceHolder = ComposableSingletonsSeasonDetailsForTvKt.lambda_n785538275,
            errorPlaceHolder = ComposableSingletonsSeasonDetailsForTvKt.lambda_1421136097,
            onResult = { ok -> fadeDone = ok },
        )
    }
}

// Episode timeline of the season screen for TV: a scrollable list of episodes with edge fades
// and chevrons that show hidden items above or below, plus the focus-zone anchoring used for
// remote navigation.
@Composable
private fun EpisodeTimeline(
    episodes: List<MyEpisode>,
    listState: LazyListState,
    focusInterfaceImpl: FocusInterfaceImpl<MyEpisode>,
    selectedIndex: Int,
    itemPlaying: MyGenericDataItemGrid?,
    onEpisodeClick: (MyEpisode) -> Unit,
    openEpisodeSheet: (MyEpisode) -> Unit,
    onBack: () -> Unit,
    scope: CoroutineScope,
    modifier: Modifier = Modifier,
) {
    // Read once per composition. It switches both the list's focus zone and the per-row native
    // focus items passed to the body.
    val focusNeeded = hasFocusNeed
    // Focus zone of the episode list; only attached when remote focus navigation is needed
    val zoneModifier = if (!focusNeeded) {
        Modifier
    } else {
        // Within the zone, Down and Up each move one row and report the key as handled. The other
        // directions return false, so they are left to the zone's declared edges. Each lambda is
        // remembered with its keys so it sees the current interface and list.
        Modifier.focusZoneAnchor(
            NewFocusElement.EpisodeList,
            remember(focusInterfaceImpl) { { focusInterfaceImpl.alternateFocus.asNativeEdges() } },
            remember(focusInterfaceImpl, episodes) {
                { direction: FocusDirection ->
                    when (direction) {
                        FocusDirection.Down -> {
                            moveEpisodeFocus(focusInterfaceImpl, episodes, focusInterfaceImpl.focusedIndex.value + 1, scope)
                            true
                        }
                        FocusDirection.Up -> {
                            moveEpisodeFocus(focusInterfaceImpl, episodes, focusInterfaceImpl.focusedIndex.value - 1, scope)
                            true
                        }
                        else -> false // Left/Right/Next/Previous: normal navigation, out of the list
                    }
                }
            },
            onBack = onBack,
            restoreFallback = remember(focusInterfaceImpl) {
                {
                    // When focus comes back into the zone, the requester of the last focused row
                    // is used if one is registered, otherwise FocusRequester.Default.
                    ZoneItemRequesters.get(NewFocusElement.EpisodeList, focusInterfaceImpl.focusedIndex.value)
                        ?: FocusRequester.Default
                }
            },
        )
    }
    // derivedStateOf reads layoutInfo on each scroll but notifies only when the boolean flips, so
    // scrolling within one state does not recompose the chevron or fade. With no visible items the
    // result is false. Example: item 0 at offset 0 and viewport start 0 gives false; item 0 at
    // offset -40 gives true.
    val hasFirst by remember(listState) {
        derivedStateOf {
            val li = listState.layoutInfo
            val first = li.visibleItemsInfo.firstOrNull() ?: return@derivedStateOf false
            // there is content above if the first visible item is not the first one or is scrolled past the viewport start
            !(first.index <= 0 && first.offset >= li.viewportStartOffset)
        }
    }
    // Also keyed on episodes because lastIndex is read. Example: 10 episodes with item 9 last
    // visible and offset plus size 900 against a viewport end of 900 gives false; if item 8 is the
    // last visible, the result is true.
    val hasLast by remember(listState, episodes) {
        derivedStateOf {
            val li = listState.layoutInfo
            val last = li.visibleItemsInfo.lastOrNull() ?: return@derivedStateOf false
            !(last.index >= episodes.lastIndex && last.offset + last.size <= li.viewportEndOffset)
        }
    }
    // Thumbnails go on every row as soon as any episode has a cover, so all rows keep one layout;
    // rows without a cover show the fallback icon.
    val hasThumb = remember(episodes) { episodes.any { it.cover.isNotBlank() } }

    // Built once and used in either branch below, so the list is identical with or without the
    // bring-into-view provider.
    val list = @Composable {
        episodeTimelineBody(
            episodeZoneModifier = zoneModifier,
            listState = listState,
            episodes = episodes,
            itemPlaying = itemPlaying,
            selectedIndex = selectedIndex,
            nativeEpisodeItems = focusNeeded,
            onEpisodeClick = onEpisodeClick,
            openEpisodeSheet = openEpisodeSheet,
            focusInterfaceImpl = focusInterfaceImpl,
            scope = scope,
            showThumbnails = hasThumb,
        )
    }

    Column(
        modifier = modifier,

        verticalArrangement = Arrangement.Top,

        horizontalAlignment = Alignment.Start
    ) {
        // The chevrons sit outside the list box, above and below it, while the edge fades overlay
        // the list's own top and bottom inside the box.
        TimelineChevron(true, hasFirst)
        Box(modifier = Modifier.fillMaxWidth().weight(1f)) {
            if (focusNeeded) {
                // Used only with remote focus: bring-into-view requests from focused rows go
                // through the vertical provider, with zero padding.
                ProvideCenterBringIntoView(PaddingValues(0.dp), Orientation.Vertical) {
                    list()
                }
            }else{
                list()
            }
            TimelineEdgeFade(Modifier.align(Alignment.TopCenter), pointsUp = true, visible = hasFirst)
            TimelineEdgeFade(Modifier.align(Alignment.BottomCenter), pointsUp = false, visible = hasLast)
        }
        TimelineChevron(false, hasLast)
    }
}

// Moves the focused row to [target] when it is a valid index: straight to its requester when the
// row is composed, otherwise through the focus interface, which scrolls it into view first.
private fun moveEpisodeFocus(
    focusInterfaceImpl: FocusInterfaceImpl<MyEpisode>,
    episodes: List<MyEpisode>,
    target: Int,
    scope: CoroutineScope,
) {
    // Targets outside the list are ignored: -1 above the first row, or episodes.size below the
    // last.
    if (target !in episodes.indices) return
    val requester = ZoneItemRequesters.get(NewFocusElement.EpisodeList, target)
    if (requester != null) {
        // runCatching keeps a failing focus request from throwing out of the key handler.
        runCatching { requester.requestFocus() }
    } else {
        // Without a registered requester, the move goes through moveWithinList with the same scope
        // the rows use.
        focusInterfaceImpl.moveWithinList(target, episodes[target], scope, true)
    }
}

/**
 * Timeline scroll indicator: a centered chevron band that fades in and out instead of a visible
 * scrollbar or progress bar.
 */
@Composable
private fun TimelineChevron(
    pointsUp: Boolean,
    visible: Boolean,
) {
    // Alpha fade with the effects timing of the motion scheme.
    val alpha by animateFloatAsState(
        targetValue = if (visible) 1f else 0f,
        animationSpec = MaterialTheme.motionScheme.defaultEffectsSpec(),
        label = "timelineChevron",
    )
    // The band keeps its fixed height even while hidden, so the list does not shift as chevrons
    // appear or vanish.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(SeasonTvTokens.chevronBandHeight),
        contentAlignment = Alignment.Center,
    ) {
        // The icon is dropped from composition once fully faded, not just drawn transparent.
        if (alpha > 0f) {
            Icon(
                imageVector = if (pointsUp) {
                    myIcon(path = Res.drawable.ic_expand_less)
                } else {
                    myIcon(path = Res.drawable.ic_expand_more)
                },
                contentDescription = null,
                modifier = Modifier
                    .size(SeasonTvTokens.chevronSize)
                    // Alpha applied on the layer, with no re-layout per animation frame.
                    .graphicsLayer { this.alpha = alpha },
                tint = MaterialTheme.colorScheme.onSurfaceVariant,
            )
        }
    }
}

/** Gradient fade bleeding into the timeline edge. */
@Composable
private fun TimelineEdgeFade(
    modifier: Modifier,
    pointsUp: Boolean,
    visible: Boolean,
) {
    val surface = MaterialTheme.colorScheme.surface
    // The fade band is only composed while visible or still animating out, with an alpha
    // animated with the effects timing.
    val alpha by animateFloatAsState(
        targetValue = if (visible) 1f else 0f,
        animationSpec = MaterialTheme.motionScheme.defaultEffectsSpec(),
        label = "timelineEdgeFade",
    )
    // Like the chevron, the band leaves composition once its alpha reaches 0.
    if (alpha > 0f) {
        // No fillMaxSize() here: the scrim background sizes to the actual card Box span.
        Box(
            modifier = modifier
                .fillMaxWidth()
                .height(SeasonTvTokens.edgeFadeHeight)
                // Alpha on the layer; the gradient's own colors stay untouched.
                .graphicsLayer { this.alpha = alpha }
                .background(
                    brush = Brush.verticalGradient(
                        colors = if (pointsUp) {
                            // The top fade runs from opaque surface at the edge to transparent
                            // inward; the bottom fade is the reverse.
                            listOf(surface, surface.copy(alpha = 0f))
                        } else {
                            listOf(surface.copy(alpha = 0f), surface)
                        },
                    ),
                ),
        )
    }
}

/**
 * A fixed-width 16:9 tile clipped to the medium shape. It shows the cover, or the fallback icon
 * when the cover is blank.
 */
@Composable
private fun EpisodeThumbnail(episode: MyEpisode) {
    Box(
        modifier = Modifier
            .width(SeasonTvTokens.thumbnailWidth)
            .aspectRatio(16f / 9f)
            .clip(MaterialTheme.shapes.medium)
            .background(MaterialTheme.colorScheme.surfaceContainerHigh),
        contentAlignment = Alignment.Center,
    ) {
        val cover = episode.cover.nullIfBlank()
        if (cover != null) {
            MyImageDownloader(
                modifier = Modifier.fillMaxSize(),
                url = cover,
                contentScale = ContentScale.Crop,
                loadingPlaceHolder = ComposableSingletonsSeasonDetailsForTvKt.lambda_499524254,
                errorPlaceHolder = ComposableSingletonsSeasonDetailsForTvKt.lambda_499524254,
            )
        } else {
            EpisodeThumbnailFallback()
        }
        // Composed last in both cases, so the watch-progress overlay lies above the image or the
        // icon.
        WatchProgressOverlayFor(
            mediaSourceId = episode.mediaSourceId,
            contentTypeId = episode.contentType.id,
            itemId = episode.streamId,
            modifier = Modifier.fillMaxSize(),
        )
    }
}

/**
 * A centred tv-show icon filling its parent, used when an episode has no cover.
 */
@Composable
internal fun EpisodeThumbnailFallback() {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center,
    ) {
        Icon(
            imageVector = myIcon(Res.drawable.ic_tvshow),
            contentDescription = null,
            modifier = Modifier.size(SeasonTvTokens.fallbackIconSize),
            tint = MaterialTheme.colorScheme.onSurfaceVariant,
        )
    }
}

/**
 * Detail of the focused episode: an animated hero (title, position, season, meta chips,
 * plot) followed by a row of actions.
 */
@Composable
private fun EpisodeHeroDetail(
    episode: MyEpisode,
    positionLabel: String?,
    seasonLabel: String?,
    modifier: Modifier = Modifier,
    actions: @Composable RowScope.() -> Unit,
) {
    val fadeSpec = MaterialTheme.motionScheme.fastEffectsSpec<Float>()
    val slideSpec = MaterialTheme.motionScheme.fastSpatialSpec<IntOffset>()
    // A null displayTitle means the provider gave no title. Example: "Pilot" gives title Pilot
    // with the position label as subtitle; null makes the position label the title and leaves no
    // subtitle.
    val providerTitle = episode.displayTitle()
    // Chips are rebuilt from episode.info only when the episode changes.
    val chips = remember(episode) { episodeMetaChips(episode.info) }
    // This value is the AnimatedContent target, so a new transition starts only when it is not
    // equal to the previous one.
    val hero = EpisodeHeroUi(
        title = providerTitle ?: positionLabel.orEmpty(),
        // The position only shows as a subtitle when the provider gave a real title.
        positionLabel = positionLabel.takeIf { providerTitle != null },
        seasonLabel = seasonLabel,
        chips = chips,
        plot = episode.info?.plot.nullIfBlank(),
    )
    Column(
        modifier,
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start,
    ) {
        AnimatedContent(
            targetState = hero,
            transitionSpec = { episodeHeroTransition(fadeSpec, slideSpec) },
            label = "episodeHeroDetail",
            content = ComposableSingletonsSeasonDetailsForTvKt.lambda_n709024438,
        )
        Spacer(Modifier.height(SeasonTvTokens.headerBottomGap))
        // Kept outside AnimatedContent, so the action buttons are not recreated by each hero
        // transition; only their arguments change.
        Row(
            horizontalArrangement = Arrangement.spacedBy(SeasonTvTokens.actionGap),
            verticalAlignment = Alignment.CenterVertically,
        ) { actions() }
    }
}

/**
 * Rounded label on a 72% translucent surfaceContainerHigh, with fixed 16 by 8 dp padding.
 */
@Composable
internal fun SeasonPill(
    label: String
) {
    Surface(
        shape = MaterialTheme.shapes.extraLarge,
        color = MaterialTheme.colorScheme.surfaceContainerHigh.copy(alpha = 0.72f),
        contentColor = MaterialTheme.colorScheme.onSurfaceVariant,
    ) {
        Text(
            label,
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
            style = MaterialTheme.typography.labelLarge
        )
    }
}

// The new hero fades in while rising slightly; the old one fades out.
private fun AnimatedContentTransitionScope<EpisodeHeroUi>.episodeHeroTransition(
    fadeSpec: FiniteAnimationSpec<Float>,
    slideSpec: FiniteAnimationSpec<IntOffset>,
): ContentTransform =
    (fadeIn(fadeSpec) + slideInVertically(slideSpec) { it / 8 }) togetherWith fadeOut(fadeSpec)

/**
 * Each chip is a translucent rounded surface with a kind-specific icon and the raw value. Its
 * semantics merge into one localized description.
 */
@Composable
internal fun MetaChip(chip: EpisodeMetaChip) {
    Surface(
        shape = MaterialTheme.shapes.extraLarge,
        color = MaterialTheme.colorScheme.surfaceContainerHigh.copy(alpha = 0.6f),
        contentColor = MaterialTheme.colorScheme.onSurface
    ) {
        // Exhaustive over the three kinds, so a new kind would have to add its own description
        // here and an icon below.
        val description = when (chip.kind) {
            EpisodeMetaKind.DURATION -> stringResource(Res.string.content_desc_duration, chip.value)
            EpisodeMetaKind.RATING -> stringResource(Res.string.content_desc_rating, chip.value)
            EpisodeMetaKind.RELEASE_DATE -> stringResource(Res.string.content_desc_released_on, chip.value)
        }
        Row(
            modifier = Modifier
                .padding(
                    horizontal = SeasonTvTokens.chipHorizontalPadding,
                    vertical = SeasonTvTokens.chipVerticalPadding
                )
                .semantics(mergeDescendants = true) {
                    // Set on the merged node, so a screen reader announces the localized phrase
                    // instead of the bare value; the icons carry no description of their own.
                    contentDescription = description
                },
            verticalAlignment = Alignment.CenterVertically
        ) {
            when (chip.kind) {
                EpisodeMetaKind.RATING -> Icon(
                    painter = painterResource(Res.drawable.ic_star),
                    contentDescription = null,
                    modifier = Modifier.size(SeasonTvTokens.chipIconSize),
                    tint = MaterialTheme.colorScheme.secondary
                )
                EpisodeMetaKind.RELEASE_DATE -> Icon(
                    painter = painterResource(Res.drawable.ic_calendar),
                    contentDescription = null,
                    modifier = Modifier.size(SeasonTvTokens.chipIconSize),
                    tint = MaterialTheme.colorScheme.onSurfaceVariant
                )
                EpisodeMetaKind.DURATION -> Icon(
                    painter = painterResource(Res.drawable.ic_history),
                    contentDescription = null,
                    modifier = Modifier.size(SeasonTvTokens.chipIconSize),
                    tint = MaterialTheme.colorScheme.onSurfaceVariant
                )
            }
            Spacer(modifier = Modifier.width(4.dp))
            Text(
                text = chip.value,
                style = MaterialTheme.typography.labelLarge.copy(fontWeight = FontWeight.Medium)
            )
        }
    }
}

// ============================================================ play button

@Composable
private fun EpisodePlayButton(
    nextFocusRight: NewFocusElement?,
    onClick: () -> Unit,
    onBack: () -> Unit
) {
    // The alternate focus reads the latest right neighbour, which is null when
    // there is no download button next to the play button.
    val adressRight by rememberUpdatedState(nextFocusRight)
    // Left leads to the back button and up returns to the episode list; right is read through the
    // updated state on each focus query.
    val buttonFocus = createButtonFocusImpl(
        focusElement = NewFocusElement.PlayButton,
        focusedItemOnGrid = MutableStateFlow(Unit),
        alternateFocus = {
            AlternateFocus(
                left = NewFocusElement.BackButton,
                up = NewFocusElement.EpisodeList,
                right = adressRight
            )
        }
    )
    // One interaction source is shared by the click handler, the focus path and the border, so
    // focus, hover and press states agree.
    val interactionSource = remember { MutableInteractionSource() }
    val focusUiState = buttonFocus.collectFocusUiState()
    // The border and scale appear only when this button is the focused element and remote focus is
    // in use. onClick goes to both the combined clickable and singleButtonFocusPath.
    MyIconButtonGeneric(
        Modifier.myCombinedClickableTvAndMobile(
            onClick = { onClick() },
            interactionSource = interactionSource,
            hoverShape = ShapeType.ButtonDefaultsStyle.shape
        ).singleButtonFocusPath(
            buttonFocus,
            interactionSource,
            onClick,
            onBack
        ).borderAndScaleFocus(
            focusUiState.isFocusedElement && hasFocusNeed,
            ShapeType.ButtonDefaultsStyle.shape,
            interactionSource = interactionSource
        ),
        SeasonTvTokens.actionHeight,
        stringResource(Res.string.play_episode),
        Res.drawable.ic_play,
        backgroundColor = MaterialTheme.colorScheme.primary,
        textColor = MaterialTheme.colorScheme.onPrimary
    )
}

// Falls back to the 1-based position when the episode has no number.
private fun episodeNumberOf(episode: MyEpisode, index: Int): Int {
    // episodeNum wins when present. Example: episodeNum 7 at index 2 gives 7; null at index 0
    // gives 1.
    return episode.episodeNum ?: index + 1
}

// Draws the dashed rail outline behind an episode row that is not highlighted.
private fun DrawScope.episodeTimelineItemRailLambda(
    highlighted: Boolean,
    railColor: Color,
    drawScope: DrawScope
) {
    // Only non-highlighted rows get the rail. The stroke is inset by half its width on every side,
    // so the line is not clipped at the bounds. Example at density 2: stroke 4 px, rectangle from
    // (2, 2) with width and height reduced by 4, dashes 16 px on and 12 px off. The extension's
    // receiver goes unused; the call site passes the same scope as drawScope.
    if (!highlighted) {
        val cornerPx = drawScope
            .density
            .run { 16.dp.toPx() }
        val stroke = drawScope
            .density
            .run { 2.dp.toPx() }
        val dashOn = drawScope
            .density
            .run { 8.dp.toPx() }
        val dashOff = drawScope
            .density
            .run { 6.dp.toPx() }
        drawScope.drawRoundRect(
            color = railColor,
            topLeft =
                Offset(
                    x = stroke / 2f,
                    y = stroke / 2f
                ),
            size =
                Size(
                    width = drawScope.size.width - stroke,
                    height = drawScope.size.height - stroke
                ),
            cornerRadius = CornerRadius(cornerPx, cornerPx),
            style =
                Stroke(
                    width = stroke,
                    pathEffect =
                        PathEffect.dashPathEffect(
                            floatArrayOf(dashOn, dashOff),
                            phase = 0f
                        )
                )
        )
    }
}

/**
 * A row is highlighted when it has focus or is the selected index. A highlighted row gets a tinted
 * background, an emphasized primary-colour number and no dashed rail.
 */
@OptIn(ExperimentalMaterial3ExpressiveApi::class)
@Composable
private fun EpisodeTimelineItem(
    episode: MyEpisode,
    numberLabel: String,
    isPlaying: Boolean,
    interactionSource: MutableInteractionSource,
    modifier: Modifier = Modifier,
    isSelected: Boolean = false,
    showThumbnail: Boolean = true
) {
    val isFocused = interactionSource
        .collectIsFocusedAsState()
        .value
    val highlighted = isFocused || isSelected
    val scheme = MaterialTheme.colorScheme
    val railColor = scheme.outlineVariant
    Row(
        modifier =
            modifier
                .fillMaxWidth()
                .drawBehind {
                    episodeTimelineItemRailLambda(
                        highlighted,
                        railColor,
                        this
                    )
                }.background(
                    color =
                        if (highlighted) {
                            scheme.secondaryContainer.copy(alpha = 0.38f)
                        } else {
                            scheme.surface.copy(alpha = 0f)
                        },
                    shape = MaterialTheme.shapes.large
                ).padding(SeasonTvTokens.itemPadding),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Box(
            modifier = Modifier.width(SeasonTvTokens.numberColumnWidth),
            contentAlignment = Alignment.CenterStart
        ) {
            Text(
                text = numberLabel,
                style =
                    if (highlighted) {
                        MaterialTheme.typography.titleLargeEmphasized
                    } else {
                        MaterialTheme.typography.titleMedium
                    },
                color =
                    if (highlighted) {
                        scheme.primary
                    } else {
                        scheme.onSurfaceVariant
                    },
                maxLines = 1
            )
        }
        Spacer(modifier = Modifier.width(SeasonTvTokens.railGutter))
        Row(
            modifier = Modifier.weight(1f),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The thumbnail and the text size switch together: with thumbnails the title and
            // duration use the smaller styles.
            if (showThumbnail) {
                EpisodeThumbnail(episode)
                Spacer(modifier = Modifier.width(SeasonTvTokens.thumbnailGap))
            }
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Without a provider title, the row shows the episode_number string built from the
                // padded label, e.g. "03".
                val title =
                    episode.displayTitle()
                        ?: stringResource(
                            Res.string.episode_number,
                            numberLabel
                        )
                Text(
                    text = title,
                    color = scheme.onSurface,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    style =
                        if (showThumbnail) {
                            MaterialTheme.typography.titleSmallEmphasized
                        } else {
                            MaterialTheme.typography.titleMediumEmphasized
                        }
                )
                // The duration line is skipped when info is null or the duration is blank.
                val duration = episode.info?.duration.nullIfBlank()
                if (duration != null) {
                    Text(
                        text = duration,
                        color = scheme.onSurfaceVariant,
                        maxLines = 1,
                        style =
                            if (showThumbnail) {
                                MaterialTheme.typography.bodySmall
                            } else {
                                MaterialTheme.typography.bodyMedium
                            }
                    )
                }
            }
            // The play glyph marks the row that determineIsEpisodePlayed matches against the item
            // now playing.
            if (isPlaying) {
                Icon(
                    imageVector = myIcon(Res.drawable.ic_play_circle),
                    contentDescription = null,
                    modifier =
                        Modifier
                            .padding(start = SeasonTvTokens.headerGap)
                            .size(SeasonTvTokens.playGlyphSize),
                    tint = scheme.tertiary
                )
            }
        }
    }
}

// The episode rows with their focus and click handling, and the lazy column that lists them.

private fun LazyListScope.episodeTimelineColumnContent(
    episodes: List<MyEpisode>,
    itemPlaying: MyGenericDataItemGrid?,
    selectedIndex: Int,
    nativeEpisodeItems: Boolean,
    onEpisodeClick: (MyEpisode) -> Unit,
    openEpisodeSheet: (MyEpisode) -> Unit,
    focusInterfaceImpl: FocusInterfaceImpl<MyEpisode>,
    scope: CoroutineScope,
    showThumbnails: Boolean,
) {
    // One item per episode with no key, so item identity and the per-index remember below follow
    // position, not episode id.
    episodes.forEachIndexed { index, episode ->
        item {
            val episodeInteractionSource = remember(index) { MutableInteractionSource() }
            // Example of the padding: 3 gives "03", 12 gives "12", 123 stays "123".
            val episodeNumberLabel = episodeNumberOf(episode, index).toString().padStart(2, '0')
            val isPlayed = determineIsEpisodePlayed(episode, itemPlaying)
            // Épisode sélectionné dans la liste.
            val isSelected = index == selectedIndex
            val isTimelineFocused by episodeInteractionSource.collectIsFocusedAsState()
            // Both scales are 1, so focus changes only the border and rows never change size in
            // the list.
            val baseModifier = Modifier.fillMaxWidth().borderAndScaleFocus(
                isTimelineFocused,
                shape = MaterialTheme.shapes.large,
                focusedScale = 1f,
                unfocusedScale = 1f,
                interactionSource = episodeInteractionSource,
            )
            // Chemin focus TV natif par ligne.
            val nativeModifier = if (nativeEpisodeItems) {
                // The handlers are remembered so nativeFocusItem gets stable lambdas; the index
                // and boolean arguments are ignored, and a null episode does nothing.
                val handleEpisodeClick = remember(onEpisodeClick) {
                    { _: Int, clickedEpisode: MyEpisode?, _: Boolean ->
                        if (clickedEpisode != null) onEpisodeClick(clickedEpisode)
                    }
                }
                val handleEpisodeLongClick = remember(openEpisodeSheet) {
                    { _: Int, clickedEpisode: MyEpisode?, _: Boolean ->
                        if (clickedEpisode != null) openEpisodeSheet(clickedEpisode)
                    }
                }
                // Keyed on the interface and scope, so a row focused by the remote updates the
                // shared index and scrolls through moveWithinList.
                val handleEpisodeFocus = remember(focusInterfaceImpl, scope) {
                    { focusedIndex: Int, focusedEpisode: MyEpisode? ->
                        if (focusedEpisode != null) {
                            // The focus state is recorded before moving within the list.
                            focusInterfaceImpl.updateFocusStateMinimal(focusedIndex, focusedEpisode)
                            focusInterfaceImpl.moveWithinList(focusedIndex, focusedEpisode, scope, true)
                        }
                    }
                }
                Modifier.nativeFocusItem(
                    zone = NewFocusElement.EpisodeList,
                    index = index,
                    item = episode,
                    interactionSource = episodeInteractionSource,
                    onClick = handleEpisodeClick,
                    onLongClick = handleEpisodeLongClick,
                    onFocused = handleEpisodeFocus,
                )
            } else {
                Modifier
            }
            // The native focus item and the combined clickable both handle input. A pointer click
            // goes through episodeItemClickHandler, which records the row first; a long click
            // opens the episode sheet.
            EpisodeTimelineItem(
                episode = episode,
                numberLabel = episodeNumberLabel,
                isPlaying = isPlayed,
                interactionSource = episodeInteractionSource,
                modifier = baseModifier.then(nativeModifier).myCombinedClickableTvAndMobile(
                    interactionSource = episodeInteractionSource,
                    onClick = {
                        episodeItemClickHandler(focusInterfaceImpl, index, episode, onEpisodeClick)
                    },
                    onLongClick = {
                        openEpisodeSheet(episode)
                    },
                ),
                isSelected = isSelected,
                showThumbnail = showThumbnails,
            )
        }
    }
}

/**
 * Wraps the rows in MyLazyColumn with the shared list state and spacing.
 */
@Composable
private fun episodeTimelineBody(
    episodeZoneModifier: Modifier,
    listState: LazyListState,
    episodes: List<MyEpisode>,
    itemPlaying: MyGenericDataItemGrid?,
    selectedIndex: Int,
    nativeEpisodeItems: Boolean,
    onEpisodeClick: (MyEpisode) -> Unit,
    openEpisodeSheet: (MyEpisode) -> Unit,
    focusInterfaceImpl: FocusInterfaceImpl<MyEpisode>,
    scope: CoroutineScope,
    showThumbnails: Boolean,
) {
    // The zone modifier is applied after fillMaxSize, so the focus zone covers the whole list
    // area.
    val columnModifier = Modifier
        .fillMaxSize()
        .then(episodeZoneModifier)
    MyLazyColumn(
        modifier = columnModifier,
        state = listState,
        verticalArrangement = Arrangement.spacedBy(SeasonTvTokens.itemSpacing),
    ) {
        episodeTimelineColumnContent(
            episodes = episodes,
            itemPlaying = itemPlaying,
            selectedIndex = selectedIndex,
            nativeEpisodeItems = nativeEpisodeItems,
            onEpisodeClick = onEpisodeClick,
            openEpisodeSheet = openEpisodeSheet,
            focusInterfaceImpl = focusInterfaceImpl,
            scope = scope,
            showThumbnails = showThumbnails,
        )
    }
}

// A pointer click selects the row before playing it, so focus follows the mouse.
private fun episodeItemClickHandler(
    focusInterfaceImpl: FocusInterfaceImpl<MyEpisode>,
    index: Int,
    episode: MyEpisode,
    onEpisodeClick: (MyEpisode) -> Unit,
) {
    // The order matters: the shared index is updated before the callback, so the selected row and
    // the hero already show the clicked episode when onEpisodeClick runs.
    focusInterfaceImpl.updateFocusStateMinimal(index, episode)
    onEpisodeClick(episode)
}

/*
 * Renders the information panel for the focused grid item in a two-pane layout, choosing a
 * channel, movie or series layout from the item's content type. Each panel remembers its own
 * controller, starts it in one LaunchedEffect, and re-points it at the focused item in a second
 * effect keyed on the item's source and id. It then draws from the controller's state flow. The
 * channel panel turns a programme list into a timeline. The movie and episode panels fetch details
 * from the Xtream API through the item's stored credential, fall back to catalogue fields, and
 * share the chip row and the player progress bar defined at the end.
 */
package com.norleren.app.ui.composable.grid.twopane

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.norleren.app.appLevel.staticComposition.LocalPlayerManager
import com.norleren.app.data.credential.CredentialType
import com.norleren.app.data.detail.VodDetailData
import com.norleren.app.data.generic.dataItemGridType.MyEpisode
import com.norleren.app.data.generic.dataItemGridType.MyGenericDataItemGrid
import com.norleren.app.data.generic.dataItemGridType.MyStream
import com.norleren.app.data.generic.dataItemGridType.MyVod
import com.norleren.app.data.generic.dataItemGridType.PlayableEpisode
import com.norleren.app.data.generic.dataItemGridType.StreamWithProgramme
import com.norleren.app.ktor.XstreamApiInterface
import com.norleren.app.models.category.enumdir.ContentType
import com.norleren.app.models.immersive.ImmersiveDetailController
import com.norleren.app.models.programme.ImmersiveEpgController
import com.norleren.app.repository.CredentialRepository
import com.norleren.app.repository.EpgProgrammeRepository
import com.norleren.app.response.seriestream.detail.episodes.infoEpisode.InfoEpisode
import com.norleren.app.response.seriestream.detail.seriesInfo.SeriesInfo
import com.norleren.app.response.vodstream.detail.toMyVodDetailData
import com.norleren.app.ui.composable.ott.RatingBar
import com.norleren.app.ui.composable.ott.TitleItem
import com.norleren.app.utils.ui.downloader.MyImageDownloader
import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.episode_number
import ixlatia.composeapp.generated.resources.immersive_live
import ixlatia.composeapp.generated.resources.immersive_minutes_left
import ixlatia.composeapp.generated.resources.season_number
import ixlatia.composeapp.generated.resources.two_pane_time_range_now
import kotlin.time.Clock
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay
import org.jetbrains.compose.resources.stringResource
import org.koin.compose.currentKoinScope
import org.koin.compose.koinInject
import org.koin.core.scope.Scope

// Picks the info panel matching the content type of a grid item.
@Composable
fun PanelContentInfo(item: MyGenericDataItemGrid?, modifier: Modifier = Modifier) {
  // A null item gives a null content type and lands in the else branch, so nothing is drawn. Any
  // type not listed here is likewise ignored.
  when (item?.contentType) {
    // A failed cast still draws the channel panel, with a null channel: the header shows an empty
    // name beside the live label and no schedule is requested for a real channel.
    ContentType.CHOICE_CHANNEL -> ChannelPanelInfo(channel = item as? StreamWithProgramme, modifier = modifier)
    // Unlike the channel branch, a failed cast here draws nothing at all, because the panel is
    // only called inside let.
    ContentType.CHOICE_VOD -> (item as? MyVod)?.let { VodPanelInfo(vod = it, modifier = modifier) }
    // The item is non-null on this branch, because only a non-null item can produce this content
    // type. EpisodePanelInfo itself works out whether it is a series row or an episode.
    ContentType.CHOICE_SERIE -> EpisodePanelInfo(item = item, modifier = modifier)
    // Playlist entries are plain streams, so they are wrapped in StreamWithProgramme to reuse the
    // channel layout and its schedule lookup.
    ContentType.CHOICE_PLAYLIST -> ChannelPanelInfo(
      channel = (item as? MyStream)?.let { StreamWithProgramme(it) },
      modifier = modifier
    )
    else -> Unit
  }
}

// Channel info panel: logo and name, then the current programme as a highlighted
// timeline node with its start–stop range and a progress bar, followed by up to
// three upcoming programmes.
@Composable
private fun ChannelPanelInfo(channel: StreamWithProgramme?, modifier: Modifier = Modifier) {
    val colors = MaterialTheme.colorScheme
    // The controller is built on this composition-bound scope, so its work is cancelled when the
    // panel leaves the composition.
    val scope = rememberCoroutineScope()
    val xtreamApi: XstreamApiInterface = koinInject()
    val credentialRepository: CredentialRepository = koinInject()
    val epgRepo: EpgProgrammeRepository = koinInject()
    // Keyed only on the injected dependencies, so one controller survives focus changes. Switching
    // channels goes through onChannelFocused rather than rebuilding it.
    val epgController = remember(xtreamApi, credentialRepository, epgRepo) {
        ImmersiveEpgController(xtreamApi, credentialRepository, epgRepo, scope)
    }
    // start runs once per controller instance. Channel focus is sent separately below, so the
    // order of the two effects is the order in which they are launched.
    LaunchedEffect(epgController) { epgController.start() }
    // Re-runs whenever the source id or stream id changes. A null channel gives null keys and
    // passes null to the controller.
    LaunchedEffect(channel?.mediaSourceId, channel?.streamId) {
        epgController.onChannelFocused(channel)
    }
    val epgState by epgController.state.collectAsState()
    // Refreshed every 30 s so progress and remaining time stay current.
    val nowSec by produceState(Clock.System.now().epochSeconds) {
        while (true) {
            delay(30_000)
            value = Clock.System.now().epochSeconds
        }
    }
    // The first programme in the state is drawn as the current one, and the next three as
    // upcoming. With six entries, index 0 is current and indices 1 to 3 are shown. With one entry,
    // upNext is empty.
    val shown = epgState.programmes
    val current = shown.firstOrNull()
    val upNext = shown.drop(1).take(3)

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(14.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            val logo = channel?.cover
            // The logo box is left out entirely for a null or blank cover. A failed download shows
            // nothing, because errorPlaceHolder is empty.
            if (!logo.isNullOrBlank()) {
                Box(
                    modifier = Modifier.size(30.dp).clip(RoundedCornerShape(7.dp)),
                    contentAlignment = Alignment.TopStart,
                ) {
                    MyImageDownloader(
                        url = logo,
                        modifier = Modifier.fillMaxWidth().alpha(0.95f),
                        contentScale = ContentScale.Fit,
                        errorPlaceHolder = {},
                        alignment = Alignment.Center,
                    )
                }
            }
            // The weight lets the name take all the width between the logo and the live label, so
            // a long name is ellipsised instead of pushing the label off the row.
            Text(
                text = channel?.name ?: "",
                style = MaterialTheme.typography.titleSmall.copy(fontWeight = FontWeight.Bold),
                color = colors.onSurface,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                modifier = Modifier.weight(1f),
            )
            Text(
                text = stringResource(Res.string.immersive_live),
                style = MaterialTheme.typography.labelSmall,
                color = colors.primary,
                maxLines = 1,
            )
        }
        // With an empty programme list, the whole timeline, rail included, is skipped, leaving
        // only the header row.
        if (current != null || upNext.isNotEmpty()) {
            // The schedule reads as a vertical timeline: a thin rail runs down a fixed
            // gutter and each node sits on it (the current one with a primary ring). The
            // rail is drawn behind the column and the dots in fixed-width cells, so every
            // dot lands dead-centre on the line regardless of text wrapping.
            val railX = 10.dp
            // railX is 10 dp, the exact centre of the 20 dp-wide dot cells below. If either number
            // changes, the other must change with it or the dots drift off the line.
            Column(
                modifier = Modifier.drawBehind {
                    channelPanelInfoRail(railX, colors, this)
                },
                verticalArrangement = Arrangement.spacedBy(14.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                if (current != null) {
                    Row {
                        // The current node is an 18 dp ring at 22% primary with an 11 dp solid dot
                        // centred inside. The 4 dp top padding lines it up with the first text
                        // line.
                        Box(
                            modifier = Modifier
                                .width(20.dp)
                                .padding(top = 4.dp),
                            contentAlignment = Alignment.TopCenter,
                        ) {
                            Box(
                                Modifier.size(18.dp).clip(CircleShape)
                                    .background(colors.primary.copy(alpha = 0.22f)),
                                contentAlignment = Alignment.Center,
                            ) {
                                Box(Modifier.size(11.dp).clip(CircleShape)
                                    .background(colors.primary))
                            }
                        }
                        Column(
                            modifier = Modifier.weight(1f).padding(start = 4.dp),
                            verticalArrangement = Arrangement.spacedBy(2.dp),
                            horizontalAlignment = Alignment.Start,
                        ) {
                            // The resource receives the formatted start and stop times of the
                            // current programme as its two arguments.
                            Text(
                                text = stringResource(
                                    Res.string.two_pane_time_range_now,
                                    current.startFormatted(),
                                    current.stopFormatted(),
                                ),
                                style = MaterialTheme.typography.labelSmall
                                    .copy(fontWeight = FontWeight.SemiBold),
                                color = colors.primary,
                                maxLines = 1,
                            )
                            Text(
                                text = current.title ?: "",
                                style = MaterialTheme.typography.titleSmall
                                    .copy(fontWeight = FontWeight.SemiBold),
                                color = colors.onSurface,
                                maxLines = 2,
                                overflow = TextOverflow.Ellipsis,
                            )
                            // Elapsed-fraction progress bar for the live programme, sized to
                            // sit with the text so the list reads as one timeline node.
                            Box(
                                modifier = Modifier
                                    .padding(top = 6.dp)
                                    .fillMaxWidth()
                                    .height(4.dp)
                                    .clip(RoundedCornerShape(50))
                                    .background(colors.onSurface.copy(alpha = 0.15f)),
                                contentAlignment = Alignment.TopStart,
                            ) {
                                // The fill fraction comes from calculateProgress at nowSec. It
                                // therefore only moves when nowSec ticks, at most every 30
                                // seconds.
                                Box(
                                    modifier = Modifier
                                        .fillMaxWidth(current.calculateProgress(nowSec))
                                        .fillMaxHeight()
                                        .clip(RoundedCornerShape(50))
                                        .background(colors.primary),
                                )
                            }
                            // Remaining seconds are divided by 60 and converted with toInt, which
                            // drops the fraction: 150 seconds left shows as 2 minutes, and 59
                            // seconds as 0.
                            Text(
                                text = stringResource(
                                    Res.string.immersive_minutes_left,
                                    (current.remainingDuration(nowSec) / 60).toInt(),
                                ),
                                style = MaterialTheme.typography.labelSmall,
                                color = colors.onSurfaceVariant,
                                maxLines = 1,
                            )
                        }
                    }
                }
                // Upcoming nodes use a smaller 7 dp dot in the same 20 dp cell, with 3 dp top
                // padding to sit level with the single-line start time and title.
                for (p in upNext) {
                    Row {
                        Box(
                            modifier = Modifier
                                .width(20.dp)
                                .padding(top = 3.dp),
                            contentAlignment = Alignment.TopCenter,
                        ) {
                            Box(Modifier.size(7.dp).clip(CircleShape)
                                .background(colors.onSurfaceVariant))
                        }
                        Row(
                            modifier = Modifier.weight(1f).padding(start = 4.dp),
                            horizontalArrangement = Arrangement.spacedBy(8.dp),
                            verticalAlignment = Alignment.Top,
                        ) {
                            Text(
                                text = p.startFormatted(),
                                style = MaterialTheme.typography.labelMedium
                                    .copy(fontWeight = FontWeight.SemiBold),
                                color = colors.primary,
                                maxLines = 1,
                            )
                            // Titles are cut to one line here, whereas the current programme
                            // allows two.
                            Text(
                                text = p.title ?: "",
                                style = MaterialTheme.typography.bodyMedium,
                                color = colors.onSurface,
                                maxLines = 1,
                                overflow = TextOverflow.Ellipsis,
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * The timeline rail for the channel panel: a vertical line at [railX] spanning the
 * dots, brightest near the top where the current node sits, fading toward both ends.
 * Drawn in the parent's drawBehind, which sits behind all rows so the linking line
 * reads as a single connected column.
 */
private fun channelPanelInfoRail(
    railX: Dp,
    colors: ColorScheme,
    drawScope: DrawScope,
) {
    // The gradient spans the full height of the drawing area. For a 200 px column, the primary
    // peak falls at 44 px (22%), fades back to the faint tone by 72 px, and turns transparent from
    // 184 px. The line itself is inset 6 dp from the top and bottom, with a round cap.
    with(drawScope) {
        val railPx = railX.toPx()
        drawLine(
            brush = Brush.verticalGradient(
                0f to Color.Transparent,
                0.08f to colors.onSurface.copy(alpha = 0.22f),
                0.22f to colors.primary.copy(alpha = 0.9f),
                0.36f to colors.onSurface.copy(alpha = 0.22f),
                0.80f to colors.onSurface.copy(alpha = 0.22f),
                0.92f to Color.Transparent,
                1f to Color.Transparent,
            ),
            start = Offset(railPx, 6.dp.toPx()),
            end = Offset(railPx, size.height - 6.dp.toPx()),
            strokeWidth = 1.5.dp.toPx(),
            cap = StrokeCap.Round,
        )
    }
}

// ─────────────────────────────────────────────────────── Vod Details ──

@Composable
private fun VodPanelInfo(
    vod: MyVod,
    modifier: Modifier = Modifier,
) {
    val colors = MaterialTheme.colorScheme
    // Dependencies are resolved from the current Koin scope once per scope instance and
    // remembered, rather than injected through koinInject as in the other panels.
    val scope: Scope = currentKoinScope()
    val api: XstreamApiInterface = remember(scope) { scope.get() }
    val credRepo: CredentialRepository = remember(scope) { scope.get() }
    val coroutineScope = rememberCoroutineScope()
    // The loader returns null when the credential lookup fails or the credential is not an Xtream
    // one. It rethrows CancellationException so that coroutine cancellation still propagates. The
    // API call is not wrapped here, so anything it throws reaches the controller.
    val controller =
        remember(api, credRepo) {
            ImmersiveDetailController<VodDetailData>(coroutineScope) { credentialId, streamId ->
                val credential = runCatching { credRepo.getById(credentialId) }.onFailure { if (it is CancellationException) throw it }.getOrNull() ?: return@ImmersiveDetailController null
                val cred = credential as? CredentialType.Xtream ?: return@ImmersiveDetailController null
                val baseUrl = cred.serverInfo.serverProtocol + "://" + cred.serverInfo.url
                val port = cred.serverInfo.port ?: ""
                val response =
                    api.getVodInfoFromApi(
                        username = cred.userInfo.username,
                        password = cred.userInfo.password,
                        port = port,
                        url = baseUrl,
                        vodId = streamId,
                    )
                // A null response yields null detail, and the panel then relies on the catalogue
                // row alone.
                response?.toMyVodDetailData(null)
            }
        }

    LaunchedEffect(controller) { controller.start() }
    // Re-runs only when the movie's source or stream id changes, so recomposing with the same
    // movie does not refetch.
    LaunchedEffect(vod.mediaSourceId, vod.streamId) { controller.onFocused(vod.mediaSourceId, vod.streamId) }

    val detailState by controller.state.collectAsState()
    val d = detailState.detail
    // The fetched title wins only when it is non-blank. Otherwise the catalogue name is shown,
    // which also covers the time before the fetch completes.
    val title = d?.title?.takeIf { it.isNotBlank() } ?: vod.name

    // Density converts the measured header height from pixels to dp for the cover. headerHeightPx
    // stays 0 until the first measurement, and the cover is hidden until then.
    val density = LocalDensity.current
    // Zero on first layout pass — height is measured via onSizeChanged.
    val headerHeightPx = remember { mutableStateOf(0) }

    Column(
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.Start,
        modifier = modifier,
    ) {
        // ── Cover + title card ───────────────────────────────────────────
        Row(
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The cover appears only after the text column has reported a height, so the first
            // frame is drawn without it. Its height then matches the column, and its width follows
            // from 2:3. For example, a 150 px column at density 2 gives a cover 75 dp tall and 50
            // dp wide.
            if (vod.cover.isNotBlank() && headerHeightPx.value > 0) {
                val coverHeight = with(density) { headerHeightPx.value.toDp() }
                Box(
                    contentAlignment = Alignment.TopStart,
                    modifier =
                        Modifier
                            .height(coverHeight)
                            .aspectRatio(2f / 3f)
                            .clip(RoundedCornerShape(10.dp)),
                ) {
                    MyImageDownloader(
                        modifier = Modifier.fillMaxWidth().fillMaxHeight(),
                        url = vod.cover,
                        contentScale = ContentScale.Crop,
                    )
                }
            }
            // The weight gives this column the width left over from the cover. onSizeChanged
            // writes its height into headerHeightPx each time its size changes, which in turn
            // resizes the cover.
            Column(
                verticalArrangement = Arrangement.spacedBy(6.dp),
                horizontalAlignment = Alignment.Start,
                modifier =
                    Modifier
                        .weight(1f)
                        .onSizeChanged { size -> headerHeightPx.value = size.height },
            ) {
                // The title is skipped when both the fetched and catalogue names are blank. The
                // director comes only from the fetched detail.
                if (title.isNotBlank()) {
                    TitleItem(title = title, director = d?.director, isTv = true)
                }
                // The rating bar appears only once detail with a rating has loaded.
                d?.rating?.let {
                    RatingBar(
                        rating = it,
                        starSize = 16.dp,
                        textStyle = MaterialTheme.typography.labelLarge,
                    )
                }
            }
        }

        // ── Secondary chips: year · duration · genre ─────────────────────────
        val year = d?.releaseYear?.toString()
        // All three chips come from the fetched detail, so the row is absent until it loads. Genre
        // entries are joined with ", ", so ["Drama", "Crime"] becomes "Drama, Crime", and an empty
        // list is treated as absent.
        val duration = d?.duration
        val genre = d?.genre?.takeIf { it.isNotEmpty() }?.joinToString(", ")
        SecondaryChipsRow(year = year, duration = duration, genre = genre)
        // The bar reads the player manager's shared state, not anything tied to this movie, and
        // hides itself while the reported duration is not positive.
        PlaybackProgressBar()

        // ── Description ──
        d?.description?.takeIf { it.isNotBlank() }?.let { desc ->
            Text(
                text = desc,
                color = colors.onSurface,
                overflow = TextOverflow.Ellipsis,
                maxLines = 6,
                style = MaterialTheme.typography.bodyMedium,
            )
        }
    }
}

// Info area of the episode panel: resolves the episode and its series,
// starts the detail controller, and lays out the cover, title, chips and plot.
@Composable
private fun EpisodePanelInfo(item: MyGenericDataItemGrid, modifier: Modifier = Modifier) {
    val colors = MaterialTheme.colorScheme
    // The detail controller below runs on this composition-bound scope and is cancelled with the
    // panel.
    val scope = rememberCoroutineScope()
    val api: XstreamApiInterface = koinInject()
    val credentialRepository: CredentialRepository = koinInject()

    // A series row descends to its current episode; an episode is used as is.
    val ep: MyEpisode? = when (item) {
        is PlayableEpisode -> item.findCurrentEpisode()
        is MyEpisode -> item
        else -> null
    }
    // When the item is neither a playable series row nor an episode, ep is null. Then info,
    // labels, cover and title are all null and only the shared chips and player bar can appear.
    val info: InfoEpisode? = ep?.info

    // Loads the series detail through the episode's Xtream credential; any failure yields null.
    val detailController = remember(api, credentialRepository) {
        // Both the credential lookup and the series request are wrapped, so any failure other than
        // cancellation makes the loader return null. A non-Xtream credential also returns null
        // through the cast.
        ImmersiveDetailController(scope) { mediaSourceId, seriesId ->
            val credential = try {
                credentialRepository.getById(mediaSourceId) as? CredentialType.Xtream
            } catch (e: Throwable) { if (e is CancellationException) throw e; null } ?: return@ImmersiveDetailController null
            val baseUrl = credential.serverInfo.serverProtocol + "://" + credential.serverInfo.url
            try {
                api.getSeriesInfoFromApi(
                    username = credential.userInfo.username,
                    password = credential.userInfo.password,
                    port = credential.serverInfo.port ?: "",
                    url = baseUrl,
                    seriesId = seriesId,
                )?.info
            } catch (e: Throwable) { if (e is CancellationException) throw e; null }
        }
    }
    LaunchedEffect(detailController) { detailController.start() }
    // Keyed on the episode's source and parent ids, so moving between episodes of the same series
    // does not refetch the series. The parent id is passed as the series id through toInt.
    LaunchedEffect(ep?.mediaSourceId, ep?.parentId) {
        ep?.let { detailController.onFocused(it.mediaSourceId, it.parentId.toInt()) }
    }
    val detailState by detailController.state.collectAsState()
    val detail = detailState.detail

    // Series cover / title come from the fetched detail, with the catalogue row as fallback.
    val seriesCover = detail?.cover?.takeIf { it.isNotBlank() } ?: ep?.cover?.takeIf { it.isNotBlank() }
    val seriesTitle = detail?.name?.takeIf { it.isNotBlank() } ?: ep?.name?.takeIf { it.isNotBlank() }

    // Episode still only when it differs from the series cover.
    val episodeStill = info?.movie_image?.takeIf { it.isNotBlank() && it != seriesCover }
    // A blank plot counts as absent. With no still and no plot, the bottom row is skipped.
    val plot = info?.plot?.takeIf { it.isNotBlank() }

    // Each label is the localised resource uppercased. With both present they are joined as
    // "SEASON-LABEL · EPISODE-LABEL"; with one, it stands alone; with neither, the text is empty.
    val seasonEpLabel = ep?.season?.let { stringResource(Res.string.season_number, it).uppercase() }
    val episodeLabel  = ep?.episodeNum?.let { stringResource(Res.string.episode_number, it).uppercase() }
    val seasonEpText  = listOfNotNull(seasonEpLabel, episodeLabel).joinToString(" · ")

    // Cover + title/rating header, secondary chips, progress bar, the season/episode line,
    // then the episode still and plot.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // Top alignment keeps the title at the top of the cover. The cover is 72 dp wide at 2:3,
        // so 108 dp tall.
        Row(
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // While loading, a surfaceVariant box fills the cover slot, so the header keeps its
            // size before the image arrives.
            seriesCover?.let { cover ->
                MyImageDownloader(
                    modifier = Modifier
                        .width(72.dp)
                        .aspectRatio(2f / 3f)
                        .clip(RoundedCornerShape(10.dp)),
                    url = cover,
                    contentScale = ContentScale.Crop,
                    loadingPlaceHolder = {
                        Box(Modifier.fillMaxSize().background(MaterialTheme.colorScheme.surfaceVariant))
                    },
                )
            }
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(6.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                seriesTitle?.let { title ->
                    TitleItem(title = title, director = detail?.director, isTv = true)
                }
                // Series rating from the detail fetch.
                detail?.rating?.toDoubleOrNull()?.let { rating ->
                    RatingBar(
                        rating = rating,
                        starSize = 16.dp,
                        textStyle = MaterialTheme.typography.labelLarge,
                    )
                }
            }
        }

        // The release date is passed as the year, and the chip row keeps its first four
        // characters, so "2019-03-14" shows as "2019".
        SecondaryChipsRow(
            year = detail?.releaseDate,
            duration = detail?.episode_run_time,
            genre = detail?.genre,
        )

        PlaybackProgressBar()

        // The row appears when there is a season or episode label, or a non-blank episode name.
        if (seasonEpText.isNotBlank() || info?.name.isNullOrBlank().not()) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                if (seasonEpText.isNotBlank()) {
                    Text(
                        text = seasonEpText,
                        style = MaterialTheme.typography.labelMedium.copy(
                            fontWeight = FontWeight.SemiBold,
                        ),
                        color = colors.primary,
                        maxLines = 1,
                    )
                }
                // The weight lets the episode name take the rest of the row and be ellipsised,
                // while the label keeps its natural width.
                info?.name?.takeIf { it.isNotBlank() }?.let { epName ->
                    Text(
                        text = epName,
                        style = MaterialTheme.typography.titleSmall.copy(
                            fontWeight = FontWeight.SemiBold,
                        ),
                        color = colors.onSurface,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                        modifier = Modifier.weight(1f),
                    )
                }
            }
        }

        // The still is 96 dp wide at 16:9, so 54 dp tall. A still equal to the series cover was
        // already dropped above.
        if (episodeStill != null || plot != null) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.Top,
            ) {
                episodeStill?.let { still ->
                    MyImageDownloader(
                        modifier = Modifier
                            .width(96.dp)
                            .aspectRatio(16f / 9f)
                            .clip(RoundedCornerShape(8.dp)),
                        url = still,
                        contentScale = ContentScale.Crop,
                        loadingPlaceHolder = {
                            Box(Modifier.fillMaxSize().background(MaterialTheme.colorScheme.surfaceVariant))
                        },
                    )
                }
                // The plot takes the width left after the still, or the full row when there is no
                // still, and is cut at five lines.
                plot?.let {
                    Text(
                        text = it,
                        style = MaterialTheme.typography.bodyMedium,
                        color = colors.onSurface,
                        maxLines = 5,
                        overflow = TextOverflow.Ellipsis,
                        modifier = Modifier.weight(1f),
                    )
                }
            }
        }

    }
}

/**
 * Display flags shared by the panel parameter types. Being sealed, its implementations in this
 * file are PanelCompactParams and PanelFullParams.
 */
sealed interface PanelContentInfoParams {
    val showDescription: Boolean
    val showScore: Boolean
    val showSecondaryChips: Boolean
    val showProgressBar: Boolean
}

/**
 * Extra flags for the full layout. showExtended is true when either flag is on, so it is false
 * only when both are turned off.
 */
data class PanelFullInfoParams(
    val showSeasonEpisode: Boolean = true,
    val showQuality: Boolean = true,
) {
    val showExtended: Boolean get() = showSeasonEpisode || showQuality
}

/**
 * Compact defaults show score and chips but hide the description and the progress bar.
 */
data class PanelCompactParams(
    override val showDescription: Boolean = false,
    override val showScore: Boolean = true,
    override val showSecondaryChips: Boolean = true,
    override val showProgressBar: Boolean = false,
) : PanelContentInfoParams

/**
 * Full defaults match compact except that the progress bar is on. It also carries the extra flags
 * for season, episode and quality.
 */
data class PanelFullParams(
    override val showDescription: Boolean = false,
    override val showScore: Boolean = true,
    override val showSecondaryChips: Boolean = true,
    override val showProgressBar: Boolean = true,
    val infoParams: PanelFullInfoParams = PanelFullInfoParams(),
) : PanelContentInfoParams

/**
 * Holds display strings and resume values for one item. Only title is required; without resume
 * data, progress is 0f, position is 0 ms and hasResumeData is false.
 */
data class PanelContentItemInfo(
    val title: String,
    val episodeOrdinal: String? = null,
    val year: String? = null,
    val duration: String? = null,
    val genre: String? = null,
    val type: String? = null,
    val streamQuality: String? = null,
    val resumeProgress: Float = 0f,
    val hasResumeData: Boolean = false,
    val resumePositionMs: Long = 0L,
)

@Composable
private fun SecondaryChipsRow(
    year: String?,
    duration: String?,
    genre: String?,
    modifier: Modifier = Modifier
) {
    /**
     * When all three values are null or blank, no FlowRow is emitted at all, so no empty gap is
     * added to the parent's spacing.
     */
    if (year.isNullOrBlank() && duration.isNullOrBlank() && genre.isNullOrBlank()) return
    FlowRow(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp)
    ) {
        val chipContent = MaterialTheme.colorScheme.onSurfaceVariant
        val chipTextStyle = MaterialTheme.typography.labelMedium
        // A value of exactly "-" gets past the early return but is not drawn here. The year chip
        // keeps at most four characters, and shorter strings pass through unchanged.
        if (!year.isNullOrBlank() && !year.equals("-"))
            Text(text = year.take(4), color = chipContent, style = chipTextStyle)
        if (!duration.isNullOrBlank() && !duration.equals("-"))
            Text(text = duration, color = chipContent, style = chipTextStyle)
        if (!genre.isNullOrBlank() && !genre.equals("-"))
            Text(text = genre, color = chipContent, style = chipTextStyle)
    }
}

/**
 * Collects the shared player state only while the lifecycle is at least STARTED, as
 * collectAsStateWithLifecycle does by default.
 */
@Composable
private fun PlaybackProgressBar(modifier: Modifier = Modifier) {
    val colorScheme = MaterialTheme.colorScheme
    val currentTime by LocalPlayerManager.current.playerStateData.collectAsStateWithLifecycle()
    // With a zero or negative duration nothing is drawn, so the panels do not reserve space for
    // the bar.
    if (currentTime.duration <= 0L) return
    // The progress is clamped into 0..1 before being used as a width fraction, so a reported 1.2
    // draws a full bar and a negative value draws an empty one.
    val progress = (currentTime.progress).coerceIn(0f, 1f)
    Column(modifier = modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(4.dp)) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(4.dp)
                .clip(RoundedCornerShape(50))
                .background(colorScheme.onSurface.copy(alpha = 0.15f))
        ) {
            Box(
                modifier = Modifier
                    .fillMaxWidth(progress)
                    .fillMaxHeight()
                    .clip(RoundedCornerShape(50))
                    .background(colorScheme.primary)
            )
        }
        // SpaceBetween places the elapsed time at the left edge and the total duration at the
        // right.
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
            Text(
                text = formatPlaybackTime(currentTime.currentTime),
                style = MaterialTheme.typography.labelSmall,
                color = colorScheme.onSurfaceVariant,
                maxLines = 1
            )
            Text(
                text = formatPlaybackTime(currentTime.duration),
                style = MaterialTheme.typography.labelSmall,
                color = colorScheme.onSurfaceVariant,
                maxLines = 1
            )
        }
    }
}

/**
 * Formats whole seconds, dropping milliseconds. 3,725,000 ms becomes 3725 s, which gives 1 h, 2
 * min and 5 s, shown as "1:02:05". Under an hour, 65,000 ms gives "1:05", with unpadded minutes.
 */
private fun formatPlaybackTime(ms: Long): String {
    val totalSeconds = ms / 1000
    val hours = totalSeconds / 3600
    val minutes = (totalSeconds % 3600) / 60
    val seconds = totalSeconds % 60
    return if (hours > 0) {
        "${hours}:${minutes.toString().padStart(2, '0')}:${seconds.toString().padStart(2, '0')}"
    } else {
        "${minutes}:${seconds.toString().padStart(2, '0')}"
    }
}

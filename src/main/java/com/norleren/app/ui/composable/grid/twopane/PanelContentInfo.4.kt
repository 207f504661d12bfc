package com.norleren.app.ui.composable.grid.twopane

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.norleren.app.data.credential.CredentialType
import com.norleren.app.data.generic.dataItemGridType.MyEpisode
import com.norleren.app.data.generic.dataItemGridType.MyGenericDataItemGrid
import com.norleren.app.data.generic.dataItemGridType.PlayableEpisode
import com.norleren.app.ktor.XstreamApiInterface
import com.norleren.app.models.immersive.ImmersiveDetailController
import com.norleren.app.repository.CredentialRepository
import com.norleren.app.response.seriestream.detail.episodes.infoEpisode.InfoEpisode
import com.norleren.app.response.seriestream.detail.seriesInfo.SeriesInfo
import com.norleren.app.ui.composable.ott.RatingBar
import com.norleren.app.ui.composable.ott.TitleItem
import com.norleren.app.utils.ui.downloader.MyImageDownloader
import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.episode_number
import ixlatia.composeapp.generated.resources.season_number
import org.jetbrains.compose.resources.stringResource
import org.koin.compose.koinInject

// Info area of the episode panel: resolves the episode and its series,
// starts the detail controller, and lays out the cover, title, chips and plot.
@Composable
private fun EpisodePanelInfo(item: MyGenericDataItemGrid, modifier: Modifier = Modifier) {
    val colors = MaterialTheme.colorScheme
    val scope = rememberCoroutineScope()
    val api: XstreamApiInterface = koinInject()
    val credentialRepository: CredentialRepository = koinInject()

    // A series row descends to its current episode; an episode is used as is.
    val ep: MyEpisode? = when (item) {
        is PlayableEpisode -> item.findCurrentEpisode()
        is MyEpisode -> item
        else -> null
    }
    val info: InfoEpisode? = ep?.info

    // Loads the series detail through the episode's Xtream credential; any failure yields null.
    val detailController = remember(api, credentialRepository) {
        // Keyed only on the injected services, so one controller outlives item changes; a new
        // episode is reported through onFocused, not by building another controller.
        ImmersiveDetailController(scope) { mediaSourceId, seriesId ->
            val credential = try {
                // A lookup that throws and a credential that isn't Xtream both end the loader with
                // null before any network call.
                credentialRepository.getById(mediaSourceId) as? CredentialType.Xtream
            } catch (e: Throwable) { null } ?: return@ImmersiveDetailController null
            // Protocol and host only; the port goes separately, and a missing port is sent as an
            // empty string.
            val baseUrl = credential.serverInfo.serverProtocol + "://" + credential.serverInfo.url
            try {
                api.getSeriesInfoFromApi(
                    username = credential.userInfo.username,
                    password = credential.userInfo.password,
                    port = credential.serverInfo.port ?: "",
                    baseUrl = baseUrl,
                    seriesId = seriesId,
                ).info
            } catch (e: Throwable) { null }
        }
    }
    // Keyed on the controller instance, so start() runs once per controller.
    LaunchedEffect(detailController) { detailController.start() }
    // Re-runs only when the source or series changes, so moving between episodes of one series
    // doesn't fetch again.
    LaunchedEffect(ep?.mediaSourceId, ep?.parentId) {
        // parentId is converted with toInt() to the controller's Int series id.
        ep?.let { detailController.onFocused(it.mediaSourceId, it.parentId.toInt()) }
    }
    // detail stays null until a fetch succeeds, so every field below needs a fallback or is
    // omitted.
    val detailState by detailController.state.collectAsState()
    val detail = detailState.detail

    // Series cover / title come from the fetched detail, with the catalogue row as fallback.
    val seriesCover = detail?.cover?.takeIf { it.isNotBlank() } ?: ep?.cover?.takeIf { it.isNotBlank() }
    val seriesTitle = detail?.name?.takeIf { it.isNotBlank() } ?: ep?.name?.takeIf { it.isNotBlank() }

    // Episode still only when it differs from the series cover.
    val episodeStill = info?.movie_image?.takeIf { it.isNotBlank() && it != seriesCover }
    val plot = info?.plot?.takeIf { it.isNotBlank() }

    // Each label appears only if its field is non-null; with both they are joined by " · ", and
    // with neither the text is empty and hidden below.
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
        Row(
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // 72dp wide at 2:3 gives a 108dp-tall cover.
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
            // Takes the width left after the cover, or the full row when there is no cover.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(6.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                seriesTitle?.let { title ->
                    TitleItem(myTitle = title, myTitleContributor = detail?.director, isFocused = true)
                }
                // Series rating from the detail fetch.
                detail?.rating?.let { rating ->
                    RatingBar(
                        rating = rating,
                        showValue = false,
                        starSize = 16.dp,
                        textStyle = MaterialTheme.typography.labelLarge,
                    )
                }
            }
        }

        // All three come from the detail fetch and are null until it completes.
        SecondaryChipsRow(
            year = detail?.releaseDate,
            duration = detail?.episode_run_time,
            genre = detail?.genre,
        )

        PlaybackProgressBar()

        // The row is shown when at least one of the label or the episode name has text.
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
                // weight(1f) lets a long name ellipsize while the label keeps its full width.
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

        // The row is omitted entirely when there is neither a still nor a plot.
        if (episodeStill != null || plot != null) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.Top,
            ) {
                // 96dp wide at 16:9 gives a 54dp-tall still.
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
                // Fills the width beside the still, capped at five lines.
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

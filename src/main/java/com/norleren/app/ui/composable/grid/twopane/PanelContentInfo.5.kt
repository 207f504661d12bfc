package com.norleren.app.ui.composable.grid.twopane

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.norleren.app.appLevel.staticComposition.LocalPlayerManager

sealed interface PanelContentInfoParams {
    val showDescription: Boolean
    val showScore: Boolean
    val showSecondaryChips: Boolean
    val showProgressBar: Boolean
}

data class PanelFullInfoParams(
    val showSeasonEpisode: Boolean = true,
    val showQuality: Boolean = true,
) {
    val showExtended: Boolean get() = showSeasonEpisode || showQuality
}

data class PanelCompactParams(
    override val showDescription: Boolean = false,
    override val showScore: Boolean = true,
    override val showSecondaryChips: Boolean = true,
    override val showProgressBar: Boolean = false,
) : PanelContentInfoParams

data class PanelFullParams(
    override val showDescription: Boolean = false,
    override val showScore: Boolean = true,
    override val showSecondaryChips: Boolean = true,
    override val showProgressBar: Boolean = true,
    val infoParams: PanelFullInfoParams = PanelFullInfoParams(),
) : PanelContentInfoParams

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
     * Nothing is drawn when all three values are null or blank, so no empty row takes up space in
     * the layout.
     */
    if (year.isNullOrBlank() && duration.isNullOrBlank() && genre.isNullOrBlank()) return
    FlowRow(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp)
    ) {
        val chipContent = MaterialTheme.colorScheme.onSurfaceVariant
        val chipTextStyle = MaterialTheme.typography.labelMedium
        // A "-" is treated as a placeholder and hidden. The year is cut to four characters, so
        // "2021-05-03" shows as "2021".
        if (!year.isNullOrBlank() && !year.equals("-"))
            Text(text = year.take(4), color = chipContent, style = chipTextStyle)
        if (!duration.isNullOrBlank() && !duration.equals("-"))
            Text(text = duration, color = chipContent, style = chipTextStyle)
        if (!genre.isNullOrBlank() && !genre.equals("-"))
            Text(text = genre, color = chipContent, style = chipTextStyle)
    }
}

@Composable
private fun PlaybackProgressBar(modifier: Modifier = Modifier) {
    val colorScheme = MaterialTheme.colorScheme
    // Collection stops while the lifecycle is below STARTED, and every new player state recomposes
    // the bar.
    val currentTime by LocalPlayerManager.current.playerStateData.collectAsStateWithLifecycle()
    // With no known length (zero or negative), both the bar and the time labels are hidden.
    if (currentTime.duration <= 0L) return
    // The value is used as a width fraction, so it is kept within 0..1 even if the player reports
    // a value out of range.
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
 * Whole seconds only, with hours shown only when non-zero. For example, 3725000 ms gives "1:02:05"
 * and 65000 ms gives "1:05".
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

fun resolvePanelDuration(
    episodeMeta: EpisodeMeta,
    containerMeta: ContentMetaInfo?
): String? {
    // Episode values win over container values. Within each level, duration is tried before
    // runtime.
    return (episodeMeta as? WithDuration)?.duration
        ?: (episodeMeta as? WithRuntime)?.runtime
        ?: (containerMeta as? WithDuration)?.duration
        ?: (containerMeta as? WithRuntime)?.runtime
}

fun buildPanelContentItemInfo(
    dataTitle: String,
    scope: RequestScope,
    entityContentId: String?,
    entityUnitId: String?,
    media: MediaFullMetadata,
    gridSection: GridSection? = null
): PanelContentItemInfo {
    // When there is no content id, no episode metadata is looked up, and every field falls back to
    // unit or container data.
    val episodeMeta: EpisodeMeta? = entityContentId?.let { contentId ->
        when (scope) {
            RequestScope.SEASON -> media.seasonEpisodeMeta[contentId]
            // Lookup order is the special unit named by the unit id, then any season that holds an
            // episode with this id, then the flat episode map.
            RequestScope.SPECIAL -> entityUnitId
                ?.let { unitId -> media.specialUnitMeta[unitId]?.episodesMeta[contentId] }
                ?: media.seasonEpisodeMeta
                    .flatMap { it.value.episodesMeta.entries }
                    .firstOrNull { it.key == contentId }?.value
                ?: media.episodeMeta[contentId]
            RequestScope.CARTOON_EPISODE -> media.cartoonEpisodeMeta[contentId]
            else -> media.episodeMeta[contentId]
        }
    }
    val seasonUnit = entityUnitId?.let { media.seasonsMeta[it] }
    val specialUnit = entityUnitId?.let { media.specialUnitMeta[it]?.episodesMeta?.get(entityContentId) }
    val movieMeta = media.content?.movieMeta
    val tvShowMeta = media.content?.tvShowMeta
    val watchingLog = entityContentId?.let { media.watchingLogs[it] }
    val typedEvent = media.typedEvents[entityContentId]
    val resumeData = gridSection?.let { buildResumeDataFromSnapshot(it, media, entityContentId) }
    // The title falls back from episode to season to special, then to the caller's title. Full
    // dates are cut to four characters, while release-year values are used as they are.
    return PanelContentItemInfo(
        title = episodeMeta?.name ?: seasonUnit?.name ?: specialUnit?.name ?: dataTitle,
        episodeOrdinal = episodeMeta?.ordinal,
        year = episodeMeta?.releasedOn?.take(4)
            ?: seasonUnit?.releasedOn?.take(4)
            ?: specialUnit?.releasedOn?.take(4)
            ?: (movieMeta as? WithReleaseDate)?.releasedOn?.take(4)
            ?: (tvShowMeta as? WithReleaseDate)?.releasedOn?.take(4)
            ?: (movieMeta as? WithReleaseYear)?.releasedIn
            ?: (tvShowMeta as? WithReleaseYear)?.releasedIn,
        duration = resolvePanelDuration(
            episodeMeta = episodeMeta ?: MediaEpisodeMeta.EMPTY,
            containerMeta = when (scope) {
                // Only these scopes supply a container. For other scopes, the duration can come
                // only from the episode.
                RequestScope.MOVIE -> movieMeta
                RequestScope.TV_SHOW -> tvShowMeta
                RequestScope.SEASON -> entityUnitId?.let { media.seasonsMeta[it] }
                RequestScope.CARTOON -> media.cartoonMeta
                else -> null
            }
        ),
        genre = media.content?.genresId?.mapNotNull { media.genres[it]?.name }?.joinToString(", "),
        type = null,
        streamQuality = tvShowMeta?.quality?.name
            ?: movieMeta?.quality?.name
            ?: typedEvent?.eventTyped?.currentResolution?.let { if (it.height > 0) "${it.height}p" else null },
        resumeProgress = watchingLog?.progress ?: 0f,
        hasResumeData = resumeData != null,
        resumePositionMs = resumeData?.resumePositionMs ?: 0L,
    )
}

fun buildPanelContentItemInfo(
    dataTitle: String,
    scope: String?,
    entityContentId: String?,
    entityUnitId: String?,
    media: MediaFullMetadata,
    gridSection: GridSection? = null
): PanelContentItemInfo {
    // The string scope is mapped to RequestScope, with MOVIE as the default.
    return buildPanelContentItemInfo(
        dataTitle = dataTitle,
        scope = scope.asRequestScopeOrDefault(RequestScope.MOVIE),
        entityContentId = entityContentId,
        entityUnitId = entityUnitId,
        media = media,
        gridSection = gridSection,
    )
}

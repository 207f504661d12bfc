/*
 * Draws a small status icon for one episode's offline copy, or nothing where the platform file
 * system does not persist. It resolves the offline-media repository from the current Koin scope.
 * It observes the row keyed by media source, episode kind and stream id, then maps that row's
 * status to an icon and a tint from the theme colors.
 */
package com.norleren.app.ui.composable.serie.episodes

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.norleren.app.commonClass.platformFileSystemPersists
import com.norleren.app.repository.OfflineMediaRepository
import com.norleren.app.room.offlinemedia.OfflineMediaKind
import com.norleren.app.room.offlinemedia.OfflineMediaStatus
import com.norleren.app.ui.composable.utils.myIconPainter
import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.ic_download
import ixlatia.composeapp.generated.resources.ic_downloading
import ixlatia.composeapp.generated.resources.ic_error
import ixlatia.composeapp.generated.resources.ic_success
import org.koin.compose.currentKoinScope

/**
 * Discreet offline status on episode rows: shown only when the platform file system persists.
 *
 * - No row in [OfflineMediaRepository] → download glyph.
 * - [OfflineMediaStatus.DONE] → success glyph.
 * - [OfflineMediaStatus.ERROR] → error glyph.
 * - Other statuses → generic in-progress glyph.
 */
@Composable
fun OfflineEpisodeStatusGlyph(
    mediaSourceId: Long,
    streamId: Int,
    modifier: Modifier = Modifier,
) {
    // Returning before any remember or collect call means no repository lookup or flow collection
    // happens where downloads cannot be kept.
    if (!platformFileSystemPersists) return

    val scope = currentKoinScope()
    // Keyed on the scope, so the repository is resolved once per Koin scope rather than on every
    // recomposition.
    val repository = remember(scope) { scope.get<OfflineMediaRepository>() }
    // The flow is rebuilt only when the source or stream id changes. Null is the initial value, so
    // the download glyph shows until the first row arrives.
    val row by remember(mediaSourceId, streamId) { repository.getByBusinessKeyFlow(mediaSourceId, OfflineMediaKind.EPISODE, streamId) }
        .collectAsStateWithLifecycle(null)

    val colorScheme = MaterialTheme.colorScheme
    val (iconRes, tint) =
        when (row?.status) {
            null -> Res.drawable.ic_download to colorScheme.onSurfaceVariant
            OfflineMediaStatus.DONE ->
                Res.drawable.ic_success to colorScheme.primary
            OfflineMediaStatus.ERROR ->
                Res.drawable.ic_error to colorScheme.error
            else -> Res.drawable.ic_downloading to colorScheme.onSurfaceVariant
        }

    // A null content description marks the glyph as decorative. The caller's modifier is applied
    // before the 6 dp start padding and the 16 dp size.
    Icon(
        painter = myIconPainter(iconRes),
        contentDescription = null,
        modifier = modifier
            .padding(start = 6.dp)
            .size(16.dp),
        tint = tint,
    )
}

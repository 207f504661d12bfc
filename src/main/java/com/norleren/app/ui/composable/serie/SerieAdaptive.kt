/*
 * Chooses and fills one of two series detail layouts from a merged detail record. It resolves a
 * trailer key and a browser callback for it, builds a localized cast list and an optional IMDb
 * link, and logs cast telemetry. It then passes these values to either a banner layout, used on
 * focus-driven or landscape-tablet screens, or a mobile layout.
 */
package com.norleren.app.ui.composable.serie

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember

import co.touchlab.kermit.Logger

import com.norleren.app.appLevel.globalConstant.hasFocusNeed
import com.norleren.app.appLevel.staticComposition.LocalScreenSizeInfo
import com.norleren.app.commonClass.PlatformBrowser
import com.norleren.app.data.detail.unified.UnifiedSerieDetail
import com.norleren.app.data.detail.unified.castMembers
import com.norleren.app.data.detail.unified.castTelemetry
import com.norleren.app.data.detail.unified.imdbUrl
import com.norleren.app.data.generic.dataItemGridType.MyGenericDataItemGrid
import com.norleren.app.data.generic.dataItemGridType.MySerie
import com.norleren.app.utils.extension.nullIfBlank
import com.norleren.app.utils.localization.LocalAppLocale

import java.awt.Desktop

/** Logger for cast projection telemetry. */
private val castLog = Logger(Logger.config, "CastProjection")

/**
 * Serie detail with a layout split by platform mode:
 *  - TV / desktop / tablet landscape → SerieBannerForTv
 *  - Mobile / tablet portrait         → [MobileSerieLayout]
 */
@Composable
fun SerieAdaptive(
    data: UnifiedSerieDetail,
    itemData: MyGenericDataItemGrid,
    onSeasonClick: (String) -> Unit,
    onFavoriteClick: () -> Unit,
    onBack: () -> Unit,
    onSeasonLongClick: ((String) -> Unit)? = null,
    isEnriching: Boolean = false,
    focusedSeasonId: String = "",
) {
    // Uses the detail's own trailer key first; only when that is null does it fall back to the
    // grid item's trailer, and only if the item is a MySerie.
    val trailerKey = data.trailerKey
        ?: (itemData as? MySerie)?.youtubeTrailer.nullIfBlank()
    // The trailer is only offered where a desktop browser is available.
    val playableTrailerKey = trailerKey?.takeIf { Desktop.isDesktopSupported() }
    // Remembered on the playable key, so the callback's URL is rebuilt whenever the key changes;
    // when the key is null the callback still exists, but the layouts get a null trailer key with
    // it.
    val onTrailer: () -> Unit = remember(playableTrailerKey) {
        { PlatformBrowser.openUrl("https://www.youtube.com/watch?v=$playableTrailerKey") }
    }

    val language = LocalAppLocale.current
    // Keyed on `data` and `language` so a re-merged detail regenerates the cast list.
    val cast = remember(data, language) {
        data.castMembers(language)
    }
    // Keyed only on data; the link is kept only when PlatformBrowser reports it opens web pages,
    // otherwise null reaches the layout.
    val imdbUrl = remember(data) { data.imdbUrl()?.takeIf { PlatformBrowser.opensWebPages } }

    // Logs cast projection telemetry once per data change.
    LaunchedEffect(data) {
        // Keyed on data alone, so a language change rebuilds the cast list but does not log again.
        castLog.i { castTelemetry("SERIE", data.actors, data.wikidata, cast) }
    }

    // For example, a tablet in landscape takes the banner path even when hasFocusNeed is false,
    // while a tablet in portrait takes the mobile path.
    if (hasFocusNeed || LocalScreenSizeInfo.current.isTabletLandscape) {
        SerieBannerForTv(
            data = data,
            itemData = itemData,
            cast = cast,
            isEnriching = isEnriching,
            imdbUrl = imdbUrl,
            onSeasonClick = onSeasonClick,
            onFavoriteClick = onFavoriteClick,
            onBack = onBack,
            trailerKey = playableTrailerKey,
            onTrailer = onTrailer,
            onSeasonLongClick = onSeasonLongClick,
            focusedSeasonId = focusedSeasonId,
        )
    } else {
        // Unlike the banner layout, this one is not given focusedSeasonId.
        MobileSerieLayout(
            data = data,
            itemData = itemData,
            cast = cast,
            isEnriching = isEnriching,
            imdbUrl = imdbUrl,
            trailerKey = playableTrailerKey,
            onTrailer = onTrailer,
            onSeasonClick = onSeasonClick,
            onSeasonLongClick = onSeasonLongClick,
            onFavoriteClick = onFavoriteClick,
            onBack = onBack,
        )
    }
}

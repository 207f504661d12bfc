package com.norleren.app.ui.composable.vod

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import co.touchlab.kermit.Logger
import com.norleren.app.appLevel.globalConstant.hasFocusNeed
import com.norleren.app.appLevel.staticComposition.LocalScreenSizeInfo
import com.norleren.app.commonClass.PlatformBrowser
import com.norleren.app.data.detail.unified.castMembers
import com.norleren.app.data.detail.unified.castTelemetry
import com.norleren.app.data.detail.unified.imdbUrl
import com.norleren.app.utils.localization.LocalAppLocale

/**
 * Entry Point Adaptativo para VOD.
 * Decide entre o Layout Banner (associado a hasFocusNeed ou tablet em paisagem) ou o Layout Mobile (Touch).
 *
 * ORQUESTRAÇÃO:
 * Centraliza todas as ações de usuário (Play, Trailer, Web, Favoritar).
 */
@Composable
fun VodAdaptiveContent(
    data: com.norleren.app.data.detail.unified.UnifiedVodDetail,
    itemData: com.norleren.app.data.generic.dataItemGridType.MyGenericDataItemGrid,
    onPlay: () -> Unit,
    onFavoriteClick: () -> Unit,
    onBack: () -> Unit,
    isEnriching: Boolean = false
) {
    // The banner layout is used for focus-driven navigation and for tablets in landscape.
    // Everything else gets the touch layout.
    val isTV = hasFocusNeed || LocalScreenSizeInfo.current.isTabletLandscape

    // Lógica de redes sociais e web (Hoisted)
    val onTrailer: () -> Unit = remember(data) {
        {
            // data.trailer is sent as the YouTube video id in the v query parameter. The lambda is
            // rebuilt only when data changes.
            PlatformBrowser.openUrl("https://www.youtube.com/watch?v=${data.trailer}")
        }
    }

    // Cast list in the current app locale; recomputed when the detail or the locale changes.
    val locale = LocalAppLocale.current
    val castMembers = remember(data, locale) { data.castMembers(locale) }
    // IMDb link, only offered when the platform can open web pages.
    val imdbPageUrl = remember(data) {
        // This is null when the detail has no IMDb URL or when the platform can't open web pages.
        // opensWebPages is read again only when data changes.
        data.imdbUrl()?.takeIf { PlatformBrowser.opensWebPages }
    }

    // Logs cast projection telemetry whenever the detail or its cast changes.
    LaunchedEffect(data, castMembers) {
        // The effect restarts when either key changes. A locale switch yields a new castMembers,
        // so it logs again.
        castLog.i { castTelemetry("VOD", data.actors, data.wikidata, castMembers) }
    }

    if (isTV) {
        VodBannerForTv(
            vodDetailData = data,
            itemData = itemData,
            cast = castMembers,
            imdbUrl = imdbPageUrl,
            onTrailer = onTrailer,
            onBack = onBack,
            onPlay = onPlay,
            onFavoriteClick = onFavoriteClick,
            isEnriching = isEnriching,
        )
    } else {
        MobileVodLayout(
            vodDetailData = data,
            itemData = itemData,
            cast = castMembers,
            imdbUrl = imdbPageUrl,
            onBack = onBack,
            onPlay = onPlay,
            onTrailer = onTrailer,
            onFavoriteClick = onFavoriteClick,
            isEnriching = isEnriching
        )
    }
}

/**
 * The logger is created once per file and tagged "CastProjection" to tell these logs apart.
 */
private val castLog = Logger(Logger.config, "CastProjection")

package com.norleren.app.appLevel.staticComposition

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.staticCompositionLocalOf
import com.norleren.app.data.generic.dataItemGridType.MyGenericDataItemGrid
import com.norleren.app.data.stats.PlayedStats
import com.norleren.app.data.stats.WatchKey
import com.norleren.app.models.player.AutoNextController
import com.norleren.app.models.player.PlayerManager
import com.norleren.app.models.snackbar.DialogInterfaceImpl
import com.norleren.app.models.snackbar.SnackBarManagerImpl
import com.norleren.app.ui.composable.global.generic.optionMenu.SideOptionMenuInterfaceImpl
import com.norleren.app.ui.theme.NorlerenTheme
import com.norleren.app.utils.NewFocusElement
import com.norleren.app.utils.ui.dimensions.ScreenSizeInfo

/**
 * Static local: providing a new value recomposes the whole provided subtree, not just readers.
 * Reading it with no provider throws.
 */
val LocalPlayerManager =
    staticCompositionLocalOf<PlayerManager> { error("No VideoPlayer provided") }

/**
 * Dynamic local: only composables that read it recompose when the value changes. Reading it with
 * no provider throws.
 */
val LocalItemPlaying =
    compositionLocalOf<MyGenericDataItemGrid> { error("LocalItemPlaying not provided") }

/**
 * Watch-status map read at leaf call sites via `LocalWatchStatusMap.current`.
 * Composables outside a provider fall back to an empty map.
 */
val LocalWatchStatusMap = compositionLocalOf<Map<WatchKey, PlayedStats>> { emptyMap() }

/**
 * Has no fallback value; reading it outside a provider throws.
 */
val LocalFocusElement = compositionLocalOf<NewFocusElement?> { error("LocalFocusElement not provided") }

/**
 * These static locals all throw when read without a provider. A new value recomposes everything
 * beneath the provider.
 */
val LocalSnackBarManagerImpl = staticCompositionLocalOf<SnackBarManagerImpl> { error("LocalSnackBarManagerImpl not provided") }
val LocalDialogInterfaceImpl = staticCompositionLocalOf<DialogInterfaceImpl> { error("LocalDialogInterfaceImpl not provided") }

val LocalSideOptionMenuInterfaceImpl =
    staticCompositionLocalOf<SideOptionMenuInterfaceImpl> { error("SideOptionMenuInterfaceImpl not provided") }
/**
 * Static, so swapping the theme recomposes the entire subtree below the provider.
 */
val LocalNorlerenTheme =
    staticCompositionLocalOf<NorlerenTheme> { error("NorlerenTheme NotProvided") }

/**
 * Screen + orientation snapshot for adaptive layout sizing/scaling, read via
 * `LocalScreenSizeInfo.current`.
 * No default — accessing it outside the provider throws.
 */
val LocalScreenSizeInfo = compositionLocalOf<ScreenSizeInfo> { error("LocalItemPlaying not provided") }

/**
 * The auto-next countdown controller, read via `LocalAutoNextController.current`.
 * Defaults to null outside a provider instead of throwing.
 */
val LocalAutoNextController = compositionLocalOf<AutoNextController?> { null }

/**
 * Whether icons should use the light (white) set. Defaults to `false` outside a provider.
 */
val LocalUseLightIcons = compositionLocalOf { false }

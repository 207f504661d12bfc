/*
 * Registers the navigation entry for LoadingKey and renders a loading screen that, once its data
 * arrives, hands off to a VOD or series detail screen. LoadingEntry reads the snackbar manager, a
 * localized message and platform info during composition, then passes callbacks to
 * LoadingScreenHolder. Those callbacks call onVodDetail or onSerieDetail, which build a detail key
 * from the LoadingKey's fields and pass it to Nav3.replaceCurrent. The entry metadata attaches
 * separate forward and pop animations.
 */
package com.norleren.app.nav3.route

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.togetherWith
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation3.runtime.EntryProviderScope
import androidx.navigation3.runtime.metadata
import androidx.navigation3.ui.NavDisplay
import com.norleren.app.appLevel.staticComposition.LocalSnackBarManagerImpl
import com.norleren.app.commonClass.plateform.PlatformInfo
import com.norleren.app.data.detail.SerieDetailData
import com.norleren.app.data.detail.VodDetailData
import com.norleren.app.data.detail.getParentId
import com.norleren.app.models.category.enumdir.ContentType
import com.norleren.app.models.snackbar.SnackBarManager
import com.norleren.app.nav3.Nav3
import com.norleren.app.nav3.key.LoadingKey
import com.norleren.app.nav3.key.NavKey
import com.norleren.app.nav3.key.SerieDetailKey
import com.norleren.app.nav3.key.VodDetailKey
import com.norleren.app.ui.composable.details.LoadingScreenHolder
import com.norleren.app.ui.composable.global.generic.pager.MyAnimation
import com.norleren.app.ui.composable.global.generic.pager.enterTransition
import com.norleren.app.ui.composable.global.generic.pager.exitTransition
import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.no_episodes
import org.jetbrains.compose.resources.stringResource

@Composable
internal fun LoadingEntry(
    key: LoadingKey
){
    val snackBarManagerImpl = LocalSnackBarManagerImpl.current
    // Resolved here because the callbacks run outside composition and cannot call stringResource
    // themselves.
    val msg = stringResource(Res.string.no_episodes)
    // Remembered so recompositions reuse one PlatformInfo instance.
    val plateformInfo = remember { PlatformInfo() }

    val myGenericDataItemGrid = key.myGenericDataItemGrid
    val xtream = key.credentialType

    LoadingScreenHolder(
        onBack = remember { {Nav3.onBack()} },
        itemData = myGenericDataItemGrid,
        credentialType = xtream,
        platformInfo = plateformInfo,
        navigateToVodDetail = remember(key) {{
            data ->
            onVodDetail(key, data)
        }},
        navigateToSerieDetail = remember(key, snackBarManagerImpl, msg) {{
            data ->
            onSerieDetail(snackBarManagerImpl, msg, key, data)
        }},
    )
}

private fun onVodDetail(
    key: LoadingKey,
    @Suppress("UNUSED_PARAMETER") data: VodDetailData
) {
    // Copies credential, focus, grid item and query from the loading key unchanged and fixes the
    // content type to CHOICE_VOD; the loaded VodDetailData is not carried over.
    Nav3.replaceCurrent(
        VodDetailKey(
            credentialType = key.credentialType,
            focusElementOnBack = key.focusElementOnBack,
            contentType = ContentType.CHOICE_VOD,
            myGenericDataItemGrid = key.myGenericDataItemGrid,
            queryItemGrid = key.queryItemGrid
        )
    )
}

private fun onSerieDetail(
    snackBarManagerImpl: SnackBarManager,
    msg: String,
    key: LoadingKey,
    serieDetailData: SerieDetailData
) {
    // Without a parent series id there is nothing to open, so only inform the user
    val serieId = serieDetailData.getParentId() ?: run {
        snackBarManagerImpl.showInfo(msg)
        return
    }

    // Same field copy as the VOD path, with content type CHOICE_SERIE and the parent id converted
    // to Int.
    Nav3.replaceCurrent(
        SerieDetailKey(
            credentialType = key.credentialType,
            focusElementOnBack = key.focusElementOnBack,
            contentType = ContentType.CHOICE_SERIE,
            myGenericDataItemGrid = key.myGenericDataItemGrid,
            queryItemGrid = key.queryItemGrid,
            serieId = serieId.toInt()
        )
    )

}

/**
 * Binds LoadingKey to LoadingEntry within the shared entry provider scope.
 */
fun EntryProviderScope<NavKey>.loadingEntryToComposable() =
    entry<LoadingKey>(

        metadata = metadata {
            put(NavDisplay.TransitionKey) { loadingTransition(this) }
            put(NavDisplay.PopTransitionKey) { loadingPopTransition(this) }
        },
        content = { LoadingEntry(it) },
    )

/**
 * Forward navigation: enter and exit both use the SharedElementCompanion animation, run together.
 */
private fun loadingTransition(
    transitionScope: AnimatedContentTransitionScope<*>,
): ContentTransform = enterTransition(
    animationType = MyAnimation.SharedElementCompanion,
) togetherWith exitTransition(
    animationType = MyAnimation.SharedElementCompanion,
)

/**
 * Back navigation: enter and exit both use SharedElementQuickFade, run together.
 */
private fun loadingPopTransition(
    transitionScope: AnimatedContentTransitionScope<*>,
): ContentTransform = enterTransition(
    animationType = MyAnimation.SharedElementQuickFade,
) togetherWith exitTransition(
    animationType = MyAnimation.SharedElementQuickFade,
)

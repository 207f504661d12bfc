/*
 * Builds and shows a localized warning from two feature titles: both title resources are resolved
 * to text, put into one format string and passed to the snackbar manager, so callers must be in a
 * coroutine.
 */
package com.norleren.app.ui.composable.seeting.screen.details.player

import com.norleren.app.models.global.generic.featureconfig.FeatureTitle
import com.norleren.app.models.snackbar.SnackBarManagerImpl
import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.forced_off_because_other_disabled
import org.jetbrains.compose.resources.getString

/**
 * Warning snackbar shown when [featureOff] is forced off because [cause] is disabled.
 */
internal suspend fun showForcedOffSnack(featureOff: FeatureTitle, cause: FeatureTitle, snackBarManager: SnackBarManagerImpl) {
    // The titles are resolved before formatting because the format takes plain text; the feature
    // fills the first placeholder and the cause fills the second.
    val feature = getString(featureOff.titleRes)
    val because = getString(cause.titleRes)
    snackBarManager.showWarning(getString(Res.string.forced_off_because_other_disabled, feature, because))
}

/*
 * Four startup outcomes, each carrying the same LaunchData payload, so callers can branch per
 * variant.
 */
package com.norleren.app.models.start

sealed interface StartupAction {
    data class NavigateClassic(override val launchData: LaunchData) : StartupAction
    data class NavigateAndPlay(override val launchData: LaunchData) : StartupAction
    data class ForceNavigatePlayer(override val launchData: LaunchData) : StartupAction
    data class NavigateWithoutCredential(override val launchData: LaunchData) : StartupAction

    /**
     * Lets code read the payload without first matching the variant.
     */
    val launchData: LaunchData
}

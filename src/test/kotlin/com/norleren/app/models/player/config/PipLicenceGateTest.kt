/*
 * Checks the licence rules in the default non-TV player config. In-app picture-in-picture and
 * continuing playback after leaving the player both need isUserPro, and system PiP is reported as
 * unsupported. Disabling the continue-on-exit feature makes withContinuePolicy refuse in-app PiP
 * even with a licence.
 */
package com.norleren.app.models.player.config

import com.norleren.app.models.global.generic.featureconfig.FeatureGate
import com.norleren.app.models.global.generic.featureconfig.FeatureTitle
import com.norleren.app.models.player.getUnsupportedFeatures
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertTrue

/** J17: in-app PiP and playing on after leaving the player are licence-gated; system PiP is not offered on desktop. */
class PipLicenceGateTest {

    @Test
    fun withoutLicencePipAndContinueOnExitAreRefused() {
        val config = defaultPlayerConfig(isTv = false)
        assertFalse(config.pipConfig.canShowPipInApp(isUserPro = false))
        assertEquals(FeatureGate.ProRequired, config.playbackPolicyConfig.continueOnPlayerScreenExitGate(isUserPro = false))
        assertTrue(config.pipConfig.canShowPipInApp(isUserPro = true))
        assertEquals(FeatureGate.PlatformNotSupported, config.pipConfig.pipSystemGate(isUserPro = true))
    }

    @Test
    fun turningOffContinueOnExitTurnsOffInAppPipEvenForALicence() {
        val base = defaultPlayerConfig(isTv = false)
        // Copies the feature list with only CONTINUE_ON_SCREEN_EXIT disabled; every other entry is
        // kept as it was.
        val policy = base.playbackPolicyConfig.features.map {
            if (it.featureTitle == FeatureTitle.CONTINUE_ON_SCREEN_EXIT) it.disabled() else it
        }
        // The unsupported set passed here is the same desktop set checked below.
        val pip = base.pipConfig.withContinuePolicy(policy, getUnsupportedFeatures())
        assertFalse(pip.canShowPipInApp(isUserPro = true))
        // Continue-on-app-exit is unsupported on desktop, so it never restricts PiP.
        assertTrue(getUnsupportedFeatures().contains(FeatureTitle.CONTINUE_ON_APP_EXIT))
    }
}

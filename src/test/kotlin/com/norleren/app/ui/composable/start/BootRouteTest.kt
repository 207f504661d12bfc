/*
 * Checks decideStartRouteCore, which picks the first screen from the boot inputs, on three cases.
 * These are no saved source, a saved source with a stack ending in settings, and a stack left on
 * the loading route. decide fixes every input except the sources and the persisted stack. The
 * first source counts as connected, navigation restore is on, playback resume and player opening
 * are off, nothing is playing, and the settings gate is active.
 */
package com.norleren.app.ui.composable.start

import com.norleren.app.data.credential.CredentialType
import com.norleren.app.data.generic.dataItemGridType.MyStream
import com.norleren.app.models.category.enumdir.ContentType
import com.norleren.app.nav3.key.HomeKey
import com.norleren.app.nav3.key.LoadingKey
import com.norleren.app.nav3.key.LoginKey
import com.norleren.app.nav3.key.NavKey
import com.norleren.app.nav3.key.SettingKey
import com.norleren.app.testStart.LaunchBehavior
import com.norleren.app.utils.NewFocusElement
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertIs
import kotlin.test.assertTrue

/** J1: where the program starts, from the saved sources and the saved navigation stack. */
class BootRouteTest {
    /**
     * An Xtream source offering only VOD, used to show a tab of another type being replaced.
     */
    private val source = CredentialType.Xtream.CHOICE.copy(mediaSourceId = 1, accountName = "Home", listContentType = listOf(ContentType.CHOICE_VOD))

    /**
     * Logging is discarded; the result carries the chosen key and the stack to restore.
     */
    private fun decide(sources: List<CredentialType>, stack: List<NavKey> = emptyList()) = decideStartRouteCore(
        BootInputs(
            credentialTypeList = sources,
            connectedCredential = sources.firstOrNull(),
            launchBehavior = LaunchBehavior(resumePlayback = false, restoreNavigation = true, openPlayer = false),
            itemPlaying = null,
            persistedNavStack = stack,
            settingsGateActive = true,
        ),
        log = {},
    )

    @Test
    fun noSourceStartsTheOnboardingAtTheDisclaimer() {
        // With no sources there is nothing to connect, so onboarding opens on its first step.
        assertIs<LoginKey.Disclaimer>(decide(emptyList()).key)
    }

    @Test
    fun aSourceResumesItsHomeButNotSettingsBehindTheGate() {
        val playlistTab = HomeKey(focusElement = NewFocusElement.NavRail, credentialType = source, contentType = ContentType.CHOICE_PLAYLIST)
        // The stack ends in settings, which the active gate must keep out of the restored stack.
        val data = decide(listOf(source), listOf(playlistTab, SettingKey()))
        val home = assertIs<HomeKey>(data.key)
        assertEquals(source, home.credentialType)
        // A playlist tab does not fit an Xtream source: it opens on the source's own first type.
        assertEquals(ContentType.CHOICE_VOD, home.contentType)
        // orEmpty treats a null restoreStack as empty, which also passes.
        assertTrue(data.restoreStack.orEmpty().none { it is SettingKey })
    }

    @Test
    fun aStackLeftOnTheLoadingRouteResumesOnAPage() {
        val home = HomeKey(focusElement = NewFocusElement.NavRail, credentialType = source, contentType = ContentType.CHOICE_VOD)
        val loading = LoadingKey(credentialType = source, contentType = ContentType.CHOICE_VOD, myGenericDataItemGrid = MyStream(), indexToScroll = 0)
        // The chosen key is a HomeKey rather than the LoadingKey at the top of the stack.
        assertIs<HomeKey>(decide(listOf(source), listOf(home, loading)).key)
    }
}

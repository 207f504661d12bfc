/*
 * Checks that SnackBarManagerImpl shows a new message in place of the visible one, and that
 * dismiss leaves the host with no current data. The manager runs on runTest's backgroundScope with
 * an unconfined dispatcher. runCurrent after each call lets the work it queued run before the host
 * state is read.
 */
package com.norleren.app.models.snackbar

import com.norleren.app.ui.composable.snackbar.NorlerenSnackbarVisuals
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.runCurrent
import kotlinx.coroutines.test.runTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertNull
import kotlin.test.assertTrue

@OptIn(ExperimentalCoroutinesApi::class)
class SnackBarManagerImplTest {

    @Test
    fun aNewSnackbarReplacesTheVisibleOneAndDismissClearsIt() = runTest(UnconfinedTestDispatcher()) {
        // runTest cancels backgroundScope when the test ends, so a snackbar still waiting in the
        // manager does not keep the test from finishing.
        val manager = SnackBarManagerImpl(scope = backgroundScope)
        val host = manager.snackBarHostState

        manager.showInfo("Queued for download")
        runCurrent()
        val first = host.currentSnackbarData
        assertEquals("Queued for download", first?.visuals?.message)

        // The next message does not wait behind the visible one: it takes its place at once.
        manager.showError("Download failed", "Disk full")
        runCurrent()
        // The cast fails unless the manager builds NorlerenSnackbarVisuals, which carry the title,
        // subtitle and kind checked below.
        val second = host.currentSnackbarData?.visuals as NorlerenSnackbarVisuals
        assertEquals("Download failed", second.title)
        assertEquals("Disk full", second.subtitle)
        assertEquals(SnackbarKind.Error, second.kind)
        // Identity check: a different data object shows the first snackbar was replaced, not
        // updated.
        assertTrue(first !== host.currentSnackbarData)

        manager.dismissCurrentSnackbar()
        runCurrent()
        assertNull(host.currentSnackbarData)
    }
}

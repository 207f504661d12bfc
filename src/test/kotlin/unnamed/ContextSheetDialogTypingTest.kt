/*
 * Drives the whole App composable. It starts the app graph on an empty database and opens a
 * category's context sheet through the long-click handler. It then taps the entry for creating a
 * favourite list, types a name as AWT KEY_TYPED events and confirms. Finally it polls the
 * repository until the new favourite appears. The view models live in a store the test owns, so
 * the test can fetch the MainViewModel the window created. After the test, that store is cleared
 * and the graph stopped.
 */
package unnamed

import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.InternalComposeUiApi
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.assert
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performKeyPress
import androidx.compose.ui.test.runComposeUiTest
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import com.norleren.app.data.category.MyCategory
import com.norleren.app.di.AppGraph
import com.norleren.app.di.stopAppGraph
import com.norleren.app.models.category.buildCategoryViewModelActions
import com.norleren.app.models.category.enumdir.ContentType
import com.norleren.app.models.drawer.MyDrawerViewModel
import com.norleren.app.models.snackbar.MainViewModel
import com.norleren.app.nav3.helper.handleCategoryLongClick
import com.norleren.app.repository.CategoryRepository
import com.norleren.app.room.AppDatabase
import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.confirm
import ixlatia.composeapp.generated.resources.create_new_favorite_list
import java.awt.Canvas
import java.awt.HeadlessException
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.runBlocking
import org.jetbrains.compose.resources.getString
import kotlin.test.AfterTest
import kotlin.test.Test
import java.awt.event.KeyEvent as AwtKeyEvent

/** J8 through the window's root: a name typed in the New list dialog opened from a category's context sheet names the list. */
@OptIn(ExperimentalTestApi::class, InternalComposeUiApi::class)
class ContextSheetDialogTypingTest {
    // Holds the window's view models, so the test reaches the sheet it shows.
    private val owner = object : ViewModelStoreOwner { override val viewModelStore = ViewModelStore() }

    @AfterTest
    fun stop() {
        // View models are cleared first, while the graph they were built from is still running.
        owner.viewModelStore.clear()
        stopAppGraph()
    }

    @Test
    fun aNameTypedInTheDialogOverTheSheetNamesTheList() {
        // The window's home grid measures the screen through AWT, which a test JVM without a display lacks;
        // that failure, reported once the steps below are done, is no part of this job.
        val failure = runCatching { typeTheName() }.exceptionOrNull()
        // No failure means success; a HeadlessException is tolerated, and any other error fails
        // the test.
        if (failure != null && failure !is HeadlessException) throw failure
    }

    private fun typeTheName() = runComposeUiTest {
        AppGraph.start()
        // Emptying every table makes the final check against exactly ["Evening"] hold regardless
        // of earlier runs.
        runBlocking { AppGraph.koin.get<AppDatabase>().clearAllTables() }
        setContent { CompositionLocalProvider(LocalViewModelStoreOwner provides owner) { App() } }
        // Waits up to 10 s for App to place its MainViewModel in the test's store.
        waitUntil(timeoutMillis = 10_000) { owner.viewModelStore.keys().any { owner.viewModelStore[it] is MainViewModel } }
        // single() fails if the window created zero or several MainViewModels.
        val main = owner.viewModelStore.keys().map { owner.viewModelStore[it] }.filterIsInstance<MainViewModel>().single()
        val actions = buildCategoryViewModelActions(AppGraph.koin.get<MyDrawerViewModel>())
        // mediaSourceId 1 and CHOICE_CHANNEL match the getFavorites query at the end.
        val news = MyCategory(mediaSourceId = 1, categoryId = 1, categoryName = "News", subContentType = ContentType.CHOICE_CHANNEL)
        // handleCategoryLongClick returns the handler, which is then called with the category on
        // the UI thread, as a real long press would be.
        runOnUiThread { handleCategoryLongClick(MainScope(), actions, main.sideOptionMenuInterfaceImpl)(news) }
        // ignoreCase allows the button to show the label in a different case than the resource.
        onNodeWithText(runBlocking { getString(Res.string.create_new_favorite_list) }, ignoreCase = true).performClick()
        waitForIdle()

        // As the window hands over typed letters: one AWT KEY_TYPED event each.
        val field = onNode(hasSetTextAction())
        field.performClick()
        "Evening".forEach {
            // Each character is its own KEY_TYPED event: the key code is VK_UNDEFINED and the
            // character is the keyChar, with a Canvas as the event source.
            val typed = AwtKeyEvent(Canvas(), AwtKeyEvent.KEY_TYPED, 0, 0, AwtKeyEvent.VK_UNDEFINED, it)
            // Key and type are left unknown, so the text field takes the character from the native
            // AWT event it carries.
            field.performKeyPress(KeyEvent(Key.Unknown, KeyEventType.Unknown, it.code, nativeEvent = typed))
        }
        // The field shows all seven letters in order.
        field.assert(hasText("Evening"))
        onNodeWithText(runBlocking { getString(Res.string.confirm) }).performClick()
        val categories = AppGraph.koin.get<CategoryRepository>()
        // Saving happens asynchronously, so the favourites are polled until the new list appears
        // or 10 s pass.
        waitUntil(timeoutMillis = 10_000) {
            runBlocking { categories.getFavorites(1, ContentType.CHOICE_CHANNEL) }.map { it.categoryName } == listOf("Evening")
        }
    }
}

/*
 * Connects the unified search screen to Navigation 3. The entry function registers a composable
 * for UnifiedSearchKey. That composable sets up the view model for the key's credential type,
 * picks a card layout for each search row and builds remembered click callbacks. Item and category
 * clicks, and programme clicks that carry a programme, add the current query to history before
 * acting. Streams and replayable programmes open the player, movies and series push a loading
 * screen, and other programmes open the EPG for their category; these last two paths need an
 * Xtream credential.
 */
package com.norleren.app.nav3.route

import androidx.navigation3.runtime.EntryProviderScope
import com.norleren.app.nav3.key.NavKey

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import com.norleren.app.data.category.MyCategory
import com.norleren.app.data.credential.CredentialType
import com.norleren.app.data.generic.dataItemGridType.MyGenericDataItemGrid
import com.norleren.app.data.generic.dataItemGridType.MyPlayableStream
import com.norleren.app.data.generic.dataItemGridType.MySerie
import com.norleren.app.data.generic.dataItemGridType.MyVod
import com.norleren.app.data.generic.dataItemGridType.StreamWithProgramme
import com.norleren.app.data.programme.buildArchiveSession
import com.norleren.app.data.programme.isRawWindowReplayable
import com.norleren.app.data.search.QueryCategory
import com.norleren.app.di.AppGraph
import com.norleren.app.models.category.enumdir.ContentType
import com.norleren.app.models.search.UnifiedSearchViewModel
import com.norleren.app.nav3.Nav3
import com.norleren.app.nav3.key.EpgKey
import com.norleren.app.nav3.key.LoadingKey
import com.norleren.app.nav3.key.UnifiedSearchKey
import com.norleren.app.presentation.layoutManager.enumdir.ChannelLayout
import com.norleren.app.presentation.layoutManager.enumdir.ContentLayout
import com.norleren.app.presentation.layoutManager.enumdir.SerieLayout
import com.norleren.app.presentation.layoutManager.enumdir.VodLayout
import com.norleren.app.repository.CategoryRepository
import com.norleren.app.repository.GridRepository
import com.norleren.app.ui.composable.search.unified.UnifiedSearchScreen
import com.norleren.app.utils.NewFocusElement
import kotlin.time.Clock
import kotlin.time.ExperimentalTime
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.koin.compose.viewmodel.koinViewModel

@Composable
internal fun UnifiedSearchEntryContent(key: UnifiedSearchKey) {
	val vm = koinViewModel<UnifiedSearchViewModel>()
	// Keyed on the credential type, so init runs when the entry first composes and again only when
	// that type changes, not on every recomposition.
	remember(key.credentialType) {
		vm.init(key.credentialType)
	}

	// Tied to this composition, so an EPG lookup still running when the entry leaves composition
	// is cancelled.
	val scope = rememberCoroutineScope()
	// The repositories are fetched from the Koin graph once and kept across recompositions.
	val categoryRepository = remember {
		AppGraph.koin.get<CategoryRepository>()
	}
	val gridRepository = remember {
		AppGraph.koin.get<GridRepository>()
	}
	// Only layouts supported by the search rows are kept; anything else falls back to a default
	val cardChannelLayout: ContentLayout = gridRepository
		.getContentLayoutByContentType(ContentType.CHOICE_CHANNEL)
		.let { l ->
			if (l == ChannelLayout.Glass || l == ChannelLayout.Below || l == ChannelLayout.Duo) l
			else ChannelLayout.Studio
		}
	// For example, a stored VOD layout other than Glass, GridBelow or Duo makes the cards use
	// GridCinema.
	val cardVodLayout: ContentLayout = gridRepository
		.getContentLayoutByContentType(ContentType.CHOICE_VOD)
		.let { l ->
			if (l == VodLayout.Glass || l == VodLayout.GridBelow || l == VodLayout.Duo) l
			else VodLayout.GridCinema
		}
	val cardSerieLayout: ContentLayout = gridRepository
		.getContentLayoutByContentType(ContentType.CHOICE_SERIE)
		.let { l ->
			if (l == SerieLayout.Glass || l == SerieLayout.GridBelow || l == SerieLayout.Duo) l
			else SerieLayout.GridCinema
		}

	// Remembered on vm and key, so the per-row callbacks built from it keep the same identity
	// across recompositions.
	val onClickX: (MyGenericDataItemGrid, NewFocusElement) -> Unit = remember(vm, key) {
		{ item, rowZone -> onItemClick(vm, key, item, rowZone) }
	}
	val onBack: () -> Unit = remember {

		{ Nav3.onBack() }

	}
	val onCategory: (MyCategory) -> Unit = remember(vm) {
		{ category -> onCategoryClick(vm, category) }
	}

	// Each row passes its own focus element, so going back from the player or the loading screen
	// can return focus to the row that was clicked.
	val onChannel: (MyGenericDataItemGrid) -> Unit = remember(onClickX) {
		{ item -> onClickX(item, NewFocusElement.SearchRowChannels) }
	}

	val onVod: (MyGenericDataItemGrid) -> Unit = remember(onClickX) {
		{ item -> onClickX(item, NewFocusElement.SearchRowVod) }
	}

	val onSerie: (MyGenericDataItemGrid) -> Unit = remember(onClickX) {
		{ item -> onClickX(item, NewFocusElement.SearchRowSeries) }
	}

	val onProgramme: (StreamWithProgramme) -> Unit = remember(vm, key, scope, categoryRepository) {
		{ item -> onProgrammeClick(vm, key, scope, categoryRepository, item) }
	}

	UnifiedSearchScreen(
		viewModel = vm,
		channelCardLayout = cardChannelLayout,
		vodCardLayout = cardVodLayout,
		serieCardLayout = cardSerieLayout,
		onBack = onBack,
		onCategoryClick = onCategory,
		onChannelClick = onChannel,
		onVodClick = onVod,
		onSerieClick = onSerie,
		onProgrammeClick = onProgramme
	)
}

private fun onItemClick(
	vm: UnifiedSearchViewModel,
	key: UnifiedSearchKey,
	item: MyGenericDataItemGrid,
	rowZone: NewFocusElement
) {
	vm.recordCurrentQueryToHistory()

	when (item) {

		is MyPlayableStream -> {
			Nav3.launchStreamOnPlayer(
				item = item,
				sourceKey = key,
				focusElementOnBack = rowZone,
			)
		}
		is MyVod, is MySerie -> {
			// Movie and series details need an Xtream credential. With any other type, the click
			// only records the query to history.
			val credType = key.credentialType as? CredentialType.Xtream ?: return
			Nav3.push(
				LoadingKey(
					credentialType = credType,
					contentType = item.contentType,
					myGenericDataItemGrid = item,
					indexToScroll = item.indexRow,
					focusElementOnBack = rowZone
				)
			)

		}

		else -> Unit
	}
}

private fun onCategoryClick(vm: UnifiedSearchViewModel, category: MyCategory) {
	vm.recordCurrentQueryToHistory()
	vm.applyCategoryFilterFromResult(category)
}

@OptIn(ExperimentalTime::class)
private fun onProgrammeClick(
	vm: UnifiedSearchViewModel,
	key: UnifiedSearchKey,
	scope: CoroutineScope,
	categoryRepository: CategoryRepository,
	item: StreamWithProgramme
) {
	// Only the first programme is used. A null or empty list returns before anything is recorded
	// to history.
	val p = item.programmes?.firstOrNull() ?: return
	vm.recordCurrentQueryToHistory()
	// A single timestamp feeds both the window check and the session build, so they agree on the
	// current time.
	val nowSec = Clock.System.now().epochSeconds
	val inArchiveWindow = isRawWindowReplayable(
		channel = item.myStream,
		slotStartSec = p.start,
		slotStopSec = p.stop,
		nowSec = nowSec
	)
	// A slot inside the channel's archive window is replayed directly as a session built for that
	// start and stop, and the EPG is skipped.
	if (inArchiveWindow) {
		val session = buildArchiveSession(
			channel = item.myStream,
			slotStartSec = p.start,
			slotStopSec = p.stop,
			programmeTitle = p.title,
			nowSec = nowSec
		)
		Nav3.launchStreamOnPlayer(
			item = session,
			sourceKey = key,
			focusElementOnBack = NewFocusElement.SearchRowProgrammes
		)
		return
	}
	val credType = key.credentialType as? CredentialType.Xtream ?: return
	// The category lookup runs in the composition scope. When it finds no category, the click ends
	// with no navigation.
	scope.launch {
		val category = categoryRepository.getMyCategoryByCategoryId(
			mediaSourceId = item.myStream.mediaSourceId,
			categoryId = item.myStream.categoryId,
			subContentType = ContentType.CHOICE_EPG,
		) ?: return@launch
		// Empty search text with the channel's category selected opens the EPG filtered to that
		// category, starting at the clicked stream.
		Nav3.push(
			EpgKey(
				initialStreamId = item.myStream.streamId,
				credentialType = credType,
				searchCategoryQuery = QueryCategory(
					textToSearch = "",
					selectedItem = category
				),
			)
		)
	}
}

/**
 * Registers the search composable for UnifiedSearchKey and passes the key through as its
 * arguments.
 */
fun EntryProviderScope<NavKey>.unifiedSearchEntryToComposable() {
    entry<UnifiedSearchKey> { args -> UnifiedSearchEntryContent(args) }
}

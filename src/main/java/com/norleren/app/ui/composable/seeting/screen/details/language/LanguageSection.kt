/*
 * Shows a settings section that lists the app's locales in a vertical lazy list. Tapping or
 * clicking a row passes that row's locale to setAppLocale, and the row equal to currentLocale
 * shows a selected radio button. A remembered FocusInterfaceImpl holds the focused locale and
 * index, and its scroll callback centres the same LazyListState the list renders with. When
 * hasFocusNeed is true, the list gets a focus-zone anchor and each row gets a native focus item
 * whose focus events update that object; otherwise both collapse to plain Modifier. The focus UI
 * state collected from the same object decides which row is drawn highlighted.
 */
package com.norleren.app.ui.composable.seeting.screen.details.language

import androidx.compose.foundation.focusable
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.zIndex
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.unit.dp
import com.norleren.app.appLevel.globalConstant.hasFocusNeed
import com.norleren.app.appLevel.staticComposition.LocalScreenSizeInfo
import com.norleren.app.commonClass.myCombinedClickableTvAndMobile
import com.norleren.app.models.global.focus.AlternateFocus
import com.norleren.app.models.global.focus.FocusInterfaceImpl
import com.norleren.app.models.global.focus.ScrollToIndexInterfaceImpl
import com.norleren.app.models.global.focus.native_.asNativeEdges
import com.norleren.app.models.global.focus.native_.ZoneItemRequesters
import com.norleren.app.ui.composable.global.FlagIcon
import com.norleren.app.ui.composable.global.generic.lazylist.bringIntoView.ProvideCenterBringIntoView
import com.norleren.app.ui.composable.global.generic.lazylist.columnAndRow.scrollCenterAuto
import com.norleren.app.ui.composable.global.generic.lazylist.columnAndRow.column.MyLazyColumn
import com.norleren.app.ui.composable.global.generic.modifier.focusVisual
import com.norleren.app.ui.composable.global.generic.modifier.FocusVisualStyle
import com.norleren.app.ui.composable.global.generic.modifier.focusZoneAnchor
import com.norleren.app.ui.composable.global.generic.modifier.nativeFocusItem
import com.norleren.app.ui.composable.seeting.common.TitleSection
import com.norleren.app.utils.NewFocusElement
import com.norleren.app.utils.localization.AvailableLocale
import com.norleren.app.utils.ui.dimensions.screenContentSize
import kotlinx.coroutines.flow.MutableStateFlow
import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.ic_language
import ixlatia.composeapp.generated.resources.language
import ixlatia.composeapp.generated.resources.language_system
import org.jetbrains.compose.resources.stringResource

/**
 * availableLocaleList must not be empty, because first() throws NoSuchElementException on an empty
 * list while the focus object is being built.
 */
@Composable
fun LanguageSection(
    availableLocaleList: List<AvailableLocale>,
    currentLocale: AvailableLocale,
    setAppLocale: (AvailableLocale) -> Unit,
    onBack: () -> Unit,
) {
    // One list state is shared by the column and the scroll callback, so scrollCenterAuto moves
    // the list that is actually on screen.
    val state = rememberLazyListState()

    // Remembered without keys, so it is built only once. Initial focus is index 0 and the first
    // locale, not currentLocale, and later changes to availableLocaleList do not reset it.
    val focusInterfaceImpl = remember {
        FocusInterfaceImpl(
            focusedItemOnGrid = MutableStateFlow(availableLocaleList.first()),
            focusedIndex = MutableStateFlow(0),
            focusElement = NewFocusElement.FlowGrid,
            scrollInterface = ScrollToIndexInterfaceImpl { index -> state.scrollCenterAuto(index) },
            alternateFocus = { AlternateFocus(NewFocusElement.BackButton) },
        )
    }

    // Collected as state so that rows recompose when focus moves; isItemFocused compares it
    // against each row index.
    val focusUiState = focusInterfaceImpl.collectFocusUiState()

    val screenSize = LocalScreenSizeInfo.current
    // The list box is the content height minus 64.dp; for example, 600dp of content gives a 536dp
    // box.
    val containerHeight = screenSize.screenContentSize().hDP - 64.dp

    TitleSection(
        stringResource = Res.string.language,
        drawableResource = Res.drawable.ic_language
    ) {
        // This scope is handed to moveWithinList from each row's onFocused callback, so that work
        // is tied to this composition.
        val langScope = rememberCoroutineScope()
        val langNative = hasFocusNeed
        val langZone = focusInterfaceImpl.focusElement
        // Focus zone wiring is only applied when native focus handling is needed
        val langZoneModifier = if (langNative) {
            // The lambda calls asNativeEdges on the alternate focus each time it is invoked,
            // rather than computing the edges once.
            val langZoneModi = remember(focusInterfaceImpl) { { focusInterfaceImpl.alternateFocus.asNativeEdges() } }
            // Reads focusedIndex when called, not when remembered. It returns true for Up at index
            // 0, Down at the last index, and any Left or Right, and false otherwise. With three
            // locales, Down at index 2 gives true (2 >= 2), while Down at index 1 gives false.
            val langOnMove = remember(focusInterfaceImpl, availableLocaleList) {
                { direction: FocusDirection ->
                    val idx = focusInterfaceImpl.focusedIndex.value
                    when (direction) {
                        FocusDirection.Up -> idx <= 0
                        FocusDirection.Down -> idx >= availableLocaleList.size - 1
                        FocusDirection.Left, FocusDirection.Right -> true
                        else -> false
                    }
                }
            }
            // Looks up the requester registered for the currently focused index at call time, and
            // falls back to FocusRequester.Default when none is registered for it.
            val langReqRef = remember(langZone, focusInterfaceImpl) {
                { ZoneItemRequesters.get(langZone, focusInterfaceImpl.focusedIndex.value) ?: FocusRequester.Default }
            }
            Modifier.focusZoneAnchor(
                zone = langZone,
                edges = langZoneModi,
                moveIntraZone = langOnMove,
                onBack = onBack,
                restoreFallback = langReqRef,
            )
        } else Modifier
        // The list is kept in one lambda so it can be rendered either inside
        // ProvideCenterBringIntoView or on its own, without writing it twice.
        val langListContent: @Composable () -> Unit = {

            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(containerHeight),
                contentAlignment = Alignment.TopStart,
            ) {

                // The zone modifier sits before zIndex(2f), so the whole column is the anchored
                // zone and is drawn above any siblings in the Box.
                MyLazyColumn(
                    modifier =
                        Modifier
                            .fillMaxWidth()
                            .then(langZoneModifier)
                            .zIndex(2f),
                    contentPadding = PaddingValues(vertical = 6.dp),
                    state = state
                ) {
                    // The index passed to nativeFocusItem and isItemFocused is the position in
                    // availableLocaleList, so it lines up with focusedIndex and with the bounds
                    // checked in langOnMove.
                    availableLocaleList.forEachIndexed { index, locale ->
                        item {
                            // One interaction source per row is shared by the native focus item,
                            // the focus visual and the clickable, so all three react to the same
                            // presses and focus.
                            val interactionSource = remember { MutableInteractionSource() }
                            // The highlight wraps the 8.dp padding, and the clickable sits inside
                            // it. Selection is by equality with currentLocale, so at most the
                            // equal entries show as selected.
                            LanguageItem(
                                locale = locale,
                                selected = locale == currentLocale,
                                modifier =
                                    (if (langNative) {
                                        // Clicks with a null locale are ignored. Focus events with
                                        // a null item return early; otherwise the focus state is
                                        // updated before moveWithinList runs on langScope.
                                        Modifier.nativeFocusItem(
                                            zone = langZone,
                                            index = index,
                                            item = locale,
                                            interactionSource = interactionSource,
                                            onClick = { _, loc, _ -> if (loc != null) setAppLocale(loc) },
                                            onFocused = { i, f ->
                                                if (f == null) return@nativeFocusItem
                                                focusInterfaceImpl.updateFocusStateMinimal(i, f)
                                                focusInterfaceImpl.moveWithinList(i, f, langScope, true)
                                            },
                                        )
                                    } else Modifier)
                                        .focusVisual(
                                            style = FocusVisualStyle.CONTENT_CARD,
                                            isFocused = FocusInterfaceImpl.isItemFocused(focusUiState, index),
                                            shape = RoundedCornerShape(16.dp),
                                            interactionSource = interactionSource,
                                        )
                                        .padding(8.dp)
                                        .myCombinedClickableTvAndMobile(
                                            onClick = { setAppLocale(locale) },
                                            interactionSource = interactionSource
                                        ),
                            )
                        }
                    }
                }
            }
        }
        // The bring-into-view provider is used only in native focus mode, with the same 6.dp
        // vertical padding as the column's contentPadding.
        if (langNative) {
            ProvideCenterBringIntoView(
                contentPadding = PaddingValues(vertical = 6.dp),
                orientation = Orientation.Vertical
            ) {
                langListContent()
            }
        } else {
            langListContent()
        }
    }

}

/**
 * The caller's modifier is applied first, so its highlight and click area enclose this row's own
 * 16.dp by 12.dp padding.
 */
@Composable
private fun LanguageItem(
    locale: AvailableLocale,
    selected: Boolean,
    modifier: Modifier = Modifier
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The radio button has no click handler and cannot take focus, so it only shows the
        // selection state; the row handles clicks and focus.
        RadioButton(selected = selected, onClick = null, modifier = Modifier.focusable(false))

        // The flag's description uses nativeName for every locale, including SYSTEM.
        FlagIcon(
            code = locale.code,
            contentDescription = locale.nativeName,
            size = 24.dp
        )
        Text(
            text = when(locale){
                // SYSTEM shows a localized resource string instead of its nativeName; every other
                // locale shows its nativeName.
                AvailableLocale.SYSTEM -> stringResource(Res.string.language_system)
                else -> locale.nativeName
            },
            color = MaterialTheme.colorScheme.onSurface
        )
    }
}

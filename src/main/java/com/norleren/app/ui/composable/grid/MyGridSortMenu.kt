/*
 * Shows the current content sort as a focusable top-bar icon that opens a dropdown listing every
 * sort in listContentSort, followed by a settings entry. Picking a sort hands it to
 * onContentSortSelected and closes the menu, and only the entry equal to selectedContentSort shows
 * a check mark. Only the open/closed flag is local remembered state. The caller owns the selection
 * and must pass the new value back for the icon and the check to move.
 */
package com.norleren.app.ui.composable.grid

import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import com.norleren.app.commonClass.plateform.PlatformInfo
import com.norleren.app.models.global.focus.AlternateFocus
import com.norleren.app.models.global.generic.enumdir.ContentSort
import com.norleren.app.ui.composable.global.CreateIconTopBarWithFocus
import com.norleren.app.ui.composable.utils.myIcon
import com.norleren.app.utils.NewFocusElement
import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.ic_settings
import ixlatia.composeapp.generated.resources.ic_success
import ixlatia.composeapp.generated.resources.settings
import ixlatia.composeapp.generated.resources.sort
import org.jetbrains.compose.resources.stringResource

/**
 * Kept at top level so every recomposition passes the same lambda instances to the settings item
 * instead of new ones.
 */
private val settingsText: @Composable () -> Unit = { Text(stringResource(Res.string.settings)) }
private val settingsIcon: @Composable () -> Unit =
    { Icon(myIcon(Res.drawable.ic_settings), stringResource(Res.string.settings)) }

@Composable
fun MyGridSortMenu(
    platformInfo: PlatformInfo,
    selectedContentSort: ContentSort,
    onContentSortSelected: (ContentSort) -> Unit,
    onNavigationSettings: (NewFocusElement) -> Unit,
    listContentSort: List<ContentSort>
) {
    // Set to true only by the top-bar click, and back to false by dismissal or by choosing a sort.
    var expanded by remember { mutableStateOf(false) }

    // The icon mirrors the selected sort. Focus goes up to the grid and right to the layout menu,
    // whose own down neighbour points back to this control.
    CreateIconTopBarWithFocus(
        Modifier,
        navigationIcon = selectedContentSort.mySort.drawableResource,
        onClick = { expanded = true },
        false,
        stringResource = Res.string.sort,
        alternateFocus = AlternateFocus(
            up = NewFocusElement.Grid,
            right = NewFocusElement.ContentLayout,
        ),
        focusElement = NewFocusElement.ContentSort
    )

    DropdownMenu(expanded = expanded, onDismissRequest = { expanded = false }) {
        // Items follow listContentSort order; an empty list leaves only the divider and the
        // settings entry.
        listContentSort.forEach { contentSort ->
            DropdownMenuItem(
                leadingIcon = {
                    Icon(
                        imageVector = myIcon(contentSort.mySort.drawableResource),
                        contentDescription = stringResource(contentSort.mySort.stringResource)
                    )
                },
                text = {
                    Text(stringResource(contentSort.mySort.stringResource))
                },
                onClick = {
                    onContentSortSelected(contentSort)
                    expanded = false
                },
                // Only the currently selected sort gets a trailing check icon
                trailingIcon = if (contentSort == selectedContentSort) {
                    {
                        Icon(
                            imageVector = myIcon(Res.drawable.ic_success),
                            contentDescription = stringResource(selectedContentSort.mySort.stringResource)
                        )
                    }
                } else null
            )
        }
        HorizontalDivider()
        // Reports NewFocusElement.ContentSort as the element this settings request comes from.
        DropdownMenuItem(
            text = settingsText,
            onClick = {
                onNavigationSettings(NewFocusElement.ContentSort)
            },
            leadingIcon = settingsIcon
        )
    }
}

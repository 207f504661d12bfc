/*
 * Function object that hands each given grid item to the main view model's playItem.
 */
package unnamed

import com.norleren.app.data.generic.dataItemGridType.MyGenericDataItemGrid
import com.norleren.app.models.snackbar.MainViewModel

internal class PlayItemHandler(
    private val viewModel: MainViewModel
) : (MyGenericDataItemGrid) -> Unit {
    override fun invoke(item: MyGenericDataItemGrid) {
        viewModel.playItem(item)
    }
}

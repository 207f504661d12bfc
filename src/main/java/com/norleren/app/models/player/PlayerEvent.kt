/*
 * Player events; ShowResumeDialog carries the item together with its lastPosition.
 */
package com.norleren.app.models.player

import com.norleren.app.data.generic.dataItemGridType.MyGenericDataItemGrid

sealed class PlayerEvent {
    data class ShowResumeDialog(
        val item: MyGenericDataItemGrid,
        val lastPosition: Long
    ) : PlayerEvent()
}

/*
 * Models a stream row screen as either still loading or loaded, holding a paged flow of streams
 * with programmes.
 */
package com.norleren.app.models.player

import androidx.paging.PagingData
import com.norleren.app.data.generic.dataItemGridType.StreamWithProgramme
import kotlinx.coroutines.flow.Flow

sealed class StreamRowScreenState {
    data object Loading : StreamRowScreenState()
    data class Loaded(val data: Flow<PagingData<StreamWithProgramme>>) : StreamRowScreenState()
}

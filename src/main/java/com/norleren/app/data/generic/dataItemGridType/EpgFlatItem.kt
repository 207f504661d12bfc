/*
 * Bundles a channel index and programme slot with a MyStream, forwarding each MyPlayableStream
 * member to that stream except isPlayable, which resolves to the interface default, true.
 */
package com.norleren.app.data.generic.dataItemGridType

import com.norleren.app.models.programme.ProgrammeSlot
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The fixed serial name keeps the encoded type tag the same whatever package this class sits in.
 */
@Serializable
@SerialName("com.norleren.app.database.generic.dataItemGridType.EpgFlatItem")
data class EpgFlatItem(

    val channelIndex: Int = -1,


    val myStream: MyStream = MyStream(),
    val slot: ProgrammeSlot = ProgrammeSlot.Empty("EpgFlatItem constructor"),

    ) : MyPlayableStream by myStream {

    // Uses the interface default rather than the wrapped stream's value
    override fun isPlayable(): Boolean = super.isPlayable()
}

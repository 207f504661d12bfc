/*
 * Pairs a stream with an optional programme list and answers which programme is on at a given time
 * and which starts next. Every MyPlayableStream member is forwarded unchanged to myStream.
 */
package com.norleren.app.data.generic.dataItemGridType

import com.norleren.app.data.programme.MyProgramme
import com.norleren.app.models.category.enumdir.ContentType
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * SerialName fixes the name kotlinx.serialization records for this class, so it stays the same
 * even if the class is moved or renamed.
 */
@Serializable
@SerialName("com.norleren.app.database.generic.dataItemGridType.StreamWithProgramme")
data class StreamWithProgramme(

    val myStream: MyStream = MyStream(),

    val programmes: List<MyProgramme>? = null,

    ) : MyPlayableStream {
    /**
     * Returns the first programme in list order whose inclusive start..stop range holds
     * currentTime. With 10–20 and 20–30 at time 20, whichever is listed first wins. Returns null
     * if programmes is null or nothing matches.
     */
    fun findCurrentProgramme(currentTime: Long): MyProgramme? {
        return programmes?.firstOrNull {
            currentTime <= it.stop && it.start <= currentTime
        }
    }

    fun findNextProgramme(currentTime: Long): MyProgramme? {
        // Starts must be strictly later than currentTime, so a programme starting exactly now
        // counts as current, not next.
        return programmes?.filter { it.start > currentTime }?.minByOrNull { it.start }
    }

    /**
     * This and the members below read straight from myStream, so the wrapper reports the same
     * identity, flags and playability as the stream it holds.
     */
    override val stream_type: String?
        get() = myStream.stream_type

    override val epg_channel_id: String?
        get() = myStream.epg_channel_id

    override val added: String?
        get() = myStream.added

    override val custom_sid: String?
        get() = myStream.custom_sid

    override val tv_archive: Boolean
        get() = myStream.tv_archive

    override val direct_source: String?
        get() = myStream.direct_source

    override val tv_archive_duration: Int?
        get() = myStream.tv_archive_duration

    override fun isPlayable(): Boolean = myStream.isPlayable()

    override val num: Long
        get() = myStream.num

    override val name: String
        get() = myStream.name

    override val categoryId: Long
        get() = myStream.categoryId

    override val cover: String
        get() = myStream.cover

    override val isAdult: Boolean
        get() = myStream.isAdult

    override val streamId: Int
        get() = myStream.streamId

    override val parentId: Long
        get() = myStream.parentId

    override val isFavorite: Boolean
        get() = myStream.isFavorite

    override val contentType: ContentType
        get() = myStream.contentType

    override val mediaSourceId: Long
        get() = myStream.mediaSourceId

    override val indexRow: Int
        get() = myStream.indexRow

    override val id: Long
        get() = myStream.id
}

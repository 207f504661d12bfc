package com.norleren.app.models.offlinemedia.ts

/** Callback that may edit a transport-stream packet in place. */
internal fun interface TsPacketEditor {
    /**
     * Edit one packet in place. [packetStart] is the packet's offset in [block];
     * [fileOffset] its offset in the file.
     */
    fun edit(
        block: ByteArray,
        packetStart: Int,
        fileOffset: Long,
    ): Boolean
}

package com.norleren.app.models.offlinemedia.ts

import okio.FileHandle
import okio.FileSystem
import okio.Path

/**
 * Parcourt le fichier par blocs de [blockPackets] paquets de 188 octets à partir du premier
 * paquet synchronisé et passe chaque paquet à [editor]. Un bloc dont au moins un paquet a été
 * modifié est réécrit sur place, jusqu'au dernier paquet traité. Une perte de synchro est
 * comptée puis rattrapée via [findSyncIndex].
 */
internal fun rewriteTsPackets(
    fileSystem: FileSystem,
    path: Path,
    blockPackets: Int,
    editor: TsPacketEditor,
): TsWalkResult = fileSystem.openReadWrite(path).use { handle ->
    require(blockPackets >= 3) {
        "blockPackets doit couvrir la fenêtre de verrouillage (3 paquets)"
    }
    // One buffer is reused for every block.
    val block = ByteArray(blockPackets * TS_PACKET_SIZE_BYTES)
    var packetCount = 0L
    var syncLossCount = 0
    var blocksRewritten = 0L
    var inSyncLoss = false
    val syncLossOffsets = ArrayList<Long>()
    val size = handle.size()
    val firstPacketOffset =
        if (size < TS_PACKET_SIZE_BYTES) {
            return@use TsWalkResult(size, -1, 0, size.toInt(), 0, emptyList())
        } else {
            // Synchronisation is only searched for in the first block; none found there means no
            // packet is processed.
            val head = handle.readFully(0, block, minOf(block.size.toLong(), size).toInt())
            val offset = findSyncIndex(block, 0, head)
            if (offset < 0) {
                return@use TsWalkResult(size, -1, 0, size.toInt(), 0, emptyList())
            }
            offset.toLong()
        }
    var position = firstPacketOffset
    while (position + TS_PACKET_SIZE_BYTES <= size) {
        val read = handle.readFully(position, block, minOf(block.size.toLong(), size - position).toInt())
        if (read < TS_PACKET_SIZE_BYTES) break
        var i = 0
        var mutated = false
        var writableEnd = 0
        while (i + TS_PACKET_SIZE_BYTES <= read) {
            if (block[i].u8() != TS_SYNC_BYTE) {
                if (!inSyncLoss) {
                    syncLossCount++
                    if (syncLossOffsets.size < 64) syncLossOffsets.add(position + i)
                }
                inSyncLoss = true
                // Resynchronisation is searched only within the current block.
                val resync = findSyncIndex(block, i + 1, read)
                if (resync < 0) {
                    // The next block restarts at the lost-sync byte with a full buffer to search.
                    writableEnd = i
                    break
                }
                i = resync
                continue
            }
            if (editor.edit(block, i, position + i)) mutated = true
            packetCount++
            inSyncLoss = false
            i += TS_PACKET_SIZE_BYTES
            writableEnd = i
        }
        // Only bytes up to the last processed packet are written back; a partial packet at the end
        // is read again as the next block's start.
        if (mutated && writableEnd > 0) {
            handle.write(position, block, 0, writableEnd)
            blocksRewritten++
        }
        // Without a processed packet, the last 187 bytes are read again so a sync byte near the
        // end isn't skipped. Since read is at least 188, position always advances by at least one
        // byte.
        position += if (writableEnd > 0) writableEnd.toLong() else (read - TS_PACKET_SIZE_BYTES + 1).toLong()
    }
    handle.flush()
    TsWalkResult(
        fileSize = size,
        firstPacketOffset = firstPacketOffset,
        packetCount = packetCount,
        trailingBytes = ((size - firstPacketOffset) % TS_PACKET_SIZE_BYTES).toInt(),
        syncLossCount = syncLossCount,
        syncLossOffsets = syncLossOffsets.toList(),
        blocksRewritten = blocksRewritten,
    )
}

/**
 * Lit jusqu'à [byteCount] octets à [fileOffset] en enchaînant les lectures partielles ;
 * renvoie le nombre d'octets effectivement lus.
 */
private fun FileHandle.readFully(fileOffset: Long, array: ByteArray, byteCount: Int): Int {
    var filled = 0
    while (filled < byteCount) {
        val read = read(fileOffset + filled, array, filled, byteCount - filled)
        // A zero-byte read also stops the loop, so it cannot spin forever.
        if (read <= 0) break
        filled += read
    }
    return filled
}

/**
 * Première position ≥ [from] où un octet 0x47 est suivi de 0x47 au début des deux paquets
 * suivants, quand ceux-ci tiennent dans les [read] octets lus. Les positions sont absolues
 * dans [block] ; -1 si aucune.
 */
fun findSyncIndex(block: ByteArray, from: Int, read: Int): Int {
    var i = from
    while (i + TS_PACKET_SIZE_BYTES <= read) {
        // A following sync byte outside the read bytes counts as confirmed, so near the buffer end
        // a lone 0x47 is accepted. Example: read 376, i 100 checks byte 288 but not 477.
        if (block[i].u8() == TS_SYNC_BYTE &&
            (i + TS_PACKET_SIZE_BYTES + 1 > read || block[i + TS_PACKET_SIZE_BYTES].u8() == TS_SYNC_BYTE) &&
            (i + 2 * TS_PACKET_SIZE_BYTES + 1 > read || block[i + 2 * TS_PACKET_SIZE_BYTES].u8() == TS_SYNC_BYTE)
        ) {
            return i
        }
        i++
    }
    return -1
}

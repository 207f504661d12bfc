package com.norleren.app.models.offlinemedia.ts

/**
 * Bilan d'un parcours des paquets TS d'un fichier : taille, position du premier paquet
 * synchronisé, paquets lus, octets en reste, pertes de synchro (64 premières positions
 * conservées) et blocs réécrits.
 */
data class TsWalkResult(
    val fileSize: Long,
    val firstPacketOffset: Long,
    val packetCount: Long,
    val trailingBytes: Int,
    val syncLossCount: Int,
    val syncLossOffsets: List<Long>,
    val blocksRewritten: Long = 0,
)

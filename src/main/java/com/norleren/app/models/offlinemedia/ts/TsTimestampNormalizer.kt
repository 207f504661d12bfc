package com.norleren.app.models.offlinemedia.ts

import okio.FileSystem
import okio.Path

/**
 * Réécrit sur place les horodatages PCR/PTS/DTS d'un fichier MPEG-TS pour les ramener
 * sur une base de temps croissante.
 *
 * À chaque seam (changement de PCR_PID annoncé par une PMT, PCR qui recule ou qui bondit
 * de plus de 10 s), le PCR est recalé sur `dernier PCR émis + dernier pas PCR observé` ;
 * le même décalage est ensuite appliqué aux PTS/DTS des en-têtes PES.
 */
fun normalizeTsTimestamps(
    fileSystem: FileSystem,
    path: Path,
    blockPackets: Int = 5_577, // ~1 MiB de paquets de 188 octets par tampon.
): TsNormalizeResult {
    // PID de référence PCR et PID des PMT (découverts en flux via la PAT).
    var pcrPid: Int? = null
    // PAT sections repeat throughout the stream, so a set keeps each PMT PID once however often it
    // is announced.
    val pmtPids = LinkedHashSet<Int>()

    // État de reconduction du PCR — clé primaire de la rectification.
    var lastInPcr: Long? = null
    var lastOutPcr: Long? = null
    // Offset in 27 MHz ticks added to every reference PCR; while it stays 0, PCRs and PES stamps
    // are left untouched.
    var offset27 = 0L
    var seamSuspected = false
    // Dernier pas PCR positif observé : au seam, le PCR recalé est placé juste après le
    // dernier PCR émis.
    var segmentStepPcr = DEFAULT_SEGMENT_STEP_PCR

    // Statistiques du rapport.
    var seamCount = 0
    var pcrRewrites = 0L
    var stampRewrites = 0L
    var firstOutPcr: Long? = null

    val walk = rewriteTsPackets(fileSystem, path, blockPackets) { block, p, _ ->
        var modified = false
        val pid = block.tsPid(p)
        val packetEnd = p + TS_PACKET_SIZE_BYTES

        // 1. PAT/PMT : apprend les PID de PMT et le PID de référence PCR.
        if (block.tsPayloadUnitStart(p) && (pid == TS_PAT_PID || pid in pmtPids)) {
            val payloadStart = block.tsPayloadOffset(p)
            val sectionStart = if (payloadStart >= 0 && payloadStart < packetEnd) {
                // pointer_field : nombre d'octets à sauter avant le début de la section.
                val start = payloadStart + 1 + block[payloadStart].u8()
                // The 8-byte section header must fit in this packet; sections starting past that
                // are skipped.
                if (start + 8 <= packetEnd) start else -1
            } else {
                -1
            }
            if (sectionStart >= 0) {
                if (pid == TS_PAT_PID && block[sectionStart].u8() == PAT_TABLE_ID) {
                    // PAT : paires (program_number:16, réservés:3, PID:13) après l'en-tête de
                    // section ; le PID du NIT (program_number 0) n'est pas une PMT.
                    val sectionEnd = minOf(sectionStart + 3 + sectionLength(block, sectionStart) - 4, packetEnd)
                    var e = sectionStart + 8
                    while (e + 4 <= sectionEnd) {
                        val program = (block[e].u8() shl 8) or block[e + 1].u8()
                        val mapPid = ((block[e + 2].u8() and 0x1F) shl 8) or block[e + 3].u8()
                        if (program != 0) pmtPids += mapPid
                        e += 4
                    }
                } else if (pid != TS_PAT_PID && block[sectionStart].u8() == PMT_TABLE_ID &&
                    sectionStart + 12 <= packetEnd
                ) {
                    // PMT : PCR_PID (13 bits, octets +8..+9), program_info_length (12 bits,
                    // +10..+11) ; sans flux élémentaire lisible, le PCR_PID déclaré est tout de même retenu.
                    val sectionEnd = minOf(sectionStart + 3 + sectionLength(block, sectionStart) - 4, packetEnd)
                    val declaredPcrPid = ((block[sectionStart + 8].u8() and 0x1F) shl 8) or block[sectionStart + 9].u8()
                    val programInfoLength = ((block[sectionStart + 10].u8() and 0x0F) shl 8) or block[sectionStart + 11].u8()
                    var e = sectionStart + 12 + programInfoLength
                    var sawElementaryStream = false
                    // Each elementary stream entry is 5 bytes: stream_type, PID, then
                    // ES_info_length, which sets the distance to the next entry.
                    while (e + 5 <= sectionEnd) {
                        sawElementaryStream = true
                        val esInfoLength = ((block[e + 3].u8() and 0x0F) shl 8) or block[e + 4].u8()
                        if (declaredPcrPid != TS_NULL_PID) {
                            if (pcrPid != null && pcrPid != declaredPcrPid) {
                                // Programme suivant : le PCR recule mécaniquement au changement de PID.
                                seamSuspected = true
                                // Clearing the input PCR sends the next PCR to the seam branch
                                // instead of comparing it with the previous PID's clock.
                                lastInPcr = null
                            }
                            pcrPid = declaredPcrPid
                        }
                        e += 5 + esInfoLength
                    }
                    if (!sawElementaryStream && declaredPcrPid != TS_NULL_PID) {
                        if (pcrPid != null && pcrPid != declaredPcrPid) {
                            seamSuspected = true
                            lastInPcr = null
                        }
                        pcrPid = declaredPcrPid
                    }
                }
            }
        }

        // 2. PCR sur le PID de référence → décalage, rectification.
        if (block.tsHasPcr(p)) {
            // With no PMT read yet, the first PID carrying a PCR becomes the reference.
            if (pcrPid == null) pcrPid = pid
            if (pid == pcrPid) {
                val inPcr = block.tsPcr(p)
                val previous = lastInPcr
                when {
                    // A first PCR without a suspected seam keeps the current offset, so the stream
                    // starts on its own clock.
                    previous == null -> if (seamSuspected) {
                        // This places the output PCR exactly one step after the last one emitted.
                        // Example: last output 1_000_000_000, step 1_080_000, input 5_000 gives
                        // offset 1_001_075_000 and output 1_001_080_000.
                        offset27 = (lastOutPcr ?: 0L) + segmentStepPcr - inPcr
                        seamCount++
                        seamSuspected = false
                    }
                    else -> {
                        var delta = inPcr - previous
                        // A drop of more than half the 33-bit range is read as counter wraparound,
                        // not a seam. Example: previous at modulo - 1_000 and input 500 give delta
                        // 1_500.
                        if (delta < -PCR_HALF_MODULO_27MHZ) delta += PCR_33BIT_MODULO_27MHZ
                        // Delta négatif ou énorme (> 10 s) = saut de seam, même sans changement
                        // de PCR_PID annoncé par une PMT.
                        if (delta < 0 || delta / 27_000_000.0 > REFERENCE_MAX_DELTA_SECONDS) {
                            offset27 = (lastOutPcr ?: 0L) + segmentStepPcr - inPcr
                            seamCount++
                        } else if (delta > 0) {
                            segmentStepPcr = delta
                        }
                    }
                }
                val outPcr = inPcr + offset27
                if (outPcr != inPcr) {
                    // PCR : base 33 bits (90 kHz), 6 bits réservés à 1, extension 9 bits (27 MHz).
                    val pcrAt = block.tsPcrOffset(p)
                    // Example: output 27_000_301 gives base 90_001 and extension 1. Values outside
                    // the 33-bit range wrap around.
                    val pcrBase = Math.floorMod(outPcr, PCR_33BIT_MODULO_27MHZ) / 300L
                    val pcrExtension = Math.floorMod(outPcr, 300L)
                    block[pcrAt] = (pcrBase shr 25 and 0xFFL).toByte()
                    block[pcrAt + 1] = (pcrBase shr 17 and 0xFFL).toByte()
                    block[pcrAt + 2] = (pcrBase shr 9 and 0xFFL).toByte()
                    block[pcrAt + 3] = (pcrBase shr 1 and 0xFFL).toByte()
                    block[pcrAt + 4] =
                        ((((pcrBase and 1L) shl 7) or 0x7EL or ((pcrExtension shr 8) and 1L)) and 0xFFL).toByte()
                    block[pcrAt + 5] = (pcrExtension and 0xFFL).toByte()
                    pcrRewrites++
                    modified = true
                }
                if (firstOutPcr == null) firstOutPcr = outPcr
                lastOutPcr = outPcr
                // The raw input is kept so later deltas are measured on the source clock, not the
                // shifted one.
                lastInPcr = inPcr
            }
        }

        // 3. PTS/DTS des en-têtes PES de tous les autres PID — seulement une fois le décalage établi.
        val payloadOffset = block.tsPayloadOffset(p)
        // PCR handling runs first, so a PES header in the packet carrying the seam PCR already
        // gets the new offset.
        if (offset27 != 0L &&
            block.tsPayloadUnitStart(p) &&
            pid != TS_PAT_PID && pid !in pmtPids && pid != TS_NULL_PID &&
            payloadOffset >= 0 && block.isPesStart(payloadOffset)
        ) {
            // Integer division truncates toward zero, dropping the part below one 90 kHz tick.
            // Example: -599 gives -1.
            val shift = offset27 / 300
            val ptsOffset = block.pesPtsOffset(payloadOffset, packetEnd)
            if (ptsOffset >= 0) {
                // A shifted stamp that would be negative is written as 0.
                val shifted = (block.readTimestamp33(ptsOffset) + shift).coerceAtLeast(0)
                block.writeTimestamp33(ptsOffset, shifted)
                stampRewrites++
                modified = true
            }
            val dtsOffset = block.pesDtsOffset(payloadOffset, packetEnd)
            if (dtsOffset >= 0) {
                val shifted = (block.readTimestamp33(dtsOffset) + shift).coerceAtLeast(0)
                block.writeTimestamp33(dtsOffset, shifted)
                stampRewrites++
                modified = true
            }
        }
        // True makes the walker write this block back.
        modified
    }

    return TsNormalizeResult(
        walk = walk,
        seams = seamCount,
        pcrRewritten = pcrRewrites,
        stampsRewritten = stampRewrites,
        firstOutPcr = firstOutPcr,
        lastOutPcr = lastOutPcr,
    )
}

private const val PAT_TABLE_ID = 0x00
private const val PMT_TABLE_ID = 0x02

/** Fenêtre de crédibilité du delta PCR de référence, en secondes sur l'horloge 27 MHz. */
private const val REFERENCE_MAX_DELTA_SECONDS = 10.0

/** 2³³ × 300 — période de rebouclage du PCR en ticks 27 MHz. */
private const val PCR_33BIT_MODULO_27MHZ = 2_576_980_377_600L

/** 2³² × 300 — au-delà de ce recul, le delta PCR est traité comme un rebouclage du compteur. */
private const val PCR_HALF_MODULO_27MHZ = 1_288_490_188_800L

/** Pas PCR par défaut (40 ms à 27 MHz), remplacé par le premier delta PCR positif lu. */
private const val DEFAULT_SEGMENT_STEP_PCR = 1_080_000L

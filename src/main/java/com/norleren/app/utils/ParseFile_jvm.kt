/*
 * Parses an XMLTV file into ProgrammeEntity rows for one account. A Jackson XmlMapper on Woodstox
 * maps the file to TvXml. A first pass turns each programme's timestamps into epoch seconds and
 * marks an absent stop with Long.MIN_VALUE. A second pass fills those stops from the next start on
 * the same channel. A missing file gives an empty list, and a programme without start or channel
 * aborts the whole parse.
 */
package com.norleren.app.utils

import com.ctc.wstx.stax.WstxInputFactory
import com.ctc.wstx.stax.WstxOutputFactory
import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.dataformat.xml.XmlFactory
import com.fasterxml.jackson.dataformat.xml.XmlMapper
import com.fasterxml.jackson.module.kotlin.KotlinModule
import com.norleren.app.data.TvXml
import com.norleren.app.room.programme.ProgrammeEntity
import com.norleren.app.room.programme.xmltvToEpochSecondsOrNull
import com.norleren.app.utils.extension.nullIfBlank

import java.io.File

import javax.xml.stream.XMLInputFactory

fun parseFile(accountId: Long, chemin: String): List<ProgrammeEntity> {
    // DTD support and external entities are turned off, so parsing never loads a DTD or outside
    // entity content.
    val xmlInputFactory = WstxInputFactory().apply {
        setProperty(XMLInputFactory.SUPPORT_DTD, false)
        setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false)
    }
    val xmlOutputFactory = WstxOutputFactory()

    // Unknown elements and attributes are skipped instead of failing, so TvXml only needs the
    // fields it maps.
    val xmlMapper = XmlMapper(
        XmlFactory.builder()
            .xmlInputFactory(xmlInputFactory)
            .xmlOutputFactory(xmlOutputFactory)
            .build()
    ).registerModule(KotlinModule.Builder().build())
        .apply { configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false) }

    val file = File(chemin)
    if (!file.exists()) {
        return emptyList()
    }

    val dto = xmlMapper.readValue(file, TvXml::class.java)

    val preliminaireListe = buildList {
        dto.programmes.forEach { p ->
            val start = p.start
            val stop  = p.stop
            val chan  = p.channel

            // valeurs absolument indispensables :
            // - start : indispensable
            // - channel : indispensable
            // - stop et autres = optionnelles
            if (start == null || chan == null)
            {
                // One such programme aborts the whole file, and no programmes are returned at all.
                throw XmltvFormatException("XMLTV : <programme> sans attribut start ou channel")
            }
            val s = xmltvToEpochSecondsOrNull(start, true) ?: return@forEach
            // Un stop absent est marqué Long.MIN_VALUE et complété en 2e passe ;
            // un stop illisible fait ignorer le programme.
            val e = if (stop == null) Long.MIN_VALUE else (xmltvToEpochSecondsOrNull(stop, true) ?: return@forEach)

            add(
                ProgrammeEntity(
                    0L,
                    accountId,            // valeur injectée
                    s,
                    e,
                    chan,
                    p.title?.nullIfBlank(),
                    p.desc?.nullIfBlank(),
                    p.categories?.nullIfBlank(),
                    p.episodeNums?.nullIfBlank()
                )
            )
        }
    }

    // 2nd Pass
    // Les stops manquants prennent le start suivant de la même chaîne ;
    // sans start suivant, le programme est écarté.
    if (preliminaireListe.all { it.stop != Long.MIN_VALUE }) {
        return preliminaireListe
    }

    // Start times are sorted per channel. Every entity's channel is a key here, so getValue below
    // always finds a list.
    val startsByChannel =
        preliminaireListe
            .groupBy { it.epg_channel_id }
            .mapValues { (_, items) -> items.map { it.start }.sorted() }

    return preliminaireListe.mapNotNull { programmeReference ->
        if (programmeReference.stop != Long.MIN_VALUE)
            programmeReference
        else {
            // Example: on one channel, starts 100 (no stop), 200 and 300 give the first a stop of
            // 200. A stopless programme at 300 has no later start and is dropped.
            val next = startsByChannel.getValue(programmeReference.epg_channel_id)
                .firstOrNull { startNext -> startNext > programmeReference.start }
            next?.let { programmeReference.copy(stop = it) }
        }
    }
}

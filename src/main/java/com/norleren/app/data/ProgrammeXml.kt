/*
 * Maps one programme element for Jackson XML: start, stop and channel are read as attributes,
 * while title and desc are child elements.
 */
package com.norleren.app.data

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlRootElement

/**
 * Only start and channel must be given; stop, categories and episodeNums default to null.
 */
@JacksonXmlRootElement(localName = "programme")
data class ProgrammeXml(
    @JacksonXmlProperty(isAttribute = true)
    val start: String,

    @JacksonXmlProperty(isAttribute = true)
    val stop: String? = null,

    @JacksonXmlProperty(isAttribute = true)
    val channel: String,

    @JacksonXmlProperty(localName = "title")
    val title: String?,

    @JacksonXmlProperty(localName = "desc")
    val desc: String?,

    val categories: String? = null,

    val episodeNums: String? = null
)

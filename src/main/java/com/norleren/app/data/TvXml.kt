/*
 * Root tv element holding the programme elements listed under it.
 */
package com.norleren.app.data

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlElementWrapper
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlRootElement

/**
 * With wrapping off, each programme sits directly under tv with no wrapper element; the list
 * defaults to empty.
 */
@JacksonXmlRootElement(localName = "tv")
data class TvXml(
    @JacksonXmlProperty(localName = "programme")
    @JacksonXmlElementWrapper(useWrapping = false)
    val programmes: List<ProgrammeXml> = emptyList()
)

/*
 * Signals XMLTV input that breaks the format rules parseFile requires.
 */
package com.norleren.app.utils

class XmltvFormatException(message: String) : Exception(message)

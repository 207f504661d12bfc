/*
 * Tells whether a host is one of the listed domains or a subdomain of one, ignoring case,
 * surrounding spaces and a trailing dot.
 */
package com.norleren.app.utils.ui.downloader

object ImageUserAgent {
	private val WIKIMEDIA_DOMAINS =
		listOf("wikimedia.org", "wikipedia.org", "wikidata.org")

	@JvmStatic
	fun isWikimedia(host: String): Boolean {
		val clean = host.trim().lowercase().removeSuffix(".")
		return WIKIMEDIA_DOMAINS.any { domain ->
			clean == domain || clean.endsWith(".$domain")
		}
	}
}

package com.norleren.app.ktor

import com.norleren.app.data.credential.CredentialType

object XtreamMediaUrl {

    fun movie(credential: CredentialType.Xtream, streamId: Int, containerExtension: String): String {
        return build(credential, "movie", streamId, containerExtension)
    }

    fun series(credential: CredentialType.Xtream, streamId: Int, containerExtension: String): String {
        return build(credential, "series", streamId, containerExtension)
    }

    fun live(credential: CredentialType.Xtream, streamId: Int, containerExtension: String): String {
        return build(
            credential,
            "live",
            streamId,
            containerExtension
        )
    }

    private fun normalizedExtension(raw: String): String {
        // Strips every dot and space, then prefixes one dot, so "mp4", ".mp4" and " .mp4" all
        // become ".mp4".
        return "." + raw.replace(".", "").replace(" ", "")
    }

    private fun build(
        credential: CredentialType.Xtream,
        segment: String,
        streamId: Int,
        containerExtension: String,
    ): String {
        val ext = normalizedExtension(containerExtension)
        // The port is always written out, so even a default port appears explicitly after the
        // host.
        return "${credential.serverInfo.serverProtocol}://" +
                "${credential.serverInfo.url}:${credential.serverInfo.port}/" +
                "$segment/" +
                "${credential.userInfo.username}/" +
                "${credential.userInfo.password}/" +
                "$streamId$ext"
    }
}

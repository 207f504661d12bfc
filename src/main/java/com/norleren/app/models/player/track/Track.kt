package com.norleren.app.models.player.track

/**
 * Une piste audio ou de sous-titres proposée par le moteur. [id] est l'identifiant du moteur, en
 * texte ; [index] sa place dans la liste d'origine.
 */
sealed class Track : TrackInfo {
    abstract val index: Int
    abstract val id: String
    abstract val type: Type

    enum class Type { AUDIO, SUBTITLE }

    data class AudioTrack(
        override val index: Int = -1,
        override val id: String = "",
        override val role: String? = null,
        val name: String? = null,
        override val language: String? = null,
        val languageCode: String? = null,
        /** Piste que le moteur joue. */
        val isDefault: Boolean = false,
        override val type: Type = Type.AUDIO,
    ) : Track() {
        override val originalName: String? get() = name
        override val code: String? get() = languageCode
    }

    data class MySubtitle(
        override val index: Int = -1,
        override val id: String = "",
        override val role: String? = null,
        val name: String? = null,
        override val language: String? = null,
        val languageCode: String? = null,
        /** Piste que le moteur affiche. */
        val selected: Boolean = false,
        override val type: Type = Type.SUBTITLE,
    ) : Track() {
        override val originalName: String? get() = name
        override val code: String? get() = languageCode
    }
}

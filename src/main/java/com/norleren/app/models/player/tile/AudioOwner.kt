package com.norleren.app.models.player.tile

/** Lecteur qui a le son quand le second lecteur (tuile) joue à côté du principal. */
enum class AudioOwner { PRIMARY, SECONDARY }

package com.norleren.app.models.player

/** Forme d'une URL timeshift Xtream : chemin `/timeshift/…` ou requête `/streaming/timeshift.php?…`. */
enum class TimeshiftUrlFormat { PATH, PHP }

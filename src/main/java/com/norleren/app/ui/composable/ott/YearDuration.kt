package com.norleren.app.ui.composable.ott

import androidx.compose.runtime.Composable

@Composable
fun YearReleaseDateItem(date: String?) {

    if(date != null) {
        // "2021-05-03" yields "2021"; an empty year is skipped below.
        val yearRelease = date.split("-").getOrNull(0)

        yearRelease?.let { year ->
            if (year.isNotEmpty()) {
                MySuggestionChip(year)
            }
        }
    }
}

@Composable
fun HoursMinItem(duration: String) {

    val timeStr = formatDuration(duration)

    timeStr?.let { formatted ->
        MySuggestionChip(formatted)
    }
}

fun formatDuration(duration: String) : String? {

    var durationHour = 0
    var durationMin = 0

    if(duration.contains(":")) {

        // Unparseable fields are dropped, so any bad field leaves fewer than three parts and the
        // result is null.
        val parts = duration.split(":").mapNotNull { it.toIntOrNull() }
        if (parts.size == 3) {
            val (hours, minutes, seconds) = parts
            durationHour = hours
            durationMin = minutes

            // Arrondir les minutes si les secondes sont supérieures ou égales à 30
            if (seconds >= 30) {
                durationMin += 1
                if (durationMin == 60) {
                    durationHour += 1
                    durationMin = 0
                }
            }
        }

    } else {

        val numericValue = duration.toIntOrNull()

        numericValue?.let { durDur ->

            // Minutes jusqu'à 600, secondes au-delà
            if (durDur <= 600) {

                durationHour = durDur / 60
                durationMin = durDur % 60

            } else {

                // For example 3725 seconds gives 1 hour, 2 minutes and 5 seconds, shown as "1h02".
                durationHour = durDur / 3600
                durationMin = (durDur % 3600) / 60

                val remainingSeconds = durDur % 3600 % 60

                // Arrondir les minutes si le restant en secondes est supérieur ou égale à 30
                if (remainingSeconds >= 30) {
                    durationMin += 1
                    if (durationMin == 60) {
                        durationHour += 1
                        durationMin = 0
                    }
                }
            }
        }
    }

    // Convertir la quantité d'heures en format heures:minutes accompagné d'un "h"; si le nombre d'heures est zéro, on ne met pas le suffixe "h" mais "min"
    val timeStr = buildString {
        if (durationHour > 0) {
            append("${durationHour}h")
        }

        // Minutes are zero-padded only after hours: "1h05" but "5min".
        if (durationMin < 10 && durationHour > 0) {
            append("0${durationMin}")
        } else {
            append(durationMin.toString())
        }

        if(durationHour == 0) {
            append("min")
        }
    }

    // Zero or unparseable input yields null, so no chip is shown.
    if(durationHour > 0 || durationMin > 0) {
        return timeStr
    }

    return null
}

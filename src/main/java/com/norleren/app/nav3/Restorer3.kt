package com.norleren.app.nav3

import com.norleren.app.nav3.key.NavKey

/**
 * Fonctionnement :
 *
 * Quand vous voulez aller à une `targetKey`,
 * le système cherche si un `Restorer` est enregistré pour sa classe.
 *
 * Ensuite la fonction `restore()` reçoit `(currentKey, targetKey)` pour pouvoir :
 *
 * - retrouver l’instance correspondante via `currentKey`
 * - `copy` cette instance en remplaçant seulement certains paramètres
 * - ne pas écraser les autres paramètres
 *
 * ---
 *
 * Sans restorer enregistré pour la classe de `targetKey`, celle-ci est
 * utilisée telle quelle.
 */

interface Restorer3<T: NavKey> {
    /**
     * Return a key of the target's type. Copy only the chosen parameters from the instance found
     * through currentKey and keep the others from targetKey.
     */
    fun restore(currentKey: NavKey, targetKey: T): T
}

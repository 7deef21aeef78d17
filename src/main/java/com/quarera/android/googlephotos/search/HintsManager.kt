/*
 * Builds search suggestions for a query from three sources: a fixed list of words, past searches
 * kept in shared preferences under HISTORY_HINTS_KEY, and Google Photos album names.
 * addHistoryHint writes the stored history that getHints later reads back. getHints and
 * getRandomHints rebuild their source lists on each call.
 */
package com.quarera.android.googlephotos.search

import com.quarera.android.googlephotos.GooglePhotosConnectManager
import com.quarera.pixel.tools.SharedPreferencesManager

object HintsManager {

    const val HISTORY_HINTS_KEY = "HISTORY_HINTS_KEY"

    // skips hints that are already known, otherwise puts the new one first in the stored history
    @JvmStatic
    fun addHistoryHint(hint: String) {
        // Matching here is exact and case-sensitive, unlike the uppercase filter in getHints, so
        // "smile" would still be stored while "Smile" is not.
        if (getHardCodedHints().any { it.text == hint })
            return
        val historyHints = getHistoryHints()
        if (historyHints.any { it.text == hint })
            return
        // The new hint goes at index 0 and the old history follows in its stored order, so the
        // history stays newest first.
        val list = arrayListOf(hint)
        list += historyHints.map { it.text }
        SharedPreferencesManager.setStringList(HISTORY_HINTS_KEY, list)
    }

    private fun getAlbumHints() : List<Hint> {
        return GooglePhotosConnectManager.getAlbums().map { AlbumHint(it) }
    }

    private fun getHardCodedHints() : List<Hint> {
        return listOf(Hint("Smile"), Hint("Family"), Hint("Fun"), Hint("Vacations"), Hint("Baby"), Hint("Dog"), Hint("Cat"), Hint("Animals"), Hint("Birthdays"), Hint("Cityscapes"), Hint("Documents"), Hint("Food"), Hint("Landmarks"), Hint("Landscapes"), Hint("Night"), Hint("People"), Hint("Performances"), Hint("Concert"), Hint("Pets"), Hint("Selfies"), Hint("Weddings"), Hint("Whiteboards"))
    }

    private fun getHistoryHints() : List<HistoryHint> {
        return SharedPreferencesManager.getStringList(HISTORY_HINTS_KEY).map { HistoryHint(it) }
    }

    @JvmStatic
    fun getShuffledHardCodedHints(): List<String> {
        val list = arrayListOf<String>()
        list.addAll(getHardCodedHints().map { it.text })
        list.shuffle()
        return list
    }


    private const val MAX_NUMBER_HINTS = 3

    fun getHints(text: String) : List<Hint> {
        // default hints
        val list = arrayListOf<Hint>()

        val hardCodedHints = HintsManager.getHardCodedHints()
        // With empty text every hint passes, because any string contains the empty string; for
        // "do" only Dog and Documents match.
        val hardCodedHintsFiltered = hardCodedHints.filter { it.text.uppercase().contains(text.uppercase()) }
        if (text.isBlank())
            // For a blank query this keeps at most the first three matches, which for empty text
            // are Smile, Family and Fun; a typed query keeps every match.
            list += hardCodedHintsFiltered.subList(0, Math.min(MAX_NUMBER_HINTS, hardCodedHintsFiltered.size))
        else
            list += hardCodedHintsFiltered

        // history hints
        val historyHints = HintsManager.getHistoryHints()
        val historyHintsFiltered = historyHints.filter { it.text.uppercase().contains(text.uppercase()) }
        if (historyHintsFiltered.isNotEmpty()) {
            // History is capped at three entries, newest first, whether or not text is typed.
            list += historyHintsFiltered.subList(0, Math.min(MAX_NUMBER_HINTS, historyHintsFiltered.size))
        }


        // album hints
        val albumHints = HintsManager.getAlbumHints()
        val albumHintsFiltered = albumHints.filter { it.text.uppercase().contains(text.uppercase()) }
        if (text.isBlank())
            list += albumHintsFiltered.subList(0, Math.min(MAX_NUMBER_HINTS, albumHintsFiltered.size))
        else
            list += albumHintsFiltered

        // Results are ordered hard-coded hints first, then history, then albums.
        return list
    }

    // return the hard-coded hints except avoid (shuffled)
    fun getRandomHints(avoid: String = "") : List<Hint> {
        return HintsManager.getHardCodedHints().filter { it.text != avoid }.shuffled()
    }

}

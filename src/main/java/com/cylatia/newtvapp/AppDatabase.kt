package com.cylatia.newtvapp

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/** The agenda's store: the leagues and their next matches, as last fetched. */
class AppDatabase(context: Context) : SQLiteOpenHelper(context, "agenda.db", null, 1) {
    /**
     * This runs only when agenda.db does not exist yet.
     */
    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE leagues (id TEXT PRIMARY KEY, name TEXT NOT NULL, badge TEXT)")
        db.execSQL("CREATE TABLE matches (id TEXT PRIMARY KEY, league TEXT NOT NULL, home TEXT NOT NULL,"
                + " away TEXT NOT NULL, date TEXT, time TEXT)")
    }

    /**
     * The store stays at version 1. A schema change must raise the version and migrate here, or
     * old installs keep the old tables.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

    fun itemDao() = ItemDao(this)
}

class ItemDao(private val db: AppDatabase) {
    /** The stored matches of the league named key, soonest first. */
    suspend fun findBy(key: String): List<Match> = db.readableDatabase.rawQuery(
        "SELECT id, home, away, date, time FROM matches WHERE league = ? ORDER BY date, time", arrayOf(key)
    ).use { c ->
        List(c.count) {
            // The cursor covers rows 0 until count, and use closes it. A league with no matches
            // gives an empty list.
            c.moveToPosition(it)
            Match(c.getString(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4))
        }
    }
}

/** date and time are the service's UTC "yyyy-MM-dd" and "HH:mm:ss", or null. */
class Match(val id: String, val home: String, val away: String, val date: String?, val time: String?) {
    /**
     * This is the row text in the match list. A time of 20:00:00 shows as 20:00, and null parts
     * show empty.
     */
    override fun toString() = "${date.orEmpty()} ${time.orEmpty().take(5)}  $home vs $away"
}

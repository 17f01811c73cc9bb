/*
 * Lists leagues and each league's stored matches, and turns a tapped match into a wake-up alarm
 * that broadcasts to MatchReminderReceiver. onCreate binds the views, builds the database and
 * LeagueRepository, wires both list clicks, then starts the first load in lifecycleScope. A
 * LeagueRepository.RateLimited from that load sets cooldownEndTime, shows the cooldown panel and
 * posts a task on handler, which onDestroy clears. showLeague and refreshLeagues both suspend
 * through run on a SuspendBlock.
 */
package com.cylatia.newtvapp

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.ActivityLoadCoroutine
import unnamed.BaseActivity
import unnamed.League
import unnamed.LeagueRepository
import unnamed.RunnableTask
import unnamed.SuspendBlock

/** The match agenda: leagues and their next matches; tapping a match sets a reminder. */
class AgendaActivity : BaseActivity() {
    /**
     * Wall-clock millis at which the rate-limit cooldown ends; it stays 0 until a RateLimited
     * arrives.
     */
    @JvmField
    var cooldownEndTime = 0L
    lateinit var cooldownTimerText: TextView
    @JvmField
    val handler = Handler(Looper.getMainLooper())
    lateinit var cooldownContainer: View
    lateinit var leagueRepository: LeagueRepository
    lateinit var db: AppDatabase
    var leagues: List<League> = emptyList()
    lateinit var leagueName: TextView
    lateinit var leagueLogo: ImageView
    lateinit var leagueList: ListView
    lateinit var matchList: ListView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_agenda)
        leagueName = findViewById<TextView>(R.id.leagueName)!!
        leagueLogo = findViewById<ImageView>(R.id.leagueLogo)!!
        cooldownContainer = findViewById<View>(R.id.cooldownContainer)!!
        cooldownTimerText = findViewById<TextView>(R.id.cooldownTimerText)!!
        leagueList = findViewById<ListView>(R.id.leagueList)!!
        matchList = findViewById<ListView>(R.id.matchList)!!
        db = AppDatabase(this)
        leagueRepository = LeagueRepository(db)
        // The tap index is used on leagues directly, so leagues must hold the same items in the
        // same order as the league list's adapter.
        leagueList.setOnItemClickListener { _, _, i, _ ->
            leagueName.text = leagues[i].name
            Glide.with(this).load(leagues[i].badge).into(leagueLogo)
            showLeague(leagues[i].name)
        }
        // The tapped row's item is cast to Match, so the match list must be backed by Match items
        // or the cast throws.
        matchList.setOnItemClickListener { list, _, i, _ -> setReminder(list.getItemAtPosition(i) as Match) }
        // The load runs in lifecycleScope and is cancelled with the activity; only RateLimited is
        // caught here, and any other exception goes on up.
        lifecycleScope.launch {
            try {
                ActivityLoadCoroutine(this@AgendaActivity, 0).invoke(this)
            } catch (e: LeagueRepository.RateLimited) {
                // The exception carries seconds, turned into an absolute end time; for example,
                // seconds = 30 puts the end 30,000 ms after now.
                cooldownEndTime = System.currentTimeMillis() + e.seconds * 1000
                cooldownContainer.visibility = View.VISIBLE
                // Posted on the main-looper handler, so the task runs on the UI thread.
                handler.post(RunnableTask(this@AgendaActivity, 1))
            }
        }
    }

    override fun onDestroy() {
        // Drops every pending post, the cooldown task included, before the views go away.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    fun showLeague(name: String) {
        // Runs the kind-0 block for the league on the IO dispatcher, off the main thread.
        lifecycleScope.launch(Dispatchers.IO) { run(SuspendBlock(this@AgendaActivity, name, null, 0)) }
    }

    suspend fun refreshLeagues() {
        run(SuspendBlock(null, this, null, 1))
    }

    // Kinds 0 and 1 ignore the argument; the block resumes the caller when done.
    private suspend fun run(block: SuspendBlock): Any? =
        suspendCoroutineUninterceptedOrReturn { block.invoke(null, it) }

    private fun setReminder(match: Match) {
        val intent = Intent(this, MatchReminderReceiver::class.java)
            .putExtra("HOME_TEAM", match.home)
            .putExtra("AWAY_TEAM", match.away)
            .putExtra("MATCH_ID", match.id)
        // The request code is the id's hash, and FLAG_UPDATE_CURRENT refreshes the extras, so
        // tapping the same match again reuses its PendingIntent and the new alarm replaces the old
        // one rather than adding a second.
        val pending = PendingIntent.getBroadcast(this, match.id.hashCode(), intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
        // Parsing in UTC makes the epoch millis independent of the device's time zone.
        format.timeZone = TimeZone.getTimeZone("UTC")
        // A null date or time is rendered as "null" and fails to parse, so start becomes 0, as it
        // does for any parse failure; for example, a date with no time yields 0 and the alarm then
        // rings about 5000 ms after now.
        val start = runCatching { format.parse("${match.date} ${match.time}")!!.time }.getOrDefault(0L)
        // A past or unknown time rings a few seconds from now.
        val at = maxOf(start, System.currentTimeMillis() + 5000)
        val alarms = getSystemService(ALARM_SERVICE) as AlarmManager
        // canScheduleExactAlarms exists only from API 31; below it exact alarms need no check, and
        // when the check fails the inexact call may ring later than the match time.
        if (Build.VERSION.SDK_INT < 31 || alarms.canScheduleExactAlarms()) {
            alarms.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, at, pending)
        } else {
            alarms.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, at, pending)
        }
        Toast.makeText(this, "Recordatorio activado: ${match.home} vs ${match.away}", Toast.LENGTH_SHORT).show()
    }
}

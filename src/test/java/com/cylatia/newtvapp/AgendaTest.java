/*
 * Tests of the agenda screen, the league repository and the match reminder receiver against a stub
 * server rooted at a temporary folder. serve writes the league-list and next-events JSON, and can
 * set an HTTP 429 status for the league request. The server starts once per test, and a later
 * serve only rewrites its files. Tests poll real background work while idling the looper. They
 * then check the lists, the alarm a match click schedules and the notification the receiver posts.
 */
package com.cylatia.newtvapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;
import stubserver.StubServer;
import unnamed.League;
import unnamed.LeagueRepository;

@RunWith(RobolectricTestRunner.class)
public class AgendaTest {
  private static final String LEAGUE = "Colombia Categoría Primera A";
  /**
   * The events arrive out of date order: id 2 on the 18th, id 1 on the 17th. The tests expect id 1
   * first both on screen and in the database.
   */
  private static final String EVENTS = "{\"events\":["
      + "{\"idEvent\":\"2\",\"strHomeTeam\":\"Junior\",\"strAwayTeam\":\"Santa Fe\",\"dateEvent\":\"2026-12-18\",\"strTime\":\"00:00:00\"},"
      + "{\"idEvent\":\"1\",\"strHomeTeam\":\"Nacional\",\"strAwayTeam\":\"Millonarios\",\"dateEvent\":\"2026-12-17\",\"strTime\":\"01:30:00\"}]}";
  @Rule public TemporaryFolder tmp = new TemporaryFolder();
  private StubServer server;

  private void serve(String events, boolean limited) throws Exception {
    // Lays out each response by host and URL path under the temp root, the root the stub server is
    // started on.
    Path api = Files.createDirectories(tmp.getRoot().toPath().resolve("www.thesportsdb.com/api/v1/json/3"));
    Files.writeString(api.resolve("search_all_leagues.php"), "{\"countries\":[{\"idLeague\":\"4497\",\"strLeague\":\""
        + LEAGUE + "\",\"strBadge\":\"https://r2.thesportsdb.com/b.png\"}]}");
    Files.writeString(api.resolve("eventsnextleague.php"), events);
    // The .status sibling makes the league request answer 429, which sends the screen into its
    // rate-limit countdown.
    if (limited) Files.writeString(api.resolve("search_all_leagues.php.status"), "429");
    // The server starts only once. A second serve in the same test just swaps the files the
    // running server returns.
    if (server == null) server = StubServer.start(tmp.getRoot().toPath());
  }

  @After
  public void stop() {
    if (server != null) server.stop();
  }

  private static void await(BooleanSupplier done) throws InterruptedException {
    // Polls for up to 10 s of real time, idling the main looper each round so posted results are
    // delivered. The assert after the loop fails if the condition never held.
    for (long end = System.nanoTime() + 10_000_000_000L; !done.getAsBoolean() && System.nanoTime() < end; ) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(50);
    }
    assertTrue(done.getAsBoolean());
  }

  private static ShadowNotificationManager notifications() {
    return shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));
  }

  @Test
  public void agendaShowsTheLeagueAndAChosenMatchRingsAReminder() throws Exception {
    serve(EVENTS, false);
    AgendaActivity agenda = Robolectric.buildActivity(AgendaActivity.class).setup().get();
    await(() -> agenda.matchList.getCount() == 2 && agenda.leagueList.getCount() == 1);
    assertEquals(LEAGUE, agenda.leagueName.getText().toString());
    assertEquals(LEAGUE, agenda.leagueList.getItemAtPosition(0));
    // Each row shows the date, the time cut to hours and minutes, and then the two teams.
    assertEquals("2026-12-17 01:30  Nacional vs Millonarios", agenda.matchList.getItemAtPosition(0).toString());

    // Clicking row 0 schedules a reminder for that match.
    agenda.matchList.performItemClick(null, 0, 0);
    assertEquals("Recordatorio activado: Nacional vs Millonarios", ShadowToast.getTextOfLatestToast());
    ShadowAlarmManager alarms = shadowOf(agenda.getSystemService(AlarmManager.class));
    ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
    // The trigger time is the match's date and time read as UTC: 2026-12-17 at 01:30 gives that
    // instant in epoch milliseconds.
    assertEquals(java.time.Instant.parse("2026-12-17T01:30:00Z").toEpochMilli(), alarm.getTriggerAtMs());
    Intent sent = shadowOf(alarm.operation).getSavedIntent();
    assertEquals(MatchReminderReceiver.class.getName(), sent.getComponent().getClassName());
    assertEquals("Nacional", sent.getStringExtra("HOME_TEAM"));
    assertEquals("Millonarios", sent.getStringExtra("AWAY_TEAM"));
    assertEquals("1", sent.getStringExtra("MATCH_ID"));

    // Firing the alarm delivers the saved intent to the receiver. The notification id is the hash
    // code of MATCH_ID "1".
    alarms.fireAlarm(alarm);
    shadowOf(Looper.getMainLooper()).idle();
    Notification n = notifications().getNotification("1".hashCode());
    assertEquals("¡El partido va a comenzar!", String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)));
    assertEquals("Nacional vs Millonarios", String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)));
    assertEquals("match_reminders", n.getChannelId());
    assertEquals(MainActivity.class.getName(),
        shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
  }

  // Instrumented so that System.currentTimeMillis() in the countdown follows the looper's clock.
  @Test
  @Config(instrumentedPackages = {"unnamed", "com.cylatia.newtvapp"})
  public void rateLimitCountsDownEachSecondThenLetsTheUserRetry() throws Exception {
    serve(EVENTS, true);
    AgendaActivity agenda = Robolectric.buildActivity(AgendaActivity.class).setup().get();
    // The countdown starts at 60 seconds.
    await(() -> agenda.cooldownContainer.getVisibility() == View.VISIBLE);
    assertEquals("Límite Alcanzado. Inténtalo de nuevo en 60 segundos.", agenda.cooldownTimerText.getText().toString());
    // One second of looper time lowers the shown count by one, from 60 to 59.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    assertEquals("Límite Alcanzado. Inténtalo de nuevo en 59 segundos.", agenda.cooldownTimerText.getText().toString());
    // 59 more seconds reach zero: the container hides and the retry toast shows.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
    assertEquals(View.GONE, agenda.cooldownContainer.getVisibility());
    assertEquals("Ya puedes consultar de nuevo.", ShadowToast.getTextOfLatestToast());
    // The match list stays empty, because the league request failed.
    assertEquals(0, agenda.matchList.getCount());
  }

  @Test
  public void repositoryStoresTheFetchAndAReloadReplacesIt() throws Exception {
    serve(EVENTS, false);
    AppDatabase db = new AppDatabase(RuntimeEnvironment.getApplication());
    LeagueRepository repository = new LeagueRepository(db);
    // Fetches the leagues and their next events and stores them in db.
    repository.load();
    // runBlocking calls the suspending DAO method from Java. The lambda receives the scope and the
    // continuation to pass on.
    List<League> leagues = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (s, c) -> repository.getDao().getLeagues(c));
    assertEquals(1, leagues.size());
    assertEquals(LEAGUE, leagues.get(0).getName());
    assertEquals("https://r2.thesportsdb.com/b.png", leagues.get(0).getBadge());
    List<Match> matches = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (s, c) -> db.itemDao().findBy(LEAGUE, c));
    assertEquals(2, matches.size());
    assertEquals("1", matches.get(0).getId());
    assertEquals("2", matches.get(1).getId());

    // The service answers null for a league without next matches.
    serve("{\"events\":null}", false);
    // Reloads while the service answers null events.
    repository.load();
    matches = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (s, c) -> db.itemDao().findBy(LEAGUE, c));
    // The reload replaces the two stored matches rather than keeping them, leaving zero.
    assertEquals(0, matches.size());
    db.close();
  }

  @Test
  public void reminderWithoutExtrasUsesTheDefaults() {
    // The intent has no extras, so the receiver falls back to its default team names.
    new MatchReminderReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent());
    // The notification id is the hash code of "0", the match id used when MATCH_ID is missing.
    Notification n = notifications().getNotification("0".hashCode());
    assertEquals("Equipo Local vs Equipo Visitante", String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)));
  }
}

/*
 * Robolectric tests of the launch activity's movie pager, token registration against a mock
 * backend, and notification handling. They read private fields by name, so renaming currentPage,
 * exoPlayer or moviePlayer breaks them.
 */
package com.allalin.twixlreader;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.getField;

import android.app.*;
import android.content.Intent;
import android.os.*;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.allalin.articlelibrary.ui.activities.TWXProjectActivity;
import com.allalin.twixlreader.notifications.TWXFirebaseMessagingService;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.*;

@RunWith(RobolectricTestRunner.class)
public class TWXReaderTest {

    /**
     * JUnit makes a new test instance for each test, so each test gets a freshly created messaging
     * service.
     */
    private final TWXFirebaseMessagingService service = Robolectric.buildService(TWXFirebaseMessagingService.class).create().get();

    /**
     * Polls up to 200 times, sleeping 5 ms and advancing the paused main looper by 50 ms each
     * round: about 1 s real and 10 s simulated time before the final assert fails.
     */
    private static void waitFor(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void launcherShowsTheMoviePausedBelowTheBarPlaysItOnTapAndPausesAndRewindsItOffPage() throws Exception {
        Activity activity = Robolectric.buildActivity(TWXProjectActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.detail_view_pager);
        Object page = getField(pager, "currentPage");
        SimpleExoPlayer player = getField(page, "exoPlayer");
        waitFor(() -> player.getPlaybackState() == SimpleExoPlayer.STATE_READY);
        assertFalse(player.getPlayWhenReady());
        ViewGroup movie = getField(page, "moviePlayer");
        // The movie's top margin must equal the action bar's height, placing it below the overlaid
        // bar.
        assertEquals(activity.getActionBar().getHeight(), ((ViewGroup.MarginLayoutParams) movie.getLayoutParams()).topMargin);
        // Clicking the movie's first child must start playback, seen as the position moving past
        // 0.
        movie.getChildAt(0).performClick();
        waitFor(() -> player.getCurrentPosition() > 0);

        // The bar is hidden first so the wait below can see that a page switch shows it again.
        activity.getActionBar().hide();
        // Clearing the log makes the analytics line from the switch the first TWX entry.
        ShadowLog.clear();
        pager.setCurrentItem(1, false);
        waitFor(() -> activity.getActionBar().isShowing());
        assertEquals("View demo-app/movies/tour page 0", ShadowLog.getLogsForTag("TWX").get(0).msg);
        // The new page must not autoplay, and the old page must be paused and rewound to 0.
        assertFalse(((SimpleExoPlayer) getField(getField(pager, "currentPage"), "exoPlayer")).getPlayWhenReady());
        assertFalse(player.getPlayWhenReady());
        assertEquals(0, player.getCurrentPosition());
        pager.setCurrentItem(0, false);
        assertTrue(player.getPlayWhenReady());
    }

    @Test
    public void newTokenIsPostedToTheBackendAndAFailingBackendIsLogged() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setResponseCode(500));
        // Points registration at the mock server, whose only queued reply is a 500.
        service.getSharedPreferences("TWXReaderSettings", 0).edit().putString("baseUrl", server.url("/").toString()).commit();
        service.onNewToken("t1");
        RecordedRequest request = server.takeRequest();
        // Request line and form body are checked together, so path and field order both matter.
        assertEquals("POST /register HTTP/1.1 application_id=demo-app&token=t1", request.getRequestLine() + " " + request.getBody().readUtf8());
        waitFor(() -> ShadowLog.getLogsForTag("TWX").stream().anyMatch(l -> l.msg.startsWith("HTTP 500")));
    }

    @Test
    public void alertShowsANotificationWhoseTapOpensTheLink() throws Exception {
        Bundle data = new Bundle();
        data.putString("alert", "News");
        data.putString("description", "Read on");
        data.putString("link-url", "https://a.example/1");
        data.putString("project-id", "p");
        service.onMessageReceived(new RemoteMessage(data));
        Notification notification = shadowOf(service.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        Bundle extras = notification.extras;
        // Title, sub-text and text are joined with spaces, so the alert must fill both title and
        // sub-text.
        assertEquals("News News Read on", extras.get(Notification.EXTRA_TITLE) + " " + extras.get(Notification.EXTRA_SUB_TEXT) + " " + extras.get(Notification.EXTRA_TEXT));
        assertEquals(NotificationManager.IMPORTANCE_DEFAULT, service.getSystemService(NotificationManager.class).getNotificationChannel("notification").getImportance());
        service.onMessageReceived(new RemoteMessage(data));
        notification.contentIntent.send();
        Intent tap = shadowOf(service).getNextStartedActivity();
        assertEquals("demo-app", tap.getStringExtra("project-id"));
        Activity opened = Robolectric.buildActivity(TWXProjectActivity.class, tap).setup().get();
        // The opened activity must forward the link to a viewer.
        assertEquals("https://a.example/1", shadowOf(opened).getNextStartedActivity().getDataString());
    }
}

/*
 * Robolectric tests of the player screen, always reached by a real tap on the first list row, so
 * the Surya mantra is the one playing. Before each test the three sounds are given a length in
 * ShadowMediaPlayer, and every MediaPlayer the app creates is recorded in players, so tests pick
 * them out by creation order: the mantra first, then each bell or conch press. advance moves the
 * main looper's clock, so timers, counters and track ends fire at once instead of in real time.
 * The rest checks what the screen shows, what it holds on to and that it lets every player go when
 * it closes.
 */
package com.rentevan.meditation.music.mantra;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * NATIVE graphics so the background bitmap has real pixels to compare by colour.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlayerTest {

    /**
     * How long the decoder says a sound lasts: ten minutes, longer than any test runs its clock,
     * since each loop of a looping player doubles the events that ShadowMediaPlayer schedules.
     */
    private static final int SOUND_MILLIS = 10 * 60 * 1000;
    /** The mantra's length where a test counts its repeats. */
    private static final int SHORT_MILLIS = 1000;

    /** Each MediaPlayer the app creates, in order: the mantra first. */
    private final List<MediaPlayer> players = new ArrayList<>();

    @Before
    public void giveSoundsTheirLength() {
        // Registered for every test, so preparing these sources knows their length; a test can
        // replace one, as the repeat test does for surya.
        for (int sound : new int[] {R.raw.surya, R.raw.bell, R.raw.shankhsound}) {
            ShadowMediaPlayer.addMediaInfo(raw(sound), new ShadowMediaPlayer.MediaInfo(SOUND_MILLIS, 0));
        }
        // JUnit builds a new test object for each test, so players starts empty every time.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    }

    /** The intent that a tap on a row of the list starts. */
    static Intent playIntent(MainActivity main, int position) throws Exception {
        // Comes from a real tap, so the extras are exactly what MainActivity sends for that row.
        MainScreenTest.row(main.findViewById(R.id.rvMantra), position).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    private static ActivityController<Play_Mnatra_Activity> start() throws Exception {
        // Row 0, so the player always opens on the Surya mantra.
        Intent intent = playIntent(MainScreenTest.launch().get(), 0);
        return Robolectric.buildActivity(Play_Mnatra_Activity.class, intent).setup();
    }

    private static void advance(long millis) {
        // Moves the looper's clock forward and runs every task that falls due on the way.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static DataSource raw(int sound) {
        // Must match, character for character, the data source the player is given for a raw
        // resource.
        return DataSource.toDataSource("android.resource://" + RuntimeEnvironment.getApplication().getPackageName() + "/" + sound);
    }

    private static int backgroundOf(View view) {
        // The id of the drawable resource the view's background was created from.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    private static void choose(int item) {
        // Clicks a list item in the newest alert dialog, then idles so work the click posts has
        // run.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startPlaysTheMantraAndShowsItsTexts() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With the default network off, the player screen must show the no-internet toast as it
        // opens.
        shadowOf(connectivity).setDefaultNetworkActive(false);
        Play_Mnatra_Activity activity = start().get();

        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        MediaPlayer mantra = players.get(0);
        assertEquals(raw(R.raw.surya), shadowOf(mantra).getDataSource());
        // The mantra plays at once and loops, so it keeps going until something stops it.
        assertTrue(mantra.isPlaying());
        assertTrue(mantra.isLooping());
        assertEquals("Surya Gayatri Mantra", activity.getSupportActionBar().getTitle().toString());

        TextView header = activity.findViewById(R.id.txtShortDec);
        assertTrue(activity.findViewById(R.id.headerBox).isShown());
        String shown = header.getText().toString();
        // The header is rendered from markup, so no tags may remain and a line break must follow
        // the verse mark.
        assertFalse(shown.contains("<"));
        assertTrue(shown.contains("\u0965\nOm Ashwad-vajaaya"));

        ImageView background = activity.findViewById(R.id.imageBacground);
        // The background image arrives asynchronously, so wait for a bitmap before comparing
        // colours.
        MainScreenTest.idleUntil(() -> background.getDrawable() instanceof BitmapDrawable);
        assertEquals(MainScreenTest.middleOf(R.drawable.b1),
                MainScreenTest.middle(((BitmapDrawable) background.getDrawable()).getBitmap()));
    }

    @Test
    public void screenStaysOnUntilThePlayerCloses() throws Exception {
        ActivityController<Play_Mnatra_Activity> controller = start();
        // The window must keep the screen on while the player is open.
        assertTrue((controller.get().getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        // Two pause and resume rounds must leave the wake lock held; only the full close below
        // releases it.
        controller.pause().resume().pause().resume();
        controller.pause().stop().destroy();
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void bothScreensHoldOneBannerAfterEachResume() throws Exception {
        ActivityController<MainActivity> main = MainScreenTest.launch();
        Intent play = playIntent(main.get(), 0);
        ActivityController<Play_Mnatra_Activity> player = Robolectric.buildActivity(Play_Mnatra_Activity.class, play).setup();
        // The same check runs on the list screen and on the player screen.
        for (ActivityController<?> screen : new ActivityController<?>[] {main, player}) {
            screen.pause().resume();
            LinearLayout banner = screen.get().findViewById(R.id.adBanner);
            // Exactly one child after the resume, and it must be a banner.
            assertEquals(1, banner.getChildCount());
            assertTrue(banner.getChildAt(0) instanceof AdView);
        }
    }

    @Test
    public void pauseButtonTogglesPlaybackAndItsImage() throws Exception {
        Play_Mnatra_Activity activity = start().get();
        Button button = activity.findViewById(R.id.btnPause);
        // The first tap pauses and shows the play image; the second resumes and shows pause again.
        button.performClick();
        assertFalse(players.get(0).isPlaying());
        assertEquals(R.drawable.btn_play, backgroundOf(button));
        button.performClick();
        assertTrue(players.get(0).isPlaying());
        assertEquals(R.drawable.btn_pause, backgroundOf(button));
    }

    @Test
    public void sleepTimerCountsDownThenPauses() throws Exception {
        Play_Mnatra_Activity activity = start().get();
        MediaPlayer mantra = players.get(0);
        TextView countdown = activity.findViewById(R.id.textCountDown);
        View timerBox = activity.findViewById(R.id.boxTimer);

        activity.findViewById(R.id.btnClock).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Set time duration", shadowOf(dialog).getTitle().toString());
        // Twelve choices: item 0 turns the timer off, item 3 is five minutes and item 11 is four
        // hours.
        assertEquals(12, dialog.getListView().getAdapter().getCount());
        choose(0);
        assertFalse(timerBox.isShown());

        activity.findViewById(R.id.btnClock).performClick();
        choose(11);
        assertEquals("04:00:00", countdown.getText().toString());
        assertTrue(timerBox.isShown());

        // A new choice replaces the four hours.
        activity.findViewById(R.id.btnRunningTimer).performClick();
        choose(3);
        // 300,000 ms minus one second leaves 299,000 ms, shown as 00:04:59.
        advance(1000);
        assertEquals("00:04:59", countdown.getText().toString());
        // Another five minutes makes 301 seconds, past the timer's end, so playback must be paused
        // by now.
        advance(5 * 60 * 1000);
        assertFalse(mantra.isPlaying());
        assertFalse(timerBox.isShown());
        assertEquals(R.drawable.btn_play, backgroundOf(activity.findViewById(R.id.btnPause)));
        // Once finished, the countdown keeps the text of its last tick rather than being reset.
        advance(2000);
        assertEquals("00:00:01", countdown.getText().toString());
    }

    @Test
    public void repeatCountReplaysTheTrackThenStops() throws Exception {
        // A one-second mantra, so each loop ends within one call to advance and repeats can be
        // counted.
        ShadowMediaPlayer.addMediaInfo(raw(R.raw.surya), new ShadowMediaPlayer.MediaInfo(SHORT_MILLIS, 0));
        Play_Mnatra_Activity activity = start().get();
        MediaPlayer mantra = players.get(0);
        TextView counter = activity.findViewById(R.id.textCountDown1);

        activity.findViewById(R.id.btnClock).performClick();
        // A timer is started first, so the test can see the count switch it off.
        choose(1);
        activity.findViewById(R.id.btnCounter).performClick();
        assertEquals("Set Audio Counts", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // Item 1 asks for nine repeats, shown as 9 Times before any play ends.
        choose(1);
        assertFalse("a count stops the timer", activity.findViewById(R.id.boxTimer).isShown());
        String stopped = ((TextView) activity.findViewById(R.id.textCountDown)).getText().toString();
        assertEquals("9 Times", counter.getText().toString());
        // Each one-second play that ends lowers the count by one, 8 down to 0, and playback goes
        // on.
        for (int left = 8; left >= 0; left--) {
            advance(SHORT_MILLIS);
            assertTrue(mantra.isPlaying());
            assertEquals("Count:" + left, counter.getText().toString());
        }
        // The play after the count reaches 0 ends it: playback pauses and the counter box hides.
        advance(SHORT_MILLIS);
        assertFalse(mantra.isPlaying());
        assertFalse(activity.findViewById(R.id.boxTimer1).isShown());
        assertEquals(R.drawable.btn_play, backgroundOf(activity.findViewById(R.id.btnPause)));
        // The timer's text must be left as it was when the count stopped the timer.
        assertEquals(stopped, ((TextView) activity.findViewById(R.id.textCountDown)).getText().toString());

        activity.findViewById(R.id.btnRunningTimer1).performClick();
        // Item 0 clears the count; after resuming, five more seconds must pass with the mantra
        // still playing.
        choose(0);
        activity.findViewById(R.id.btnPause).performClick();
        advance(5 * SHORT_MILLIS);
        assertTrue(mantra.isPlaying());
        assertEquals("No Times", counter.getText().toString());
    }

    @Test
    public void infoShowsTheLongDescriptionAsHtml() throws Exception {
        Play_Mnatra_Activity activity = start().get();
        // The info menu item must open a dialog showing the long description.
        shadowOf(activity).clickMenuItem(R.id.Info);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        CharSequence text = ((TextView) dialog.findViewById(R.id.txtAboutUs)).getText();
        assertTrue(text.toString().startsWith("Benefit (s) : The effect of this Gayathri mantra"));
        assertFalse(text.toString().contains("<b>"));
        // The markup is rendered, not shown: no tags remain and three bold spans are left.
        assertEquals(3, ((Spanned) text).getSpans(0, text.length(), StyleSpan.class).length);
    }

    @Test
    public void shareCopiesTheSoundOrToastsWhenDenied() throws Exception {
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        Play_Mnatra_Activity activity = start().get();
        shadowOf(activity).clickMenuItem(R.id.Share);
        // Share must first ask for both storage permissions.
        assertArrayEquals(storage, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        // Request code 1 is passed with both permissions denied.
        activity.onRequestPermissionsResult(1, storage, new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals("Oops you just denied the permission", ShadowToast.getTextOfLatestToast());
        // Takes the permission screen's intent off the queue, so the chooser is next.
        shadowOf(activity).getNextStartedActivity(); // the system screen that asked

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(storage);
        shadowOf(activity).clickMenuItem(R.id.Share);
        // With permissions granted, Share must copy the raw sound byte for byte into the external
        // cache as surya.mp3.
        File copy = new File(activity.getExternalCacheDir(), "surya.mp3");
        try (InputStream raw = activity.getResources().openRawResource(R.raw.surya)) {
            assertArrayEquals(raw.readAllBytes(), Files.readAllBytes(copy.toPath()));
        }
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The send intent is wrapped in a chooser, so the user picks the receiving app.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("audio/*", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream is a content URI under this app's package name plus .provider, pointing at
        // the copied file.
        assertEquals(activity.getPackageName() + ".provider", stream.getAuthority());
        assertTrue(stream.getPath().endsWith("/surya.mp3"));
    }

    @Test
    public void bellAndConchPlayWithTheirAnimations() throws Exception {
        Play_Mnatra_Activity activity = start().get();
        ImageView bell = activity.findViewById(R.id.ivBell1);
        ImageView conch = activity.findViewById(R.id.ivShankh);

        bell.performClick();
        // Index 1, because the mantra player is index 0.
        MediaPlayer firstBell = players.get(1);
        assertEquals(raw(R.raw.bell), shadowOf(firstBell).getDataSource());
        assertTrue(firstBell.isPlaying());
        // The bell animation must be running on the bell image.
        assertSame(activity.bellAnimation, bell.getAnimation());
        // A second tap must release the first bell player, reaching END, and start a new one at
        // index 2.
        bell.performClick();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(firstBell).getState());
        assertTrue(players.get(2).isPlaying());

        conch.performClick();
        // Indices 3 and 4, after the mantra and the two bell players.
        MediaPlayer firstConch = players.get(3);
        assertEquals(raw(R.raw.shankhsound), shadowOf(firstConch).getDataSource());
        assertTrue(firstConch.isPlaying());
        assertSame(activity.zoomOutAnimation, conch.getAnimation());
        conch.performClick();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(firstConch).getState());
        assertTrue(players.get(4).isPlaying());
    }

    @Test
    public void flowersAndLotusesFallIntoTheScreen() throws Exception {
        Play_Mnatra_Activity activity = start().get();
        FrameLayout screen = activity.findViewById(R.id.fl1);
        // Each tap adds its own falling view to the frame, flowers first, then lotuses, in tap
        // order.
        activity.findViewById(R.id.ivFlower).performClick();
        activity.findViewById(R.id.ivFlowerLattos).performClick();
        assertEquals(SnowFallView.class, screen.getChildAt(0).getClass());
        assertEquals(SnowFallView_Lottos.class, screen.getChildAt(1).getClass());
        SnowFallView[] falls = {(SnowFallView) screen.getChildAt(0), (SnowFallView) screen.getChildAt(1)};
        // The first 100 ms let layout and the first frames happen, so the snapshot below is of
        // flakes already moving.
        advance(100);
        float[][] before = {falls[0].flakeY.clone(), falls[1].flakeY.clone()};
        advance(100);
        for (int i = 0; i < 2; i++) {
            // Each falling view fills the frame's height.
            assertEquals(screen.getHeight(), falls[i].getHeight());
            for (int flake = 0; flake < before[i].length; flake++) {
                // After another 100 ms every flake must be lower than in the snapshot.
                assertTrue(falls[i].flakeY[flake] > before[i][flake]);
            }
        }
        // Long enough for even the slowest flake to leave the bottom and start again at the top.
        advance(15 * 1000);
        // At 30 ms a frame, 15 s is about 500 frames, so even a flake at 2 pixels a frame falls
        // about 1000 pixels; every flake must be back within the view.
        for (SnowFallView fall : falls) {
            for (int flake = 0; flake < fall.flakeY.length; flake++) {
                assertTrue(fall.flakeY[flake] <= fall.getHeight());
                assertTrue(fall.flakeX[flake] >= 0 && fall.flakeX[flake] < fall.getWidth());
            }
        }
    }

    @Test
    public void backAndUpReleaseEveryPlayerAndFinish() throws Exception {
        ActivityController<Play_Mnatra_Activity> controller = start();
        Play_Mnatra_Activity activity = controller.get();
        // As on a device, a call to a released player throws.
        shadowOf(players.get(0)).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        // Sets a timer and presses bell and conch, so four players and a pending timer are open
        // when Back is pressed.
        activity.findViewById(R.id.btnClock).performClick();
        choose(1);
        activity.findViewById(R.id.ivBell1).performClick();
        activity.findViewById(R.id.ivShankh).performClick();
        // Back must finish the screen and release every recorded player.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        for (MediaPlayer player : players) {
            assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        }
        controller.pause().stop().destroy();
        // Running the clock on after destroy means any timer still scheduled would reach the
        // released mantra player, which throws under EMULATE.
        advance(2 * 60 * 1000);

        // Cleared so the second run's players start again from index 0.
        players.clear();
        Play_Mnatra_Activity other = start().get();
        other.findViewById(R.id.ivBell1).performClick();
        other.findViewById(R.id.ivShankh).performClick();
        // Up must behave like Back, finish with a cancelled result and release each of this run's
        // players.
        assertTrue(other.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertTrue(other.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(other).getResultCode());
        for (MediaPlayer player : players) {
            assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        }
    }
}

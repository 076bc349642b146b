/*
 * Robolectric tests of how the app starts and of the mantra list screen. launch finds the launcher
 * activity through the package manager rather than naming it, idleUntil keeps the main looper
 * running while background loaders answer, and row scrolls the RecyclerView until a row's view
 * holder exists. These helpers are static because MyApplicationTest and PlayerTest build on them.
 * The tests check the title and the nine rows with their images, the extras a tap hands to the
 * player, that Up finishes the screen, and that both app-open ad entry points reach their
 * listener.
 */
package com.rentevan.meditation.music.mantra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;

import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * NATIVE graphics make decoded bitmaps carry real pixels, which the colour comparisons in middle
 * depend on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainScreenTest {

    /**
     * Expected titles in adapter order; index i pairs with drawable b(i+1), and the tap test uses
     * indices 0 and 8.
     */
    static final String[] TITLES = {"Surya Gayatri Mantra", "Chandra Gayatri Mantra", "Mangal Gayatri Mantra",
            "Budha Gayatri Mantra", "Guru Gayatri Mantra", "Sukhra Gayatri Mantra", "Shani Gayatri Mantra",
            "Rahu Gayatri Mantra", "Kethu Gayatri Mantra"};

    /** Starts the activity that the manifest names for the launcher intent, as a home screen does. */
    @SuppressWarnings("unchecked")
    static ActivityController<MainActivity> launch() throws Exception {
        // setPackage limits the query to this app, so launchers of other installed packages cannot
        // match.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0);
        // Exactly one launcher activity must be declared; zero or two fails here rather than
        // starting the wrong screen.
        assertEquals(1, found.size());
        // The cast is unchecked, so a launcher that is not a MainActivity would fail only later,
        // at first use as one.
        Class<MainActivity> launched = (Class<MainActivity>) Class.forName(found.get(0).activityInfo.name);
        // setup drives the activity through create, start, resume and visible, so its views are
        // laid out on return.
        return Robolectric.buildActivity(launched, launcher).setup();
    }

    /** Runs the main thread until the condition holds; Glide and Volley answer from their own threads. */
    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // At most 3000 rounds of a 10 ms sleep, so roughly 30 seconds before giving up.
        for (int i = 0; i < 3000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Checked once more so that a timeout fails as an assertion instead of passing silently.
        assertTrue(condition.getAsBoolean());
    }

    /** The colour in the middle of a bitmap, to tell the solid placeholder images apart. */
    static int middle(Bitmap bitmap) {
        // For a 9 by 9 bitmap this reads the pixel at (4, 4).
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    static int middleOf(int drawable) {
        return middle(BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), drawable));
    }

    /** Scrolls the list to a row and returns that row's view. */
    static View row(RecyclerView list, int position) throws InterruptedException {
        // A row off screen has no view holder until a later layout pass binds it, hence the wait
        // that follows.
        list.scrollToPosition(position);
        idleUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        // Not null here, because idleUntil has already asserted it.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void appStartsFromTheManifestAndOpensTheList() throws Exception {
        // The manifest must name MyApplication as the application class, and getInstance must
        // return that very object.
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        assertSame(RuntimeEnvironment.getApplication(), MyApplication.getInstance());
        MainActivity activity = launch().get();
        assertTrue(activity.findViewById(R.id.rvMantra).isShown());
    }

    /** Also the README's start command: it prints what the main screen shows. */
    @Test
    public void listShowsTheAppNameAndNineMantrasWithTheirImages() throws Exception {
        MainActivity activity = launch().get();
        // The title sits in the action bar's custom view, not in its standard title.
        TextView title = activity.getSupportActionBar().getCustomView().findViewById(R.id.tvTitle);
        assertEquals(activity.getString(R.string.app_name), title.getText().toString());
        System.out.println("Action bar: " + title.getText());

        RecyclerView list = activity.findViewById(R.id.rvMantra);
        // The adapter must hold exactly as many rows as TITLES, nine.
        assertEquals(TITLES.length, list.getAdapter().getItemCount());
        int[] images = {R.drawable.b1, R.drawable.b2, R.drawable.b3, R.drawable.b4, R.drawable.b5,
                R.drawable.b6, R.drawable.b7, R.drawable.b8, R.drawable.b9};
        for (int i = 0; i < TITLES.length; i++) {
            View row = row(list, i);
            String text = ((TextView) row.findViewById(R.id.title)).getText().toString();
            assertEquals(TITLES[i], text);
            ImageView image = row.findViewById(R.id.imageView);
            // Compared by centre colour, because the drawable on screen is a new bitmap, never the
            // resource object itself.
            int expected = middleOf(images[i]);
            // Glide shows ic_launcher until the row's image is loaded.
            idleUntil(() -> image.getDrawable() instanceof BitmapDrawable
                    && middle(((BitmapDrawable) image.getDrawable()).getBitmap()) == expected);
            System.out.println("Row " + (i + 1) + ": " + text);
        }
    }

    @Test
    public void tapOnARowOpensThePlayerWithThatMantra() throws Exception {
        MainActivity activity = launch().get();
        RecyclerView list = activity.findViewById(R.id.rvMantra);
        // Each case is a row position, the background it must send and the sound it must send: the
        // first row and the last.
        int[][] cases = {{0, R.drawable.b1, R.raw.surya}, {8, R.drawable.b9, R.raw.kethu}};
        for (int[] c : cases) {
            row(list, c[0]).performClick();
            // getNextStartedActivity takes the intent off the queue, so the second case sees only
            // its own tap.
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(Play_Mnatra_Activity.class.getName(), started.getComponent().getClassName());
            assertEquals(c[1], started.getIntExtra("backgroundImage", 0));
            assertEquals(c[2], started.getIntExtra("sounds", 0));
            assertEquals(TITLES[c[0]], started.getStringExtra("title"));
            String name = c[0] == 0 ? "surya" : "kethu";
            // getField finds only public fields, so these texts must stay public members of
            // MainActivity for the lookup to work.
            assertEquals(activity.getClass().getField(name + "ShortMantra").get(activity), started.getStringExtra("short"));
            assertEquals(activity.getClass().getField(name + "LongDescription").get(activity), started.getStringExtra("long"));
        }
    }

    @Test
    public void upOnTheListFinishesLikeBack() throws Exception {
        MainActivity activity = launch().get();
        // A home item is what the action bar's Up arrow sends; it must be consumed and finish the
        // screen.
        assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void appOpenAdCallsReachTheListener() throws Exception {
        MainActivity activity = launch().get();
        // A one-element array, so the anonymous listener can change the count.
        final int[] completed = {0};
        MyApplication.OnShowAdCompleteListener listener = new MyApplication.OnShowAdCompleteListener() {
            @Override
            public void onShowAdComplete() {
                completed[0]++;
            }
        };
        MyApplication.getInstance().showAdIfAvailable(activity, listener);
        // Checked with no looper idling, so the listener must have run before showAdIfAvailable
        // returned in this setup.
        assertEquals(1, completed[0]);
        // The second entry point must also reach the same listener once, bringing the count to
        // two.
        MyApplication.getInstance().showAdIfHomeAvailable(activity, listener);
        assertEquals(2, completed[0]);
    }
}

package com.rentevan.meditation.music.mantra;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;

import java.util.Random;

/**
 * Fills its container with flowers falling down the screen. Each flake starts at a random place
 * along the top, moves down a little every frame and starts again at the top once it has left the
 * bottom.
 */
public class SnowFallView extends View {

    private static final int FLAKE_COUNT = 25;
    /**
     * About 33 frames a second. With speeds of 2 to 8 pixels a frame, a flake falls roughly 66 to
     * 266 pixels a second.
     */
    private static final long FRAME_MILLIS = 30;

    private final Random random = new Random();
    private final Bitmap flake;
    final float[] flakeX = new float[FLAKE_COUNT];
    final float[] flakeY = new float[FLAKE_COUNT];
    private final float[] flakeSpeed = new float[FLAKE_COUNT];

    /**
     * Each run moves every flake and posts itself again, so the loop goes on until
     * onDetachedFromWindow removes it.
     */
    private final Runnable nextFrame = new Runnable() {
        @Override
        public void run() {
            for (int i = 0; i < FLAKE_COUNT; i++) {
                flakeY[i] += flakeSpeed[i];
                // A flake starts again only once its top edge is below the view, so it is fully
                // out of sight.
                if (flakeY[i] > getHeight()) {
                    startAtTop(i);
                }
            }
            invalidate();
            postDelayed(this, FRAME_MILLIS);
        }
    };

    public SnowFallView(Context context) {
        this(context, R.drawable.flower);
    }

    /**
     * For a view that lets other flakes fall the same way.
     */
    protected SnowFallView(Context context, int flakeImage) {
        super(context);
        // In the constructor the width is still 0, so startAtTop puts every flake at an x from 0
        // to 1. onSizeChanged places them again.
        flake = BitmapFactory.decodeResource(getResources(), flakeImage);
        for (int i = 0; i < FLAKE_COUNT; i++) {
            startAtTop(i);
            // Speed in pixels per frame, from 2 up to but not including 8.
            flakeSpeed[i] = 2 + random.nextFloat() * 6;
        }
    }

    private void startAtTop(int i) {
        // Math.max keeps the range at least 1 while the view is unmeasured or narrower than the
        // bitmap. Otherwise the whole flake fits across the width.
        flakeX[i] = random.nextFloat() * Math.max(getWidth() - flake.getWidth(), 1);
        // Just above the top edge, so the flake slides in rather than appearing.
        flakeY[i] = -flake.getHeight();
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        // Spread over the height above the top, so the flakes come in one after another.
        for (int i = 0; i < FLAKE_COUNT; i++) {
            startAtTop(i);
            // With a height of 1000, a flake starts between 1000 pixels and 0 pixels above its
            // usual start.
            flakeY[i] -= random.nextFloat() * height;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with removeCallbacks on detach, so the frame loop runs only while the view is
        // attached.
        post(nextFrame);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(nextFrame);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < FLAKE_COUNT; i++) {
            canvas.drawBitmap(flake, flakeX[i], flakeY[i], null);
        }
    }
}

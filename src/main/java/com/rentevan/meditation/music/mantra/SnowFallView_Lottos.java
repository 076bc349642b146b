package com.rentevan.meditation.music.mantra;

import android.content.Context;

/**
 * SnowFallView with lotuses in place of flowers.
 */
public class SnowFallView_Lottos extends SnowFallView {

    public SnowFallView_Lottos(Context context) {
        // Only the flake image differs; count, speeds and frame rate come from SnowFallView.
        super(context, R.drawable.lotus);
    }
}

package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the ad network SDK (no network): an ad's image, shown as a plain grey placeholder.
 */
public class MediaView extends FrameLayout {
    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Grey fill, no ad media.
        setBackgroundColor(Color.GRAY);
    }
}

/*
 * Picks a theme for a view before the view reads its style attributes. The overlay is named by
 * materialThemeOverlay, from attrs or the given default style, and a theme from android:theme or
 * the app's theme attribute in attrs is then applied over it. wrap returns either the caller's
 * context or one new ContextThemeWrapper, and nothing is cached between calls.
 */
package c.c.a.b.z.a;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.view.ContextThemeWrapper;

import com.velnoza.autoearpickupcallerid.R;

/**
 * Wraps a context with the overlay named by materialThemeOverlay in attrs or the default style.
 */
public class MaterialThemeOverlay {
    /**
     * Index 0 is android:theme and index 1 is the app's theme attribute; wrap reads them by
     * position, so this order must stay.
     */
    public static final int[] ANDROID_THEME_OVERLAY_ATTRS;
    public static final int[] MATERIAL_THEME_OVERLAY_ATTR;

    public static Context wrap(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // A missing overlay gives resource id 0, and then the context is returned unchanged.
        TypedArray array = context.obtainStyledAttributes(attrs, MATERIAL_THEME_OVERLAY_ATTR, defStyleAttr, defStyleRes);
        int overlayId = array.getResourceId(0, 0);
        // Recycled before the variable is reused for the second read.
        array.recycle();
        boolean applyTheme = true;
        boolean alreadyWrapped;
        // A context already wrapped with the same overlay is returned as is, so nested views do
        // not stack the same overlay.
        if (context instanceof ContextThemeWrapper && ((ContextThemeWrapper) context).getThemeResId() == overlayId) {
            alreadyWrapped = true;
        } else {
            alreadyWrapped = false;
        }

        if (overlayId != 0 && !alreadyWrapped) {
            ContextThemeWrapper wrapper = new ContextThemeWrapper(context, overlayId);
            // Read from the caller's context, not the wrapper, and with no default style attribute
            // or resource.
            array = context.obtainStyledAttributes(attrs, ANDROID_THEME_OVERLAY_ATTRS);
            int themeId = array.getResourceId(0, 0);
            int appThemeId = array.getResourceId(1, 0);
            array.recycle();
            // A theme from android:theme takes priority, and the app's theme attribute is the
            // fallback. When neither is set, only the overlay applies.
            if (themeId == 0) {
                themeId = appThemeId;
            }

            if (themeId == 0) {
                applyTheme = false;
            }

            if (applyTheme) {
                // Applied with force true, so the theme's values override the overlay's.
                wrapper.getTheme().applyStyle(themeId, true);
            }

            return wrapper;
        } else {
            return context;
        }
    }

    static {
        ANDROID_THEME_OVERLAY_ATTRS = new int[]{android.R.attr.theme, R.attr.theme};
        MATERIAL_THEME_OVERLAY_ATTR = new int[]{R.attr.materialThemeOverlay};
    }
}

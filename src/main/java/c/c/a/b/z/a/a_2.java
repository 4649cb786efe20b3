package c.c.a.b.z.a;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.view.ContextThemeWrapper;

import com.velnoza.autoearpickupcallerid.R;

/**
 * Wraps a context with the overlay named by materialThemeOverlay in attrs or the default style.
 */
public class a_2 {
    public static final int[] a;
    public static final int[] b;

    public static Context a(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray array = context.obtainStyledAttributes(attrs, b, defStyleAttr, defStyleRes);
        int overlayId = array.getResourceId(0, 0);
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
            array = context.obtainStyledAttributes(attrs, a);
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
        a = new int[]{android.R.attr.theme, R.attr.theme};
        b = new int[]{R.attr.materialThemeOverlay};
    }
}

/*
 * Builds the autocomplete field in a started activity and a TextInputLayout to check its hint,
 * width, popup and input type. It also calls MaterialThemeOverlay.wrap directly and tells themes
 * apart by where textColorPrimary resolves. Every field is created with the activity as context,
 * so the overlay path runs in each constructor.
 */
package c.c.a.b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import androidx.appcompat.view.ContextThemeWrapper;

import c.c.a.b.y.MaterialAutoCompleteTextView;
import c.c.a.b.z.a.MaterialThemeOverlay;

import com.google.android.material.textfield.TextInputLayout;
import com.velnoza.autoearpickupcallerid.Ear_ThankyouActivity;
import com.velnoza.autoearpickupcallerid.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The bundled autocomplete field (job 29) and theme overlay (job 30). */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
    /**
     * A started activity supplies a themed context and a window for the popup.
     */
    final Activity activity = Robolectric.setupActivity(Ear_ThankyouActivity.class);

    /**
     * Measures the layout once, so the end icon has a measured width before the field's own
     * measure adds it.
     */
    MaterialAutoCompleteTextView fieldIn(TextInputLayout layout, List<String> items) {
        MaterialAutoCompleteTextView field = new MaterialAutoCompleteTextView(activity, null);
        field.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, items));
        layout.addView(field);
        // A spec of 0 is UNSPECIFIED with size 0.
        layout.measure(0, 0);
        return field;
    }

    /**
     * AT_MOST is the only width mode in which the field widens.
     */
    int widthAtMost(MaterialAutoCompleteTextView field, int limit) {
        field.measure(View.MeasureSpec.makeMeasureSpec(limit, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return field.getMeasuredWidth();
    }

    @Test
    public void fieldTakesLayoutHintWhenBIsSet() {
        TextInputLayout layout = new TextInputLayout(activity, Robolectric.buildAttributeSet().addAttribute(android.R.attr.hint, "Layout hint").build());
        MaterialAutoCompleteTextView field = fieldIn(layout, Collections.singletonList("a"));
        field.setHint("Own hint");
        assertEquals("Own hint", field.getHint().toString());
        // B is a plain field set directly here, and getHint reads it on every call.
        layout.B = true;
        assertEquals("Layout hint", field.getHint().toString());
    }

    @Test
    public void onlyAtMostWidthWidensToFifteenItemsPlusEndIconWithinLimit() {
        TextInputLayout layout = new TextInputLayout(activity, null);
        List<String> items = new ArrayList<>(Collections.nCopies(15, "short"));
        MaterialAutoCompleteTextView field = fieldIn(layout, items);
        // With fifteen equal items, the width must at least hold the end icon plus some text.
        int fifteen = widthAtMost(field, 5000);
        assertTrue(fifteen >= layout.getEndIconView().getMeasuredWidth() + 5);
        // A sixteenth item, however wide, lies past the fifteen positions measured from an
        // unselected start, so the width does not change.
        items.add("a sixteenth item far wider than any of the fifteen before it");
        field = fieldIn(new TextInputLayout(activity, null), items);
        assertEquals(fifteen, widthAtMost(field, 5000));

        // Copying the wide text to position 3 brings it into the measured range.
        items.set(3, items.get(15));
        field = fieldIn(new TextInputLayout(activity, null), items);
        int widest = widthAtMost(field, 5000);
        assertTrue(widest > fifteen);
        // A limit one pixel below the content width clamps the field to that limit.
        assertEquals(widest - 1, widthAtMost(field, widest - 1));
        // measure(0, 0) is UNSPECIFIED, so super's width is kept and no widening happens.
        field.measure(0, 0);
        assertTrue(field.getMeasuredWidth() < widest);
    }

    @Test
    public void touchExplorationShowsOwnPopupWhosePickFillsTheField() {
        // Turned on before the field is built; showDropDown reads it again at call time.
        shadowOf((AccessibilityManager) activity.getSystemService(Context.ACCESSIBILITY_SERVICE)).setTouchExplorationEnabled(true);
        MaterialAutoCompleteTextView field = fieldIn(new TextInputLayout(activity, null), List.of("first", "second"));
        // The layout becomes the content view, so the anchor sits in a window and the popup can
        // show.
        activity.setContentView((View) field.getParent());
        List<Integer> picked = new ArrayList<>();
        field.setOnItemClickListener((AdapterView<?> parent, View view, int position, long id) -> picked.add(position));
        field.showDropDown();
        assertTrue(field.modalListPopup.isShowing());
        // The default drop-down stays closed.
        assertFalse(field.isPopupShowing());
        // Clicks position 1 in the popup's own list, which goes through PopupItemClickListener.
        field.modalListPopup.getListView().performItemClick(null, 1, 1);
        assertEquals("second", field.getText().toString());
        assertEquals(List.of(1), picked);
        assertFalse(field.modalListPopup.isShowing());
    }

    @Test
    public void inputTypeNoneMakesFieldNonEditable() {
        assertNotNull(new MaterialAutoCompleteTextView(activity, null).getKeyListener());
        // The flag value none resolves to InputType.TYPE_NULL, which clears the key listener.
        AttributeSet none = Robolectric.buildAttributeSet().addAttribute(android.R.attr.inputType, "none").build();
        assertNull(new MaterialAutoCompleteTextView(activity, none).getKeyListener());
    }

    /**
     * Returns the resource id that textColorPrimary resolves to, so dark and light themes can be
     * told apart by the color resource they point at.
     */
    int textColorPrimary(Context context) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.textColorPrimary, value, true);
        return value.resourceId;
    }

    @Test
    public void overlayWrapsOnceWithThemeAppliedOverIt() {
        AttributeSet overlay = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.materialThemeOverlay, "@style/ThemeOverlay.AppCompat.Dark").build();
        // The default style attribute and resource are both 0, so only attrs name the overlay.
        Context wrapped = MaterialThemeOverlay.wrap(activity, overlay, 0, 0);
        assertEquals(R.style.ThemeOverlay_AppCompat_Dark, ((ContextThemeWrapper) wrapped).getThemeResId());
        assertEquals(R.color.abc_primary_text_material_dark, textColorPrimary(wrapped));
        // Wrapping an already wrapped context with the same overlay returns it unchanged. With no
        // attrs there is no overlay, and the activity itself comes back.
        assertSame(wrapped, MaterialThemeOverlay.wrap(wrapped, overlay, 0, 0));
        assertSame(activity, MaterialThemeOverlay.wrap(activity, null, 0, 0));

        // The app's theme attribute, here light, is applied over the dark overlay and wins.
        AttributeSet withTheme = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.materialThemeOverlay, "@style/ThemeOverlay.AppCompat.Dark")
                .addAttribute(R.attr.theme, "@style/ThemeOverlay.AppCompat.Light").build();
        assertEquals(R.color.abc_primary_text_material_light, textColorPrimary(MaterialThemeOverlay.wrap(activity, withTheme, 0, 0)));
        // When both are set, android:theme wins over the app's theme attribute.
        withTheme = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.materialThemeOverlay, "@style/ThemeOverlay.AppCompat.Dark")
                .addAttribute(R.attr.theme, "@style/ThemeOverlay.AppCompat.Dark")
                .addAttribute(android.R.attr.theme, "@style/ThemeOverlay.AppCompat.Light").build();
        assertEquals(R.color.abc_primary_text_material_light, textColorPrimary(MaterialThemeOverlay.wrap(activity, withTheme, 0, 0)));
    }
}

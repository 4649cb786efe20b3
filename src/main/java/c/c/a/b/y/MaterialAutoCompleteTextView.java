/*
 * Measures, hints and shows the drop-down of an autocomplete text field that shares state with its
 * nearest TextInputLayout ancestor, which it finds by walking up the parent chain. The constructor
 * wraps the context in a theme overlay first, then builds a modal ListPopupWindow anchored to the
 * field. The setAdapter override keeps that popup's adapter equal to the field's, and
 * PopupItemClickListener writes picks back through updateText. onMeasure reads the popup's
 * selected position and background padding, so popup state affects the field's width.
 */
package c.c.a.b.y;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.accessibility.AccessibilityManager;
import android.widget.Filterable;
import android.widget.ListAdapter;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.appcompat.widget.ListPopupWindow;

import c.c.a.b.z.a.MaterialThemeOverlay;

import com.google.android.material.internal.ThemeEnforcement;
import com.google.android.material.textfield.TextInputLayout;
import com.velnoza.autoearpickupcallerid.R;

import java.util.Locale;

/**
 * Autocomplete field that, inside a TextInputLayout, widens itself to fit the widest drop-down
 * item when measured with an AT_MOST width. With touch exploration on, it shows its own popup in
 * place of the default drop-down.
 */
public class MaterialAutoCompleteTextView extends AppCompatAutoCompleteTextView {
    /**
     * Scratch rect that receives the popup background's padding on each AT_MOST measure, so
     * onMeasure allocates nothing for it; only onMeasure reads or writes it.
     */
    public final Rect tempRect;
    /**
     * Taken from the themed context; showDropDown checks it for null before asking about touch
     * exploration.
     */
    public final AccessibilityManager accessibilityManager;
    /**
     * Modal list shown in place of the default drop-down only under touch exploration. Its adapter
     * follows the field's through setAdapter, and its clicks go through PopupItemClickListener,
     * which also dismisses it.
     */
    public final ListPopupWindow modalListPopup;

    /**
     * Everything after super uses getContext(), so the styled attributes, the accessibility
     * service and the popup all see the overlay-wrapped theme rather than the caller's context.
     */
    public MaterialAutoCompleteTextView(Context context, AttributeSet attrs) {
        // The superclass gets the context returned by MaterialThemeOverlay.wrap, so getContext() below returns that
        // context and style reads use its theme.
        super(MaterialThemeOverlay.wrap(context, attrs, R.attr.autoCompleteTextViewStyle, 0), attrs, R.attr.autoCompleteTextViewStyle);
        this.tempRect = new Rect();
        Context themedContext = this.getContext();
        // Falls back to the AppCompat autocomplete style when neither attrs nor the theme
        // attribute supply a value.
        TypedArray array = ThemeEnforcement.obtainStyledAttributes(themedContext, attrs, R.styleable.MaterialAutoCompleteTextView, R.attr.autoCompleteTextViewStyle, R.style.Widget_AppCompat_AutoCompleteTextView);
        // The field keeps its key listener unless android:inputType is present and none. Clearing
        // the key listener makes the text non-editable, leaving only picks from the list.
        if (array.hasValue(R.styleable.MaterialAutoCompleteTextView_android_inputType)
                && array.getInt(R.styleable.MaterialAutoCompleteTextView_android_inputType, InputType.TYPE_NULL) == InputType.TYPE_NULL) {
            this.setKeyListener(null);
        }

        this.accessibilityManager = (AccessibilityManager) themedContext.getSystemService(Context.ACCESSIBILITY_SERVICE);
        // Built from the themed context's listPopupWindowStyle, so its background, whose padding
        // onMeasure adds, comes from that theme.
        this.modalListPopup = new ListPopupWindow(themedContext, null, R.attr.listPopupWindowStyle, 0);
        this.modalListPopup.setModal(true);
        this.modalListPopup.setAnchorView(this);
        // The popup does not take focus from the soft keyboard.
        this.modalListPopup.setInputMethodMode(ListPopupWindow.INPUT_METHOD_NOT_NEEDED);
        // Mirrors whatever adapter the superclass holds at this point; later adapters reach the
        // popup through the setAdapter override.
        this.modalListPopup.setAdapter(this.getAdapter());
        this.modalListPopup.setOnItemClickListener(new PopupItemClickListener(this));
        // Recycled only after every read from the array is done.
        array.recycle();
    }

    /**
     * Uses the enclosing layout's hint when B is set on that layout, otherwise the field's own
     * hint.
     */
    @Override
    public CharSequence getHint() {
        TextInputLayout layout = this.findTextInputLayoutAncestor();
        // With no TextInputLayout ancestor, the field's own hint is used.
        return layout != null && layout.B ? layout.getHint() : super.getHint();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        TextInputLayout layout = this.findTextInputLayoutAncestor();
        // Only on devices whose lower-cased manufacturer string matches, and only when the field's
        // own hint is null, an empty hint is set.
        if (layout != null && layout.B && super.getHint() == null
                && Build.MANUFACTURER.toLowerCase(Locale.ENGLISH).equals("meizu")) {
            // After this the field's own hint is no longer null, so a later re-attach does not set
            // it again.
            this.setHint("");
        }
    }

    /**
     * Widens only within the AT_MOST limit: the width from super is the floor and the spec size
     * the ceiling. Widening also needs an adapter and a TextInputLayout ancestor, because the
     * items are measured with that layout as parent.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // With EXACTLY or UNSPECIFIED the size from super is kept unchanged.
        if (View.MeasureSpec.getMode(widthMeasureSpec) == View.MeasureSpec.AT_MOST) {
            // Super's width, kept as the lower bound in the final clamp.
            int measuredWidth = this.getMeasuredWidth();
            // View type of the recycled item view. Because itemView starts null, the first item
            // begins with no view to reuse even when its type is 0.
            int viewType = 0;
            ListAdapter adapter = this.getAdapter();
            TextInputLayout layout = this.findTextInputLayoutAncestor();
            int width;
            // Without an adapter or a TextInputLayout ancestor the width stays 0, so the clamp
            // below just keeps super's width, limited by the spec.
            if (adapter != null && layout != null) {
                // UNSPECIFIED, so each item reports its natural width.
                int itemWidthSpec = View.MeasureSpec.makeMeasureSpec(this.getMeasuredWidth(), View.MeasureSpec.UNSPECIFIED);
                int itemHeightSpec = View.MeasureSpec.makeMeasureSpec(this.getMeasuredHeight(), View.MeasureSpec.UNSPECIFIED);
                int selected = this.modalListPopup.getSelectedItemPosition();
                // Position -1, meaning nothing selected or the popup not showing, is clamped to 0.
                selected = Math.max(0, selected);
                // Measure at most 15 items ending near the selected one.
                int end = Math.min(adapter.getCount(), selected + 15);
                // For example, with 30 items and selection 20, end is min(30, 35) = 30 and start
                // is 15, so items 15 to 29 are measured. With 5 items, all 5 are measured.
                int start = Math.max(0, end - 15);
                // Passed back to getView as the view to reuse, so a single view serves each run of
                // items that share a type.
                View itemView = null;
                int maxItemWidth = 0;

                for (; start < end; ++start) {
                    int itemViewType = adapter.getItemViewType(start);
                    // A recycled view is only passed back for the same view type, so the adapter
                    // never gets a view of the wrong kind to reuse.
                    if (itemViewType != viewType) {
                        itemView = null;
                        viewType = itemViewType;
                    }

                    itemView = adapter.getView(start, itemView, layout);
                    if (itemView.getLayoutParams() == null) {
                        // Without layout params, measuring the item view could fail.
                        itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    }

                    itemView.measure(itemWidthSpec, itemHeightSpec);
                    maxItemWidth = Math.max(maxItemWidth, itemView.getMeasuredWidth());
                }

                Drawable background = this.modalListPopup.getBackground();
                if (background != null) {
                    background.getPadding(this.tempRect);
                    // Adds the popup background's horizontal padding, so text is not clipped by
                    // it.
                    maxItemWidth += this.tempRect.left + this.tempRect.right;
                }

                // Adds room for the layout's end icon. Its measured width is whatever the layout's
                // last measure gave it, and it is 0 if the layout has not been measured yet.
                width = layout.getEndIconView().getMeasuredWidth() + maxItemWidth;
            } else {
                width = 0;
            }

            // The result is never narrower than super measured and never wider than the spec
            // allows. For example, measured 200, content 350 and limit 300 give 300.
            this.setMeasuredDimension(Math.min(Math.max(measuredWidth, width), View.MeasureSpec.getSize(widthMeasureSpec)), this.getMeasuredHeight());
        }

    }

    /**
     * Returns the nearest TextInputLayout ancestor, looking past any number of plain parents, or
     * null if there is none.
     */
    public final TextInputLayout findTextInputLayoutAncestor() {
        // Walks up through every ViewParent and stops at the root, whose getParent is null.
        for (ViewParent parent = this.getParent(); parent != null; parent = parent.getParent()) {
            if (parent instanceof TextInputLayout) {
                return (TextInputLayout) parent;
            }
        }

        return null;
    }

    @Override
    public <T extends ListAdapter & Filterable> void setAdapter(T adapter) {
        // super runs first, so getAdapter below returns the new adapter; a null adapter clears the
        // popup's as well.
        super.setAdapter(adapter);
        // Keeps the popup's adapter in step with the field's adapter.
        this.modalListPopup.setAdapter(this.getAdapter());
    }

    @Override
    public void showDropDown() {
        // Touch exploration is read on every call, so turning it on or off takes effect on the
        // next showDropDown.
        if (this.accessibilityManager != null && this.accessibilityManager.isTouchExplorationEnabled()) {
            this.modalListPopup.show();
        } else {
            super.showDropDown();
        }

    }

    /**
     * Puts the picked item's text in the field without starting a new filter pass. From API 17
     * this is done with the filter flag set to false. Below that, the adapter is detached while
     * the text is set, so the change is not filtered against it.
     */
    public static void updateText(MaterialAutoCompleteTextView view, Object selectedItem) {
        // The two-argument setText with a filter flag exists from API 17 on.
        if (Build.VERSION.SDK_INT >= 17) {
            view.setText(view.convertSelectionToString(selectedItem), false);
        } else {
            ListAdapter adapter = view.getAdapter();
            // Both setAdapter calls go through the override, so the popup's adapter is cleared and
            // restored together with the field's.
            view.setAdapter(null);
            view.setText(view.convertSelectionToString(selectedItem));
            view.setAdapter((ListAdapter & Filterable) adapter);
        }

    }

}

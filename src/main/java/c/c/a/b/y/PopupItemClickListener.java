/*
 * Runs only for the field's own modal popup and relies on this order: the text is set before the
 * field's listener runs, so that listener already sees the new text, and the popup is dismissed
 * last.
 */
package c.c.a.b.y;

import android.view.View;
import android.widget.AdapterView;

/**
 * Item clicks of MaterialAutoCompleteTextView's own popup: puts the picked item's text in the field without a new filter
 * pass, hands the click on to the field's own item-click listener, and closes the popup.
 */
public class PopupItemClickListener implements AdapterView.OnItemClickListener {
    public final MaterialAutoCompleteTextView field;

    public PopupItemClickListener(MaterialAutoCompleteTextView field) {
        this.field = field;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // getItem goes to the field's adapter, which setAdapter keeps equal to the popup's, so the
        // position refers to the same item.
        MaterialAutoCompleteTextView.updateText(this.field, this.field.getAdapter().getItem(position));
        AdapterView.OnItemClickListener listener = this.field.getOnItemClickListener();
        if (listener != null) {
            listener.onItemClick(parent, view, position, id);
        }
        this.field.modalListPopup.dismiss();
    }
}

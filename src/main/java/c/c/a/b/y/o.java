package c.c.a.b.y;

import android.view.View;
import android.widget.AdapterView;

/**
 * Item clicks of p's own popup: puts the picked item's text in the field without a new filter
 * pass, hands the click on to the field's own item-click listener, and closes the popup.
 */
public class o implements AdapterView.OnItemClickListener {
    public final p a;

    public o(p view) {
        this.a = view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        p.a(this.a, this.a.getAdapter().getItem(position));
        AdapterView.OnItemClickListener listener = this.a.getOnItemClickListener();
        if (listener != null) {
            listener.onItemClick(parent, view, position, id);
        }
        this.a.e.dismiss();
    }
}

package b.b.h;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

/**
 * Stand-in for AppCompat's list popup under its build name, written from its callers: a
 * PopupWindow that shows an adapter's items in a ListView under the anchor view q.
 */
public class k0 {
    public final Context context;
    /** The anchor view. */
    public View q;
    public final PopupWindow A;
    /** The ListView shown, made by show(). */
    public ListView d;
    /** Where item clicks go. */
    public AdapterView.OnItemClickListener r;
    public ListAdapter adapter;

    public k0(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        this.context = context;
        this.A = new PopupWindow(context, attrs, defStyleAttr, defStyleRes);
    }

    /** Modal: the popup takes focus. */
    public void r(boolean modal) {
        A.setFocusable(modal);
    }

    public void n(ListAdapter adapter) {
        this.adapter = adapter;
        if (d != null) {
            d.setAdapter(adapter);
        }
    }

    /** Whether it is showing. */
    public boolean b() {
        return A.isShowing();
    }

    /** The background drawable. */
    public Drawable h() {
        return A.getBackground();
    }

    public void show() {
        d = new ListView(context);
        d.setAdapter(adapter);
        d.setOnItemClickListener(r);
        A.setContentView(d);
        A.setWidth(q.getWidth());
        A.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        A.showAsDropDown(q);
    }

    public void dismiss() {
        A.dismiss();
    }
}

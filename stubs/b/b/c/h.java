package b.b.c;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

/**
 * Stand-in for AppCompat's activity base under the build name the screens extend; it hands on to
 * the real androidx.appcompat AppCompatActivity.
 */
public class h extends AppCompatActivity {
    /** The back-press dispatch the activity runs; its default ends in the platform's back. */
    public final BackDispatch f = new BackDispatch();

    /** Sets the toolbar as the action bar. */
    public void t(Toolbar toolbar) {
        setSupportActionBar(toolbar);
    }

    /** The action bar. */
    public Bar p() {
        return new Bar(getSupportActionBar());
    }

    /** Checks a permission request code before requestPermissions. */
    public void n(int requestCode) {
        validateRequestPermissionsRequestCode(requestCode);
    }

    public class BackDispatch {
        public void a() {
            getOnBackPressedDispatcher().onBackPressed();
        }
    }

    public static class Bar {
        public final ActionBar actionBar;

        public Bar(ActionBar actionBar) {
            this.actionBar = actionBar;
        }

        /** Shows the up arrow. */
        public void m(boolean showUp) {
            actionBar.setDisplayHomeAsUpEnabled(showUp);
        }

        /** Sets the title from a string resource. */
        public void o(int title) {
            actionBar.setTitle(title);
        }
    }
}

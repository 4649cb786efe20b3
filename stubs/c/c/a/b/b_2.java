package c.c.a.b;

/**
 * Stand-in for Material's styleable table under its build name: l reads android:inputType at
 * index 0.
 */
public class b_2 {
    public static final int[] l = {android.R.attr.inputType};
}

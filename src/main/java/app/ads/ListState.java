package app.ads;

/**
 * Plain state holder; list is final and created with each instance.
 */
public class ListState {
    public ListNode first;
    public ListNode last;
    public int index;
    public int length;
    public final NodeList list = new NodeList();
}

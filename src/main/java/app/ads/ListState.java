package app.ads;

/**
 * Plain state holder; freeList is final and created with each instance.
 */
public class ListState {
    public ListNode first;
    public ListNode last;
    public int acceleratingCount;
    public int length;
    public final NodeList freeList = new NodeList();
}

/*
 * A singly linked node that holds a time value, an accelerating flag and the next node.
 */
package app.ads;

public class ListNode {
    public long time;
    public boolean accelerating;
    public ListNode next;
}

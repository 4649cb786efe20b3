/*
 * Holds the head of a singly linked chain of ListNode objects.
 */
package app.ads;

public class NodeList {
    public ListNode head;
}

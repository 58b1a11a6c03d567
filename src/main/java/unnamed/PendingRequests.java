/*
 * Holds the items queued for one RequestOwner; the list starts empty and the field is never
 * reassigned.
 */
package unnamed;

import java.util.ArrayList;

public final class PendingRequests {
    public final RequestOwner owner;
    public final ArrayList items;

    public PendingRequests(RequestOwner owner) {
        this.owner = owner;
        this.items = new ArrayList();
    }
}

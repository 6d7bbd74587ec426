/*
 * Pairs a fixed display label with a mutable selected flag that click handling can change.
 */
package unnamed;

public final class CheckListItem {
    public final String label;
    public boolean selected;

    public CheckListItem(String label, boolean selected) {
        super();
        this.label = label;
        this.selected = selected;
    }
}

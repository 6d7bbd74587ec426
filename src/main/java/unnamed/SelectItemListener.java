package unnamed;

/**
 * Told which entry of an ItemPicker is now selected.
 */
public interface SelectItemListener {
	void onItemSelected(int index);
}

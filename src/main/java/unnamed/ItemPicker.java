package unnamed;

import android.content.Context;
import android.widget.NumberPicker;

/**
 * A wheel over a list of texts. Indexes always refer to the full list, also after
 * setStartIndex has hidden the entries before a given one.
 */
public final class ItemPicker extends NumberPicker implements NumberPicker.OnValueChangeListener {
	private String[] items = new String[0];
	private int start;
	private SelectItemListener listener;

	public ItemPicker(Context context) {
		super(context);
		setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
		setOnValueChangedListener(this);
	}

	public void setItems(String[] items) {
		this.items = items;
		start = 0;
		apply(0);
	}

	public void setSelectItemListener(SelectItemListener listener) {
		this.listener = listener;
	}

	/** Selects the entry at index, kept within the shown entries. */
	public void setCurrent(int index) {
		index = Math.max(start, Math.min(index, items.length - 1));
		setValue(index - start);
	}

	/**
	 * Shows only the entries from index on; the selection moves up to index if it was earlier,
	 * and the listener hears of that move.
	 */
	public void setStartIndex(int index) {
		int current = getIndex();
		start = Math.max(0, Math.min(index, items.length - 1));
		apply(Math.max(current, start));
		if (getIndex() != current && listener != null) {
			listener.onItemSelected(getIndex());
		}
	}

	public int getIndex() {
		return start + getValue();
	}

	public String getItem() {
		return items.length == 0 ? "" : items[getIndex()];
	}

	private void apply(int index) {
		setDisplayedValues(null);
		setMinValue(0);
		setMaxValue(Math.max(0, items.length - start - 1));
		if (items.length > 0) {
			String[] shown = new String[items.length - start];
			System.arraycopy(items, start, shown, 0, shown.length);
			setDisplayedValues(shown);
			setValue(Math.max(0, index - start));
		}
	}

	@Override
	public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
		if (listener != null) {
			listener.onItemSelected(start + newVal);
		}
	}
}

/*
 * Size-bounded cache that evicts the least recently used entries. Its size is the sum of
 * getItemSize over stored values, 1 each by default. Subclasses can override getItemSize and
 * onItemEvicted.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

public class LruCache2<T, Y> {
	/**
	 * Access order means get and put move an entry to the tail, so the iterator's first entry is
	 * always the least recently used.
	 */
	private final LinkedHashMap<T, Y> map = new LinkedHashMap<T, Y>(100, 0.75F, true);

	public int size = 0;
	private int maxSize;

	public LruCache2(int size) {
		maxSize = size;
	}

	/**
	 * Must return the same value for an item every time it is asked, or size drifts from the real
	 * total.
	 */
	protected int getItemSize(Y item) {
		return 1;
	}

	protected void onItemEvicted(T key, Y item) {
	}

	public final Y get(T key) {
		return map.get(key);
	}

	public final Y put(T key, Y item) {
		Y result = null;

		int itemSize = getItemSize(item);

		// An item as large as the whole capacity is never stored; it is passed straight to
		// onItemEvicted, and any existing entry under the key stays.
		if (itemSize >= maxSize) {
			onItemEvicted(key, item);
		} else {
			result = map.put(key, item);
			if (item != null) {
				size += getItemSize(item);
			}
			if (result != null) {
				size -= getItemSize(result);
			}

			trimToSize(maxSize);
		}

		return result;
	}

	public final Y remove(T key) {
		Y value = map.remove(key);
		if (value != null) {
			size -= getItemSize(value);
		}

		return value;
	}

	public final void evictAll() {
		trimToSize(0);
	}

	protected final void trimToSize(int size) {
		// For example, with maxSize 3 and three unit items, a fourth put raises size to 4 and this
		// loop evicts the least recently used one.
		while (this.size > size) {
			Map.Entry<T, Y> last = map.entrySet().iterator().next();
			Y toRemove = last.getValue();
			this.size -= getItemSize(toRemove);
			T key = last.getKey();

			map.remove(key);

			onItemEvicted(key, toRemove);
		}
	}
}

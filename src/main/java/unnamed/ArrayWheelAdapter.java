package unnamed;

/**
 * Wheel adapter over an array. The array is stored by reference, not copied.
 */
public class ArrayWheelAdapter<T> {
	
	// items
    T items[];
    
    int currentIndex;
    
    // the length argument is not used; the current index always starts at -1
    public ArrayWheelAdapter(T items[], int length) {
        this.items = items;
        currentIndex = -1;
    }

    public ArrayWheelAdapter(T items[]) {
        this(items, -1);
    }
    
    public String getItem(int index) {
        // An out-of-range index returns null instead of throwing. A null element would throw on
        // toString.
        if (index >= 0 && index < items.length) {
        	return items[index].toString();
            
        }
        return null;
    }
    
    public int getItemsCount() {
        return items.length;
    }
    
    public int getCurrentIndex() {
		return currentIndex;
	}
}

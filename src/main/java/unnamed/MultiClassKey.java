/*
 * Mutable key made of two classes, compared and hashed by both; set() lets one instance be
 * refilled. Both classes must be non-null before equals or hashCode is called, since both
 * dereference them. A key must not be changed with set() while it is stored in a hash-based
 * collection.
 */
package unnamed;

public final class MultiClassKey {

	private Class<?> firstClass;
	private Class<?> secondClass;

	public MultiClassKey() {
	}

	public MultiClassKey(Class<?> first, Class<?> second) {

		set(first, second);
	}

	public final void set(Class<?> firstClass, Class<?> secondClass) {

		this.firstClass = firstClass;
		this.secondClass = secondClass;
	}

	public final String toString() {

		return "MultiClassKey{first=" + this.firstClass + ", second=" + this.secondClass + '}';
	}

	public final boolean equals(Object o) {

		boolean result;
		if (this == o)
			result = true;
		else if ((o == null) || (getClass() != o.getClass()))
			result = false;
		else {
			MultiClassKey classKey = (MultiClassKey) o;

			if (!this.firstClass.equals(classKey.firstClass))
				result = false;
			else if (!this.secondClass.equals(classKey.secondClass)) {
				result = false;
			} else {
				result = true;
			}

		}
		return result;
	}

	public final int hashCode() {

		int result = this.firstClass.hashCode();
		// For example, a first hash of 7 and a second of 5 give 31 * 7 + 5 = 222, so swapping the
		// classes normally changes the hash.
		result = 31 * result + this.secondClass.hashCode();
		return result;
	}
}

/*
 * Holds up to five elements in a ring, using front and back indices and a size count. addFirst and
 * addLast step an index round the ring before writing, and pollFirst and pollLast return the old
 * end and step past it. getAt counts positions from front. get and set address raw array slots,
 * which the page-turn code uses as fixed slots 0 to 4.
 */
package com.qd.smreader.bookread.text.textpanel;

// Fixed-size ring buffer; adding to a full deque overwrites the element at the other end.
public final class CircularDeque<E> {
	private static final Object EMPTY_ARRAY[] = new Object[0];

	private int front;
	private int back;

	private int size;

	private int capacity;

	private E elements[];

	public CircularDeque() {
		front = 0;
		back = 0;
		size = 0;
		capacity = 5;
		try {
			elements = (E[]) new Object[5];
		} catch (NegativeArraySizeException negativearraysizeexception) {
			throw new IllegalArgumentException();
		}
	}

	/**
	 * Steps front back one slot, wrapping from 0 to capacity-1, then writes. When the deque is
	 * full the new front lands on back, so back also steps back and size stays at 5.
	 */
	public final boolean addFirst(E element) {
		if (front == 0) {
			front = capacity - 1;
		} else {
			front--;
		}
		elements[front] = element;
		if (size == 0) {
			back = front;
			size++;
		} else {
			if (back == front) {
				if (back == 0) {
					back = capacity - 1;
				} else {
					back--;
				}
			} else {
				size++;
			}
		}
		return true;
	}

	public final boolean addLast(E element) {
		if (back == capacity - 1) {
			back = 0;
		} else {
			back++;
		}
		elements[back] = element;
		if (size == 0) {
			front = back;
			size++;
		} else {
			if (front == back) {
				if (front == capacity - 1) {
					front = 0;
				} else {
					front++;
				}
			} else {
				size++;
			}
		}
		return true;
	}

	/**
	 * Returns the old front slot and advances front. Example: front 4 sets front to 0 and returns
	 * slot 4.
	 */
	public final E pollFirst() {
		if (size == 0) {
			return null;
		}
		if (front == capacity - 1) {
			front = 0;
			size--;
			return elements[capacity - 1];
		} else {
			front++;
			size--;
			return elements[front - 1];
		}
	}

	public final E pollLast() {
		if (size == 0) {
			return null;
		}
		if (back == 0) {
			back = capacity - 1;
			size--;
			return elements[0];
		} else {
			back--;
			size--;
			return elements[back + 1];
		}
	}

	public final E get(int index) {
		return index >= 0 && index < capacity ? elements[index] : null;
	}

	public final E getOrNull(int index) {
		return get(index);
	}

	/**
	 * The element at a position counted from front, as the scroll mode walks the deque. A position
	 * outside 0..size-1 returns null.
	 */
	public final E getAt(int position) {
		if (position < 0 || position >= size) {
			return null;
		}
		// Example: with front 3, position 2 reads slot (3+2)%5 = 0.
		return elements[(front + position) % capacity];
	}

	public final boolean set(E element, int index) {
		if (index < 0 || index >= capacity) {
			return false;
		} else {
			elements[index] = element;
			return true;
		}
	}

	public final E peekFirst() {
		return elements[front];
	}

	public final E peekLast() {
		return elements[back];
	}

	public final int size() {
		return size;
	}

	public final int capacity() {
		return capacity;
	}

	/**
	 * Nulls every slot so no element stays referenced, then resets both indices and the size.
	 */
	public final void clear() {
		for (int i = 0; i < elements.length; i++) {
			elements[i] = null;
		}
		size = 0;
		front = 0;
		back = 0;
	}
}

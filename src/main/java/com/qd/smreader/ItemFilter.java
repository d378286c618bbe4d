/*
 * Defines a predicate that accepts or rejects an item given as an int.
 */
package com.qd.smreader;

public interface ItemFilter {
    boolean accept(int i);
}

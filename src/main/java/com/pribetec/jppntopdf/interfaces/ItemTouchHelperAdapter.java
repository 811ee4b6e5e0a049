package com.pribetec.jppntopdf.interfaces;

/**
 * Interface for adapter
 *
 */

public interface ItemTouchHelperAdapter {

    /**
     * Called when an item is dismissed.
     *
     */
    void onItemDismiss(int position);

    /**
     * Called when the adapter needs to know the old and new positions so that it can implement drag and drop.
     *
     * @param fromPosition The start position of the item to be moved.
     * @param toPosition   The end position of the item to be moved.
     */
    boolean onItemMove(int fromPosition, int toPosition);
}

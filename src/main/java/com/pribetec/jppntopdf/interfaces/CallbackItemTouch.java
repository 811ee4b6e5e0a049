package com.pribetec.jppntopdf.interfaces;

/**
 * Single-method callback that receives an item's positions before and after a move.
 */
public interface CallbackItemTouch {

    /**
     * Called When item is Moved
     */
    void itemTouchOnMove(int oldPosition, int newPosition);
}

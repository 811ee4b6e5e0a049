/*
 * Callback whose onStartDrag method hands over the RecyclerView.ViewHolder it is given.
 */
package com.pribetec.jppntopdf.interfaces;

import androidx.recyclerview.widget.RecyclerView;

public interface OnStartDragListener {
    void onStartDrag(RecyclerView.ViewHolder holder);
}

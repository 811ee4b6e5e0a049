/*
 * Callback with removeitem taking a path, and editcropimage taking a picture path and position.
 */
package com.pribetec.jppntopdf.interfaces;

public interface OnDeleteClick {
    void removeitem(String path);

    void editcropimage(String picturepath, int position);
}

/*
 * Callback with one method, ImageSelected, which receives an image URL string.
 */
package com.pribetec.jppntopdf.interfaces;

public interface OnselectImage {
    void ImageSelected(String imageUrl);
}

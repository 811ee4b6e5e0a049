/*
 * Callback with one method, onsaveitem, which receives a path string.
 */
package com.pribetec.jppntopdf.interfaces;

public interface Onsavedpdf {
    public void onsaveitem(String path);
}

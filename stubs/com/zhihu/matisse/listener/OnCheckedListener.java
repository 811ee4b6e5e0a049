// Stand-in for the Matisse image picker (not served here): the "original" box, which the small
// picker does not have.
package com.zhihu.matisse.listener;

public interface OnCheckedListener {
    void onCheck(boolean isChecked);
}

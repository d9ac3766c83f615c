// Stand-in for the AlertView date picker's listener (the library is not served here).
package com.limxing.library;

public interface OnConfirmeListener {
    /** The picked date as "yyyy-MM-dd". */
    void result(String s);
}

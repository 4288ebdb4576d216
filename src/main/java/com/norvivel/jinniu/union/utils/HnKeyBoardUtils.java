/*
 * Hides the soft keyboard shown for the window that holds the given EditText; nothing happens if
 * the input method service is unavailable.
 */
package com.norvivel.jinniu.union.utils;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class HnKeyBoardUtils {
    public static void closeKeyboard(EditText editText, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }
}

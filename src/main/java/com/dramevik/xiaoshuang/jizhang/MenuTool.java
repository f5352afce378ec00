/*
 * Single static keyboard helper; the context is needed only to reach the input method service.
 */
package com.dramevik.xiaoshuang.jizhang;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class MenuTool {

    // Clears the edit's focus and hides the soft keyboard.
    public static void deleteEditFcous(EditText editText, Context context) {
        editText.clearFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // With flags 0, the keyboard is hidden even if the user opened it explicitly.
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }
}

/*
 * Reuses EditTiwenDialog's pickers and callbacks with a weight layout, whole part 30 to 150 and
 * default 50.0, so ok yields strings such as "50.0".
 */
package com.dramevik.xiaoshuang.view;

import android.content.Context;

import com.dramevik.xiaoshuang.R;

/**
 * Picks a body weight, 30.0 to 150.9 kg (default 50.0).
 */
public class EditTizhongDialog extends EditTiwenDialog {

    /**
     * Adds nothing, so it is accepted wherever the parent's Click is.
     */
    public interface Click extends EditTiwenDialog.Click {
    }

    public static EditTizhongDialog getInstance(Context context, boolean hasSeted, Click click) {
        return new EditTizhongDialog(context, hasSeted, click);
    }

    private EditTizhongDialog(Context context, boolean hasSeted, Click click) {
        super(context, hasSeted, click, R.layout.dialog_edit_tizhong, 30, 150, 50, 0);
    }
}

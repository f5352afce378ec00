/*
 * Two NumberPickers, a whole part and tenths, form a decimal reading; the package-private
 * constructor takes the layout, range and default so EditTizhongDialog can reuse the same flow.
 * Each button dismisses the dialog and calls one Click method, and a back-press reaches cancel
 * through the cancel listener.
 */
package com.dramevik.xiaoshuang.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.NumberPicker;

import com.dramevik.xiaoshuang.R;

/**
 * Picks a body temperature, 35.0 to 42.9 ℃ (default 36.5).
 */
public class EditTiwenDialog extends Dialog implements View.OnClickListener {

    public interface Click {
        void ok(String tiwen);

        void delete();

        void cancel();
    }

    private final Click click;
    private final NumberPicker npLeft;
    private final NumberPicker npRight;

    public static EditTiwenDialog getInstance(Context context, boolean hasSeted, Click click) {
        return new EditTiwenDialog(context, hasSeted, click);
    }

    private EditTiwenDialog(Context context, boolean hasSeted, Click click) {
        this(context, hasSeted, click, R.layout.dialog_edit_tiwen, 35, 42, 36, 5);
    }

    // layout, range of the whole part and the default value's whole and tenth parts.
    EditTiwenDialog(Context context, boolean hasSeted, final Click click, int layout, int min, int max, int whole, int tenth) {
        super(context, R.style.MyAnimDialog);
        this.click = click;
        setContentView(layout);
        npLeft = findViewById(R.id.np_left);
        npLeft.setMinValue(min);
        npLeft.setMaxValue(max);
        npLeft.setValue(whole);
        npRight = findViewById(R.id.np_right);
        npRight.setMinValue(0);
        npRight.setMaxValue(9);
        // Tenths run 0 to 9, one digit each.
        npRight.setValue(tenth);
        findViewById(R.id.tv_ok).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.tv_item_delete).setOnClickListener(this);
        // Delete is offered only when a value already exists.
        findViewById(R.id.tv_item_delete).setVisibility(hasSeted ? View.VISIBLE : View.GONE);
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                click.cancel();
            }
        });
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (v.getId() == R.id.tv_ok) {
            // Joined as text: 36 and 5 give "36.5"; the tenths part is a single digit, so no
            // padding is needed.
            click.ok(npLeft.getValue() + "." + npRight.getValue());
        } else if (v.getId() == R.id.tv_item_delete) {
            click.delete();
        } else {
            click.cancel();
        }
    }
}

package com.dramevik.xiaoshuang.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.NumberPicker;

import com.dramevik.xiaoshuang.R;

/**
 * Picks a body weight, 30.0 to 150.9 kg (default 50.0).
 */
public class EditTizhongDialog extends Dialog implements View.OnClickListener {

    public interface Click {
        void ok(String tizhong);

        void delete();

        void cancel();
    }

    private final Click click;
    private final NumberPicker npLeft;
    private final NumberPicker npRight;

    public static EditTizhongDialog getInstance(Context context, boolean hasSeted, Click click) {
        return new EditTizhongDialog(context, hasSeted, click);
    }

    private EditTizhongDialog(Context context, boolean hasSeted, final Click click) {
        super(context, R.style.MyAnimDialog);
        this.click = click;
        setContentView(R.layout.dialog_edit_tizhong);
        npLeft = (NumberPicker) findViewById(R.id.np_left);
        npLeft.setMinValue(30);
        npLeft.setMaxValue(150);
        npLeft.setValue(50);
        npRight = (NumberPicker) findViewById(R.id.np_right);
        npRight.setMinValue(0);
        npRight.setMaxValue(9);
        npRight.setValue(0);
        findViewById(R.id.tv_ok).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.tv_item_delete).setOnClickListener(this);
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
            click.ok(npLeft.getValue() + "." + npRight.getValue());
        } else if (v.getId() == R.id.tv_item_delete) {
            click.delete();
        } else {
            click.cancel();
        }
    }
}

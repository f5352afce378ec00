package com.dramevik.xiaoshuang.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.dramevik.xiaoshuang.R;

/**
 * Shows a view in a dialog. A click on one of the given ids sends that id as Message.what to the
 * handler and closes the dialog; a plain cancel sends nothing.
 */
public class ShowDialog {
    private final Context context;
    private final Handler handler;

    public ShowDialog(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    // type is always 3 at the call sites and is not used.
    public void createDialog(View view, int[] ids, int type) {
        final Dialog dialog = new Dialog(context, R.style.my_dialog_style);
        dialog.setContentView(view);
        for (final int id : ids) {
            view.findViewById(id).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    handler.sendEmptyMessage(id);
                }
            });
        }
        dialog.show();
    }
}

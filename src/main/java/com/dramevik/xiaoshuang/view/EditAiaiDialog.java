/*
 * Builds a dialog with three option chips, a 24-hour TimePicker mirrored into a text label, and a
 * remark field. The constructor prefills from an existing entry, or else uses the current time and
 * the first chip, and choose keeps cuoshi equal to the highlighted chip's text. onClick handles
 * chip taps in place; for the three buttons it dismisses and then calls exactly one Click method,
 * while a back-press reaches cancel through the cancel listener.
 */
package com.dramevik.xiaoshuang.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import com.dramevik.xiaoshuang.R;
import com.dramevik.xiaoshuang.bean.AiaiModel;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Adds or edits one AiaiModel entry: measure, time ("HH:mm") and remark. When editing, ok and
 * delete get the original entry's time; a new entry's ok gets "".
 */
public class EditAiaiDialog extends Dialog implements View.OnClickListener {

    public interface Click {
        void ok(String time, AiaiModel data);

        void delete(String time);

        void cancel();
    }

    private final Click click;
    private final AiaiModel data;
    private final TextView[] chips;
    private final TextView tvShijian;
    private final EditText etRemark;
    /**
     * Text of the highlighted chip, set only through choose, so it is non-null once construction
     * finishes.
     */
    private String cuoshi;

    public static EditAiaiDialog getInstance(Context context, AiaiModel data, Click click) {
        return new EditAiaiDialog(context, data, click);
    }

    private EditAiaiDialog(Context context, AiaiModel data, final Click click) {
        super(context, R.style.MyAnimDialog);
        this.click = click;
        this.data = data;
        setContentView(R.layout.dialog_edit_aiai);
        chips = new TextView[]{findViewById(R.id.tv_choose_tao),
                findViewById(R.id.tv_choose_yao), findViewById(R.id.tv_choose_not)};
        tvShijian = findViewById(R.id.tv_shijian);
        etRemark = findViewById(R.id.et_remark);
        TimePicker timePicker = findViewById(R.id.time_picker);
        timePicker.setIs24HourView(true);

        TextView chosen = chips[0];
        // Locale.US keeps the digits ASCII, so the split and parseInt below work on this default.
        String time = new SimpleDateFormat("HH:mm", Locale.US).format(new Date());
        if (data != null) {
            time = data.getTime();
            etRemark.setText(data.getRemark());
            for (TextView chip : chips) {
                // Matches by visible text: if no chip matches, the first chip stays chosen, and if
                // several match, the last one wins.
                if (chip.getText().toString().equals(data.getCuoshi())) {
                    chosen = chip;
                }
            }
        }
        choose(chosen);
        tvShijian.setText(time);
        // time must be "HH:mm"; for example "21:07" gives hour 21 and minute 7, while a value
        // without a colon makes hm[1] throw.
        String[] hm = time.split(":");
        timePicker.setHour(Integer.parseInt(hm[0]));
        timePicker.setMinute(Integer.parseInt(hm[1]));
        timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                // %02d pads each part, so 9:05 shows as "09:05", the same form parsed above.
                tvShijian.setText(String.format(Locale.US, "%02d:%02d", hourOfDay, minute));
            }
        });

        for (TextView chip : chips) {
            chip.setOnClickListener(this);
        }
        findViewById(R.id.tv_ok).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.tv_item_delete).setOnClickListener(this);
        // Delete appears only when editing, which lets onClick read data.getTime() for delete
        // without a null check.
        findViewById(R.id.tv_item_delete).setVisibility(data != null ? View.VISIBLE : View.GONE);
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                click.cancel();
            }
        });
    }

    private void choose(TextView chosen) {
        for (TextView chip : chips) {
            chip.setBackgroundColor(chip == chosen ? Color.parseColor("#FF6A8B") : Color.parseColor("#EEEEEE"));
            chip.setTextColor(chip == chosen ? Color.WHITE : Color.parseColor("#666666"));
        }
        cuoshi = chosen.getText().toString();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_choose_tao || id == R.id.tv_choose_yao || id == R.id.tv_choose_not) {
            choose((TextView) v);
            return;
        }
        // dismiss does not fire the cancel listener, so each button leads to exactly one callback.
        dismiss();
        if (id == R.id.tv_ok) {
            String time = tvShijian.getText().toString();
            AiaiModel model = new AiaiModel(time, cuoshi, etRemark.getText().toString());
            // "" for a new entry: HomeFragment then replaces nothing, even one logged at the same minute.
            click.ok(data != null ? data.getTime() : "", model);
        } else if (id == R.id.tv_item_delete) {
            // Reached only when editing, because the button is GONE for a new entry, so data is
            // non-null here.
            click.delete(data.getTime());
        } else {
            click.cancel();
        }
    }
}

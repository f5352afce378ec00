/*
 * Lets the user set, change or remove one stored password kept as a MiMa row through LitePal.
 * onCreate binds the views, then initData shows the set layout when no MiMa row or password exists
 * and the change layout otherwise. The confirm button reads the first MiMa row again: it takes the
 * set path when that password is empty, or the change path once the typed old password matches. A
 * dialog asks for the current password and, on a match, deletes every MiMa row and switches back
 * to the set layout.
 */
package com.dramevik.xiaoshuang.activty;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.dramevik.xiaoshuang.R;
import com.dramevik.xiaoshuang.base.BaseActivity;
import com.dramevik.xiaoshuang.tool.MiMa;

import org.litepal.crud.DataSupport;

public class PasswordActivity extends BaseActivity implements View.OnClickListener {

    //设置密码
    private EditText et_newpassword, et_newpassword2;
    //修改密码
    private EditText et_oldpassword, et_password, et_password2;
    private Intent intent;
    /**
     * Kept so the anonymous listeners below can build toasts without naming the outer class.
     */
    private Context context = this;
    private LinearLayout layout_alterpassword;
    private LinearLayout layout_setpassword;
    /**
     * Held in a field so the dialog's button listeners can dismiss it.
     */
    private Dialog dialog;
    /**
     * The password field of the delete dialog, read by its delete listener.
     */
    private EditText edit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password);
        initView();
        initData();
    }

    /**
     * 进行数据判断密码
     */
    private void initData() {
        // Only the first MiMa row is read; this screen treats it as the single password record.
        MiMa passMi = DataSupport.findFirst(MiMa.class);
        String oldpassword = null;
        if (passMi == null) {
            oldpassword = null;
        } else {
            oldpassword = passMi.getPassword();
        }

        // A null password, whether from a missing row or an unset field, selects the set layout;
        // both layouts stay in the hierarchy and only visibility changes.
        if (oldpassword != null) {
            layout_setpassword.setVisibility(View.INVISIBLE);
            layout_alterpassword.setVisibility(View.VISIBLE);
        } else {
            layout_setpassword.setVisibility(View.VISIBLE);
            layout_alterpassword.setVisibility(View.INVISIBLE);
        }
    }

    private void initView() {
        ImageView back = findViewById(R.id.imageView1);
        back.setOnClickListener(this);

        //修改密码
        layout_alterpassword = findViewById(R.id.layout_alterpassword);
        //设置密码
        layout_setpassword = findViewById(R.id.layout_setpassword);

        //设置密码界面按钮确定
        Button set_bt_determine = findViewById(R.id.bt_determine);
        set_bt_determine.setOnClickListener(this);

        //新密码
        et_newpassword = findViewById(R.id.et_newpassword);
        //确认新密码
        et_newpassword2 = findViewById(R.id.et_newpassword2);

        //修改界面原密码
        et_oldpassword = findViewById(R.id.et_oldpassword);
        //修改界面新密码
        et_password = findViewById(R.id.et_password);
        //修改界面确认新密码
        et_password2 = findViewById(R.id.et_password2);

        // Rechecks the typed old password against the database on every edit, so feedback appears
        // while typing.
        et_oldpassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                MiMa passMi = DataSupport.findFirst(MiMa.class);
                //原始密码
                String oldPass = null;
                if (passMi == null) {
                    oldPass = null;
                } else {
                    oldPass = passMi.getPassword();
                }

                if (oldPass != null) {
                    // Toasts fire only at exactly 6 characters, so partial input stays silent:
                    // typing "12345" shows nothing, and the sixth character brings either the
                    // correct or the wrong message.
                    if (et_oldpassword.getText().toString().length() == 6
                            && et_oldpassword.getText().toString().trim().equals(oldPass)) {

                        Toast.makeText(context, "原始密码正确", Toast.LENGTH_LONG).show();

                    } else if (et_oldpassword.getText().toString().length() == 6
                            && (!et_oldpassword.getText().toString().trim().equals(oldPass))) {
                        Toast.makeText(context, "原密码不正确", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageView1://返回

                finish();
                break;
            case R.id.bt_determine://确定
                // Read again at click time so a password saved or deleted since onCreate is seen.
                MiMa passMi = DataSupport.findFirst(MiMa.class);
                String oldpassword = null;
                if (passMi == null) {
                    oldpassword = null;
                } else {
                    oldpassword = passMi.getPassword();
                }

                //无原始密码的情况下
                if (TextUtils.isEmpty(oldpassword)) {
                    if (!TextUtils.isEmpty(et_newpassword.getText().toString().trim())
                            && !TextUtils.isEmpty(et_newpassword2.getText().toString().trim())) {
                        if (et_newpassword.getText().toString().trim().equals(
                                et_newpassword2.getText().toString().trim())) {
                            // If a row exists with an empty password, it is updated in place;
                            // LitePal's updateAll with no conditions writes the value to every
                            // MiMa row.
                            if (passMi == null) {
                                MiMa miMa = new MiMa();
                                miMa.setPassword(et_newpassword.getText().toString().trim());
                                miMa.save();
                            } else {
                                passMi.setPassword(et_newpassword.getText().toString().trim());
                                passMi.updateAll();
                            }

                            // The screen closes only on a successful save; every failed check
                            // leaves it open with a toast.
                            finish();
                        } else {
                            Toast.makeText(context, "两次输入的密码不同", Toast.LENGTH_LONG).show();
                        }

                    } else {
                        Toast.makeText(context, "密码不能为空", Toast.LENGTH_LONG).show();
                    }
                } else {
                    //有原始密码的情况

                    if (et_oldpassword.getText().toString().equals(oldpassword)) {
                        if (!TextUtils.isEmpty(et_password.getText().toString().trim())
                                && !TextUtils.isEmpty(et_password2.getText().toString().trim())) {
                            if (et_password.getText().toString().trim().equals(
                                    et_password2.getText().toString().trim())) {

                                if (passMi == null) {
                                    MiMa miMa = new MiMa();
                                    miMa.setPassword(et_password.getText().toString().trim());
                                    miMa.save();
                                } else {
                                    passMi.setPassword(et_password.getText().toString().trim());
                                    passMi.updateAll();
                                }

                                finish();
                            } else {
                                Toast.makeText(context, "两次输入的密码不同", Toast.LENGTH_LONG).show();
                            }

                        } else {
                            Toast.makeText(context, "密码不能为空", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(context, "旧密码不正确不能修改", Toast.LENGTH_LONG).show();
                    }
                }

                break;
            case R.id.tv_delete:

                showDeleteDialog();

                break;
        }
    }

    private void showDeleteDialog() {
        // The layout is inflated with no parent and set as the dialog window's content after
        // show(), so it replaces the default AlertDialog content.
        LinearLayout layout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.pass_dialog, null);
        dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        dialog.getWindow().setContentView(layout);
        // Clearing these flags lets the EditText in the custom layout take focus and bring up the
        // soft keyboard.
        dialog.getWindow().
                clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM |
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        // The keyboard starts hidden, and the window resizes when it opens.
        dialog.getWindow().
                setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN |
                        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        edit = layout.findViewById(R.id.edit);
        layout.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        layout.findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MiMa passMi = DataSupport.findFirst(MiMa.class);
                String password = null;
                if (passMi == null) {
                    password = null;
                } else {
                    password = passMi.getPassword();
                }
                String input = edit.getText().toString().trim();
                // When no password is stored, the delete button does nothing and the dialog stays
                // open.
                if (!TextUtils.isEmpty(password)) {
                    if (!input.equals(password)) {
                        showShortToast("密码不正确！");
                    } else {
                        showShortToast("密码删除成功！");
                        // Every MiMa row is removed, and the layouts are switched here directly
                        // because initData is not run again.
                        DataSupport.deleteAll(MiMa.class);
                        layout_alterpassword.setVisibility(View.GONE);
                        layout_setpassword.setVisibility(View.VISIBLE);
                        dialog.dismiss();
                    }
                }


            }
        });
    }
}

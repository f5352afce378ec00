/*
 * Gates entry to MainActivity behind a stored password and checks the field after every edit. Each
 * change trims the input, reads the first MiMa row and compares. A six-character match with the
 * password_clear_code string resource deletes every MiMa row and opens MainActivity. Otherwise a
 * match with the stored password opens MainActivity, and a six-character mismatch shows an error
 * toast. The forgot-password link opens a QQ chat URI, and the back key is handed to ExitApp.
 */
package com.dramevik.xiaoshuang.activty;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.dramevik.xiaoshuang.R;
import com.dramevik.xiaoshuang.adcommon.util.ExitApp;
import com.dramevik.xiaoshuang.base.BaseActivity;
import com.dramevik.xiaoshuang.tool.MiMa;

import org.litepal.crud.DataSupport;

public class LogActivity extends BaseActivity {

    private EditText et_logpass;
    private ExitApp exitApp;
    /**
     * Kept for the Intent calls inside the watcher, where a bare this would be the TextWatcher.
     */
    private Context context = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_log2);
        initView();
    }

    private void initView() {

        findViewById(R.id.forgot_password).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doQQChat();
            }
        });

        et_logpass = this.findViewById(R.id.et_logpass);
        et_logpass.addTextChangedListener(new TextWatcher() {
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
                String input = et_logpass.getText().toString().trim();
                // The stored password is read again on every edit, so a password changed or
                // deleted elsewhere takes effect on the next keystroke.
                MiMa miMa = DataSupport.findFirst(MiMa.class);
                String mima = null;
                if (miMa != null) {
                    mima = miMa.getPassword();
                }
                // The clear-code test runs first, so it wins even if the stored password is the
                // same string; shorter input never triggers it.
                if (input.length() == 6 && input.equals(getString(R.string.password_clear_code))) {
                    showShortToast("密码删除成功！");
                    DataSupport.deleteAll(MiMa.class);
                    Intent intent = new Intent(context, MainActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    // There is no length check here, so a stored password of any length opens the
                    // app as soon as the typed text equals it. With no MiMa row, mima stays null
                    // and equals is false.
                    if (input.equals(mima)) {
                        Intent intent = new Intent(context, MainActivity.class);
                        startActivity(intent);
                        finish();
                    } else if (input.length() == 6) {
                        showShortToast("密码不正确!");
                    }
                }
            }
        });

    }
    private void doQQChat() {
        // ACTION_VIEW with the QQ scheme throws ActivityNotFoundException when no app handles it,
        // and the catch turns that into a not-installed toast.
        try {
            String qq = "mqqwpa://im/chat?chat_type=wpa&uin=123456789";
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(qq)));
        } catch (Exception e) {
            Toast.makeText(this, "QQ未安装", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onBackPressed() {
        // Created on the first back press and reused afterwards, so successive presses reach the
        // same ExitApp instance.
        if (exitApp == null) {
            exitApp = new ExitApp(this);
        }
        exitApp.exit();
    }
}

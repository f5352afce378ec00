/*
 * Lists the entries of one category named in the "type" extra. The entries come from
 * YeSqliteUtil's getAllShoucang, are filtered by name and sign, and are shown in the order
 * returned using AccountFragment.AccountAdapter.
 */
package com.dramevik.xiaoshuang.jizhang;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dramevik.xiaoshuang.R;
import com.dramevik.xiaoshuang.base.BaseActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 查询: every entry of one category (extra "type"), newest first, matched as Year_Activity sums them.
 */
public class ChangXunActivity extends BaseActivity {

    /**
     * Category names counted as income; any other type is matched against expense entries.
     */
    private static final List<String> INCOME = Arrays.asList("工资", "红包", "兼职", "投资", "奖金", "其他收入");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chaxun);
        // Callers must supply "type", because it is used below with no fallback.
        String type = getIntent().getStringExtra("type");
        findViewById(R.id.backImg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.nian_text)).setText(type);

        // The sign decides the side: income types keep entries with num > 0 and all others keep
        // num < 0, so zero-amount entries are never listed.
        boolean income = INCOME.contains(type);
        // 其他支出 / 其他收入 match "其他" of their own sign, as in Year_Activity.
        String name = type.startsWith("其他") ? "其他" : type;
        List<AccountModel> list = new ArrayList<>();
        for (AccountModel model : YeSqliteUtil.getInstance(this).getAllShoucang()) {
            // The match is containment on the text before "备注", so a remark after "备注" never
            // causes a match. Searching for "工资" also matches a stored type such as "工资补发".
            if (model.getType().split("备注")[0].contains(name)
                    && (income ? model.getNum() > 0 : model.getNum() < 0)) {
                list.add(model);
            }
        }
        ListView listView = findViewById(R.id.accountfragment_listview);
        listView.setAdapter(new AccountFragment.AccountAdapter(this, list));
    }
}

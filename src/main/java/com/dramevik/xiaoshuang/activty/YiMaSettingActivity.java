/*
 * Shows and edits the period settings: period length, cycle length and the start of the most
 * recent period. The two lengths come from the first stored YueJingSetting row. The last start
 * date comes from the newest MenstruationTime record when one exists, and from the setting
 * otherwise. Tapping either length opens an editor for a result, and a result code of 101 makes
 * the screen re-read storage.
 */
package com.dramevik.xiaoshuang.activty;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dramevik.xiaoshuang.R;
import com.dramevik.xiaoshuang.base.BaseActivity;
import com.dramevik.xiaoshuang.bean.MenstruationTime;
import com.dramevik.xiaoshuang.tool.YueJingSetting;

import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 经期设置：经期长度、周期长度、最近一次月经开始日
 */
public class YiMaSettingActivity extends BaseActivity implements View.OnClickListener {
    /**
     * These request codes go to startActivityForResult, but onActivityResult never checks them:
     * either editor returning 101 causes the same refresh.
     */
    private static final int REQUEST_NUM = 1;
    private static final int REQUEST_CYCLE = 2;

    private TextView tv_Tday, tv_cycle, tv_lastTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yimasetting);
        tv_Tday = findViewById(R.id.tv_Tday);
        tv_cycle = findViewById(R.id.tv_cycle);
        tv_lastTime = findViewById(R.id.tv_lastTime);
        tv_Tday.setOnClickListener(this);
        tv_cycle.setOnClickListener(this);
        findViewById(R.id.img).setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        showSetting();
    }

    /**
     * Reads storage again on every call, so it serves both the first display and the refresh after
     * an editor returns. With no stored setting, the two length fields keep their layout text.
     */
    private void showSetting() {
        YueJingSetting setting = DataSupport.findFirst(YueJingSetting.class);
        String lastTime = "";
        if (setting != null) {
            tv_Tday.setText(setting.getNum() + "天");
            tv_cycle.setText(setting.getRe() + "天");
            // This start date is only a fallback; it is overwritten whenever any MenstruationTime
            // record exists.
            lastTime = setting.getStartTime();
        }
        // 记录按时间先后保存，最后一条是最近一次
        List<MenstruationTime> list = DataSupport.findAll(MenstruationTime.class);
        // The last element is treated as the newest, which relies on findAll returning rows in
        // save order. For example, three saved records give list.get(2).
        if (list.size() > 0) {
            lastTime = list.get(list.size() - 1).getStartTime();
        }
        tv_lastTime.setText(lastTime);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_Tday:
                startActivityForResult(new Intent(this, LoadSetNumActivity.class), REQUEST_NUM);
                break;
            case R.id.tv_cycle:
                startActivityForResult(new Intent(this, LoadSetCycleAcitivity.class), REQUEST_CYCLE);
                break;
            case R.id.img:
                startActivity(new Intent(this, KnowledgePageActivity.class));
                break;
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any editor that finishes with 101 triggers a refresh. Other results, including a back
        // press that gives RESULT_CANCELED, leave the screen as it is.
        if (resultCode == 101) {
            showSetting();
        }
    }
}

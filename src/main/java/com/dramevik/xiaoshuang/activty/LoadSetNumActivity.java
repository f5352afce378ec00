/*
 * Lets the user pick a value from 2 to 15 on a wheel and saves it when they confirm. initView
 * loads the first YueJingSetting row, lists NUM in the wheel, keeps selected in step with the
 * wheel listener, and preselects the stored Num value through getStringIndex. Confirming writes
 * selected into the cycle field of the last MenstruationTime from MenstrDao and into the setting's
 * Num, sets App.updateFlag, returns result code 101 and finishes.
 */
package com.dramevik.xiaoshuang.activty;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.dramevik.xiaoshuang.R;
import com.dramevik.xiaoshuang.base.BaseActivity;
import com.dramevik.xiaoshuang.bean.MenstruationTime;
import com.dramevik.xiaoshuang.db.MenstrDao;
import com.dramevik.xiaoshuang.tool.WheelView;
import com.dramevik.xiaoshuang.tool.YueJingSetting;

import java.util.Arrays;
import java.util.List;

import org.litepal.crud.DataSupport;

public class LoadSetNumActivity extends BaseActivity {
    String[] NUM = {"2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15"};
    /**
     * The default "7" is NUM[5], the same entry getStringIndex falls back to, so a missing or
     * out-of-range stored value still shows 7.
     */
    String selected = "7";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_loadset2);
        initView();
    }

    private void initView() {
        // Kept in a local variable because the click listener below captures it as effectively
        // final.
        YueJingSetting yueJingSetting = DataSupport.findFirst(YueJingSetting.class);
        if (yueJingSetting != null) {
            Integer.parseInt(yueJingSetting.getNum());
        }
        Button determine = findViewById(R.id.bt_determine);
        determine.setVisibility(View.VISIBLE);
        determine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                App.updateFlag = true;
                //如果有周期预测信息，变更下次开始预测初始值
                MenstrDao menstrDao = MenstrDao.getInstance(LoadSetNumActivity.this);
                List<MenstruationTime> list = menstrDao.getAllMenstrInfoList();
                if (list.size() > 0) {
                    // Only the final element of the DAO's list gets the new cycle; earlier records
                    // are left as they are.
                    MenstruationTime time = list.get(list.size() - 1);
                    time.setCycle(Integer.parseInt(selected));
                    menstrDao.updateMenstrInfo(time.getStartTime(), time);
                }
                if (yueJingSetting != null) {
                    yueJingSetting.setNum(selected);
                    // LitePal's updateAll without conditions applies the new Num to every
                    // YueJingSetting row.
                    yueJingSetting.updateAll();
                }

                // Result code 101 is set only after a confirm; a back press leaves the default
                // canceled result.
                setResult(101);
                finish();
            }
        });
        findViewById(R.id.bt_determine).setVisibility(View.VISIBLE);
        WheelView wvNum = findViewById(R.id.num_wheel);
        wvNum.setOffset(1);
        wvNum.setItems(Arrays.asList(NUM));
        wvNum.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                // Each wheel stop replaces selected with the item text, which is parsed to int
                // only when confirm is pressed.
                selected = item;

            }
        });
        if (yueJingSetting != null) {
            int stringIndex = getStringIndex(Integer.parseInt(yueJingSetting.getNum()));
            selected = NUM[stringIndex];
            wvNum.setSeletion(stringIndex);
        }
    }

    /**
     * Linear search that parses each entry. A stored value outside 2..15, such as "20", returns
     * index 5, which is "7".
     */
    private int getStringIndex(int i) {
        for (int j = 0; j < NUM.length; j++) {
            if (Integer.parseInt(NUM[j]) == i) {
                return j;
            }
        }
        return 5;
    }
}

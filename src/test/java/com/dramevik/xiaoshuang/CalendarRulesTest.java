package com.dramevik.xiaoshuang;

import static com.dramevik.xiaoshuang.CalendarTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.dramevik.xiaoshuang.activty.BeautyActivity;
import com.dramevik.xiaoshuang.bean.MenstruationTime;
import com.dramevik.xiaoshuang.bean.WaterML;
import com.dramevik.xiaoshuang.db.WaterDao;
import com.dramevik.xiaoshuang.tool.TiWen;
import com.dramevik.xiaoshuang.tool.YueJingSetting;

import org.joda.time.LocalDate;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/** The rules the 日历 tab's jobs rest on: day states, period marks, water and temperature bands, records, topics. */
@RunWith(RobolectricTestRunner.class)
public class CalendarRulesTest {

    @Before
    public void offline() throws Exception {
        goOffline();
    }

    private static String label(LocalDate d) {
        show(d);
        View state = cell(d).findViewById(R.id.iv_center_state);
        return state.getVisibility() == View.VISIBLE ? ((TextView) state).getText().toString() : "";
    }

    /** Taps a period mark and answers its confirm dialog with 确定; returns the dialog's question. */
    private static String mark(int id) {
        tap(id);
        Dialog confirm = dialog();
        tap(confirm.findViewById(R.id.tv_yes));
        return text(confirm.getWindow().getDecorView(), R.id.tv_message);
    }

    @Test
    public void dayStatesFollowEachRecordsOwnLengthsThenTheSettings() {
        // A: a 5-day period in a 30-day cycle; B: 7 in 28, like the settings.
        cycle(40);
        DataSupport.deleteAll(MenstruationTime.class);
        row(ago(40), 5, 30);
        row(ago(10), 7, 28);
        open();
        assertEquals("月经期", label(ago(36)));
        assertEquals("安全期", label(ago(35)));
        assertEquals("排卵日", label(ago(24)));
        // From the end of the last stored cycle on, the settings' 7 in 28 repeat.
        assertEquals("月经期", label(TODAY.plusDays(24)));
        assertEquals("排卵日", label(TODAY.plusDays(32)));
        // Before the first start the settings count back from it; more than 28 - 7 days before it, no label.
        assertEquals("安全期", label(ago(41)));
        assertEquals("", label(ago(62)));

        // A cell bound again to another day, as the grid reuses them, shows that day alone.
        show(ago(24));
        TextView early = rebind(cell(ago(24)), ago(62)).findViewById(R.id.iv_center_state);
        assertEquals(View.INVISIBLE, early.getVisibility());
        while (!item(0).getTitle().isEmpty()) {
            tap(R.id.next);
        }
        int first = 0;
        while (item(first).getTitle().isEmpty()) {
            first++;
        }
        View dated = grid().getAdapter().getView(first, cell(0), grid());
        assertEquals(View.VISIBLE, dated.findViewById(R.id.item_grid_layout1).getVisibility());
    }

    private static View rebind(View used, LocalDate d) {
        show(d);
        return grid().getAdapter().getView(position(d), used, grid());
    }

    @Test
    public void periodEndMarkAndUnmarkingAStart() {
        cycle(30);
        open();
        assertEquals("你确定今天月经走了吗（如没走也可以等本次月经结束在开启）", mark(R.id.image_ystop));
        assertEquals(Arrays.asList(day(ago(30)) + "/7/28", day(ago(2)) + "/3/28"), rows());
        assertEquals(R.drawable.d3, res(v(R.id.image_ystop)));
        // Un-marking a start moves it a day later and lengthens the cycle before it.
        pick(ago(2));
        assertEquals(" 你确定今天月经没来吗？", mark(R.id.image_ystart));
        assertEquals(Arrays.asList(day(ago(30)) + "/7/29", day(ago(1)) + "/3/28"), rows());
    }

    /** A fresh setup, then today marked as a period start; returns the "pick the last period" dialog, if one came. */
    private static Dialog startToday(int daysAgo) {
        DataSupport.deleteAll(MenstruationTime.class);
        DataSupport.deleteAll(YueJingSetting.class);
        cycle(daysAgo);
        open();
        tap(R.id.image_ystart);
        Dialog confirm = dialog();
        tap(confirm.findViewById(R.id.tv_yes));
        return dialog() == confirm ? null : dialog();
    }

    @Test
    public void pickTheLastPeriodWhenANewStartComesTooSoon() {
        // Starts 38 and 10 days ago: a start today, 10 days after the last, asks which start was right.
        Dialog ask = startToday(38);
        assertEquals(day(ago(10)), text(ask.getWindow().getDecorView(), R.id.tv_yes));
        assertEquals(day(ago(38)), text(ask.getWindow().getDecorView(), R.id.tv_no));
        tap(ask.findViewById(R.id.iv_del));
        assertEquals(Arrays.asList(day(ago(38)) + "/7/28", day(ago(10)) + "/7/28"), rows());

        // The last start was right: its cycle ends today and a new one begins.
        tap(startToday(38).findViewById(R.id.tv_yes));
        assertEquals(Arrays.asList(day(ago(38)) + "/7/28", day(ago(10)) + "/7/10", day(TODAY) + "/7/28"), rows());

        // The one before was right: the last start moves to today.
        tap(startToday(38).findViewById(R.id.tv_no));
        assertEquals(Arrays.asList(day(ago(38)) + "/7/38", day(TODAY) + "/7/28"), rows());
        assertEquals("第1天", states().get(1));

        // 18 days or more after the last start: a new cycle begins without asking.
        assertNull(startToday(50));
        assertEquals(Arrays.asList(day(ago(50)) + "/7/28", day(ago(22)) + "/7/22", day(TODAY) + "/7/28"), rows());
    }

    @Test
    public void waterLevelsOfTheCells() {
        cycle(30);
        int[][] drinks = {{0, 100}, {1, 600}, {1, 600}, {2, 800}, {3, 400}, {4, 399}};
        for (int[] drink : drinks) {
            WaterML water = new WaterML();
            water.setPickTime(day(ago(drink[0])));
            water.setMl(drink[1]);
            water.setCreateTime("08:00");
            WaterDao.getInstance(RuntimeEnvironment.getApplication()).addWaterInfo(water);
        }
        open();
        assertEquals(R.drawable.water_25_list_n, bg(cell(TODAY)));
        // Blank leading cells carry today's date but show no water.
        for (int i = 0; item(i).getTitle().isEmpty(); i++) {
            assertEquals(0, bg(cell(i)));
        }
        int[] levels = {R.drawable.water_100, R.drawable.water_75, R.drawable.water_50, R.drawable.water_25, 0};
        for (int k = 1; k <= 5; k++) {
            show(ago(k));
            assertEquals("day -" + k, levels[k - 1], bg(cell(ago(k))));
        }
        pick(ago(1));
        assertEquals(R.drawable.water_100_list_n, bg(cell(ago(1))));
        assertEquals("今日已喝水：1200ml", text(home, R.id.tv_sum_water));
    }

    @Test
    public void temperatureBandsAndDeletingTheValue() {
        cycle(30);
        open();
        Object[][] bands = {{35, 9, "35.9℃(低温)", R.color.tiwen_blue}, {36, 0, "36.0℃(正常)", R.color.tiwen_green},
                {37, 3, "37.3℃(低烧)", R.color.tiwen_orange}, {38, 0, "38.0℃(高烧)", R.color.tiwen_red}};
        TextView label = (TextView) v(R.id.tv_edit_tiwen);
        for (Object[] band : bands) {
            tap(R.id.rl_tiwen);
            ((NumberPicker) dialog().findViewById(R.id.np_left)).setValue((Integer) band[0]);
            ((NumberPicker) dialog().findViewById(R.id.np_right)).setValue((Integer) band[1]);
            tap(dialog().findViewById(R.id.tv_ok));
            int color = main.getColor((Integer) band[3]);
            assertEquals(band[2], label.getText().toString());
            assertEquals(color, label.getCurrentTextColor());
            assertEquals(color, ((TextView) cell(TODAY).findViewById(R.id.tv_item_tiwen)).getCurrentTextColor());
        }
        tap(R.id.rl_tiwen);
        tap(dialog().findViewById(R.id.tv_item_delete));
        assertEquals("未记录", label.getText().toString());
        assertNull(DataSupport.where("time = ?", day(TODAY)).findFirst(TiWen.class));
        assertEquals("", text(cell(TODAY), R.id.tv_item_tiwen));
        // With nothing stored the dialog offers no delete.
        tap(R.id.rl_tiwen);
        assertEquals(View.GONE, dialog().findViewById(R.id.tv_item_delete).getVisibility());
    }

    private static void editRow(int position, int button) {
        ListView list = (ListView) v(R.id.lv_aiai);
        tap(list.getAdapter().getView(position, null, list).findViewById(R.id.ib_edit));
        tap(dialog().findViewById(button));
    }

    @Test
    public void intimacyRecordsEditAndDeleteMoveTheHeart() {
        cycle(30);
        open();
        for (int chip : new int[]{R.id.tv_choose_yao, R.id.tv_choose_not}) {
            tap(R.id.tv_edit_aiai);
            tap(dialog().findViewById(chip));
            tap(dialog().findViewById(R.id.tv_ok));
        }
        // Two records in the same minute both stay; the last one decides the heart.
        ListView list = (ListView) v(R.id.lv_aiai);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(Arrays.asList(R.drawable.red_hearts), marks(cell(TODAY)));

        editRow(1, R.id.tv_choose_tao);
        tap(dialog().findViewById(R.id.tv_ok));
        assertEquals("安全套", text(list.getAdapter().getView(1, null, list), R.id.tv_cuoshi));
        assertEquals(Arrays.asList(R.drawable.green_hearts), marks(cell(TODAY)));

        editRow(1, R.id.tv_item_delete);
        editRow(0, R.id.tv_item_delete);
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(Arrays.asList(), marks(cell(TODAY)));
    }

    @Test
    public void everySymptomChipHasItsOwnTopic() {
        cycle(30);
        open();
        tap(R.id.add_symptoms);
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Each of the 30 chips' texts is a topic BeautyActivity knows, with its own text and no tip subtitle.
        Set<String> topics = new HashSet<>();
        for (View chip : popup.getTouchables()) {
            if (chip instanceof TextView) {
                String key = ((TextView) chip).getText().toString();
                Activity topic = Robolectric.buildActivity(BeautyActivity.class,
                        new Intent(main, BeautyActivity.class).putExtra("FuckTitle", key)).setup().get();
                assertEquals(key, View.GONE, topic.findViewById(R.id.text_beauty_title).getVisibility());
                topics.add(text(topic.getWindow().getDecorView(), R.id.text_beauty_content));
            }
        }
        assertEquals(30, topics.size());
    }
}

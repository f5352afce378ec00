/*
 * Robolectric tests that drive the calendar page of MainActivity through its HomeFragment view.
 * Each test seeds LitePal tables with settings and cycle rows using static helpers, opens the
 * activity, taps views or picks grid cells, then checks the state texts, cell markers and stored
 * records. The helpers share static state: open() sets main and home, and every lookup by id (v,
 * grid, tap(int), show) reads home, so open() has to run before them. Before each test the HTTP
 * client is replaced so that start-up feed requests fail instead of reaching the network. The main
 * looper is idled after each click so that posted work finishes before anything is asserted.
 */
package com.dramevik.xiaoshuang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.dramevik.xiaoshuang.activty.BeautyActivity;
import com.dramevik.xiaoshuang.activty.MainActivity;
import com.dramevik.xiaoshuang.bean.DateOGrid;
import com.dramevik.xiaoshuang.bean.MenstruationTime;
import com.dramevik.xiaoshuang.bean.WaterML;
import com.dramevik.xiaoshuang.db.MenstrDao;
import com.dramevik.xiaoshuang.fragment.HomeFragment;
import com.dramevik.xiaoshuang.tool.TiWen;
import com.dramevik.xiaoshuang.tool.XinQing;
import com.dramevik.xiaoshuang.tool.YueJingSetting;
import com.dramevik.xiaoshuang.tool.Zhengzhuang;
import com.zhy.http.okhttp.OkHttpUtils;

import org.joda.time.LocalDate;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.OkHttpClient;

/** The 日历 tab (HomeFragment inside MainActivity, the default page): one test per job a user does there. */
@RunWith(RobolectricTestRunner.class)
public class CalendarTest {

    /**
     * Computed once when the class loads, so every helper and assertion counts days from the same
     * date.
     */
    static final LocalDate TODAY = new LocalDate();
    /**
     * Overwritten by each open(); the view helpers read home, so they see the most recently opened
     * activity.
     */
    static MainActivity main;
    static View home;

    @Before
    public void offline() throws Exception {
        goOffline();
    }

    /** MainActivity and HomeFragment fetch feeds on start: they get a failure instead of the network. */
    static void goOffline() throws Exception {
        // Reflection replaces the static client field inside OkHttpUtils. The field is static and
        // outlives a test, so it is set again before every test.
        Field client = OkHttpUtils.class.getDeclaredField("sClient");
        client.setAccessible(true);
        // The interceptor throws on every request, so each call ends in the library's failure path
        // without touching the network.
        client.set(null, new OkHttpClient.Builder().addInterceptor(chain -> {
            throw new IOException("offline");
        }).build());
    }

    /**
     * Stores one cycle row through MenstrDao. setCycle gets the period length and setMenCount the
     * cycle length, which is the order rows() prints them in: "start/period/cycle".
     */
    static void row(LocalDate start, int periodDays, int cycleDays) {
        MenstruationTime row = new MenstruationTime();
        row.setStartTime(day(start));
        row.setCycle(periodDays);
        row.setMenCount(cycleDays);
        MenstrDao.getInstance(RuntimeEnvironment.getApplication()).addMenstrInfo(row);
    }

    /** A finished setup as LoadActivity writes it: settings (key "3", period 7, cycle 28), a row every 28 days to today. */
    static void cycle(int daysAgo) {
        YueJingSetting setting = new YueJingSetting();
        setting.setKey("3");
        setting.setStartTime(day(ago(daysAgo)));
        setting.setNum("7");
        setting.setRe("28");
        setting.save();
        // One row every 28 days, going forward from daysAgo. For cycle(30), 30 / 28 = 1, so i
        // takes the values 0 and 1 and rows start 30 days ago and 2 days ago.
        for (int i = 0; i <= daysAgo / 28; i++) {
            row(ago(daysAgo - 28 * i), 7, 28);
        }
    }

    static void open() {
        // setup() drives the activity through create, start and resume. The "page" extra selects
        // which page opens.
        main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("page", "main2")).setup().get();
        idle();
        // Keeps the root view of the attached HomeFragment; later helpers search inside it.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) {
                home = f.getView();
            }
        }
    }

    static void idle() {
        // Clicks and dialogs post work to the main looper. Without this idle, assertions would
        // read views before that work ran.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static View v(int id) {
        return home.findViewById(id);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static void tap(View view) {
        view.performClick();
        idle();
    }

    static void tap(int id) {
        tap(v(id));
    }

    static int res(View image) {
        // Uses Robolectric's shadow to get the resource id the image's drawable was created from,
        // so icons can be compared with R.drawable constants.
        return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
    }

    static int bg(View cell) {
        View layout = cell.findViewById(R.id.item_grid_layout);
        // Returns 0 when the cell layout has no background, so a cell without the selection frame
        // compares as 0.
        return layout.getBackground() == null ? 0 : shadowOf(layout.getBackground()).getCreatedFromResId();
    }

    static String day(LocalDate d) {
        // For example, "2020-03-02". This is the form the tests store dates in and query them by.
        return d.toString("yyyy-MM-dd");
    }

    static LocalDate ago(int days) {
        return TODAY.minusDays(days);
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    static GridView grid() {
        return (GridView) v(R.id.mgridview);
    }

    static DateOGrid item(int position) {
        return (DateOGrid) grid().getAdapter().getItem(position);
    }

    static int position(LocalDate d) {
        int p = 0;
        // Cells with an empty title are skipped and are never treated as matching. The scan has no
        // upper bound, so d's month must already be shown; pick() does that first.
        while (item(p).getTitle().isEmpty() || !item(p).getLocalDate().equals(d)) {
            p++;
        }
        return p;
    }

    /** A cell of the month on screen, as the grid's adapter binds it. */
    static View cell(int position) {
        // Binds a fresh view with no convertView, so the result reflects the adapter's current
        // data rather than a recycled on-screen view.
        return grid().getAdapter().getView(position, null, grid());
    }

    static View cell(LocalDate d) {
        return cell(position(d));
    }

    /** Goes to d's month with the arrows (each step selects the same day of that month). */
    static void show(LocalDate d) {
        // The header reads year-month without zero padding, for example "2020-3", which is why the
        // target string is built from getYear and getMonthOfYear.
        while (!text(home, R.id.time_local).equals(d.getYear() + "-" + d.getMonthOfYear())) {
            String[] shown = text(home, R.id.time_local).split("-");
            // Compares the first day of the shown month with d. For example, with "2020-5" shown
            // and d 2020-03-10, May 1 is after d, so the loop taps back twice.
            boolean later = new LocalDate(Integer.parseInt(shown[0]), Integer.parseInt(shown[1]), 1).isAfter(d);
            tap(later ? R.id.up_local : R.id.next);
        }
    }

    static void pick(LocalDate d) {
        show(d);
        int p = position(d);
        // Passes p as both position and id, as the grid's item click listener receives them.
        grid().performItemClick(cell(p), p, p);
        idle();
    }

    static List<String> states() {
        // The four status lines in the order the assertions list them.
        return Arrays.asList(text(home, R.id.tv_state1), text(home, R.id.tv_state2),
                text(home, R.id.tv_state3), text(home, R.id.tv_state4));
    }

    /** The marker icons a cell shows, in slot order. */
    static List<Integer> marks(View cell) {
        List<Integer> out = new ArrayList<>();
        // Only slots that are VISIBLE are collected, so a cell with no markers yields an empty
        // list.
        for (int id : new int[]{R.id.iv_item_xinqing, R.id.iv_center_zhengzhuang1, R.id.iv_item_heart}) {
            if (cell.findViewById(id).getVisibility() == View.VISIBLE) {
                out.add(res(cell.findViewById(id)));
            }
        }
        return out;
    }

    /** start/period days/cycle days of each cycle row. */
    static List<String> rows() {
        List<String> out = new ArrayList<>();
        // Each entry reads "start/period/cycle", for example "2020-03-02/7/28".
        for (MenstruationTime m : DataSupport.findAll(MenstruationTime.class)) {
            out.add(m.getStartTime() + "/" + m.getCycle() + "/" + m.getMenCount());
        }
        return out;
    }

    @Test
    public void periodOvulationAndSafeDaysGetTheirStates() {
        // Rows start 30 and 2 days ago: today is day 3 of a period.
        cycle(30);
        // A mood record with index "2" five days ago. Selecting that day later shows the matching
        // selected icon.
        XinQing sad = new XinQing();
        sad.setTime(day(ago(5)));
        sad.setIndex("2");
        sad.save();
        open();
        // The latest row started 2 days ago, so today is day 3. The next start is 28 days after
        // that row, which is 26 days from today.
        assertEquals(Arrays.asList("月经期", "第3天", "月经期间不宜同房", "距离下次月经期还有26天"), states());
        assertEquals("月经期", text(cell(TODAY), R.id.iv_center_state));

        // A future day shows the risk picture instead of the record panels; a tap on it goes back to today.
        pick(TODAY.plusDays(5));
        assertEquals(View.VISIBLE, v(R.id.iv_home_risk).getVisibility());
        assertEquals(View.GONE, v(R.id.ll_shouye_s1).getVisibility());
        tap(R.id.iv_home_risk);
        assertEquals(View.VISIBLE, v(R.id.ll_shouye_s1).getVisibility());

        // Sixteen days ago is 14 days before the row that started 2 days ago, hence "14" in the
        // countdown.
        pick(ago(16));
        assertEquals(Arrays.asList("排卵期", "第6天", "怀孕几率：高", "距离下次月经期还有14天"), states());
        assertEquals("排卵日", text(cell(ago(16)), R.id.iv_center_state));

        pick(ago(5));
        // The next period begins 2 days ago, which is 3 days after the picked day.
        assertEquals(Arrays.asList("安全期", "第7天", "怀孕几率：低", "距离下次月经期还有3天"), states());
        assertEquals("安全期", text(cell(ago(5)), R.id.iv_center_state));
        assertEquals(R.drawable.biaoqing_ng_c, res(v(R.id.iv_xinqing_ng)));

        // Back to today shows today's records again.
        tap(R.id.iv_today);
        assertEquals("月经期", states().get(0));
        // Today has no saved mood, so the same slot shows the unselected icon.
        assertEquals(R.drawable.biaoqing_ng, res(v(R.id.iv_xinqing_ng)));
    }

    @Test
    public void markingANewPeriodStartMovesTheCycle() {
        cycle(30);
        open();
        // Tapping the start button asks for confirmation first; nothing changes until yes is
        // tapped.
        tap(R.id.image_ystart);
        Dialog confirm = dialog();
        assertEquals("你确定今天是月经期第一天吗？", text(confirm.getWindow().getDecorView(), R.id.tv_message));
        tap(confirm.findViewById(R.id.tv_yes));
        // The period that began 2 days ago now begins today; the cycle before it grows by 2 days.
        assertEquals(Arrays.asList(day(ago(30)) + "/7/30", day(TODAY) + "/7/28"), rows());
        // The cycle now restarts today, so the next period is a full 28 days away.
        assertEquals(Arrays.asList("月经期", "第1天", "月经期间不宜同房", "距离下次月经期还有28天"), states());
        assertEquals(R.drawable.d3, res(v(R.id.image_ystart)));
    }

    @Test
    public void choosingThenClearingAMood() {
        cycle(30);
        open();
        ImageView happy = (ImageView) v(R.id.iv_xinqing_kx);
        tap(happy);
        assertEquals(R.drawable.biaoqing_kx_c, res(happy));
        // A tap saves a XinQing row for today with index "1".
        assertEquals("1", DataSupport.where("time = ?", day(TODAY)).findFirst(XinQing.class).getIndex());
        assertEquals(Arrays.asList(R.drawable.biaoqing_kx_c), marks(cell(TODAY)));
        // Today's cell stays the selected one.
        assertEquals(R.drawable.yuankuang, bg(cell(TODAY)));

        tap(happy);
        assertEquals(R.drawable.biaoqing_kx, res(happy));
        // The second tap keeps the row and sets its index to "-1" instead of deleting it.
        assertEquals("-1", DataSupport.where("time = ?", day(TODAY)).findFirst(XinQing.class).getIndex());
        assertEquals(Arrays.asList(), marks(cell(TODAY)));
    }

    @Test
    public void temperatureOf37_5ShowsLowFeverAndIsStored() {
        cycle(30);
        open();
        tap(R.id.rl_tiwen);
        Dialog picker = dialog();
        ((NumberPicker) picker.findViewById(R.id.np_left)).setValue(37);
        ((NumberPicker) picker.findViewById(R.id.np_right)).setValue(5);
        // The two wheels give the whole and decimal parts: 37 and 5 make 37.5.
        tap(picker.findViewById(R.id.tv_ok));
        TextView label = (TextView) v(R.id.tv_edit_tiwen);
        // At 37.5 the label adds a low-fever note in orange; the value is stored as the string
        // "37.5".
        assertEquals("37.5℃(低烧)", label.getText().toString());
        assertEquals(main.getColor(R.color.tiwen_orange), label.getCurrentTextColor());
        assertEquals("37.5", DataSupport.where("time = ?", day(TODAY)).findFirst(TiWen.class).getValue());
        assertEquals("37.5℃", text(cell(TODAY), R.id.tv_item_tiwen));
    }

    @Test
    public void twoDrinksAreTotalledAndDeletingOneLowersTheTotal() {
        cycle(30);
        open();
        tap(R.id.rl_water);
        Dialog picker = dialog();
        // The wheel's rows: a blank, 150ml, 200ml, 250ml, a blank.
        tap(((ViewGroup) ((ViewGroup) picker.findViewById(R.id.ml_wheel)).getChildAt(0)).getChildAt(1));
        tap(picker.findViewById(R.id.dialog_btn_enter));

        tap(R.id.rl_water);
        picker = dialog();
        // The checkbox switches to a typed amount, entered as 250.
        tap(picker.findViewById(R.id.checkbox_local));
        ((EditText) picker.findViewById(R.id.edt_ml)).setText("250");
        tap(picker.findViewById(R.id.dialog_btn_enter));
        // 150 + 250 = 400.
        assertEquals("今日已喝水：400ml", text(home, R.id.tv_sum_water));
        GridView drinks = (GridView) v(R.id.gv_water);
        assertEquals(2, drinks.getAdapter().getCount());
        assertEquals("150ml", text(drinks.getAdapter().getView(0, null, drinks), R.id.tv_tip_ml));

        tap(drinks.getAdapter().getView(0, null, drinks).findViewById(R.id.tv_item_delete));
        // Deletion waits for confirmation. After removing the 150ml drink, the total and the
        // stored rows hold only the 250ml one.
        tap(dialog().findViewById(R.id.tv_yes));
        assertEquals("今日已喝水：250ml", text(home, R.id.tv_sum_water));
        assertEquals(1, drinks.getAdapter().getCount());
        assertEquals(250, DataSupport.findAll(WaterML.class).get(0).getMl());
    }

    @Test
    public void intimacyWithCondomMarksAGreenHeart() {
        cycle(30);
        open();
        tap(R.id.tv_edit_aiai);
        Dialog edit = dialog();
        // Choosing the condom option is what gives the green heart on the cell.
        tap(edit.findViewById(R.id.tv_choose_tao));
        ((EditText) edit.findViewById(R.id.et_remark)).setText("第一次");
        tap(edit.findViewById(R.id.tv_ok));
        ListView list = (ListView) v(R.id.lv_aiai);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("安全套", text(row, R.id.tv_cuoshi));
        assertEquals("第一次", text(row, R.id.tv_remark));
        assertEquals(Arrays.asList(R.drawable.green_hearts), marks(cell(TODAY)));
    }

    @Test
    public void aSymptomAddedShowsARowAndOpensItsTopic() {
        cycle(30);
        open();
        tap(R.id.add_symptoms);
        // The symptom chooser is a PopupWindow, not a Dialog, so it is fetched through the
        // application shadow.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        tap(popup.findViewById(R.id.t1));
        tap(popup.findViewById(R.id.iv_determine));
        ViewGroup rows = (ViewGroup) v(R.id.newlinear);
        assertEquals(1, rows.getChildCount());
        assertEquals("头疼", text(rows.getChildAt(0), R.id.tv_title));
        // Symptoms are stored as names, each followed by "&".
        assertEquals("头疼&", DataSupport.where("dateString = ?", day(TODAY)).findFirst(Zhengzhuang.class).getContent());
        assertEquals(Arrays.asList(R.drawable.zhengzhuangtubiao), marks(cell(TODAY)));

        // Chips toggled and then cancelled are neither kept nor saved with the next choice.
        tap(R.id.add_symptoms);
        popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        tap(popup.findViewById(R.id.t1));
        tap(popup.findViewById(R.id.t2));
        tap(popup.findViewById(R.id.iv_cancel));
        tap(R.id.add_symptoms);
        popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        tap(popup.findViewById(R.id.iv_determine));
        // After a cancel, confirming with no new choice leaves the stored content unchanged.
        assertEquals("头疼&", DataSupport.where("dateString = ?", day(TODAY)).findFirst(Zhengzhuang.class).getContent());

        tap(rows.getChildAt(0));
        // The topic screen is built from the intent main started, so it opens with the extras the
        // row passed.
        Activity topic = Robolectric.buildActivity(BeautyActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("如何缓解头痛症状", text(topic.getWindow().getDecorView(), R.id.text_big_title));
        assertTrue(text(topic.getWindow().getDecorView(), R.id.text_beauty_content).contains("头痛"));
    }
}

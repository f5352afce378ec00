/*
 * Tests the bookkeeping tab of MainActivity under Robolectric, using entries written straight into
 * YeSqliteUtil. Each test stores its entries, opens MainActivity on the "main1" page and reads
 * texts and list rows. Screens that the tab starts are built from the intents it recorded, and
 * back() replays MainActivity's lifecycle so it can reload after they close. Before each test the
 * OkHttpUtils client is replaced by one whose calls all fail, and afterwards the field is set back
 * to null. Expected texts are built from the current clock's year, month and day.
 */
package com.dramevik.xiaoshuang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dramevik.xiaoshuang.activty.MainActivity;
import com.dramevik.xiaoshuang.jizhang.AccountModel;
import com.dramevik.xiaoshuang.jizhang.ChangXunActivity;
import com.dramevik.xiaoshuang.jizhang.GengaiActivity;
import com.dramevik.xiaoshuang.jizhang.JiyibiActivity;
import com.dramevik.xiaoshuang.jizhang.YeSqliteUtil;
import com.dramevik.xiaoshuang.jizhang.Year_Activity;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import okhttp3.OkHttpClient;

/** The 记账 tab of MainActivity and the screens it opens: JiyibiActivity, GengaiActivity, Year_Activity, ChangXunActivity. */
@RunWith(RobolectricTestRunner.class)
public class AccountBookTest {

    /**
     * Captured once per test instance; Calendar.MONTH is zero-based, so month adds 1 to match the
     * 年月 titles and the %02d dates.
     */
    private final Calendar now = Calendar.getInstance();
    private final int year = now.get(Calendar.YEAR);
    private final int month = now.get(Calendar.MONTH) + 1;
    private final int today = now.get(Calendar.DAY_OF_MONTH);
    /**
     * Seed for entry keys; entry adds 1000 before each insert, so the keys are distinct and rise
     * in insertion order, e.g. 1700000001000, then 1700000002000.
     */
    private long key = 1700000000000L;

    @Before
    public void offline() throws Exception {
        // The tabs fetch feeds on start: answer them with a failure instead of the network.
        client(new OkHttpClient.Builder().addInterceptor(chain -> {
            // Every request throws before it reaches the network, so the feeds the tabs fetch on
            // start take their failure path.
            throw new IOException("offline");
        }).build());
    }

    @After
    public void online() throws Exception {
        // Puts null back into the static field so the failing client does not outlive this test.
        client(null);
    }

    private static void client(OkHttpClient client) throws Exception {
        // sClient is private, so reflection opens it; set is given a null target, which works only
        // because the field is static.
        Field field = OkHttpUtils.class.getDeclaredField("sClient");
        field.setAccessible(true);
        field.set(null, client);
    }

    private void entry(int y, int m, int d, float num, String cat, String remark) {
        // Incremented before use, so even entries added in the same test never share a key.
        key += 1000;
        // The text is stored in the same "类型：… 备注：…" form, with two spaces between the parts, that
        // the rows later show; getInstance gets null as its argument.
        YeSqliteUtil.getInstance(null).addShoucang(new AccountModel(y, m, d, num, "类型：" + cat + "  备注：" + remark, "" + key));
    }

    private static void idle() {
        // Runs the queued main-looper tasks so posted UI updates land before the assertions read
        // the views.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ActivityController<MainActivity> openTab() {
        Intent intent = new Intent().putExtra("page", "main1");
        // setup() drives create, start, postCreate, resume and visible in one call; the "page"
        // extra selects the tab.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, intent).setup();
        idle();
        return main;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Rows of a list as shown: "title|date|amount". */
    private static List<String> rows(ListView list) {
        List<String> out = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each row is built fresh with a null convertView, so its text reflects the adapter's
            // current data rather than a recycled view.
            View row = adapter.getView(i, null, list);
            out.add(((TextView) row.findViewById(R.id.item_account_title)).getText() + "|"
                    + ((TextView) row.findViewById(R.id.item_account_date)).getText() + "|"
                    + ((TextView) row.findViewById(R.id.item_account_currentnum)).getText());
        }
        return out;
    }

    private static ListView list(Activity a) {
        return (ListView) a.findViewById(R.id.accountfragment_listview);
    }

    private String date(int d) {
        // Matches the rows' date column; Locale.US keeps the digits ASCII, e.g. year 2024, month
        // 3, day 5 gives 2024-03-05.
        return String.format(Locale.US, "%04d-%02d-%02d", year, month, d);
    }

    /** Opens the screen the activity started last. */
    private static <T extends Activity> T next(Activity from, Class<T> cls) {
        // Takes one intent from Robolectric's record of started activities and removes it, so each
        // call sees a different start; the assertion fails at once if the tap opened another
        // screen.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // The new screen is built from that same intent, so it receives the extras exactly as the
        // app sent them.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** MainActivity back on top after a screen it opened has closed. */
    private static void back(ActivityController<MainActivity> main) {
        // Replays the callbacks that a return to MainActivity would trigger, so work in onRestart,
        // onStart or onResume can reload the list and the totals.
        main.pause().stop().restart().start().resume();
        idle();
    }

    @Test
    public void monthTotalsAndListNewestFirstAndPickedMonth() {
        // The entry dated a year back in the same month stays out of the first view, and it is the
        // only one shown after the picker moves back a year.
        entry(year - 1, month, 1, 999, "奖金", "无");
        entry(year, month, 1, 100, "工资", "无");
        entry(year, month, 1, 50.5f, "红包", "无");
        entry(year, month, today, -30.25f, "吃喝", "午饭");

        MainActivity tab = openTab().get();

        assertEquals(year + "年" + month + "月", text(tab, R.id.main_time_tv));
        // Only this month counts: income is 100 + 50.5 = 150.50, expense is 30.25, and the balance
        // is 150.50 − 30.25 = 120.25.
        assertEquals("150.50", text(tab, R.id.month_in));
        assertEquals("30.25", text(tab, R.id.month_out));
        assertEquals("本月结余：120.25", text(tab, R.id.main_shengyu_tv));
        // The two day-1 entries show in reverse insertion order (红包 before 工资); amounts carry a
        // sign and two decimals.
        assertEquals(Arrays.asList("类型：吃喝  备注：午饭|" + date(today) + "|-30.25",
                "类型：红包  备注：无|" + date(1) + "|+50.50",
                "类型：工资  备注：无|" + date(1) + "|+100.00"), rows(list(tab)));

        // The month picker: a tap above the middle of the year column picks the year before.
        tab.findViewById(R.id.main_time_tv).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        View nian = picker.findViewById(R.id.dialog_nian);
        // The y value is 40 dp above the column's vertical middle, in pixels; at density 1 and a
        // height of 300 that is 150 − 40 = 110.
        float y = nian.getHeight() / 2f - 40 * nian.getResources().getDisplayMetrics().density;
        // A DOWN and an UP at the same point make a tap rather than a scroll.
        nian.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, y, 0));
        nian.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, y, 0));
        picker.findViewById(R.id.dialog_btn_enter).performClick();
        idle();
        assertEquals((year - 1) + "年" + month + "月", text(tab, R.id.main_time_tv));
        // After the change, only the 999 bonus from the year before counts as income.
        assertEquals("999.00", text(tab, R.id.month_in));
        assertEquals(Arrays.asList("类型：奖金  备注：无|" + String.format(Locale.US, "%04d-%02d-01", year - 1, month)
                + "|+999.00"), rows(list(tab)));
    }

    @Test
    public void newExpenseShowsNegativeInTabAndEmptyOrZeroIsRefused() {
        ActivityController<MainActivity> main = openTab();
        main.get().findViewById(R.id.jiyibi_Btn).performClick();
        JiyibiActivity jiyibi = next(main.get(), JiyibiActivity.class);
        EditText amount = (EditText) jiyibi.findViewById(R.id.editNum);

        // An empty amount and an amount of 0 each raise their own toast and keep the screen open.
        jiyibi.findViewById(R.id.save_Text).performClick();
        assertEquals("请输入金额!", ShadowToast.getTextOfLatestToast());
        amount.setText("0");
        jiyibi.findViewById(R.id.save_Text).performClick();
        assertEquals("金额不可为零!", ShadowToast.getTextOfLatestToast());
        assertFalse(jiyibi.isFinishing());

        amount.setText("12.5");
        // Choosing 交通 before saving files the amount as an expense, which the tab then shows with
        // a minus sign.
        jiyibi.findViewById(R.id.jiaotong_Text).performClick();
        jiyibi.findViewById(R.id.save_Text).performClick();
        assertEquals("记账成功", ShadowToast.getTextOfLatestToast());
        assertTrue(jiyibi.isFinishing());

        back(main);
        assertEquals(Arrays.asList("类型：交通  备注：无|" + date(today) + "|-12.50"), rows(list(main.get())));
        assertEquals("12.50", text(main.get(), R.id.month_out));
    }

    @Test
    public void editAmountKeepsDateAndDeleteRemovesRow() {
        // The 吃喝 entry must fall on a day other than today, so day 1 is used unless today is the
        // 1st, and then day 2.
        int day = today == 1 ? 2 : 1;
        entry(year, month, day, -20, "吃喝", "早饭");
        entry(year, month, today, 100, "工资", "无");
        ActivityController<MainActivity> main = openTab();

        // Rows are newest first: 工资 at 0, 吃喝 at 1.
        ListView rows = list(main.get());
        // Position 1 and id 1 select the 吃喝 row; the view argument is null because only the
        // position and id reach the listener.
        rows.performItemClick(null, 1, 1);
        GengaiActivity edit = next(main.get(), GengaiActivity.class);
        EditText amount = (EditText) edit.findViewById(R.id.editNum);
        // The edit screen shows the stored −20 without its sign and as a float string, 20.0.
        assertEquals("20.0", amount.getText().toString());
        // The date picker, opened and cancelled, leaves the entry's date.
        TextView date = (TextView) edit.findViewById(R.id.time_Text);
        date.performClick();
        ShadowDialog.getLatestDialog().cancel();
        // After the cancel the text is still the entry's own date, in the form year年month月day日
        // with no zero padding.
        assertEquals(year + "年" + month + "月" + day + "日", date.getText().toString());
        amount.setText("25");
        edit.findViewById(R.id.save_Text).performClick();
        assertTrue(edit.isFinishing());
        back(main);
        // The edited row keeps its day and its minus sign: −25.00.
        assertEquals(Arrays.asList("类型：吃喝  备注：早饭|" + date(day) + "|-25.00",
                "类型：工资  备注：无|" + date(today) + "|+100.00"), rows(list(main.get())));

        list(main.get()).performItemClick(null, 1, 1);
        GengaiActivity delete = next(main.get(), GengaiActivity.class);
        // again_Text asks for confirmation in a dialog, and queding_Text in that dialog confirms
        // the delete.
        delete.findViewById(R.id.again_Text).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.queding_Text).performClick();
        assertTrue(delete.isFinishing());
        back(main);
        assertEquals(Arrays.asList("类型：吃喝  备注：早饭|" + date(day) + "|-25.00"), rows(list(main.get())));
        // With the 工资 row deleted, no income is left this month.
        assertEquals("0.00", text(main.get(), R.id.month_in));
        // The database agrees with the list: one entry is left for this month.
        assertEquals(1, YeSqliteUtil.getInstance(null).getAllShoucang(year, month).size());
    }

    /** The value shown beside the category name in a statement block. */
    private static View category(Activity a, int block, String name) {
        // Scans only the block's direct children and compares the name text exactly; throws an
        // AssertionError when no child carries that name.
        ViewGroup rows = (ViewGroup) a.findViewById(block);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (name.contentEquals(((TextView) row.findViewById(R.id.item_statement_name)).getText())) {
                return row;
            }
        }
        throw new AssertionError("no row " + name);
    }

    @Test
    public void yearStatementSumsCentsPerCategory() {
        // Two −6.25 entries add up to exactly 12.50, since 6.25 is exact in binary floating point;
        // 20 of income minus 12.50 gives the 7.50 balance.
        entry(year, month, today, -6.25f, "吃喝", "无");
        entry(year, month, today, -6.25f, "吃喝", "无");
        entry(year, month, today, 20, "红包", "无");
        MainActivity tab = openTab().get();

        tab.findViewById(R.id.out_lin).performClick();
        Year_Activity statement = next(tab, Year_Activity.class);

        assertEquals(year + "年流水", text(statement, R.id.nian_text));
        assertEquals("支出12.50", text(statement, R.id.zhichu_Text));
        assertEquals("收入20.00", text(statement, R.id.shouru_Text));
        assertEquals("7.50", text(statement, R.id.jieyu_Text));
        // Expense categories sit in statement_item_layout and income categories in
        // statement_item_layout1.
        View chihe = category(statement, R.id.statement_item_layout, "吃喝");
        assertEquals("12.50", ((TextView) chihe.findViewById(R.id.item_statement_num)).getText().toString());
        View hongbao = category(statement, R.id.statement_item_layout1, "红包");
        assertEquals("20.00", ((TextView) hongbao.findViewById(R.id.item_statement_num)).getText().toString());
    }

    @Test
    public void categoryOpensWithJustItsEntries() {
        entry(year, month, today, -5, "吃喝", "交通费");
        entry(year, month, today, -3, "交通", "地铁");
        entry(year, month, today, -2, "其他支出", "无");
        entry(year, month, today, 4, "其他收入", "无");
        MainActivity tab = openTab().get();
        tab.findViewById(R.id.out_lin).performClick();
        Year_Activity statement = next(tab, Year_Activity.class);

        // The remark's 交通 does not count; 其他支出 takes only the expense of 其他.
        category(statement, R.id.statement_item_layout, "交通").findViewById(R.id.item_layout).performClick();
        // Each tap starts a ChangXunActivity titled with the category and listing only the entries
        // whose 类型 is that category.
        ChangXunActivity jiaotong = next(statement, ChangXunActivity.class);
        assertEquals("交通", text(jiaotong, R.id.nian_text));
        assertEquals(Arrays.asList("类型：交通  备注：地铁|" + date(today) + "|-3.00"), rows(list(jiaotong)));

        category(statement, R.id.statement_item_layout, "其他支出").findViewById(R.id.item_layout).performClick();
        ChangXunActivity qita = next(statement, ChangXunActivity.class);
        // The 4 recorded under 其他收入 stays out of this list.
        assertEquals(Arrays.asList("类型：其他支出  备注：无|" + date(today) + "|-2.00"), rows(list(qita)));
    }
}

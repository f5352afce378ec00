/*
 * Covers the path from launch to the main screen. First, the LoginActivity splash chooses between
 * the LoadActivity setup wizard and the LogActivity password gate, depending on whether a MiMa row
 * is stored. The wizard steps its ViewPager and writes the first YueJingSetting and
 * MenstruationTime rows. The gate opens MainActivity on the right password, and a double back
 * press leaves it. MainActivity's bottom tabs switch pager pages and restyle themselves. Because
 * Robolectric's main looper runs only when told, the tests drive it by hand: idle() for queued
 * work, and settle() for page changes that need clock time and computeScroll calls. Results are
 * read back through LitePal's DataSupport.
 */
package com.dramevik.xiaoshuang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dramevik.xiaoshuang.activty.App;
import com.dramevik.xiaoshuang.activty.LoadActivity;
import com.dramevik.xiaoshuang.activty.LogActivity;
import com.dramevik.xiaoshuang.activty.LoginActivity;
import com.dramevik.xiaoshuang.activty.MainActivity;
import com.dramevik.xiaoshuang.base.PermissionHelper;
import com.dramevik.xiaoshuang.bean.MenstruationTime;
import com.dramevik.xiaoshuang.db.MenstrDao;
import com.dramevik.xiaoshuang.fragment.LoadSetFragment2;
import com.dramevik.xiaoshuang.fragment.LoadSetFragment3;
import com.dramevik.xiaoshuang.jizhang.AccountModel;
import com.dramevik.xiaoshuang.jizhang.YeSqliteUtil;
import com.dramevik.xiaoshuang.tool.MiMa;
import com.dramevik.xiaoshuang.tool.YueJingSetting;
import com.dramevik.xiaoshuang.view.NoScrollViewPager;
import com.dramevik.xiaoshuang.view.NumberPickerView;

import org.joda.time.Days;
import org.joda.time.LocalDate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Calendar;
import java.util.List;

/** First start: splash routes, setup wizard, password gate, back-twice exit and the main screen's tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    static void idle() {
        // Runs every task already due on the main looper without moving its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets a pager's page change run to its end and draws the frame (Robolectric draws none itself). */
    private static void settle(View pager) {
        // Advancing the clock one second lets the delayed scroll and frame callbacks of the page
        // change come due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        pager.computeScroll(); // ends the scroll
        pager.computeScroll(); // posts the pager's clean-up of pages out of range
        idle();
    }

    /** Runs the splash with storage granted and returns the screen it opens (its worker thread ends offline). */
    static Intent splash() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // Granting both storage permissions up front means the splash skips the runtime request
        // and goes straight on.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The splash's worker is a real thread, so real time must pass. Sleeping 50 ms between
        // idles lets its posted result reach the looper, and the loop gives up after 60 seconds of
        // wall time.
        for (long end = System.currentTimeMillis() + 60000; System.currentTimeMillis() < end; ) {
            idle();
            Intent next = shadowOf(login).getNextStartedActivity();
            if (next != null) {
                // The splash finishes itself in the same step that starts the next screen.
                assertTrue(login.isFinishing());
                return next;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("splash never moved on");
    }

    private static String today() {
        return new LocalDate().toString("yyyy-MM-dd");
    }

    private static void tap(View v, int rows) {
        // Taps rows × 40 dp away from the view's centre; negative rows tap above it. Example:
        // density 2 and rows −1 give y = height/2 − 80 px.
        float y = v.getHeight() / 2f + rows * 40 * v.getResources().getDisplayMetrics().density;
        // Down and up at the same place with equal timestamps form a tap, not a drag.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, v.getWidth() / 2f, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, v.getWidth() / 2f, y, 0));
    }

    private static void clickRow(View wheel, String text) {
        // The wheel's first child must be a ViewGroup holding one TextView per row.
        ViewGroup rows = (ViewGroup) ((ViewGroup) wheel).getChildAt(0);
        for (int i = 0; i < rows.getChildCount(); i++) {
            // contentEquals compares the CharSequence itself, so styled row text still matches the
            // plain string.
            if (text.contentEquals(((TextView) rows.getChildAt(i)).getText())) {
                rows.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    private static View wheel(LoadActivity load, Class<?> page) {
        // The page's fragment must already have a view, so this is called only after the pager has
        // moved to that page; otherwise getView() is null.
        for (Fragment f : load.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(f)) {
                return f.getView().findViewById(R.id.num_wheel);
            }
        }
        throw new AssertionError("no page " + page);
    }

    private static int drawableRes(ImageView v) {
        // Robolectric records which resource id a drawable was built from, which identifies the
        // image set on the view.
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    private static int topRes(TextView v) {
        // Compound drawables are ordered start, top, end, bottom, so index 1 is the icon above the
        // tab text.
        return shadowOf(v.getCompoundDrawables()[1]).getCreatedFromResId();
    }

    @Test
    public void firstStartOpensSetupWizard() throws Exception {
        // Storage refused: the start goes on all the same.
        LoginActivity refused = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // A denied result passed straight to the callback still leads to LoadActivity.
        refused.onRequestPermissionsResult(PermissionHelper.REQUEST_CODE, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(LoadActivity.class.getName(), shadowOf(refused).getNextStartedActivity().getComponent().getClassName());
        shadowOf(refused).clearNextStartedActivities(); // the permission request

        // With no MiMa row stored, the splash opens the wizard.
        assertEquals(LoadActivity.class.getName(), splash().getComponent().getClassName());
    }

    @Test
    public void finishingWizardStoresSettingAndOpensCalendar() throws Exception {
        LoadActivity load = Robolectric.buildActivity(LoadActivity.class).setup().get();
        idle();
        View next = load.findViewById(R.id.iv_load_next);
        next.performClick();
        settle(load.findViewById(R.id.viewpager_load));
        // After one page change, the two indicator dots carry different drawables; these asserts
        // pin which dot gets which.
        assertEquals(R.drawable.iv_load_point, drawableRes((ImageView) load.findViewById(R.id.iv_load_point2)));
        assertEquals(R.drawable.iv_load_point_red, drawableRes((ImageView) load.findViewById(R.id.iv_load_point1)));
        next.performClick();
        settle(load.findViewById(R.id.viewpager_load));
        // The click on the last page saves and starts MainActivity at once, so no settle is
        // needed.
        next.performClick();

        YueJingSetting setting = DataSupport.findFirst(YueJingSetting.class);
        assertEquals("3", setting.getKey());
        // With nothing picked, the wizard stores today's date, a period of "7" and a cycle of
        // "28".
        assertEquals(today(), setting.getStartTime());
        assertEquals("7", setting.getNum());
        assertEquals("28", setting.getRe());
        List<MenstruationTime> rows = DataSupport.findAll(MenstruationTime.class);
        assertEquals(1, rows.size());
        assertEquals(today(), rows.get(0).getStartTime());
        // As in the settings screens, cycle holds the period length and menCount the cycle length.
        assertEquals(7, rows.get(0).getCycle());
        assertEquals(28, rows.get(0).getMenCount());

        Intent main = shadowOf(load).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(load.isFinishing());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        idle();
        // The wizard lands on pager item 2, with the calendar tab text in the highlight colour
        // that the tab test also checks.
        assertEquals(2, ((NoScrollViewPager) activity.findViewById(R.id.viewpage)).getCurrentItem());
        assertEquals(Color.parseColor("#FF4170"), ((TextView) activity.findViewById(R.id.rili_text)).getCurrentTextColor());
    }

    @Test
    public void storedPasswordGoesThroughGate() throws Exception {
        MiMa miMa = new MiMa();
        miMa.setPassword("123456");
        miMa.save();
        Intent gate = splash();
        assertEquals(LogActivity.class.getName(), gate.getComponent().getClassName());
        LogActivity log = Robolectric.buildActivity(LogActivity.class, gate).setup().get();
        EditText pass = log.findViewById(R.id.et_logpass);
        // The gate checks on each text change. Six wrong digits give a toast and no new screen.
        pass.setText("111111");
        assertEquals("密码不正确!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(log).getNextStartedActivity());
        assertFalse(log.isFinishing());
        pass.setText("123456");
        // The right password opens MainActivity and closes the gate in the same text change.
        assertEquals(MainActivity.class.getName(), shadowOf(log).getNextStartedActivity().getComponent().getClassName());
        assertTrue(log.isFinishing());
        // Passing the gate leaves the stored password in place.
        assertNotNull(DataSupport.findFirst(MiMa.class));
    }

    @Test
    public void backTwiceLeaves() {
        LoadActivity load = Robolectric.buildActivity(LoadActivity.class).setup().get();
        load.onBackPressed();
        // The first press only warns; the second, right after, finishes the wizard.
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(load.isFinishing());
        load.onBackPressed();
        assertTrue(load.isFinishing());
    }

    @Test
    public void wizardPicksDateAndLengths() {
        // The old setting and row dated 2000-01-01 let the test check that finishing the wizard
        // replaces them, ending with exactly one setting.
        YueJingSetting old = new YueJingSetting();
        old.setKey("3");
        old.setStartTime("2000-01-01");
        old.setNum("4");
        old.setRe("40");
        old.save();
        MenstruationTime oldRow = new MenstruationTime();
        oldRow.setStartTime("2000-01-01");
        MenstrDao.getInstance(RuntimeEnvironment.getApplication()).addMenstrInfo(oldRow);
        LoadActivity load = Robolectric.buildActivity(LoadActivity.class).setup().get();
        idle();
        Calendar now = Calendar.getInstance();
        NumberPickerView year = load.findViewById(R.id.picker_year);
        NumberPickerView month = load.findViewById(R.id.picker_month);
        NumberPickerView day = load.findViewById(R.id.picker_day);
        // only today and earlier: this year ends at this month, this month at today
        assertEquals(String.valueOf(now.get(Calendar.YEAR)), year.getCurrentValue(49));
        // Months end at the current one: in March, MONTH is 2 and three months are listed.
        assertEquals(now.get(Calendar.MONTH) + 1, month.getDisplayedValues().length);
        assertEquals(now.get(Calendar.DAY_OF_MONTH), day.getDisplayedValues().length);

        // Tapping one row above centre moves the year wheel back one year.
        tap(year, -1); // a year back: all months, the whole month's days
        assertEquals(12, month.getDisplayedValues().length);
        // December of last year, then this year (its months end at this one), then last year again:
        // the month shown is this month, and it is the one the date takes.
        for (int i = now.get(Calendar.MONTH); i < 11; i++) {
            tap(month, 1);
        }
        tap(year, 1);
        tap(year, -1);
        Calendar picked = Calendar.getInstance();
        // The expected date is last year, this month, with today's day capped at that month's
        // length. Example: today is 29 February, last year's February has 28 days, so the day is
        // 28.
        picked.set(now.get(Calendar.YEAR) - 1, now.get(Calendar.MONTH), 1);
        int max = picked.getActualMaximum(Calendar.DAY_OF_MONTH);
        assertEquals(max, day.getDisplayedValues().length);
        picked.set(Calendar.DAY_OF_MONTH, Math.min(now.get(Calendar.DAY_OF_MONTH), max));

        View next = load.findViewById(R.id.iv_load_next);
        next.performClick();
        settle(load.findViewById(R.id.viewpager_load));
        assertEquals("2000-01-01", DataSupport.findFirst(MenstruationTime.class).getStartTime()); // kept until the last page
        // Picks a period of 5 on the second page, then a cycle of 30 on the third.
        clickRow(wheel(load, LoadSetFragment2.class), "5");
        next.performClick();
        settle(load.findViewById(R.id.viewpager_load));
        clickRow(wheel(load, LoadSetFragment3.class), "30");
        next.performClick();

        LocalDate start = LocalDate.fromCalendarFields(picked);
        assertEquals(1, DataSupport.findAll(YueJingSetting.class).size());
        YueJingSetting setting = DataSupport.findFirst(YueJingSetting.class);
        assertEquals(start.toString("yyyy-MM-dd"), setting.getStartTime());
        assertEquals("5", setting.getNum());
        assertEquals("30", setting.getRe());
        // the old rows go; one row per whole cycle from the start to today, plus one, each a cycle later
        List<MenstruationTime> rows = DataSupport.findAll(MenstruationTime.class);
        // Example: a start 365 days before today gives 365 / 30 = 12 whole cycles plus one, 13
        // rows, dated start, start + 30, …, start + 360.
        assertEquals(Days.daysBetween(start, new LocalDate()).getDays() / 30 + 1, rows.size());
        for (int i = 0; i < rows.size(); i++) {
            assertEquals(start.plusDays(30 * i).toString("yyyy-MM-dd"), rows.get(i).getStartTime());
            assertEquals(5, rows.get(i).getCycle());
        }
    }

    @Test
    public void mainScreenTabs() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        idle();
        NoScrollViewPager pager = main.findViewById(R.id.viewpage);
        TextView jizhang = main.findViewById(R.id.jizhang_text);
        TextView rili = main.findViewById(R.id.rili_text);
        // On a plain start, the pager shows item 2. tv_1, the chuanyi tab and the parent of
        // tiantianImg are GONE; tv_2 is visible.
        assertEquals(2, pager.getCurrentItem());
        assertEquals(View.GONE, main.findViewById(R.id.tv_1).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.chuanyi_text).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_2).getVisibility());
        assertEquals(View.GONE, ((View) main.findViewById(R.id.tiantianImg).getParent()).getVisibility());

        // The jizhang tab moves the pager to item 1 and gives that tab the highlight colour and
        // icon. The rili tab drops back to the grey colour and its plain icon.
        jizhang.performClick();
        settle(pager);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(Color.parseColor("#FF4170"), jizhang.getCurrentTextColor());
        assertEquals(Color.parseColor("#6B665E"), rili.getCurrentTextColor());
        assertEquals(R.drawable.jizhang_b1, topRes(jizhang));
        assertEquals(R.drawable.rili_b, topRes(rili));
        // tv_2 moves the pager to item 4.
        main.findViewById(R.id.tv_2).performClick();
        settle(pager);
        assertEquals(4, pager.getCurrentItem());
        rili.performClick(); // 记账 comes back into the pager's range, with its kept view
        settle(pager);
        assertEquals(2, pager.getCurrentItem());
        Calendar now = Calendar.getInstance();
        // Adds a −12.5 expense for today through YeSqliteUtil. The bookkeeping page then shows the
        // month's spending as positive with two decimals, "12.50".
        YeSqliteUtil.getInstance(main).addShoucang(new AccountModel(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1,
                now.get(Calendar.DAY_OF_MONTH), -12.5f, "类型：餐饮  备注：", "1"));
        jizhang.performClick();
        settle(pager);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("12.50", ((TextView) main.findViewById(R.id.month_out)).getText().toString());
        App.updateFlag = true; // coming back after a change refreshes the calendar
        // Running the full restart path lets MainActivity see the flag on its way back and clear
        // it.
        controller.pause().stop().restart().start().resume();
        idle();
        assertFalse(App.updateFlag);

        // The "main1" page extra opens the activity straight on item 1, with the jizhang tab
        // already styled as selected.
        MainActivity book = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("page", "main1")).setup().get();
        idle();
        assertEquals(1, ((NoScrollViewPager) book.findViewById(R.id.viewpage)).getCurrentItem());
        assertEquals(Color.parseColor("#FF4170"), ((TextView) book.findViewById(R.id.jizhang_text)).getCurrentTextColor());
        assertEquals(R.drawable.jizhang_b1, topRes((TextView) book.findViewById(R.id.jizhang_text)));
    }

    @Test
    public void gateForgottenPasswordAndNoClearCode() {
        MiMa miMa = new MiMa();
        miMa.setPassword("123456");
        miMa.save();
        LogActivity log = Robolectric.buildActivity(LogActivity.class).setup().get();
        View forgot = log.findViewById(R.id.forgot_password);
        forgot.performClick();
        // The forgotten-password link starts an intent with the mqqwpa URI scheme.
        assertEquals("mqqwpa", shadowOf(log).getNextStartedActivity().getData().getScheme());
        // With activity checking on, Robolectric throws when no installed activity handles an
        // intent. The second click then ends in the gate's not-installed toast instead of a
        // started screen.
        shadowOf(log.getApplication()).checkActivities(true);
        forgot.performClick();
        assertEquals("QQ未安装", ShadowToast.getTextOfLatestToast());

        // No built-in code clears the lock.
        ((EditText) log.findViewById(R.id.et_logpass)).setText("888444");
        // Any wrong six digits get only the error toast.
        assertEquals("密码不正确!", ShadowToast.getTextOfLatestToast());
        // The stored password is untouched, and no screen was started.
        assertEquals("123456", DataSupport.findFirst(MiMa.class).getPassword());
        assertNull(shadowOf(log).getNextStartedActivity());
    }

    @Test
    public void backPressesTooFarApartOnlyWarn() {
        LogActivity log = Robolectric.buildActivity(LogActivity.class).setup().get();
        log.onBackPressed();
        // Three seconds of fake time pass between presses, so the second press counts as a new
        // first press and only warns again. The third, with no time passing, finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        log.onBackPressed();
        assertFalse(log.isFinishing());
        log.onBackPressed();
        assertTrue(log.isFinishing());
    }
}

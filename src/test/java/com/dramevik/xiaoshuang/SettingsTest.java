/*
 * Exercises the period settings screen, the wheel screens it opens for results, the knowledge
 * page, the drawer menu and the about page. storeCycle seeds a known period and cycle, so the
 * tests can check three things. Confirming a wheel writes to both YueJingSetting and the last
 * MenstruationTime row. The result code goes back to the settings screen. The countdown on
 * MainActivity's calendar follows the new cycle. App.updateFlag is static state shared between
 * screens: the wheel screen sets it, and MainActivity clears it after reloading when it comes back
 * to the front.
 */
package com.dramevik.xiaoshuang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dramevik.xiaoshuang.activty.AboutUsActivity;
import com.dramevik.xiaoshuang.activty.App;
import com.dramevik.xiaoshuang.activty.KnowledgePageActivity;
import com.dramevik.xiaoshuang.activty.LoadActivity;
import com.dramevik.xiaoshuang.activty.LoadSetCycleAcitivity;
import com.dramevik.xiaoshuang.activty.LoadSetNumActivity;
import com.dramevik.xiaoshuang.activty.MainActivity;
import com.dramevik.xiaoshuang.activty.PasswordActivity;
import com.dramevik.xiaoshuang.activty.YiMaSettingActivity;
import com.dramevik.xiaoshuang.bean.MenstruationTime;
import com.dramevik.xiaoshuang.db.MenstrDao;
import com.dramevik.xiaoshuang.tool.YueJingSetting;

import org.joda.time.LocalDate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

/** Period settings, period/cycle length, knowledge page, main menu drawer and about page. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    // Period of 5 days, cycle of 28, the last one started 10 days ago.
    private static String storeCycle(String num) {
        // The start is formatted as yyyy-MM-dd, the same text the settings screen shows for the
        // last period (asserted against it later).
        String start = new LocalDate().minusDays(10).toString("yyyy-MM-dd");
        YueJingSetting setting = new YueJingSetting();
        setting.setKey("3");
        // num is the period length and re the cycle length, both stored as strings.
        setting.setNum(num);
        setting.setRe("28");
        setting.setStartTime(start);
        setting.save();
        MenstruationTime time = new MenstruationTime();
        time.setStartTime(start);
        // In MenstruationTime, the period length goes into cycle and the cycle length into
        // menCount; the asserts on lastRecord read them the same way.
        time.setCycle(Integer.parseInt(num));
        time.setMenCount(28);
        MenstrDao.getInstance(RuntimeEnvironment.getApplication()).addMenstrInfo(time);
        return start;
    }

    // The visible view under root whose text is exactly text.
    private static View withText(View root, String text) {
        // The search is depth-first, and the first match in child order wins. When nothing matches
        // it returns null, and the caller's performClick then throws a NullPointerException.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String text(android.app.Activity activity, int id) {
        // The view under id must be a TextView, or the cast throws.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static MenstruationTime lastRecord() {
        List<MenstruationTime> list = DataSupport.findAll(MenstruationTime.class);
        // Takes the last row in findAll order and needs at least one row; an empty table makes
        // get(-1) throw.
        return list.get(list.size() - 1);
    }

    @Test
    public void cycleLengthChangedInSettingsIsStoredAndShownOnTheCalendar() {
        String start = storeCycle("5");
        // Cleared here so that the assert after the cycle wheel shows that the wheel screen sets
        // it.
        App.updateFlag = false;
        // The "main2" page extra opens the page whose tv_state4 holds the countdown.
        ActivityController<MainActivity> mainController = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("page", "main2")).setup();
        MainActivity main = mainController.get();
        shadowOf(Looper.getMainLooper()).idle();
        // The start was 10 days ago and the cycle is 28 days, so the next period is 28 − 10 = 18
        // days away.
        assertEquals("距离下次月经期还有18天", text(main, R.id.tv_state4));

        main.findViewById(R.id.left_set).performClick();
        // The settings screen is built from the intent that MainActivity recorded when left_set
        // was clicked.
        YiMaSettingActivity settings = Robolectric.buildActivity(YiMaSettingActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("5天", text(settings, R.id.tv_Tday));
        assertEquals("28天", text(settings, R.id.tv_cycle));
        assertEquals(start, text(settings, R.id.tv_lastTime));

        settings.findViewById(R.id.tv_cycle).performClick();
        // tv_cycle starts its screen for a result. The recorded IntentForResult keeps the intent
        // that receiveResult needs later.
        ShadowActivity.IntentForResult started = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(LoadSetCycleAcitivity.class.getName(), started.intent.getComponent().getClassName());
        LoadSetCycleAcitivity cycle = Robolectric.buildActivity(LoadSetCycleAcitivity.class, started.intent).setup().get();
        // Clicking the row labelled 30 selects it on the wheel directly, with no scrolling.
        withText(cycle.findViewById(R.id.num_wheel), "30").performClick();
        cycle.findViewById(R.id.bt_determine).performClick();
        assertTrue(cycle.isFinishing());
        // The wheel screen finishes with result code 101, which is handed back to the settings
        // screen below.
        assertEquals(101, shadowOf(cycle).getResultCode());
        // The new cycle is written before the wheel screen finishes: the setting gets the string
        // "30", and the last record's menCount gets 30.
        assertEquals("30", DataSupport.findFirst(YueJingSetting.class).getRe());
        assertEquals(30, lastRecord().getMenCount());
        assertTrue(App.updateFlag);

        // Delivers the wheel's result to the settings screen's onActivityResult, which redraws the
        // cycle label.
        shadowOf(settings).receiveResult(started.intent, shadowOf(cycle).getResultCode(), null);
        assertEquals("30天", text(settings, R.id.tv_cycle));
        settings.findViewById(R.id.iv_back).performClick();
        assertTrue(settings.isFinishing());

        // Returning to MainActivity runs onRestart and onResume. With updateFlag set, the calendar
        // reloads and the flag is cleared. The countdown becomes 30 − 10 = 20 days.
        mainController.pause().stop().restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(App.updateFlag);
        assertEquals("距离下次月经期还有20天", text(main, R.id.tv_state4));
    }

    @Test
    public void periodLengthKeepsTheStoredValueWhenConfirmedUntouched() {
        // A period of 4 differs from the wheel's default of 7, so keeping it proves the stored
        // value was preloaded.
        storeCycle("4");
        YiMaSettingActivity settings = Robolectric.buildActivity(YiMaSettingActivity.class).setup().get();
        settings.findViewById(R.id.tv_Tday).performClick();
        ShadowActivity.IntentForResult started = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(LoadSetNumActivity.class.getName(), started.intent.getComponent().getClassName());
        LoadSetNumActivity num = Robolectric.buildActivity(LoadSetNumActivity.class, started.intent).setup().get();
        // Confirming without turning the wheel keeps 4, not the default 7.
        num.findViewById(R.id.bt_determine).performClick();
        // An unchanged pick still saves and returns 101, writing 4 into both the setting and the
        // last record's cycle.
        assertEquals(101, shadowOf(num).getResultCode());
        assertEquals("4", DataSupport.findFirst(YueJingSetting.class).getNum());
        assertEquals(4, lastRecord().getCycle());
        shadowOf(settings).receiveResult(started.intent, 101, null);
        assertEquals("4天", text(settings, R.id.tv_Tday));
    }

    @Test
    public void knowledgePageShowsItsTextAndGoesBack() {
        YiMaSettingActivity settings = Robolectric.buildActivity(YiMaSettingActivity.class).setup().get();
        settings.findViewById(R.id.img).performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        KnowledgePageActivity page = Robolectric.buildActivity(KnowledgePageActivity.class, next).setup().get();
        TextView content = page.findViewById(R.id.tv_content);
        String shown = content.getText().toString();
        // The page text opens with this heading.
        assertTrue(shown.startsWith("什么是月经周期"));
        assertFalse(shown.contains("<b>"));
        // The HTML tags became formatting: the headings are bold.
        assertTrue(((Spanned) content.getText()).getSpans(0, shown.length(), StyleSpan.class).length > 0);
        // The back view is found by position: first child of the first child of the content's
        // grandparent. Any change to that nesting in the layout breaks this lookup.
        View back = ((ViewGroup) ((ViewGroup) content.getParent().getParent()).getChildAt(0)).getChildAt(0);
        back.performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void eachMenuRowOpensItsScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The drawer is the root of the activity's content view.
        DrawerLayout drawer = (DrawerLayout) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
        // Opening without animation lets isDrawerOpen be true once the looper is idled.
        drawer.openDrawer(Gravity.START, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(drawer.isDrawerOpen(Gravity.START));

        // getNextStartedActivity consumes the recorded intent, so each assert sees only the screen
        // started by the click just before it.
        withText(drawer, "重新设置周期").performClick();
        assertEquals(LoadActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        withText(drawer, "密码设置").performClick();
        assertEquals(PasswordActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        withText(drawer, "关于我们").performClick();
        Intent about = shadowOf(main).getNextStartedActivity();
        assertEquals(AboutUsActivity.class.getName(), about.getComponent().getClassName());
        AboutUsActivity aboutUs = Robolectric.buildActivity(AboutUsActivity.class, about).setup().get();
        // The about page's title text.
        assertEquals("小爽 v1.0", text(aboutUs, R.id.tv_title));
        aboutUs.findViewById(R.id.iv_back).performClick();
        assertTrue(aboutUs.isFinishing());
        // The last menu row finishes MainActivity itself, with no screen started.
        withText(drawer, "退出").performClick();
        assertTrue(main.isFinishing());
    }
}

/*
 * Seeds February of last year with weight, temperature, water, mood and AiAi records, plus March
 * records that must not count. It then opens StatisticalChatActivity, steers its month dialog to
 * that February, and checks the three SuitLines charts and the two ListViews. The activity's
 * private cal field is set by reflection before the dialog opens, so the pickers start from a
 * known month whatever today is. Each chart holds one Unit per day of the month: days with no
 * record add nothing to the sums, and water amounts on the same day are added together.
 */
package com.dramevik.xiaoshuang;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.dramevik.xiaoshuang.activty.StatisticalChatActivity;
import com.dramevik.xiaoshuang.bean.WaterML;
import com.dramevik.xiaoshuang.db.WaterDao;
import com.dramevik.xiaoshuang.jizhang.PickerView;
import com.dramevik.xiaoshuang.tool.AiAi;
import com.dramevik.xiaoshuang.tool.TiWen;
import com.dramevik.xiaoshuang.tool.TiZhong;
import com.dramevik.xiaoshuang.tool.XinQing;
import com.dramevik.xiaoshuang.view.chatview.SuitLines;
import com.dramevik.xiaoshuang.view.chatview.Unit;

import org.joda.time.LocalDate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Calendar;
import java.util.List;

/** Monthly statistics: the month picker, the charts' daily values and the mood and aiai tables. */
@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {

    // February of last year, picked in the month dialog.
    private final int year = new LocalDate().getYear() - 1;

    /**
     * Every helper dates its record in the year field, so all seeded data falls in last year;
     * output is yyyy-MM-dd.
     */
    private String day(int month, int d) {
        return new LocalDate(year, month, d).toString("yyyy-MM-dd");
    }

    private void weight(int month, int d, String kg) {
        TiZhong t = new TiZhong();
        t.setTime(day(month, d));
        t.setWeight(kg);
        t.save();
    }

    private void mood(int month, int d, String index) {
        XinQing x = new XinQing();
        x.setTime(day(month, d));
        x.setIndex(index);
        x.save();
    }

    private void drink(int d, int ml) {
        WaterML w = new WaterML();
        // Water records always go to February, at a fixed time of day.
        w.setPickTime(day(2, d));
        w.setMl(ml);
        w.setCreateTime("08:00");
        WaterDao.getInstance(RuntimeEnvironment.getApplication()).addWaterInfo(w);
    }

    // Drags the picker by whole rows: down shows earlier values, up later ones.
    private static void drag(PickerView picker, int rowsDown) {
        // One row is taken as 40 dp. Example: density 1.5 and rowsDown 1 give a 60 px drag down.
        float row = 40 * picker.getResources().getDisplayMetrics().density;
        // All three events share one timestamp, so the move is a single jump, not a timed fling.
        long t = SystemClock.uptimeMillis();
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 100, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, 100 + rowsDown * row, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, 100 + rowsDown * row, 0));
    }

    private static String cell(ListView list, int position, int id) {
        return ((TextView) list.getChildAt(position).findViewById(id)).getText().toString();
    }

    @Test
    public void pickedMonthFeedsChartsAndListsItsMoods() throws Exception {
        weight(2, 3, "50.5");
        weight(2, 20, "51");
        weight(3, 1, "60");
        TiWen tw = new TiWen();
        tw.setTime(day(2, 10));
        tw.setValue("36.6");
        tw.save();
        drink(10, 250);
        drink(10, 300);
        drink(11, 200);
        mood(2, 5, "1");
        mood(2, 14, "3");
        mood(3, 1, "2");
        AiAi ai = new AiAi();
        ai.setTime(day(2, 14));
        ai.setContent("[{\"time\":\"22:10\",\"cuoshi\":\"避孕套\",\"remark\":\"无\"}]");
        ai.save();

        StatisticalChatActivity activity = Robolectric.buildActivity(StatisticalChatActivity.class).setup().get();
        // Letting 300 ms of fake time pass runs the loading work that the activity queued on
        // start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // Shown as on January 31st: picking the shorter February keeps February.
        Field shown = StatisticalChatActivity.class.getDeclaredField("cal");
        shown.setAccessible(true);
        ((Calendar) shown.get(activity)).set(year + 1, Calendar.JANUARY, 31);
        // The calendar now holds 31 January of this year. One row down on the year picker gives
        // last year, and one row up on the month picker gives February, where day 31 does not
        // exist.
        TextView title = activity.findViewById(R.id.main_time_tv);
        title.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        drag((PickerView) dialog.findViewById(R.id.dialog_nian), 1);
        drag((PickerView) dialog.findViewById(R.id.dialog_yue), -1);
        dialog.findViewById(R.id.dialog_btn_enter).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

        // The title is the year, 年, the two-digit month and 月.
        assertEquals(year + "年02月", title.getText().toString());
        // February of that year has 28 or 29 days, and the charts must have that many points.
        int days = new LocalDate(year, 2, 1).dayOfMonth().getMaximumValue();
        List<Unit> tz = ((SuitLines) activity.findViewById(R.id.suitlines)).getDatas();
        List<Unit> tw2 = ((SuitLines) activity.findViewById(R.id.suitlines_tw)).getDatas();
        List<Unit> hs = ((SuitLines) activity.findViewById(R.id.suitlines_hs)).getDatas();
        assertEquals(days, tz.size());
        assertEquals("02-01", tz.get(0).getXLabel());
        assertEquals("02-" + days, tz.get(days - 1).getXLabel());
        float tzSum = 0, hsSum = 0;
        for (int i = 0; i < days; i++) {
            tzSum += tz.get(i).getValue();
            hsSum += hs.get(i).getValue();
        }
        // Points are 0-based, so index 2 is 3 February and index 19 is 20 February.
        assertEquals(50.5f, tz.get(2).getValue(), 0.001f);
        assertEquals(51f, tz.get(19).getValue(), 0.001f);
        // 50.5 + 51 = 101.5: the 60 kg record from 1 March is left out.
        assertEquals(101.5f, tzSum, 0.001f);
        assertEquals(36.6f, tw2.get(9).getValue(), 0.001f);
        // The two drinks on the 10th add up to 250 + 300 = 550; with 200 on the 11th, the month
        // totals 750.
        assertEquals(550f, hs.get(9).getValue(), 0.001f);
        assertEquals(750f, hsSum, 0.001f);

        // The tables show every row: the header and one per record of the month.
        ListView moods = activity.findViewById(R.id.maxGirdView);
        // The header plus the two February moods make three rows; the mood from 1 March is left
        // out.
        assertEquals(3, moods.getChildCount());
        assertEquals(day(2, 5), cell(moods, 1, R.id.time));
        assertEquals(day(2, 14), cell(moods, 2, R.id.time));
        // The mood with index "3" shows the biaoqing_fn_c image as its background.
        assertEquals(R.drawable.biaoqing_fn_c,
                shadowOf(moods.getChildAt(2).findViewById(R.id.title).getBackground()).getCreatedFromResId());
        ListView aiai = activity.findViewById(R.id.maxAaGirdView);
        assertEquals(2, aiai.getChildCount());
        // The time cell joins the record's date and the entry's time with a space, and the title
        // cell shows the entry's cuoshi value.
        assertEquals(day(2, 14) + " 22:10", cell(aiai, 1, R.id.time));
        assertEquals("避孕套", cell(aiai, 1, R.id.title));
    }
}

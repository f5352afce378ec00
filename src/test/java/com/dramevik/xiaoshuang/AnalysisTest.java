/*
 * Tests AnalysisActivity under Robolectric against cycle records written straight through
 * MenstrDao. Each test stores records dated in the year before the current one and starts the
 * activity. It then idles the main looper and reads the list's data rows and its header. The
 * forecast is read by tapping tv_pailuan and taking the message from the dialog it opens. Expected
 * dates use joda-time LocalDate, so the next-period check follows the clock.
 */
package com.dramevik.xiaoshuang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dramevik.xiaoshuang.activty.AnalysisActivity;
import com.dramevik.xiaoshuang.bean.MenstruationTime;
import com.dramevik.xiaoshuang.db.MenstrDao;

import org.joda.time.LocalDate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Cycle analysis: rows, most frequent lengths, next period, ovulation forecast, year filter. */
@RunWith(RobolectricTestRunner.class)
public class AnalysisTest {

    // Last year: every record below has ended, whatever today is.
    private final int year = new LocalDate().getYear() - 1;

    // Saved as HomeFragment saves them: start "yyyy-MM-dd", cycle = period days, menCount = cycle days.
    private void period(int y, int month, int day, int periodDays, int cycleDays) {
        MenstruationTime m = new MenstruationTime();
        // Dates are stored as yyyy-MM-dd strings, e.g. month 3, day 1 becomes …-03-01.
        m.setStartTime(new LocalDate(y, month, day).toString("yyyy-MM-dd"));
        m.setCycle(periodDays);
        m.setMenCount(cycleDays);
        MenstrDao.getInstance(RuntimeEnvironment.getApplication()).addMenstrInfo(m);
    }

    private AnalysisActivity start() {
        // setup takes the activity through resume, and the idle lets posted work fill the list
        // before it is read.
        AnalysisActivity activity = Robolectric.buildActivity(AnalysisActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    // Data rows of the list (after its header), each as "month|period|cycle|start|end".
    private static String rows(AnalysisActivity activity) {
        ListView lv = activity.findViewById(R.id.lv_analysis);
        StringBuilder sb = new StringBuilder();
        // Starting the loop at the header count skips the header, so only the data rows are read.
        for (int i = lv.getHeaderViewsCount(); i < lv.getAdapter().getCount(); i++) {
            View row = lv.getAdapter().getView(i, null, lv);
            sb.append(text(row, R.id.tv_analy_month)).append('|').append(text(row, R.id.tv_analy_cycle)).append('|')
                    .append(text(row, R.id.tv_analy_count)).append('|').append(text(row, R.id.tv_analy_startTime))
                    .append('|').append(text(row, R.id.tv_analy_endTime)).append('\n');
        }
        return sb.toString();
    }

    private static View header(AnalysisActivity activity) {
        ListView lv = activity.findViewById(R.id.lv_analysis);
        // Adapter position 0 is the header view, which holds the most frequent lengths and the
        // next-period date.
        return lv.getAdapter().getView(0, null, lv);
    }

    private static String forecast(AnalysisActivity activity) {
        activity.findViewById(R.id.tv_pailuan).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        String message = ((TextView) dialog.findViewById(R.id.tv_message)).getText().toString();
        // Closing with 确定 also lets the next line check that the dialog dismisses itself.
        dialog.findViewById(R.id.queding_Text).performClick();
        assertTrue(!dialog.isShowing());
        return message;
    }

    @Test
    public void threePeriodsShowRowsMostFrequentLengthsAndForecast() {
        // Periods of 5, 6 and 6 days and cycles of 30, 28 and 30 days: 6 and 30 each appear twice,
        // so they are the most frequent lengths in the header.
        period(year, 3, 1, 5, 30);
        period(year, 3, 31, 6, 28);
        period(year, 4, 28, 6, 30);
        AnalysisActivity activity = start();

        assertEquals(String.valueOf(year), text(activity.getWindow().getDecorView(), R.id.tv_selectYear));
        // Rows run newest first, and each end date is the start plus the period days minus one;
        // for example, 4-28 with 6 days ends on 5-3.
        assertEquals("4月|本次月经持续天数6天|距离下次月经周期30天|开始时间 4月28日|结束时间 5月3日\n"
                + "3月|本次月经持续天数6天|距离下次月经周期28天|开始时间 3月31日|结束时间 4月5日\n"
                + "3月|本次月经持续天数5天|距离下次月经周期30天|开始时间 3月1日|结束时间 3月5日\n", rows(activity));
        View header = header(activity);
        assertEquals("6天", text(header, R.id.tv_max_cycle));
        assertEquals("30天", text(header, R.id.tv_max_count));
        // Next period: the last one's next start (5-28) moved on by whole 28-day cycles past today.
        LocalDate next = new LocalDate(year, 5, 28);
        // isAfter excludes today itself, so a next start that falls on today is pushed on by one
        // more cycle.
        while (!next.isAfter(new LocalDate())) {
            next = next.plusDays(28);
        }
        assertEquals(next.getMonthOfYear() + "月" + next.getDayOfMonth() + "日", text(header, R.id.tv_next_anslysis));

        // From the next start 5-28 with cycles 28..30: 5-28 + (28 - 18) to 5-28 + (30 - 11).
        assertTrue(forecast(activity).endsWith("根据之前3周期预测你的本次排卵期预计是"
                + year + "-06-07～" + year + "-06-16"));

        // The first child of the top bar acts as the back button; tapping it finishes the
        // activity.
        View back = ((ViewGroup) activity.findViewById(R.id.rl_top)).getChildAt(0);
        back.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void twoPeriodsAreTooFewAndTiesTakeTheNewest() {
        // A 5-day period in a 30-day cycle and a 6-day period in a 28-day cycle: every length
        // appears once, and only two cycles are stored.
        period(year, 3, 1, 5, 30);
        period(year, 3, 31, 6, 28);
        AnalysisActivity activity = start();

        // Each length appears once: the newest record's (the list runs newest first) is shown.
        View header = header(activity);
        assertEquals("6天", text(header, R.id.tv_max_cycle));
        assertEquals("28天", text(header, R.id.tv_max_count));
        // With fewer than three stored cycles, the forecast dialog shows this message instead of a
        // date range.
        assertEquals("您记录的周期不足3周期，等3个周期在来查看", forecast(activity));
    }

    @Test
    public void yearPickerFiltersRowsByYear() {
        // One record in December of the year before last and one in January of last year; at first
        // only last year's record shows.
        period(year - 1, 12, 3, 5, 31);
        period(year, 1, 3, 4, 29);
        AnalysisActivity activity = start();
        assertEquals("1月|本次月经持续天数4天|距离下次月经周期29天|开始时间 1月3日|结束时间 1月6日\n", rows(activity));

        activity.findViewById(R.id.tv_selectYear).performClick();
        Dialog pop = ShadowDialog.getLatestDialog();
        // The wheel's first child holds the year rows; index 2 is the older year, year − 1.
        ViewGroup wheelRows = (ViewGroup) ((ViewGroup) pop.findViewById(R.id.yuear_wheel)).getChildAt(0);
        // Rows: a blank, the newest year first, then the older one, a blank.
        assertEquals(String.valueOf(year - 1), ((TextView) wheelRows.getChildAt(2)).getText().toString());
        wheelRows.getChildAt(2).performClick();
        // Confirming reloads both the rows and the header for the picked year, so the December
        // record's 31-day cycle becomes the most frequent.
        pop.findViewById(R.id.bt_determine).performClick();

        assertEquals(String.valueOf(year - 1), text(activity.getWindow().getDecorView(), R.id.tv_selectYear));
        assertEquals("12月|本次月经持续天数5天|距离下次月经周期31天|开始时间 12月3日|结束时间 12月7日\n", rows(activity));
        assertEquals("31天", text(header(activity), R.id.tv_max_count));
    }
}

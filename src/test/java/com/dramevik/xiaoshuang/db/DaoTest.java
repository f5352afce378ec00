/*
 * Robolectric tests that write rows through the DAOs and read them back, asserting both the values
 * and the order the queries return them in. A period row is flattened by rows() into
 * "start/cycle/count" so one assertEquals checks a whole list. Separate tests cover the update
 * keyed by old start time, the per-year list with its duplicate handling, the min/max over recent
 * periods, and the per-day water list with deletion.
 */
package com.dramevik.xiaoshuang.db;

import static org.junit.Assert.assertEquals;

import com.dramevik.xiaoshuang.bean.MenstruationTime;
import com.dramevik.xiaoshuang.bean.WaterML;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** MenstrDao and WaterDao over the LitePal replacement, in each test's fresh xiaoshuang.db. */
@RunWith(RobolectricTestRunner.class)
public class DaoTest {

    private MenstrDao menstr;
    private WaterDao water;

    @Before
    public void setUp() {
        // Fetched in each test from that test's application, which Robolectric creates anew for
        // every test.
        menstr = MenstrDao.getInstance(RuntimeEnvironment.getApplication());
        water = WaterDao.getInstance(RuntimeEnvironment.getApplication());
    }

    /**
     * Arguments are start, cycle, count, so add("2024-03-01", 5, 28) shows up in rows() as
     * "2024-03-01/5/28".
     */
    private void add(String start, int cycle, int menCount) {
        MenstruationTime m = new MenstruationTime();
        m.setStartTime(start);
        m.setCycle(cycle);
        m.setMenCount(menCount);
        menstr.addMenstrInfo(m);
    }

    /**
     * Keeps list order, so comparing with a List also asserts the order the DAO returned.
     */
    private static List<String> rows(List<MenstruationTime> list) {
        List<String> out = new ArrayList<>();
        for (MenstruationTime m : list) {
            out.add(m.getStartTime() + "/" + m.getCycle() + "/" + m.getMenCount());
        }
        return out;
    }

    @Test
    public void addUpdateByStartTimeAndDeleteAll() {
        add("2024-03-01", 5, 28);
        add("2024-04-01", 5, 30);

        // The way HomeFragment moves a period: the row's new values, found by its old start time.
        MenstruationTime moved = new MenstruationTime();
        moved.setStartTime("2024-03-03");
        moved.setCycle(6);
        moved.setMenCount(29);
        // The row is found by its old start "2024-03-01" and gets all three new values, becoming
        // "2024-03-03/6/29".
        menstr.updateMenstrInfo("2024-03-01", moved);
        // Only the fields that were set are written (LoadSetNumActivity sets the cycle alone).
        MenstruationTime cycleOnly = new MenstruationTime();
        cycleOnly.setCycle(7);
        // Start time and count stay unset, so the 2024-04-01 row keeps both and becomes
        // "2024-04-01/7/30".
        menstr.updateMenstrInfo("2024-04-01", cycleOnly);
        assertEquals(List.of("2024-03-03/6/29", "2024-04-01/7/30"), rows(menstr.getAllMenstrInfoList()));

        menstr.deleteAllInfo();
        assertEquals(0, menstr.getAllMenstrInfoList().size());
        // After deleteAllInfo the table still takes new rows.
        add("2024-05-01", 5, 28);
        assertEquals(List.of("2024-05-01/5/28"), rows(menstr.getAllMenstrInfoList()));
    }

    @Test
    public void yearListKeepsThatYearOncePerStartTimeLatestSavedFirst() {
        add("2024-01-10", 5, 28);
        add("2023-12-05", 5, 27);
        add("2024-02-08", 5, 29);
        add("2024-02-08", 6, 31);
        add("2024-03-09", 4, 30);

        // The order 03-09, 02-08, 01-10 is the reverse of save order and also of start date. Of
        // the two 2024-02-08 rows, the one kept is 5/29, the earlier save, not 6/31.
        assertEquals(List.of("2024-03-09/4/30", "2024-02-08/5/29", "2024-01-10/5/28"),
                rows(menstr.getYearMenstrInfoList("2024")));
        assertEquals(List.of("2023-12-05/5/27"), rows(menstr.getYearMenstrInfoList("2023")));
        // A year with no rows gives an empty list, not null.
        assertEquals(0, menstr.getYearMenstrInfoList("2022").size());
    }

    @Test
    public void minMaxOverTheEightLatestBeforeTheDate() {
        // With no rows, the max query (true) gives -1.
        assertEquals(-1, menstr.getPainuanMenstrInfo(true, "2024-12-01"));
        // Ten periods before December, saved out of order; the two oldest hold the extremes.
        add("2024-01-01", 5, 20);
        add("2024-05-01", 5, 31);
        add("2024-02-01", 5, 40);
        add("2024-10-01", 5, 27);
        add("2024-03-01", 5, 26);
        add("2024-04-01", 5, 30);
        add("2024-06-01", 5, 28);
        add("2024-07-01", 5, 32);
        add("2024-08-01", 5, 29);
        add("2024-09-01", 5, 33);
        // On or after the date: left out.
        add("2024-12-01", 5, 10);
        add("2024-12-20", 5, 50);

        // The eight latest starts before 2024-12-01 are March to October, with counts 26, 30, 31,
        // 28, 32, 29, 33, 27: min 26, max 33. Including January (20) or February (40) would change
        // either result. The date is exclusive, since the 2024-12-01 row with count 10 would
        // otherwise give min 10.
        assertEquals(26, menstr.getPainuanMenstrInfo(false, "2024-12-01"));
        assertEquals(33, menstr.getPainuanMenstrInfo(true, "2024-12-01"));
        // No period starts before 2024-01-01, so the min query gives -1 too.
        assertEquals(-1, menstr.getPainuanMenstrInfo(false, "2024-01-01"));
    }

    @Test
    public void dayWaterListAndDelete() {
        // Two entries on 2024-06-01 (200 and 150) and one on 2024-06-02.
        String[][] saved = {{"2024-06-01", "200"}, {"2024-06-02", "300"}, {"2024-06-01", "150"}};
        for (String[] s : saved) {
            WaterML w = new WaterML();
            w.setPickTime(s[0]);
            w.setMl(Integer.parseInt(s[1]));
            w.setCreateTime("08:00");
            water.addWaterInfo(w);
        }
        List<WaterML> day = water.getAllWaterInfoList("2024-06-01");
        assertEquals(2, day.size());
        // The sum is checked so the order within the day is not asserted here.
        assertEquals(350, day.get(0).getMl() + day.get(1).getMl());

        // HomeFragment deletes an entry of the day's list it read.
        water.deleteWaterInfo(day.get(0));
        // Only 150 is left, so day.get(0) was the 200 entry: this step relies on the day's list
        // coming back in save order.
        day = water.getAllWaterInfoList("2024-06-01");
        assertEquals(1, day.size());
        assertEquals(150, day.get(0).getMl());
        // Deleting from one day leaves the other day's entry in place.
        assertEquals(1, water.getAllWaterInfoList("2024-06-02").size());
    }
}

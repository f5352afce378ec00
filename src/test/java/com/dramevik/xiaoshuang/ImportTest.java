/*
 * Robolectric tests for the splash's handling of stored data. The first test writes data in an
 * older layout (a SQLite database opened through MenstrDBHelper, two SharedPreferences files and a
 * cache directory with one file per day). It then runs the splash and checks that LitePal tables
 * hold each value and that the old storage is gone. The second test stores a settings start date
 * with month zero and checks that the splash fixes the date, and rebuilds the cycle rows from it
 * only when the cycle length is a number.
 */
package com.dramevik.xiaoshuang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.dramevik.xiaoshuang.activty.MainActivity;
import com.dramevik.xiaoshuang.bean.MenstruationTime;
import com.dramevik.xiaoshuang.bean.WaterML;
import com.dramevik.xiaoshuang.db.MenstrDBHelper;
import com.dramevik.xiaoshuang.tool.TiWen;
import com.dramevik.xiaoshuang.tool.XinQing;
import com.dramevik.xiaoshuang.tool.YueJingSetting;

import org.joda.time.Days;
import org.joda.time.LocalDate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

/** The splash moves an older version's storage into the app's tables and removes it. */
@RunWith(RobolectricTestRunner.class)
public class ImportTest {

    @Test
    public void oldStorageIsImportedAndRemoved() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SQLiteDatabase old = new MenstrDBHelper(app).getWritableDatabase();
        // The old cycle and mencount columns map to getCycle and getMenCount.
        old.execSQL("insert into Menstr (starttime, cycle, mencount) values ('2020-03-02', 6, 29)");
        old.execSQL("insert into Water (pickTime, ml, createtime) values ('2020-03-05', 250, '2020-03-05 08:00')");
        old.close();
        // The key is a date followed by a suffix; the value becomes the XinQing index for that
        // date.
        app.getSharedPreferences("data", Context.MODE_PRIVATE).edit().putString("2020-03-04xinqing", "2").commit();
        app.getSharedPreferences("AnquanqiSiren", Context.MODE_PRIVATE).edit()
                .putString("key", "3").putString("num", "6").putString("re", "29").putString("time", "2020-03-02").commit();
        // Each file is named by its date and holds that day's value as text.
        File tiwen = new File(app.getCacheDir(), "tiwen");
        tiwen.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(tiwen, "2020-03-03"))) {
            out.write("36.6".getBytes(StandardCharsets.UTF_8));
        }

        // a finished old setup skips the wizard
        assertEquals(MainActivity.class.getName(), StartTest.splash().getComponent().getClassName());

        List<MenstruationTime> rows = DataSupport.findAll(MenstruationTime.class);
        assertEquals(1, rows.size());
        assertEquals("2020-03-02", rows.get(0).getStartTime());
        assertEquals(6, rows.get(0).getCycle());
        assertEquals(29, rows.get(0).getMenCount());
        WaterML water = DataSupport.findFirst(WaterML.class);
        assertEquals("2020-03-05", water.getPickTime());
        assertEquals(250, water.getMl());
        XinQing mood = DataSupport.findFirst(XinQing.class);
        assertEquals("2020-03-04", mood.getTime());
        assertEquals("2", mood.getIndex());
        TiWen temperature = DataSupport.findFirst(TiWen.class);
        assertEquals("2020-03-03", temperature.getTime());
        assertEquals("36.6", temperature.getValue());
        YueJingSetting setting = DataSupport.findFirst(YueJingSetting.class);
        assertEquals("2020-03-02", setting.getStartTime());
        assertEquals("6", setting.getNum());
        assertEquals("29", setting.getRe());

        // The database file is deleted and both preference files are emptied. The tiwen directory
        // still exists, so its files are removed while the directory itself stays.
        assertFalse(app.getDatabasePath("Menstr.db").exists());
        assertTrue(app.getSharedPreferences("data", Context.MODE_PRIVATE).getAll().isEmpty());
        assertTrue(app.getSharedPreferences("AnquanqiSiren", Context.MODE_PRIVATE).getAll().isEmpty());
        assertEquals(0, tiwen.list().length);
    }

    /**
     * Leaves exactly one settings row with period length "7".
     */
    private static void setting(String start, String re) {
        DataSupport.deleteAll(YueJingSetting.class);
        YueJingSetting setting = new YueJingSetting();
        setting.setKey("3");
        setting.setStartTime(start);
        setting.setNum("7");
        setting.setRe(re);
        setting.save();
    }

    @Test
    public void aStartDateWithMonthZeroIsRepairedAndItsCyclesRebuilt() throws Exception {
        // A cycle length that isn't a number leaves the stored rows as they are.
        setting("2020-0-15", "null");
        MenstruationTime kept = new MenstruationTime();
        kept.setStartTime("2020-01-15");
        kept.save();
        // The start date is repaired to "2020-01-15" even in this case, while the single existing
        // row stays.
        StartTest.splash();
        assertEquals(1, DataSupport.findAll(MenstruationTime.class).size());
        assertEquals("2020-01-15", DataSupport.findFirst(YueJingSetting.class).getStartTime());

        // Otherwise one row per cycle from the repaired start to today, each a cycle after the last.
        setting("2020-0-15", "28");
        StartTest.splash();
        LocalDate start = new LocalDate(2020, 1, 15);
        List<MenstruationTime> rows = DataSupport.findAll(MenstruationTime.class);
        // One row for day 0 plus one per whole cycle elapsed; for example, 60 days since the start
        // gives 60 / 28 + 1 = 3 rows.
        assertEquals(Days.daysBetween(start, new LocalDate()).getDays() / 28 + 1, rows.size());
        for (int i = 0; i < rows.size(); i++) {
            assertEquals(start.plusDays(28 * i).toString("yyyy-MM-dd"), rows.get(i).getStartTime());
            // Each rebuilt row takes the period length 7 from the settings.
            assertEquals(7, rows.get(i).getCycle());
        }
    }
}

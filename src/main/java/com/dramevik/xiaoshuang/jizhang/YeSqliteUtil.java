package com.dramevik.xiaoshuang.jizhang;

import android.content.Context;

import org.litepal.crud.DataSupport;

import java.util.List;

/**
 * 账目存取 over the LitePal AccountModel table. Lists are newest first.
 */
public class YeSqliteUtil {

    private static YeSqliteUtil instance;

    private YeSqliteUtil() {
    }

    // The context is not used; callers may pass null.
    public static YeSqliteUtil getInstance(Context context) {
        if (instance == null) {
            instance = new YeSqliteUtil();
        }
        return instance;
    }

    public List<AccountModel> getAllShoucang(int year, int month) {
        return DataSupport.where("year = ? and month = ?", String.valueOf(year), String.valueOf(month))
                .order("time desc").find(AccountModel.class);
    }

    public List<AccountModel> getAllShoucang(int year) {
        return DataSupport.where("year = ?", String.valueOf(year)).order("time desc").find(AccountModel.class);
    }

    public List<AccountModel> getAllShoucang() {
        return DataSupport.order("time desc").find(AccountModel.class);
    }

    public void addShoucang(AccountModel model) {
        model.save();
    }

    // Replaces the row keyed by time with model.
    public void updateShoucang(AccountModel model, String time) {
        deleteShoucang(time);
        model.save();
    }

    public void deleteShoucang(String time) {
        DataSupport.deleteAll(AccountModel.class, "time = ?", time);
    }
}

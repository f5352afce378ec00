/*
 * LitePal row holding a single password string, read and written through plain accessors that
 * apply no checks.
 */
package com.dramevik.xiaoshuang.tool;

import org.litepal.crud.DataSupport;

/** 密码 */
public class MiMa extends DataSupport {
    private String password;

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}

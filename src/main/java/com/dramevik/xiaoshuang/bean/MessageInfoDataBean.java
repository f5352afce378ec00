/*
 * Plain holder for a notice's title, link and button-state flag, with a getter and setter per
 * field and no logic.
 */
package com.dramevik.xiaoshuang.bean;

/**
 * 公告消息
 */
public class MessageInfoDataBean {
    private String title;
    private String url;
    private boolean btnState;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isBtnState() {
        return btnState;
    }

    public void setBtnState(boolean btnState) {
        this.btnState = btnState;
    }
}

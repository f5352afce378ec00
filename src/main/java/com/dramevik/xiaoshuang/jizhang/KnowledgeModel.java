/*
 * Holds a title and content set once by the constructor; no accessors are declared.
 */
package com.dramevik.xiaoshuang.jizhang;

/**
 * 知识库条目
 */
public class KnowledgeModel {
    private String title;
    private String content;

    public KnowledgeModel(String title, String content) {
        this.title = title;
        this.content = content;
    }
}

package com.dramevik.xiaoshuang.view.chatview;

/**
 * One chart point: a value and its x-axis label.
 */
public class Unit {
    private final float value;
    private final String xLabel;

    public Unit(float value, String xLabel) {
        this.value = value;
        this.xLabel = xLabel;
    }

    public float getValue() {
        return value;
    }

    public String getXLabel() {
        return xLabel;
    }
}

// Stand-in for the e-sign SDK, written from this program's callers (SealService, ESignInitService).
package com.timevale.esign.sdk.tech.bean.seal;

/**
 * Seal colours; color().getColor() gives the colour code.
 */
public enum SealColor {
    RED("RED"),
    BLUE("BLUE"),
    BLACK("BLACK");

    private final String color;

    SealColor(String color) {
        this.color = color;
    }

    public SealColor color() {
        return this;
    }

    public String getColor() {
        return color;
    }
}

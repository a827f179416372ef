// Stand-in for the e-sign SDK, written from this program's callers (SealService, ESignInitService).
package com.timevale.esign.sdk.tech.bean.seal;

/**
 * Personal seal templates; template().disc() gives the template code.
 */
public enum PersonTemplateType {
    SQUARE("SQUARE"),
    RECTANGLE("RECTANGLE");

    private final String disc;

    PersonTemplateType(String disc) {
        this.disc = disc;
    }

    public PersonTemplateType template() {
        return this;
    }

    public String disc() {
        return disc;
    }
}

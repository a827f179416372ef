// Stand-in for the e-sign SDK, written from this program's callers (SealService, ESignInitService).
package com.timevale.esign.sdk.tech.bean.seal;

/**
 * Organisation seal templates; template().disc() gives the template code.
 */
public enum OrganizeTemplateType {
    STAR("STAR"),
    OVAL("OVAL");

    private final String disc;

    OrganizeTemplateType(String disc) {
        this.disc = disc;
    }

    public OrganizeTemplateType template() {
        return this;
    }

    public String disc() {
        return disc;
    }
}

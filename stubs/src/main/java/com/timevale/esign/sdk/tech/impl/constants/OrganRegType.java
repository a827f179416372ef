// Stand-in for the e-sign SDK, written from this program's callers (SealService, ESignInitService).
package com.timevale.esign.sdk.tech.impl.constants;

/**
 * How an organisation is registered.
 */
public enum OrganRegType {
    NORMAL,
    MERGE,
    REGCODE
}

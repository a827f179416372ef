// Stand-in for the e-sign SDK, written from this program's callers (SealService, ESignInitService).
package com.timevale.tech.sdk.bean;

/**
 * HTTP connection settings; the program only passes the defaults.
 */
public class HttpConnectionConfig {
}

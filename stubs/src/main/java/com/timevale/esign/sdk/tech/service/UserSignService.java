// Stand-in for the e-sign SDK, written from this program's callers (SealService, ESignInitService).
package com.timevale.esign.sdk.tech.service;

/**
 * Signing service; the program only obtains it.
 */
public interface UserSignService {
}

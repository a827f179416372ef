// Stand-in for the e-sign SDK, written from this program's callers (SealService, ESignInitService).
package com.timevale.tech.sdk.constants;

/**
 * Request signing algorithms.
 */
public enum AlgorithmType {
    HMACSHA256
}

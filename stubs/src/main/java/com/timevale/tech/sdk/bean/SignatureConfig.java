// Stand-in for the e-sign SDK, written from this program's callers (SealService, ESignInitService).
package com.timevale.tech.sdk.bean;

import com.timevale.tech.sdk.constants.AlgorithmType;

/**
 * Request signing settings.
 */
public class SignatureConfig {

    private AlgorithmType algorithm;

    public void setAlgorithm(AlgorithmType algorithm) {
        this.algorithm = algorithm;
    }
}

// Stand-in for the e-sign SDK, written from this program's callers (SealService, ESignInitService).
package com.timevale.esign.sdk.tech.service;

import com.timevale.esign.sdk.tech.bean.result.Result;
import com.timevale.tech.sdk.bean.HttpConnectionConfig;
import com.timevale.tech.sdk.bean.ProjectConfig;
import com.timevale.tech.sdk.bean.SignatureConfig;

/**
 * Configures the SDK. The other services answer an error until init has succeeded.
 */
public interface EsignsdkService {

    Result init(ProjectConfig projectConfig, HttpConnectionConfig httpConfig, SignatureConfig signConfig);
}

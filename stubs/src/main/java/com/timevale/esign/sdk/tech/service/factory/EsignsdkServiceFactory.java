// Stand-in for the e-sign SDK, written from this program's callers (SealService, ESignInitService).
package com.timevale.esign.sdk.tech.service.factory;

import com.timevale.esign.sdk.tech.bean.result.Result;
import com.timevale.esign.sdk.tech.service.EsignsdkService;
import com.timevale.tech.sdk.bean.HttpConnectionConfig;
import com.timevale.tech.sdk.bean.ProjectConfig;
import com.timevale.tech.sdk.bean.SignatureConfig;

/**
 * Hands out the one EsignsdkService and keeps the state every service shares: whether the last
 * init succeeded.
 */
public final class EsignsdkServiceFactory {

    static final int SUCCESS = 0;
    static final int CONFIG_INVALID = 1001;
    static final int NOT_INITIALISED = 1002;
    static final int FIELD_MISSING = 1003;
    static final int ACCOUNT_UNKNOWN = 1004;
    static final int TEMPLATE_UNKNOWN = 1005;
    static final int COLOR_UNKNOWN = 1006;

    static final String NOT_INITIALISED_MSG = "sdk is not initialised";

    private static volatile boolean initialised;

    private static final EsignsdkService INSTANCE = new EsignsdkService() {
        @Override
        public Result init(ProjectConfig projectConfig, HttpConnectionConfig httpConfig, SignatureConfig signConfig) {
            String problem = null;
            if (projectConfig == null) {
                problem = "projectConfig is null";
            } else if (blank(projectConfig.getProjectId())) {
                problem = "projectId is blank";
            } else if (blank(projectConfig.getProjectSecret())) {
                problem = "projectSecret is blank";
            } else if (blank(projectConfig.getItsmApiUrl())) {
                problem = "itsmApiUrl is blank";
            }
            initialised = problem == null;
            return initialised ? new Result(SUCCESS, "success") : new Result(CONFIG_INVALID, problem);
        }
    };

    private EsignsdkServiceFactory() {
    }

    public static EsignsdkService instance() {
        return INSTANCE;
    }

    static boolean isInitialised() {
        return initialised;
    }

    static boolean blank(String value) {
        return value == null || value.trim().isEmpty();
    }
}

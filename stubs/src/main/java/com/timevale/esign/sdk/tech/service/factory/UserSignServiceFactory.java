// Stand-in for the e-sign SDK, written from this program's callers (SealService, ESignInitService).
package com.timevale.esign.sdk.tech.service.factory;

import com.timevale.esign.sdk.tech.service.UserSignService;

/**
 * Hands out the one UserSignService.
 */
public final class UserSignServiceFactory {

    private static final UserSignService INSTANCE = new UserSignService() {
    };

    private UserSignServiceFactory() {
    }

    public static UserSignService instance() {
        return INSTANCE;
    }
}

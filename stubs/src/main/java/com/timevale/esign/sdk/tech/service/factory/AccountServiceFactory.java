// Stand-in for the e-sign SDK, written from this program's callers (SealService, ESignInitService).
package com.timevale.esign.sdk.tech.service.factory;

import com.timevale.esign.sdk.tech.bean.OrganizeBean;
import com.timevale.esign.sdk.tech.bean.PersonBean;
import com.timevale.esign.sdk.tech.bean.result.AddAccountResult;
import com.timevale.esign.sdk.tech.service.AccountService;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Hands out the one AccountService. An account id is 32 lower-case hex digits, and any such id
 * counts as an account, so ids stored before a restart stay valid. The names that personal seals
 * show are kept in memory only.
 */
public final class AccountServiceFactory {

    private static final Map<String, String> ACCOUNTS = new ConcurrentHashMap<>();

    private static final AccountService INSTANCE = new AccountService() {
        @Override
        public AddAccountResult addAccount(PersonBean person) {
            if (!EsignsdkServiceFactory.isInitialised()) {
                return fail(EsignsdkServiceFactory.NOT_INITIALISED, EsignsdkServiceFactory.NOT_INITIALISED_MSG);
            }
            if (person == null) {
                return fail(EsignsdkServiceFactory.FIELD_MISSING, "person is null");
            }
            String missing = firstBlank(new String[][] {
                {"name", person.getName()},
                {"idNo", person.getIdNo()},
                {"mobile", person.getMobile()}});
            if (missing != null) {
                return fail(EsignsdkServiceFactory.FIELD_MISSING, missing + " is blank");
            }
            return open(person.getName());
        }

        @Override
        public AddAccountResult addAccount(OrganizeBean organize) {
            if (!EsignsdkServiceFactory.isInitialised()) {
                return fail(EsignsdkServiceFactory.NOT_INITIALISED, EsignsdkServiceFactory.NOT_INITIALISED_MSG);
            }
            if (organize == null) {
                return fail(EsignsdkServiceFactory.FIELD_MISSING, "organize is null");
            }
            if (organize.getRegType() == null) {
                return fail(EsignsdkServiceFactory.FIELD_MISSING, "regType is null");
            }
            String missing = firstBlank(new String[][] {
                {"name", organize.getName()},
                {"organCode", organize.getOrganCode()},
                {"legalName", organize.getLegalName()},
                {"legalIdNo", organize.getLegalIdNo()}});
            if (missing != null) {
                return fail(EsignsdkServiceFactory.FIELD_MISSING, missing + " is blank");
            }
            return open(organize.getName());
        }
    };

    private AccountServiceFactory() {
    }

    public static AccountService instance() {
        return INSTANCE;
    }

    /**
     * Whether the id has the form of the ids this stand-in issues.
     */
    static boolean couldHaveIssued(String accountId) {
        return accountId != null && accountId.matches("[0-9a-f]{32}");
    }

    /**
     * The name an account was opened with in this run of the program, or null.
     */
    static String accountName(String accountId) {
        return accountId == null ? null : ACCOUNTS.get(accountId);
    }

    private static AddAccountResult open(String name) {
        String accountId = UUID.randomUUID().toString().replace("-", "");
        ACCOUNTS.put(accountId, name.trim());
        return new AddAccountResult(EsignsdkServiceFactory.SUCCESS, "success", accountId);
    }

    private static AddAccountResult fail(int errCode, String msg) {
        return new AddAccountResult(errCode, msg, null);
    }

    private static String firstBlank(String[][] fields) {
        for (String[] field : fields) {
            if (EsignsdkServiceFactory.blank(field[1])) {
                return field[0];
            }
        }
        return null;
    }
}

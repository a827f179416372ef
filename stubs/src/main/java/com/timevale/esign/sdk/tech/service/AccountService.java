// Stand-in for the e-sign SDK, written from this program's callers (SealService, ESignInitService).
package com.timevale.esign.sdk.tech.service;

import com.timevale.esign.sdk.tech.bean.OrganizeBean;
import com.timevale.esign.sdk.tech.bean.PersonBean;
import com.timevale.esign.sdk.tech.bean.result.AddAccountResult;

/**
 * Opens personal and organisation accounts.
 */
public interface AccountService {

    AddAccountResult addAccount(PersonBean person);

    AddAccountResult addAccount(OrganizeBean organize);
}

// Stand-in for the e-sign SDK, written from this program's callers (SealService, ESignInitService).
package com.timevale.esign.sdk.tech.service;

import com.timevale.esign.sdk.tech.bean.result.AddSealResult;
import com.timevale.esign.sdk.tech.bean.seal.OrganizeTemplateType;
import com.timevale.esign.sdk.tech.bean.seal.PersonTemplateType;
import com.timevale.esign.sdk.tech.bean.seal.SealColor;

/**
 * Draws template seals for accounts opened through AccountService.
 */
public interface SealService {

    AddSealResult addTemplateSeal(String accountId, OrganizeTemplateType template, SealColor color,
            String hText, String qText);

    AddSealResult addTemplateSeal(String accountId, PersonTemplateType template, SealColor color);
}

/*
 * Exposes the HTTP endpoints for maintaining payment accounts and reading their fund records, with
 * each handler taking a JSON form and delegating to CashAccountService. Most handlers wrap the
 * form, run Valid.valid over the fields that endpoint needs, and return failure(dForm) before the
 * service is reached if errors appear. The service answers with an Either whose left side holds
 * data and whose right side holds an Error. Most handlers pass the whole Either to success, but
 * getMchAccount unpacks it itself and limits the query to the caller's own organNo.
 */
package com.talvofen.action.deal;

import com.talvofen.commons.FailCoding;
import com.talvofen.commons.baseinfo.BaseOperation;
import com.talvofen.core.data.Form;
import com.talvofen.core.data.Form.Valid;
import com.talvofen.core.mvc.Control;
import com.talvofen.core.mvc.Result;
import com.talvofen.db.Pager;
import com.talvofen.domain.deal.CashAccount;
import com.talvofen.domain.deal.CashRecord;
import com.talvofen.form.deal.CashAccountForm;
import com.talvofen.form.deal.CashRecordForm;
import com.talvofen.service.deal.CashAccountService;
import com.talvofen.supports.lib.F.Either;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 付款账户的管理维护
 */ 
@RestController
public class CashAccountAction extends Control{
	/**
	 * The controller's only field; every handler delegates to this service.
	 */
	@Autowired	
	CashAccountService cashAccountService;
	/**
	 * 付款账户查询
	 * @param form
	 * @return
	 */
	@RequestMapping(RouteInterfaceDeal.cashActSearchRoute)
	public Result searchCashAccount(@RequestBody CashAccountForm form){
		// No validation here, so any combination of filter fields, including none, goes straight
		// to the service, and the whole Either, error side included, goes to success.
		Either<Pager<CashAccount>, com.talvofen.supports.lib.Error> res = cashAccountService.searchCashAccount(form);
		return success(res);
	}
	
	@RequestMapping(RouteInterfaceDeal.cashActAddRoute)
	public Result addCashAccount(@RequestBody CashAccountForm form){
		Form<CashAccountForm> dForm = Form.form(form).valid();
		// The fields checked for creation; accountNo is not among them, whereas the update, detail
		// and state handlers all check it.
		Valid.valid(dForm, "accountName","organNo",
				"cashpoolNo","singleProcsFee","privProcsFee");
		if (dForm.hasErrors()) {return failure(dForm);}
		Either<Boolean, com.talvofen.supports.lib.Error> res = cashAccountService.addCashAccount(form);		
		return success(res);
	}
	
	@RequestMapping(RouteInterfaceDeal.cashActUpdataRoute)
	public Result updataCashAccount(@RequestBody CashAccountForm form){
		Form<CashAccountForm> dForm = Form.form(form).valid();
		// The same checks as creation plus accountNo, which selects the account being updated.
		Valid.valid(dForm, "accountNo","accountName","organNo",
				"cashpoolNo","singleProcsFee","privProcsFee");
		if (dForm.hasErrors()) {return failure(dForm);}
		Either<Boolean, com.talvofen.supports.lib.Error> res = cashAccountService.updataCashAccount(form);		
		return success(res);
	}
	
	@RequestMapping(RouteInterfaceDeal.cashActUpdataActRoute)	
	public Result updataAccount(@RequestBody CashAccountForm form){
		Form<CashAccountForm> dForm = Form.form(form).valid();
		// This route changes only the external account credentials, so it checks accountNo and the
		// two external fields and nothing from the general update.
		Valid.valid(dForm, "accountNo","externalAccount","externalPassword");
		if (dForm.hasErrors()) {return failure(dForm);}
		Either<Boolean, com.talvofen.supports.lib.Error> res = cashAccountService.updataAccount(form);		
		return success(res);
	}
	@RequestMapping(RouteInterfaceDeal.cashActChangeStateRoute)
	public Result changeState(@RequestBody CashAccountForm form){
		Form<CashAccountForm> dForm = Form.form(form).valid();
		Valid.valid(dForm, "accountNo","useState");
		if (dForm.hasErrors()) {return failure(dForm);}
		Either<Boolean, com.talvofen.supports.lib.Error> rest = cashAccountService.changeState(form);		
		return success(rest);
	}
	@RequestMapping(RouteInterfaceDeal.cashActDetailRoute)
	public Result detailCashAccount(@RequestBody CashAccountForm form){
		Form<CashAccountForm> dForm = Form.form(form).valid();
		Valid.valid(dForm, "accountNo");
		if (dForm.hasErrors()) {return failure(dForm);}
		Either<CashAccount, com.talvofen.supports.lib.Error> res = cashAccountService.detailCashAccount(form);
		return success(res);
	}
	
	/**
	 * 资金流水查询
	 * @param form
	 * @return
	 */
	@RequestMapping(RouteInterfaceDeal.cashActRecordRoute)
	public Result searchCashRecord(@RequestBody CashRecordForm form){
		Form<CashRecordForm> dForm = Form.form(form).valid();
		Valid.valid(dForm, "accountNo");
		if (dForm.hasErrors()) {return failure(dForm);}
		
		Either<Pager<CashRecord>, com.talvofen.supports.lib.Error> res = cashAccountService.searchCashRecord(form);
		return success(res);
	}
	
	/**
	 * 查询余额
	 * @param form
	 * @return
	 */
	@RequestMapping(RouteInterfaceDeal.cashActBalanceRoute)
	public Result searchBalance(@RequestBody CashAccountForm form, HttpServletRequest request){
		// appId is read from the login user before validation runs, so it is read even for
		// requests that are then rejected; it is passed to the service with the form.
		String appId = BaseOperation.getLoginUser(request).get("appId");
		Form<CashAccountForm> dForm = Form.form(form).valid();
		Valid.valid(dForm, "accountNo");
		if (dForm.hasErrors()) {return failure(dForm);}
		Either<Map<String, String>, com.talvofen.supports.lib.Error> res = cashAccountService.searchBalance(form, appId);
		return success(res);
	}
	
	@RequestMapping(RouteInterfaceDeal.cashActExtOperRoute)
	public Result extractOperation(@RequestBody CashAccountForm form, HttpServletRequest request){
		String appId = BaseOperation.getLoginUser(request).get("appId");
		Form<CashAccountForm> dForm = Form.form(form).valid();
		// Both accountNo and accountId must pass validation before the extraction goes to the
		// service with the caller's appId.
		Valid.valid(dForm, "accountNo", "accountId");
		if (dForm.hasErrors()) {return failure(dForm);}
		Either<Boolean, com.talvofen.supports.lib.Error> res = cashAccountService.extractOperation(form, appId);
		return success(res);
	}
	//商户获取自已的账号
	@RequestMapping(RouteInterfaceDeal.cashActSearchMchAccountRoute)
	public Result getMchAccount(@RequestBody CashAccountForm form,HttpServletRequest request){
		Map<String,String> loginUser = BaseOperation.getLoginUser(request);
		// A missing login user or a blank organNo means the caller cannot be tied to an
		// organisation, so the request fails with MCH_BANK_ORG_NOT_FOUND instead of running an
		// unrestricted search.
		if (null==loginUser || StringUtils.isBlank(loginUser.get("organNo"))) {
			return failure(FailCoding.MCH_BANK_ORG_NOT_FOUND);
		}
		// Overwrites any organNo the client sent, so the shared search returns only accounts
		// belonging to the logged-in user's organisation.
		form.setOrganNo(loginUser.get("organNo"));
		Either<Pager<CashAccount>, com.talvofen.supports.lib.Error> res = cashAccountService.searchCashAccount(form);
		// Unlike searchCashAccount, this handler unpacks an Error on the right side and returns it
		// as failure, so only a result without an error reaches success.
		if (res.right.isDefined()) {
			return failure(res.right.get());
		}
		return success(res);
	}
}

/*
 * Serves the withdrawal record endpoints: paged search, single detail, counts, export and a
 * synchronous query, all delegating to CashTransService. The general routes accept the form's
 * filters as sent. The merchant routes searchCashTransMch and queryCountMch first overwrite mchNo
 * with the logged-in user's organNo, then reuse the same service calls limited to that merchant.
 * Each service Either goes to success unchanged.
 */
package com.talvofen.action.deal;

import com.talvofen.commons.Libs;
import com.talvofen.commons.baseinfo.BaseOperation;
import com.talvofen.core.data.Form;
import com.talvofen.core.data.Form.Valid;
import com.talvofen.core.mvc.Control;
import com.talvofen.core.mvc.Result;
import com.talvofen.db.Pager;
import com.talvofen.domain.deal.CashTrans;
import com.talvofen.domain.deal.CashTransCount;
import com.talvofen.form.deal.CashTransForm;
import com.talvofen.service.deal.CashTransService;
import com.talvofen.supports.lib.F.Either;

import java.io.File;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 提现的记录/明细查询
 */
@RestController
public class CashTransAction extends Control{
	@Autowired	
	CashTransService cashTransService;
	/**
	 * 提现流水记录查询
	 * @param form
	 * @return
	 */
	@RequestMapping(RouteInterfaceDeal.cashTransSearchRoute)
	public Result searchCashTrans(@RequestBody CashTransForm form){
		// No validation, so every filter, mchNo included, comes from the client.
		Either<Pager<CashTrans>, com.talvofen.supports.lib.Error> res = cashTransService.searchCashTrans(form);
		return success(res);
	}
	@RequestMapping(RouteInterfaceDeal.cashTransSearchMchRoute)
	public Result searchCashTransMch(@RequestBody CashTransForm form,
			 HttpServletRequest request){
		Map<String,String> loginUser = BaseOperation.getLoginUser(request);
		// organNo is converted by Libs.toInt with 0 as the fallback argument and replaces any
		// client mchNo, so the shared search is limited to the caller's merchant.
		form.setMchNo(Libs.toInt(loginUser.get("organNo").toString(), 0));
		Either<Pager<CashTrans>, com.talvofen.supports.lib.Error> res = cashTransService.searchCashTrans(form);
		return success(res);
	}
	/**
	 * 提现流水记录单笔详情查询
	 * @param form
	 * @return
	 */
	@RequestMapping(RouteInterfaceDeal.cashTransDetailRoute)
	public Result detailCashTrans(@RequestBody CashTransForm form){
		Form<CashTransForm> dForm = Form.form(form).valid();
		Valid.valid(dForm, "transNo");
		if (dForm.hasErrors()) {return failure(dForm);}
		Either<CashTrans, com.talvofen.supports.lib.Error> res = cashTransService.detailCashTrans(form);
		return success(res);
	}
	/**
	 * 列表的条数及某个属性的综合
	 * @param form
	 * @return
	 */
	@RequestMapping(RouteInterfaceDeal.cashTransCountRoute)
	public Result queryCount(@RequestBody CashTransForm form){
		// Returns a CashTransCount for the filters in the form, with no merchant restriction on
		// this route.
		Either<CashTransCount, com.talvofen.supports.lib.Error> res = cashTransService.queryCount(form);
		return success(res);
	}
	//商户的提现流水统计查询
	@RequestMapping(RouteInterfaceDeal.cashTransCountByMchRoute)
	public Result queryCountMch(@RequestBody CashTransForm form,
			 HttpServletRequest request){
		Map<String,String> loginUser = BaseOperation.getLoginUser(request);
		// Applies the same merchant limit as searchCashTransMch, here to the count query.
		form.setMchNo(Libs.toInt(loginUser.get("organNo").toString(), 0));
		Either<CashTransCount, com.talvofen.supports.lib.Error> res = cashTransService.queryCount(form);
		return success(res);
	}
	@RequestMapping(RouteInterfaceDeal.cashTransExportRoute)
	public Result cashTransExport(@RequestBody CashTransForm form){
		// The service result is a File wrapped in Either; the export filters are not validated.
		Either<File, com.talvofen.supports.lib.Error> res = cashTransService.cashTransExport(form);
		return success(res);
	}
	@RequestMapping(RouteInterfaceDeal.cashTransSynchRoute)
	public Result synchSearch(@RequestBody CashTransForm form, HttpServletRequest request){
		// The login user's appId is passed to the service with the form, and transNo is checked
		// first; the result is a map of strings.
		String appId = BaseOperation.getLoginUser(request).get("appId");
		Form<CashTransForm> dForm = Form.form(form).valid();
		Valid.valid(dForm, "transNo");
		if (dForm.hasErrors()) {return failure(dForm);}
		Either<Map<String, String>, com.talvofen.supports.lib.Error> res = cashTransService.synchSearch(form, appId);
		return success(res);
	}
}

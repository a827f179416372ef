/*
 * Serves the HTTP endpoints for maintaining cash pools and browsing their change history, each
 * delegating to CashPoolService with the request's JSON form. The two list queries pass their
 * forms through unchecked: one returns a Pager and the other a plain List. The other handlers run
 * Valid.valid over the fields they need and return failure(dForm) before calling the service when
 * errors are found. Each handler passes the service's Either, data or Error, to success unchanged.
 */
package com.talvofen.action.deal;

import com.talvofen.core.data.Form;
import com.talvofen.core.data.Form.Valid;
import com.talvofen.core.mvc.Control;
import com.talvofen.core.mvc.Result;
import com.talvofen.db.Pager;
import com.talvofen.domain.deal.CashPool;
import com.talvofen.domain.deal.CashPoolChange;
import com.talvofen.form.deal.CashPoolChangeForm;
import com.talvofen.form.deal.CashPoolForm;
import com.talvofen.service.deal.CashPoolService;
import com.talvofen.supports.lib.F.Either;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 资金池的操作维护
 */
@RestController
public class CashPoolAction extends Control{
	/**
	 * The controller's only field; all handlers delegate to it.
	 */
	@Autowired
	CashPoolService cashPoolService;
	/**
	 * 查询资金池信息(分页)
	 * @param form
	 * @return
	 */
	@RequestMapping(RouteInterfaceDeal.cashPoolPageSearchRoute)
	public Result searchCashPoolPage(@RequestBody CashPoolForm form){
		// An unvalidated paged search; paging and filter values come straight from the form.
		Either<Pager<CashPool>, com.talvofen.supports.lib.Error> rest = cashPoolService.searchCashPoolPage(form);
		return success(rest);
	}
	
	/**
	 * 查询资金池信息(不分页)
	 * @param form
	 * @return
	 */
	@RequestMapping(RouteInterfaceDeal.cashPoolSearchRoute)
	public Result searchCashPool(@RequestBody CashPoolForm form){
		// Takes the same form type as the paged search, but the service returns a List rather than
		// a Pager.
		Either<List<CashPool>, com.talvofen.supports.lib.Error> rest = cashPoolService.searchCashPool(form);
		return success(rest);
	}
	
	/**
	 * 资金池的添加
	 * @param form
	 * @return
	 */
	@RequestMapping(RouteInterfaceDeal.cashPoolAddRoute)
	public Result addCashPool(@RequestBody CashPoolForm form){
		Form<CashPoolForm> dForm = Form.form(form).valid();
		// poolNo is not checked here, whereas update, state change, detail and history all require
		// it.
		Valid.valid(dForm, "bankNo","accountName","singleProcsFee","apiCode","bankName");
		if (dForm.hasErrors()) {return failure(dForm);}
		Either<Boolean, com.talvofen.supports.lib.Error> rest = cashPoolService.addCashPool(form);
		return success(rest);
	}
	/**
	 * 资金池的更新
	 * @param form
	 * @return
	 */
	@RequestMapping(RouteInterfaceDeal.cashPoolUpdateRoute)
	public Result updataCashPool(@RequestBody CashPoolForm form){
		Form<CashPoolForm> dForm = Form.form(form).valid();
		// The five creation fields plus poolNo, which selects the pool to update.
		Valid.valid(dForm, "poolNo","bankNo","accountName","singleProcsFee","apiCode","bankName");
		if (dForm.hasErrors()) {return failure(dForm);}
		Either<Boolean, com.talvofen.supports.lib.Error> rest = cashPoolService.updataCashPool(form);
		return success(rest);
	}
	/**
	 * 启用或冻结
	 * @param form
	 * @return
	 */
	@RequestMapping(RouteInterfaceDeal.cashPoolUpdateStateRoute)
	public Result updataUseState(@RequestBody CashPoolForm form){
		Form<CashPoolForm> dForm = Form.form(form).valid();
		// Only poolNo and the target useState are checked, which keeps a state change separate
		// from the full update.
		Valid.valid(dForm, "poolNo","useState");
		if (dForm.hasErrors()) {return failure(dForm);}
		Either<Boolean, com.talvofen.supports.lib.Error> rest = cashPoolService.updataUseState(form);
		return success(rest);
	}
	/**
	 * 详情查询
	 * @param form
	 * @return
	 */
	@RequestMapping(RouteInterfaceDeal.cashPoolDetailRoute)
	public Result detailCashPool(@RequestBody CashPoolForm form){
		Form<CashPoolForm> dForm = Form.form(form).valid();
		Valid.valid(dForm, "poolNo");
		if (dForm.hasErrors()) {return failure(dForm);}
		Either<CashPool, com.talvofen.supports.lib.Error> rest = cashPoolService.detailCashPool(form);
		return success(rest);
	}
	/**
	 * 资金池变动历史查询
	 * @param form
	 * @return
	 */
	@RequestMapping(RouteInterfaceDeal.cashPoolActDetailRoute)
	public Result searchCashPoolChange(@RequestBody CashPoolChangeForm form){
		Form<CashPoolChangeForm> dForm = Form.form(form).valid();
		// History is looked up per pool, so poolNo is the only field checked; the result comes
		// back paged.
		Valid.valid(dForm, "poolNo");
		if (dForm.hasErrors()) {return failure(dForm);}
		Either<Pager<CashPoolChange>, com.talvofen.supports.lib.Error> rest = cashPoolService.searchCashPoolChange(form);
		return success(rest);
	}
}

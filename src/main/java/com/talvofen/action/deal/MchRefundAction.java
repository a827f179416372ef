/*
 * Merchant-facing refund endpoints for paged search, single detail and per-status counts, all
 * delegating to RefundService. Each handler sets merchantNo from the logged-in user's organNo
 * through getMchNo, which limits results to the caller. It then unpacks the Either: an Error
 * becomes failure, and otherwise the data is returned through success.
 */
package com.talvofen.action.deal;

import com.talvofen.commons.baseinfo.BaseOperation;
import com.talvofen.core.data.Form;
import com.talvofen.core.data.Form.Valid;
import com.talvofen.core.mvc.Control;
import com.talvofen.core.mvc.Result;
import com.talvofen.db.Pager;
import com.talvofen.domain.refund.RefundCount;
import com.talvofen.domain.refund.RefundInfo;
import com.talvofen.form.deal.RefundForm;
import com.talvofen.service.deal.RefundService;
import com.talvofen.supports.lib.Error;
import com.talvofen.supports.lib.F.Either;

import java.util.Map;
import java.util.Optional;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class MchRefundAction extends Control {
	@Autowired
	RefundService service;
	/**
	 * 退款查询
	 * @param form
	 * @param request
	 * @return
	 */
	@RequestMapping(RouteInterfaceDeal.refundQueryMchRoute)
	public Result query(@RequestBody @Validated RefundForm form,HttpServletRequest request){
		Form<RefundForm> dForm = Form.form(form).valid();
		// The trade-time window is checked before merchantNo is set; getCount skips this check.
		Valid.valid(dForm, "tradeTimeStart", "tradeTimeEnd");
		if (dForm.hasErrors()) {return failure(dForm);}
		form.setMerchantNo(getMchNo(request));
		Either<Pager<RefundInfo>,Error> rest = service.query(form);
		if (rest.right.isDefined()) {
			return failure(rest.right.get());
		}
		return success(rest.left.get());
	}
	/**
	 * 退款详情
	 * @param form
	 * @param request
	 * @return
	 */
	@RequestMapping(RouteInterfaceDeal.refundQueryDetailMchRoute)
	public Result queryDetail(@RequestBody RefundForm form, HttpServletRequest request){
		Form<RefundForm> dForm = Form.form(form).valid();
		// refundNo selects the refund, and merchantNo is added to the form before the lookup.
		Valid.valid(dForm, "refundNo");
		if (dForm.hasErrors()) {return failure(dForm);}
		form.setMerchantNo(getMchNo(request));
		Either<RefundInfo,Error> rest = service.findById(form);
		if (rest.right.isDefined()) {
			return failure(rest.right.get());
		}
		return success(rest.left.get());
	}
	/**
	 * 查询条数及各状态总数
	 * @param form
	 * @param request
	 * @return
	 */
	@RequestMapping(RouteInterfaceDeal.refundGetCountMchRoute)
	public Result getCount(@RequestBody @Validated RefundForm form,HttpServletRequest request){
		form.setMerchantNo(getMchNo(request));
		Either<RefundCount,Error> rest = service.queryCount(form);
		if (rest.right.isDefined()) {
			return failure(rest.right.get());
		}
		return success(rest.left.get());
	}
	
	/**
	 * Converts the session's organNo to a Long and falls back to 0 on every failure path,
	 * including an exception from getLoginUser itself.
	 */
	private Long getMchNo(HttpServletRequest req){
		try {
			Map<String,String> map = BaseOperation.getLoginUser(req);
			// A null or blank organNo becomes 0L through the empty Optional; "1002" parses to
			// 1002L, while a non-numeric value such as "abc" throws NumberFormatException, which
			// is caught below and also gives 0L.
			return Optional.ofNullable(map.get("organNo")).filter(StringUtils::isNotBlank).map(Long::parseLong).orElse(0L);
		} catch (Exception e) {return 0L;}
	}
}

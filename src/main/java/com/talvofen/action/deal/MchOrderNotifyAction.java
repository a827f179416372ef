/*
 * Merchant-facing endpoints for resending payment notifications, syncing order state and
 * inspecting notification records, all working through OrderNotifyService. Each handler sets the
 * form's mchNo to the caller's organNo through getMchNo, and the notify and sync calls also pass
 * the login user's appId. The handlers unpack the service Either themselves, returning failure
 * with the Error or success with the data. batchOrderNotify queries successful orders directly
 * through Ebean and calls orderNotify once per order, collecting the numbers of those that fail.
 */
package com.talvofen.action.deal;

import com.avaje.ebean.Ebean;
import com.avaje.ebean.ExpressionList;
import com.talvofen.commons.Enums;
import com.talvofen.commons.FailCoding;
import com.talvofen.commons.baseinfo.BaseOperation;
import com.talvofen.core.data.Form;
import com.talvofen.core.data.Form.Valid;
import com.talvofen.core.mvc.Control;
import com.talvofen.core.mvc.Result;
import com.talvofen.db.Pager;
import com.talvofen.domain.order.OrderInfo;
import com.talvofen.domain.order.OrderNotify;
import com.talvofen.form.deal.OrderNotifyForm;
import com.talvofen.service.deal.OrderNotifyService;
import com.talvofen.supports.lib.Error;
import com.talvofen.supports.lib.F.Either;

import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class MchOrderNotifyAction extends Control {
	/**
	 * The service behind every handler; batchOrderNotify calls its orderNotify repeatedly.
	 */
	@Autowired
	OrderNotifyService service;

	@RequestMapping(RouteInterfaceDeal.mchOrderNotifyRoute)
	public Result orderNotify(@RequestBody @Validated OrderNotifyForm form,HttpServletRequest request) {
		// The merchant number always comes from the login session and overrides any value in the
		// request body.
		form.setMchNo(getMchNo(request));
		String appId = BaseOperation.getLoginUser(request).get("appId");
		Either<Map<String,Object>,Error> rest = service.orderNotify(form, appId);
		if (rest.right.isDefined()) {
			return failure(rest.right.get());
		}
		return success(rest.left.get());
	}
	@RequestMapping(RouteInterfaceDeal.mchBatchOrderNotifyRoute)
	public Result batchOrderNotify(@RequestBody @Validated OrderNotifyForm form,HttpServletRequest request) {
		Form<OrderNotifyForm> dForm = Form.form(form).valid();
		// Both ends of the time window are checked because they bound the order query below.
		Valid.valid(dForm, "tradeTimeStart", "tradeTimeEnd");
		if (dForm.hasErrors()) {return failure(dForm);}
		form.setMchNo(getMchNo(request));
		String appId = BaseOperation.getLoginUser(request).get("appId");
		// Selects this merchant's orders whose tradeTime lies in the window and whose tradeState
		// equals Enums.Status.SUCCESS.
		ExpressionList<OrderInfo> exp = Ebean.find(OrderInfo.class)
				.where().between("tradeTime", form.getTradeTimeStart(), form.getTradeTimeEnd())
				.eq("merchantNo", form.getMchNo())
				.eq("tradeState", Enums.Status.SUCCESS.val());
		// A notifyStatus of "1" limits the batch to orders whose notifyState is 0; any other
		// value, or none, takes orders regardless of notifyState.
		if (StringUtils.isNotBlank(form.getNotifyStatus()) && "1".equals(form.getNotifyStatus())) {
			exp.eq("notifyState", 0);
		}
		List<OrderInfo> list = exp.findList();
		// An empty match is reported as ORDER_NO_NOTFIND rather than as a successful batch of zero
		// orders.
		if (null == list || list.size() == 0) {return failure(FailCoding.ORDER_NO_NOTFIND);}
		String failOrderNo = "";
		for (OrderInfo payOrder : list) {
			// Each order gets a fresh form carrying only its orderNo, and the loop does not stop
			// on a failure, so every matched order is attempted.
			OrderNotifyForm temp = new OrderNotifyForm();
			temp.setOrderNo(payOrder.getOrderNo());
			Either<Map<String, Object>, Error> rest = service.orderNotify(temp, appId);
			// Failed order numbers build up with a trailing comma; for example, orders A1 and B2
			// failing give "A1,B2,".
			if (rest.right.isDefined()) {failOrderNo += payOrder.getOrderNo()+",";}
		}
		if (StringUtils.isNotBlank(failOrderNo)) {
			// The failure list is filled into the MCH_ORDER_NOTIFY_ERROR message format, so
			// success is returned only when no order failed.
			return failure(new Error(12580, 
					String.format(FailCoding.MCH_ORDER_NOTIFY_ERROR.message, failOrderNo)));
		}
		return success("SUCCESS");
	}
	
	@RequestMapping(RouteInterfaceDeal.mchOrderSynRoute)
	public Result orderFind(@RequestBody @Validated OrderNotifyForm form,HttpServletRequest request) {
		form.setMchNo(getMchNo(request));
		String appId = BaseOperation.getLoginUser(request).get("appId");
		Either<Map<String,Object>,Error> rest = service.orderSyn(form, appId);
		if (rest.right.isDefined()) {
			return failure(rest.right.get());
		}
		return success(rest.left.get());
	}
	@RequestMapping(RouteInterfaceDeal.mchFindNotifyRoute)
	public Result findnotify(@RequestBody @Validated OrderNotifyForm form,HttpServletRequest request) {
		// At least one of orderNo or outTradeNo must be present; otherwise
		// ORDER_NOTIFY_FIND_NOT_PARAM is returned before any lookup.
		if ((StringUtils.isBlank(form.getOrderNo()))
				&& (StringUtils.isBlank(form.getOutTradeNo()))) {
			return failure(FailCoding.ORDER_NOTIFY_FIND_NOT_PARAM);
		}
		form.setMchNo(getMchNo(request));
		Either<Pager<OrderNotify>,Error> rest = service.listOrderNotify(form);
		if (rest.right.isDefined()) {
			return failure(rest.right.get());
		}
		return success(rest.left.get());
	}
	@RequestMapping(RouteInterfaceDeal.mchFindNotifyByIdRoute)
	public Result findNotifyById(@RequestBody @Validated OrderNotifyForm form,HttpServletRequest request) {
		Form<OrderNotifyForm> dForm = Form.form(form).valid();
		// The notification is looked up by id, and mchNo is then set from the session.
		Valid.valid(dForm, "id");
		if (dForm.hasErrors()) {return failure(dForm);}
		form.setMchNo(getMchNo(request));
		Either<OrderNotify,Error> rest = service.detailOrderNotify(form);
		if (rest.right.isDefined()) {
			return failure(rest.right.get());
		}
		return success(rest.left.get());
	}
	
	/**
	 * 获取mchNo
	 * @param req
	 * @return
	 */
	private String getMchNo(HttpServletRequest req){
		// Returns organNo as an unparsed String.
		Map<String,String> map = BaseOperation.getLoginUser(req);
		return map.get("organNo");
	}
}

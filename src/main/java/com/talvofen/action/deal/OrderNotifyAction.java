/*
 * Exposes HTTP endpoints for inspecting order notification records and for re-running order sync
 * and merchant notification, either for one order or in batches. Each handler checks its input,
 * then delegates to OrderNotifyService and turns the service's F.Either into a Result: a defined
 * right side becomes failure, otherwise success. Single-order handlers need at least one of
 * orderNo, outTradeNo or transactionId, while batch handlers need a trade time window and a
 * merchant number. The sync and notify handlers take appId from the login user of the request, and
 * batchOrderNotify builds its own Ebean query instead of asking the service for the order list.
 */
package com.talvofen.action.deal;

import com.avaje.ebean.Ebean;
import com.avaje.ebean.ExpressionList;
import com.talvofen.commons.Enums;
import com.talvofen.commons.FailCoding;
import com.talvofen.commons.baseinfo.BaseOperation;
import com.talvofen.core.data.Form;
import com.talvofen.core.mvc.Control;
import com.talvofen.core.mvc.Result;
import com.talvofen.db.Pager;
import com.talvofen.domain.dealer.DealerInfo;
import com.talvofen.domain.order.OrderInfo;
import com.talvofen.domain.order.OrderNotify;
import com.talvofen.form.deal.OrderNotifyForm;
import com.talvofen.service.deal.OrderNotifyService;
import com.talvofen.supports.lib.Error;
import com.talvofen.supports.lib.F;

import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * Holds no state beyond the injected service, and every route path comes from a RouteInterfaceDeal
 * constant.
 */
@RestController
public class OrderNotifyAction extends Control {

    @Autowired
    private OrderNotifyService orderNotifyService;


    /**
     * 订单通知状态	查询
     * @param form
     * @return
     */
    @RequestMapping(RouteInterfaceDeal.orderNotifySearchRoute)
    public Result search(@RequestBody OrderNotifyForm form) {
        // Rejects the request when orderNo, outTradeNo and transactionId are all blank (null,
        // empty or whitespace for StringUtils.isBlank); one non-blank value is enough, e.g. a body
        // with only transactionId set passes.
        if(StringUtils.isBlank(form.getOrderNo()) && StringUtils.isBlank(form.getOutTradeNo()) && StringUtils.isBlank(form.getTransactionId())){
            return failure(FailCoding.TRADEOFF_QUERY_NOT_NO);
        }
        F.Either<Pager<OrderNotify>, Error> rest = this.orderNotifyService.listOrderNotify(form);
        if (rest.right.isDefined())
            return failure(rest.right.get());
        // Passes the Either itself, not its unwrapped left value, to success, unlike orderSyn and
        // orderNotify.
        return success(rest);
    }

    /**
     * 订单通知状态	详情
     * @param form
     * @return
     */
    @RequestMapping(RouteInterfaceDeal.orderNotifyDetailRoute)
    public Result detailOrderNotify(@RequestBody OrderNotifyForm form) {
        // Only id is required here; the other form fields reach the service unchanged.
        Form<OrderNotifyForm> dForm = Form.form(form).valid();
        Form.Valid.valid(dForm, "id");
        if (dForm.hasErrors()) {
            return failure(dForm);
        }
        F.Either<OrderNotify, Error> rest = this.orderNotifyService.detailOrderNotify(form);
        if (rest.right.isDefined())
            return failure(rest.right.get());
        return success(rest);
    }

    /**
     * 订单通知状态 订单同步
     * @param form
     * @param request
     * @return
     */
    @RequestMapping(RouteInterfaceDeal.orderNotifySyncRoute)
    public Result orderSyn(@RequestBody OrderNotifyForm form, HttpServletRequest request) {
        if(StringUtils.isBlank(form.getOrderNo()) && StringUtils.isBlank(form.getOutTradeNo()) && StringUtils.isBlank(form.getTransactionId())){
            return failure(FailCoding.TRADEOFF_QUERY_NOT_NO);
        }
        // appId comes from the logged-in user, never from the request body.
        String appId = BaseOperation.getLoginUser(request).get("appId");
        F.Either<Map<String, Object>, Error> rest = this.orderNotifyService.orderSyn(form,appId);
        if (rest.right.isDefined())
            return failure(rest.right.get());
        return success(rest.left.get());
    }

    /**
     * 订单通知状态      通知
     * @param form
     * @param request
     * @return
     */
    @RequestMapping(RouteInterfaceDeal.orderNotifyNotifyRoute)
    public Result orderNotify(@RequestBody OrderNotifyForm form, HttpServletRequest request) {
        if(StringUtils.isBlank(form.getOrderNo()) && StringUtils.isBlank(form.getOutTradeNo()) && StringUtils.isBlank(form.getTransactionId())){
            return failure(FailCoding.TRADEOFF_QUERY_NOT_NO);
        }
        String appId = BaseOperation.getLoginUser(request).get("appId");
        // Same identifier check and appId lookup as orderSyn; the two handlers differ only in
        // which service method receives the form.
        F.Either<Map<String, Object>, Error> rest = this.orderNotifyService.orderNotify(form,appId);
        if (rest.right.isDefined())
            return failure(rest.right.get());
        return success(rest.left.get());
    }


    /**
     * 订单通知状态      批量订单同步
     * @param form
     * @param request
     * @return
     */
    @RequestMapping(RouteInterfaceDeal.orderNotifySyncBatchRoute)
    public Result batchOrderSyn(@RequestBody OrderNotifyForm form, HttpServletRequest request) {
        // Batch sync requires tradeTimeStart, tradeTimeEnd and mchNo before any login lookup or
        // query is made.
        Form<OrderNotifyForm> dForm = Form.form(form).valid();
        Form.Valid.valid(dForm, "tradeTimeStart","tradeTimeEnd","mchNo");
        if (dForm.hasErrors()) {
            return failure(dForm);
        }
        String appId = BaseOperation.getLoginUser(request).get("appId");

        // A compareTo result above zero means the start comes after the end and is rejected; equal
        // bounds pass, so a zero-length window is accepted.
        int flag=form.getTradeTimeStart().compareTo(form.getTradeTimeEnd());
        if(flag > 0){
            return failure(FailCoding.TRADEOFF_QUERY_START_GT_END_TIME);
        }
        // A null or empty list is reported as ORDER_NO_NOTFIND rather than as a successful no-op.
        List<OrderInfo> list =this.orderNotifyService.getOrderList(form);
        if(list != null && list.size() != 0){
            // Success is returned as soon as this call returns; no per-order outcome is inspected
            // here.
            this.orderNotifyService.batchOrderAsyn(list,appId);
            return success();
        }
        return failure(FailCoding.ORDER_NO_NOTFIND);
    }

    /**
     * 订单通知状态      批量通知
     * @param form
     * @param request
     * @return
     */
    @RequestMapping(RouteInterfaceDeal.orderNotifyNotifyBatchRoute)
    public Result batchOrderNotify(@RequestBody OrderNotifyForm form, HttpServletRequest request) {
        Form<OrderNotifyForm> dForm = Form.form(form).valid();
        Form.Valid.valid(dForm, "tradeTimeStart","tradeTimeEnd","mchNo");
        if (dForm.hasErrors()) {
            return failure(dForm);
        }
        String appId = BaseOperation.getLoginUser(request).get("appId");

        int flag=form.getTradeTimeStart().compareTo(form.getTradeTimeEnd());
        if(flag > 0){
            return failure(FailCoding.TRADEOFF_QUERY_START_GT_END_TIME);
        }
        // Unlike batchOrderSyn, this handler queries the orders directly: tradeTime must lie
        // between the two bounds (between is inclusive at both ends), and the filters below narrow
        // it further.
        ExpressionList<OrderInfo> exp= Ebean.find(OrderInfo.class).where().between("tradeTime",form.getTradeTimeStart(),form.getTradeTimeEnd());

        if(StringUtils.isNotBlank(form.getMchNo())){
            // findUnique expects at most one dealer per merchant number. The dealer decides which
            // column the number is matched against: mchRole 1 matches it against t0.groupno, so
            // orders of that whole group qualify, and any other role matches t0.merchant_no. When
            // no dealer is found, merchant_no is constrained to the literal "00" instead of the
            // requested number.
            DealerInfo mch=Ebean.find(DealerInfo.class).where().eq("merchantNo",form.getMchNo()).findUnique();
            if(null == mch){
                exp.eq("t0.merchant_no","00");
            }else{
                if(mch.getMchRole() == 1){
                    exp.eq("t0.groupno",form.getMchNo());
                }else{
                    exp.eq("t0.merchant_no",form.getMchNo());
                }
            }
        }
        // A notifyStatus of "1" limits the batch to orders whose notifyState is 0; any other
        // value, or none, leaves notify state unfiltered.
        if(StringUtils.isNotBlank(form.getNotifyStatus()) && "1".equals(form.getNotifyStatus())){
            exp.eq("notifyState",0);
        }
        // Every batch notify is restricted to orders in the SUCCESS trade state, whatever the
        // other filters are.
        exp.eq("tradeState", Enums.Status.SUCCESS.val());//交易成功的
        List<OrderInfo> list =exp.findList();
        if(null != list && list.size() != 0){
            this.orderNotifyService.batchOrderNotify(list,appId);
            return success();
        }
        return failure(FailCoding.ORDER_NO_NOTFIND);
    }
}

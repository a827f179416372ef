/*
 * Reads order notification records and asks a configured pay gateway to re-query or re-send
 * notifications for stored orders. Every public operation narrows an OrderInfo query through
 * queryExpression, which applies the form's time range, order identifiers and merchant scope.
 * listOrderNotify and detailOrderNotify then read OrderNotify rows. orderSyn and orderNotify post
 * a signed parameter map to the gateway and turn its return_code and result_code into Left data or
 * a Right error. The two @Async batch methods call one of those single-order operations for each
 * order in a list.
 */
package com.talvofen.service.deal;

import com.avaje.ebean.Ebean;
import com.avaje.ebean.ExpressionList;
import com.avaje.ebean.Query;
import com.talvofen.commons.Enums;
import com.talvofen.commons.FailCoding;
import com.talvofen.commons.HTTP;
import com.talvofen.commons.HttpRespEntity;
import com.talvofen.commons.SignUtils;
import com.talvofen.commons.baseinfo.BaseOperation;
import com.talvofen.core.config.ConfigManager;
import com.talvofen.db.Pager;
import com.talvofen.domain.dealer.DealerInfo;
import com.talvofen.domain.order.OrderInfo;
import com.talvofen.domain.order.OrderNotify;
import com.talvofen.form.deal.OrderNotifyForm;
import com.talvofen.supports.lib.Error;
import com.talvofen.supports.lib.F.Either;
import com.talvofen.supports.lib.Json;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;

import static com.avaje.ebean.Ebean.find;
import static com.talvofen.commons.FailCoding.*;
import static com.talvofen.supports.lib.F.Either.Left;
import static com.talvofen.supports.lib.F.Either.Right;

@Service
public class OrderNotifyService {

    private static Logger logger = LoggerFactory.getLogger(OrderNotifyService.class);

    /**
     * Success is returned as Left and failure as Right throughout this class. The orders are
     * resolved first from the form filters, then their notifications are paged by those orders'
     * numbers; any exception becomes ORDER_NOTIFY_QUERY_ERROR.
     */
    public Either<Pager<OrderNotify>, Error> listOrderNotify(OrderNotifyForm form) {
        // Stays null until paging succeeds and is returned as Left only after its innerData passed
        // the null check.
        Pager<OrderNotify> page = null;

        try {
            // Each filter that queryExpression adds is ANDed onto this empty where clause.
            ExpressionList<OrderInfo> exp = find(OrderInfo.class).where();
            this.queryExpression(exp, form);
            // The notifications of every matching order are paged; with no filters set, every
            // order matches.
            List<Object> orderNos = exp.findIds();
            // Returning early here means the notification query is only built with at least one
            // order id in its in() list.
            if (orderNos.isEmpty()) {
                return Right(ORDER_NO_NOTFIND);
            }
            Query<OrderNotify> query = find(OrderNotify.class).where().in("order_no", orderNos).query();
            page = Pager.genePager(query, form);


            // A null innerData gets its own error, distinct from the case where no order matched.
            if (page.innerData == null) {
                return Right(ORDER_NOTIFY_DATA_NOT_EXIST);
            }
        } catch (Exception e) {
            logger.error("OrderNotifyService" + ORDER_NOTIFY_QUERY_ERROR.message, e);
            return Right(ORDER_NOTIFY_QUERY_ERROR);
        }

        return Left(page);

    }

    public Either<OrderNotify, Error> detailOrderNotify(OrderNotifyForm form) {
        // Looks the notification up by its id; with a merchant number its order must be in the merchant's scope.
        OrderNotify notify = find(OrderNotify.class, form.getId());
        if (notify != null && StringUtils.isNotBlank(form.getMchNo())) {
            // Starts from the notification's own order number, so queryExpression's extra filters
            // decide whether that single order is in scope. A count of 0 gives the same not-found
            // error as a missing id.
            ExpressionList<OrderInfo> exp = find(OrderInfo.class).where().eq("orderNo", notify.getOrderNo());
            this.queryExpression(exp, form);
            notify = exp.findCount() == 0 ? null : notify;
        }
        if (notify == null) {
            return Right(ORDER_NOTIFY_NOT_FOUND);
        }
        return Left(notify);
    }


    public Either<Map<String, Object>, Error> orderSyn(OrderNotifyForm form, String appid) {

        // findUnique expects the filters to single out one order; the batch methods ensure this by
        // setting only orderNo. It runs outside the try block, so its exceptions reach the caller.
        ExpressionList<OrderInfo> exp = find(OrderInfo.class).where();
        this.queryExpression(exp, form);
        OrderInfo order = exp.findUnique();
        if (order == null) {
            return Right(ORDER_NO_NOTFIND);
        }

        // The signature is computed over every entry put before it, so the sign entry itself is
        // left out of its own input.
        Map<String, String> params = new HashMap<>();
        params.put("appid", appid);
        params.put("apicode", "03");
        // Concatenating with an empty string turns the merchant number into the string form the
        // map needs.
        params.put("mch_id", order.getMerchantNo() + "");
        params.put("transaction_id", order.getOrderNo());
        // Prefix plus epoch seconds: at 1700000000 seconds the nonce is PAYSIV1700000000. Two
        // calls in the same second send the same nonce.
        params.put("nonce_str", "PAYSIV" + currentSeconds());

        // The signing key is looked up per appid, so the request is signed with the key of the
        // calling app.
        String appkey = BaseOperation.getAppSingKey(appid);

        // Signing runs outside the try block, so a failure here is not turned into an error
        // result.
        String sign = SignUtils.sign("MD5", "utf-8", appkey, params).get();
        params.put("sign", sign);
        try {
            String url = ConfigManager.getStr("pay.gateapi.spi") + "?format=json";
            HttpRespEntity entity = HTTP.post(url, params);
            // A null parse result is reported as a missing gateway rather than as an interface
            // error.
            Map<String, String> result = Json.fromJson(Json.parse(entity.toStr()), Map.class);
            if (result != null) {
                // return_code reports whether the call itself worked and result_code the business
                // outcome, both compared case-insensitively. For example, return_code SUCCESS with
                // result_code FAIL yields ORDER_NO_NOTFIND with err_code_des appended.
                if ("success".equalsIgnoreCase(result.get("return_code"))) {
                    if ("success".equalsIgnoreCase(result.get("result_code"))) {
                        // The caller gets status true plus the gateway's trade_state and
                        // transaction_id, copied as returned.
                        Map<String, Object> respMap = new HashMap<>();
                        respMap.put("status", true);
                        respMap.put("tradeState", result.get("trade_state"));
                        respMap.put("transactionId", result.get("transaction_id"));
                        return Left(respMap);
                    } else {
                        logger.error("OrderNotifyService" + ORDER_NO_NOTFIND.message);
                        return Right(ORDER_NO_NOTFIND.after(result.get("err_code_des")));
                    }
                } else {
                    return Right(ORDER_INTERFACE_ERROR.after(result.get("return_msg")));
                }
            } else {
                logger.error("OrderNotifyService" + TRADEOFF_SYN_PAY_GATEAPI_NOFOUND.message + " url:" + url);
                return Right(TRADEOFF_SYN_PAY_GATEAPI_NOFOUND);
            }
        } catch (Exception e) {
            e.printStackTrace();
            logger.error("OrderNotifyService" + ORDER_NOTIFY_API_ERROR.message, e);
            return Right(ORDER_NOTIFY_API_ERROR);
        }
    }


    /**
     * Follows the same lookup, signing and gateway flow as orderSyn, with its own apicode and its
     * own error codes. A null response maps to ORDER_NOTIFY_PAY_GATEAPI_NOFOUND and an exception
     * to ORDER_NOTIFY_SUPPLY_ERROR.
     */
    public Either<Map<String, Object>, Error> orderNotify(OrderNotifyForm form, String appid) {
        ExpressionList<OrderInfo> exp = find(OrderInfo.class).where();
        this.queryExpression(exp, form);
        OrderInfo order = exp.findUnique();
        if (order == null) {
            return Right(ORDER_NO_NOTFIND);
        }
        // Only successful orders are eligible; any other state returns an error without
        // calling the gateway.
        if (order.getTradeState() != Enums.Status.SUCCESS.val()) {
            return Right(ORDER_NOTIFY_STATUS_INVALID);
        }

        Map<String, String> params = new HashMap<>();
        params.put("appid", appid);
        params.put("apicode", "10");
        params.put("mch_id", order.getMerchantNo() + "");
        params.put("transaction_id", order.getOrderNo());
        params.put("nonce_str", "PAYSIV" + currentSeconds());

        String appkey = BaseOperation.getAppSingKey(appid);
        String sign = SignUtils.sign("MD5", "utf-8", appkey, params).get();
        params.put("sign", sign);
        try {
            String url = ConfigManager.getStr("pay.gateapi.spi") + "?format=json";
            HttpRespEntity entity = HTTP.post(url, params);
            Map<String, String> result = Json.fromJson(Json.parse(entity.toStr()), Map.class);
            if (result != null) {
                if ("success".equalsIgnoreCase(result.get("return_code"))) {
                    if ("success".equalsIgnoreCase(result.get("result_code"))) {
                        Map<String, Object> respMap = new HashMap<>();
                        respMap.put("status", true);
                        respMap.put("tradeState", result.get("trade_state"));
                        respMap.put("transactionId", result.get("transaction_id"));
                        return Left(respMap);
                    } else {
                        logger.error("OrderNotifyService" + ORDER_NO_NOTFIND + result.get("err_code_des"));
                        return Right(ORDER_NO_NOTFIND.after(result.get("err_code_des")));
                    }
                } else {
                    return Right(ORDER_INTERFACE_ERROR.after(result.get("return_msg")));
                }
            } else {
                logger.error("OrderNotifyService" + ORDER_NO_NOTFIND + " url:" + url);
                return Right(ORDER_NOTIFY_PAY_GATEAPI_NOFOUND);
            }
        } catch (Exception e) {
            logger.error("OrderNotify" + ORDER_NOTIFY_SUPPLY_ERROR.message, e);
            return Right(ORDER_NOTIFY_SUPPLY_ERROR);
        }

    }



    /**
     * When called through the Spring proxy, this runs on an executor and the caller returns at
     * once, so per-order failures are only logged.
     */
    @Async
    public void batchOrderAsyn(List<OrderInfo> list, String appid) {

        for (OrderInfo payOrder : list) {
            // A fresh form holding only the order number means queryExpression filters by orderNo
            // alone, with no time or merchant scope.
            OrderNotifyForm temp = new OrderNotifyForm();
            temp.setOrderNo(payOrder.getOrderNo());
            Either<Map<String, Object>, Error> rest = orderSyn(temp, appid);
            // A defined right side means failure; it is logged and the loop goes on to the next
            // order.
            if (rest.right.isDefined()) {
                logger.error("OrderNotifyService" + rest.right.get());
            }
        }
    }



    public List<OrderInfo> getOrderList(OrderNotifyForm form) {
        // Only orders with notifyState 0 are selected, narrowed further by the form filters.
        // trade_state uses the form's orderStatus when it is set and 3 otherwise.
        ExpressionList<OrderInfo> expr = find(OrderInfo.class).where().eq("notifyState", 0);
        queryExpression(expr, form);

        if (StringUtils.isNotBlank(form.getOrderStatus())) {

            expr.eq("trade_state", form.getOrderStatus());
        } else {
            expr.eq("trade_state", 3);
        }
        return expr.findList();
    }

    /**
     * 订单批量补发通知
     */
    @Async
    public void batchOrderNotify(List<OrderInfo> list, String appId) {
        // Collects failed order numbers as a comma-separated string, such as A1,A2, and logs them
        // once after the loop, only if any failed.
        String failOrderNo = "";
        for (OrderInfo payOrder : list) {
            OrderNotifyForm temp = new OrderNotifyForm();
            temp.setOrderNo(payOrder.getOrderNo());
            Either<Map<String, Object>, Error> rest = orderNotify(temp, appId);
            if (rest.right.isDefined()) {
                failOrderNo += payOrder.getOrderNo() + ",";
            }
        }
        if (StringUtils.isNotBlank(failOrderNo)) {
            logger.error(ORDER_NOTIFY_ERROR.message + "【订单号为：" + failOrderNo + "】");
        }
    }


    /**
     * Each set field adds an ANDed condition; both time bounds are inclusive, and blank strings or
     * null dates add nothing.
     */
    private void queryExpression(ExpressionList expr, OrderNotifyForm form) {

        if (null != form.getTradeTimeStart()) {

            expr.ge("tradeTime", form.getTradeTimeStart());
        }

        if (null != form.getTradeTimeEnd()) {

            expr.le("tradeTime", form.getTradeTimeEnd());
        }


        if (StringUtils.isNotBlank(form.getOrderNo())) {

            expr.eq("orderNo", form.getOrderNo());
        }

        if (StringUtils.isNotBlank(form.getOutTradeNo())) {

            expr.eq("outTradeNo", form.getOutTradeNo());
        }

        if (StringUtils.isNotBlank(form.getTransactionId())) {

            expr.eq("transactionId", form.getTransactionId());
        }




        if (StringUtils.isNotBlank(form.getMchNo())) {
            // findUnique resolves the merchant number to a single dealer, whose role decides which
            // column the scope filter uses.
            DealerInfo mch = Ebean.find(DealerInfo.class).where().eq("merchantNo", form.getMchNo()).findUnique();
            if (null != mch) {
                // Role 1 filters by groupno; every other role filters by merchantNo.
                if (mch.getMchRole() != 1) {
                    expr.eq("merchantNo", form.getMchNo());

                } else if (mch.getMchRole() == 1) {
                    expr.eq("groupno", form.getMchNo());
                }
            } else {
                // An unknown merchant number still adds a merchantNo condition, so the scope is
                // not dropped.
                expr.eq("merchantNo", "00");
            }
        }
    }

    /**
     * Epoch milliseconds divided by 1000 and cast to int, giving whole seconds for the nonce.
     */
    public static int currentSeconds() {
        return (int) (System.currentTimeMillis() / 1000);
    }
}

/*
 * Looks up, filters, pages and counts refund records through Ebean, and sends new refund requests
 * to a payment gateway. The query entry points build an ExpressionList, either from exact
 * identifiers or through queryExpression, and then fillMchauth pages it and adds the merchant name
 * and refund exam type to each row. reqRefund checks the merchant, the order and ownership
 * (findMch, matchOrderOwner), then signs and posts the parameters, and on success updates the
 * refund row the gateway created. refundNotsure reloads an existing refund into the form and goes
 * back through reqRefund. Each public method returns data as F.Either Left and failures as Right
 * with an Error.
 */
package com.talvofen.service.deal;

import com.avaje.ebean.Ebean;
import com.avaje.ebean.Expr;
import com.avaje.ebean.ExpressionList;
import com.avaje.ebean.Query;
import com.avaje.ebean.RawSql;
import com.avaje.ebean.RawSqlBuilder;
import com.talvofen.commons.FailCoding;
import com.talvofen.commons.HTTP;
import com.talvofen.commons.Libs;
import com.talvofen.commons.SignUtils;
import com.talvofen.commons.baseinfo.BaseOperation;
import com.talvofen.constant.deal.ConstantSQL;
import com.talvofen.core.config.ConfigManager;
import com.talvofen.db.Pager;
import com.talvofen.domain.dealer.DealerInfo;
import com.talvofen.domain.order.OrderInfo;
import com.talvofen.domain.refund.DealerRefundAuth;
import com.talvofen.domain.refund.RefundCount;
import com.talvofen.domain.refund.RefundInfo;
import com.talvofen.form.deal.RefundApplyForm;
import com.talvofen.form.deal.RefundForm;
import com.talvofen.supports.lib.Error;
import com.talvofen.supports.lib.F;
import com.talvofen.supports.lib.Json;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.map.HashedMap;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class RefundService {
    private static Logger logger = LoggerFactory.getLogger(RefundService.class);

    /**
     * Matches a live merchant (isRemove 0) whose merchantNo equals the text or whose id equals it
     * parsed as a long, with 0 passed to Libs.toLong as the fallback; setMaxRows(1) keeps
     * findUnique to one row when the two clauses hit different merchants. Blank input returns null
     * without querying.
     */
    private DealerInfo findMch(String mchNo, String fields) {
        if (StringUtils.isNotBlank(mchNo)) {
            Query<DealerInfo> query = Ebean.find(DealerInfo.class);
            if (StringUtils.isNotBlank(fields)) {
                query.select(fields);
            }
            return query.where().or(Expr.eq("merchantNo", mchNo), Expr.eq("id", Libs.toLong(mchNo, 0))).eq("isRemove", 0).setMaxRows(1).findUnique();
        }
        return null;
    }

    /**
     * Long variant of the lookup above: the same number is compared as text against merchantNo and
     * as a number against id; null returns null.
     */
    private DealerInfo findMch(Long mchNo, String fields) {
        if (null != mchNo) {
            Query<DealerInfo> query = Ebean.find(DealerInfo.class);
            if (StringUtils.isNotBlank(fields)) {
                query.select(fields);
            }
            return query.where().or(Expr.eq("merchantNo", mchNo + ""), Expr.eq("id", mchNo)).eq("isRemove", 0).setMaxRows(1).findUnique();
        }
        return null;
    }

    /**
     * Unlike query, this applies only the three identifiers, untrimmed, with no time range,
     * merchant scoping or ordering from queryExpression.
     */
    public F.Either<Pager<RefundInfo>, Error> exactQuery(RefundForm form) {
        ExpressionList<RefundInfo> expr = Ebean.find(RefundInfo.class).where();
        if (StringUtils.isNotBlank(form.getTransactionId())) {
            expr.eq("transaction_id", form.getTransactionId());
        }
        if (StringUtils.isNotBlank(form.getRefundNo())) {
            expr.eq("refund_no", form.getRefundNo());
        }
        if (StringUtils.isNotBlank(form.getOrderNo())) {
            expr.eq("order_no", form.getOrderNo());
        }
        // without any exact criterion, match nothing
        if (StringUtils.isBlank(form.getTransactionId()) && StringUtils.isBlank(form.getRefundNo()) && StringUtils.isBlank(form.getOrderNo())) {
            expr.idEq(0);
        }
        Pager<RefundInfo> pager = fillMchauth(expr, form);
        return F.Either.Left(pager);
    }

    /**
     * Runs the page query through Pager.genePager and then enriches only the rows of that page, at
     * two extra lookups per row. The permission row is the merchant's DealerRefundAuth whose
     * transId is either the wildcard "*" or the refund's own transId; with no ordering, which one
     * wins when both exist is not fixed. A failed permission lookup is logged and the row is left
     * without an exam type, so the page is still returned.
     */
    private Pager<RefundInfo> fillMchauth(ExpressionList<RefundInfo> expr, RefundForm form) {
        Query<RefundInfo> query = expr.query();
        Pager<RefundInfo> pager = Pager.genePager(query, form);
        for (RefundInfo refund : pager.innerData) {
            if (refund != null && StringUtils.isNotBlank(refund.getMerchantNo())) {
                DealerInfo payMch = findMch(refund.getMerchantNo(), "name,merchantNo");
                if (payMch != null) {
                    refund.setMerchantName(payMch.getName());
                    try {
                        DealerRefundAuth mchauth = Ebean.find(DealerRefundAuth.class).select("examType")
                                .where().eq("merchantNo", payMch.getMerchantNo())
                                .or(Expr.eq("transId", "*"), Expr.eq("transId", refund.getTransId()))
                                .setMaxRows(1).findUnique();
                        if (null != mchauth)
                            refund.setMchRefundAuth(mchauth.getExamType());
                    } catch (Exception e) {
                        logger.error("RefundService退款查询获取商户退款权限失败", e);
                    }
                }
            }
        }
        return pager;
    }

    public F.Either<Pager<RefundInfo>, Error> query(RefundForm form) {
        ExpressionList<RefundInfo> exp = Ebean.find(RefundInfo.class).where();
        queryExpression(exp, form);
        Pager<RefundInfo> page = fillMchauth(exp, form);
        return F.Either.Left(page);
    }

    public F.Either<RefundInfo, Error> findById(RefundForm form) {
        // The refund number is used as the primary key. When the form names a merchant, that
        // merchant must exist and its merchantNo must equal the refund's groupno if mchRole is 1,
        // or the refund's merchantNo otherwise; for example, a role-1 merchant "8001" sees a
        // refund whose groupno is "8001". With no merchant in the form, no ownership check is
        // made.
        RefundInfo refund = Ebean.find(RefundInfo.class, form.getRefundNo());
        DealerInfo mch = findMch(form.getMerchantNo(), "merchantNo,mchRole");
        if (refund == null || (form.getMerchantNo() != null && (mch == null || !mch.getMerchantNo().equals(mch.getMchRole() == 1 ? refund.getGroupno() : refund.getMerchantNo())))) {
            return F.Either.Right(FailCoding.REFUND_INFO_NOTFIND);
        }
        return F.Either.Left(refund);
    }

    public F.Either<RefundCount, Error> queryCount(RefundForm form) {
        // Applies the same filters as query to the raw count SQL. The add_time ordering that
        // queryExpression always adds is cleared next, since the aggregate needs no ordering.
        RawSql rawSql = RawSqlBuilder.parse(ConstantSQL.REFUND_COUNT).create();
        Query<RefundCount> query = Ebean.find(RefundCount.class);
        query.setRawSql(rawSql);
        queryExpression(query.where(), form);
        query.orderBy().clear();
        RefundCount count = query.findUnique();
        // The summed fee is rewritten as an integer string through Libs.toInt with 0 as the
        // fallback.
        String refundFee = String.valueOf(Libs.toInt(count.getRefundFee(), 0));
        count.setRefundFee(refundFee);
        return F.Either.Left(count);
    }

    public F.Either<Map<String, Object>, Error> queryRefundFee(RefundForm form) {
        OrderInfo info = findOrderByNo(form.getOrderNo());
        if (info == null) {
            return F.Either.Right(FailCoding.ORDER_NO_NOTFIND);
        } else if (StringUtils.isNotBlank(form.getBankNo()) && !Libs.toInt(form.getBankNo(), 0).equals(info.getBankNo())) {
            return F.Either.Right(FailCoding.ORDER_BANKNO_NOT_MATCHING);
        } else {
            DealerInfo mch = findMch(form.getMerchantNo(), "id,merchantNo");
            // Ownership is checked only when the merchant resolves, so a missing or unknown
            // merchant number passes through to the fee figures.
            if (mch != null) {
                Boolean isOwner = matchOrderOwner(mch, info);
                if (!isOwner) {
                    return F.Either.Right(FailCoding.ORDER_OWNER_ERROR);
                }
            }
        }
        Integer totalFee = info.getTotalFee();
        Integer refundFee = currentRefundFee(info);
        Map<String, Object> result = new HashedMap();
        result.put("orderNo", info.getOrderNo());
        result.put("merchantNo", info.getMerchantNo());
        result.put("transactionId", info.getTransactionId());
        result.put("outTradeNo", info.getOutTradeNo());
        result.put("totalFee", totalFee + "");
        result.put("refundFee", refundFee + "");
        // Subtraction happens before string concatenation: total 10000 with non-rejected refunds
        // of 3000 and 2000 gives "5000".
        result.put("availableFee", totalFee - refundFee + "");
        return F.Either.Left(result);
    }

    public F.Either<RefundInfo, Error> reqRefund(RefundApplyForm form) {
        DealerInfo mch = findMch(form.getMerchantNo(), "id,merchantNo");
        if (mch == null) {
            return F.Either.Right(FailCoding.MCH_ENTITY_NOT_EXIST);
        }
        OrderInfo order = findOrderByNo(form.getOrderNo());
        if (order == null) {
            return F.Either.Right(FailCoding.ORDER_NO_NOTFIND);
        } else if (!matchOrderOwner(mch, order)) {
            return F.Either.Right(FailCoding.ORDER_OWNER_ERROR);
        } else if (order.getTradeState() == 1) {
            return F.Either.Right(FailCoding.REFUND_STATUS_INVALID);
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("appid", form.getAppid());
        params.put("apicode", "04");
        params.put("mch_id", order.getMerchantNo() + "");
        params.put("op_user_id", (form.getOperno() == null) ? form.getRefundUser() : form.getOperno());
        // Nonce is the fixed prefix followed by the current Unix time in seconds.
        params.put("nonce_str", "PAYSIV" + (int) (System.currentTimeMillis() / 1000L));
        // The gateway's transaction_id field carries this system's order number.
        params.put("transaction_id", order.getOrderNo());
        if (StringUtils.isNotBlank(form.getOutRefundNo())) {
            params.put("out_refund_no", form.getOutRefundNo());
        } else {
            // Without a caller-supplied out_refund_no, the current epoch milliseconds are used.
            params.put("out_refund_no", String.valueOf(new Date().getTime()));
        }
        params.put("total_fee", String.valueOf(order.getTotalFee()));
        params.put("refund_fee", form.getRefundFee() + "");
        params.put("refund_type", "2");
        String appkey = BaseOperation.getAppSingKey(form.getAppid());
        // The signature is computed before "sign" is added, so it covers every other parameter;
        // adding it earlier would include it in its own input.
        String sign = SignUtils.sign("MD5", "utf-8", appkey, params).get();
        params.put("sign", sign);
        try {
            logger.info("发起退款申请..");
            // Any exception from the post, the JSON parse or the later update falls to the catch
            // block and is reported as REFUND_REQ_FAIL.
            String entity = HTTP.post(ConfigManager.getStr("pay.gateapi.spi") + "?format=json", params).toStr();
            Map<String, String> result = Json.fromJson(Json.parse(entity), Map.class);
            // Two levels of result: return_code reports the call itself (failure is 12105 with
            // return_msg), result_code reports the refund (failure is 12104 with err_code_des).
            if ("success".equalsIgnoreCase(result.get("return_code"))) {
                if ("success".equalsIgnoreCase(result.get("result_code"))) {
                    // The gateway's refund_id is the primary key of the refund row, which the
                    // gateway is expected to have stored already; this call only sets the reason
                    // and refundSource 1 on it.
                    RefundInfo refund = findRefundByNo(result.get("refund_id"));
                    if (refund == null) {
                        return F.Either.Right(FailCoding.REFUND_INFO_NOTFIND);
                    }
                    refund.setMchRefuseReason(form.getMchRefuseReason());
                    refund.setRefundSource(1);
                    refund.update();
                    return F.Either.Left(refund);
                }
                return F.Either.Right(new Error(12104, result.get("err_code_des")));
            }
            return F.Either.Right(new Error(12105, result.get("return_msg")));
        } catch (Exception e) {
            logger.error("RefundService发起退款申请失败:", e);
            return F.Either.Right(FailCoding.REFUND_REQ_FAIL);
        }
    }

    public F.Either<RefundInfo, Error> refundNotsure(RefundApplyForm form) {
        RefundInfo refund = findRefundByNo(form.getRefundNo());
        if (refund == null) {
            return F.Either.Right(FailCoding.REFUND_INFO_NOTFIND);
        } else {
            // Copying the stored outRefundNo makes the resubmission reuse the original
            // out_refund_no rather than getting a fresh timestamp.
            form.setOutRefundNo(refund.getOutRefundNo());
            form.setOrderNo(refund.getOrderNo());
            form.setMerchantNo(refund.getMerchantNo());
            form.setRefundFee(refund.getRefundFee());
            form.setMchRefuseReason("重新发起退款");
            return reqRefund(form);
        }
    }


    /**
     * Records the platform audit result. The fields are set in memory first, but nothing is saved
     * unless the linked order still exists.
     */
    public F.Either<Boolean, Error> finalAudit(RefundApplyForm form) {
        RefundInfo refundInfo = findRefundByNo(form.getRefundNo());
        if (refundInfo == null) {
            return F.Either.Right(FailCoding.REFUND_INFO_NOTFIND);
        }
        refundInfo.setDaemonAudit(form.getDaemonAudit());
        if (StringUtils.isNotBlank(form.getRefuseReason())) {
            refundInfo.setRefuseReason(form.getRefuseReason());
        }
        refundInfo.setPtAuditUser(form.getPtAuditUser());
        refundInfo.setPtReviewTime(new Date());
        try {
            OrderInfo orderInfo = findOrderByNo(refundInfo.getOrderNo());
            if (orderInfo == null) {
                return F.Either.Right(FailCoding.ORDER_NO_NOTFIND);
            }
            refundInfo.update();
            return F.Either.Left(true);
        } catch (Exception e) {
            logger.error("RefundService退款申请审核失败:", e);
            return F.Either.Right(FailCoding.REFUND_REQ_AUDIT_FAIL);
        }
    }

    /**
     * Marks a refund as state 4 with audit user and review and refund times. Errors are logged and
     * swallowed, so the caller cannot tell whether the update was saved.
     */
    protected void updateRefundToNotsure(String refuseReason, String auditUser, RefundInfo refund) {
        try {
            if (StringUtils.isNotBlank(refuseReason)) {
                refund.setRefuseReason(refuseReason);
            }
            refund.setPtAuditUser(auditUser);
            refund.setPtReviewTime(new Date());
            refund.setRefundState(4);
            refund.setRefundTime(new Date());
            refund.update();
        } catch (Exception e) {
            logger.error("RefundService修改不确定的订单失败:", e);
        }
    }

    private void queryExpression(ExpressionList expr, RefundForm form) {
        // The trade-time range is applied on every call, while the refund-time range is applied
        // only when both bounds are present.
        expr.between("add_time", form.getTradeTimeStart(), form.getTradeTimeEnd());
        if (null != form.getRefundTimeStart() && null != form.getRefundTimeEnd()) {
            expr.between("refund_time", form.getRefundTimeStart(), form.getRefundTimeEnd());
        }
        if (form.getMerchantExam() != null) {
            expr.eq("merchant_exam", form.getMerchantExam());
        }
        if (form.getDaemonAudit() != null) {
            expr.eq("daemon_audit", form.getDaemonAudit());
        }
        if (form.getRefundState() != null) {
            expr.eq("refund_state", form.getRefundState());
        }
        if (form.getRefundSource() != null) {
            expr.eq("refund_source", form.getRefundSource());
        }
        if (StringUtils.isNotBlank(form.getTransactionId())) {
            // Identifier filters are trimmed here but not in exactQuery.
            expr.eq("transaction_id", form.getTransactionId().trim());
        }
        if (StringUtils.isNotBlank(form.getRefundNo())) {
            expr.eq("refund_no", form.getRefundNo().trim());
        }
        if (StringUtils.isNotBlank(form.getOrderNo())) {
            expr.eq("order_no", form.getOrderNo().trim());
        }
        if (StringUtils.isNotBlank(form.getTransId())) {
            expr.eq("trans_id", form.getTransId());
        }
        if (null != form.getMerchantNo()) {
            DealerInfo dealerInfo = findMch(form.getMerchantNo(), "mchRole");
            if (dealerInfo != null) {
                // A role-1 merchant is matched on groupno, so it sees refunds of every merchant in
                // its group; any other role is matched on its own merchant_no.
                if (dealerInfo.getMchRole() != 1) {
                    expr.eq("merchant_no", form.getMerchantNo() + "");
                } else if (dealerInfo.getMchRole() == 1) {
                    expr.eq("groupno", form.getMerchantNo() + "");
                }
            } else {
                // An unknown merchant number still restricts the query (to merchant_no "00")
                // rather than dropping the merchant filter.
                expr.eq("merchant_no", "00");
            }
        }
        if (StringUtils.isNotBlank(form.getBankNo())) {
            expr.eq("bank_no", form.getBankNo());
        }
        if (StringUtils.isNotBlank(form.getAgentno())) {
            expr.eq("agentno", form.getAgentno());
        }
        if (form.getRefundFeeMix() != null && form.getRefundFeeMax() != null) {
            // Both fee bounds go through Libs.toFen before comparison with refund_fee, and the
            // range is applied only when both are given.
            expr.between("refund_fee", Libs.toFen(form.getRefundFeeMix()), Libs.toFen(form.getRefundFeeMax()));
        }
        // Newest first; queryCount clears this ordering again.
        expr.orderBy(" add_time desc ");
    }

    /**
     * Blank numbers return null without a query, and callers treat that the same as a missing row.
     */
    private RefundInfo findRefundByNo(String refundNo) {
        if (StringUtils.isNotBlank(refundNo)) {
            return Ebean.find(RefundInfo.class, refundNo);
        } else {
            return null;
        }
    }

    private OrderInfo findOrderByNo(String orderNo) {
        if (StringUtils.isNotBlank(orderNo)) {
            return Ebean.find(OrderInfo.class, orderNo);
        } else {
            return null;
        }
    }

    /**
     * An order belongs to the merchant if it matches by id or by merchantNo. Otherwise the order's
     * own merchant is loaded, and the order is accepted only if that merchant's groupNo equals
     * this merchant's merchantNo; for example, group "8001" owns an order placed by a member whose
     * groupNo is "8001".
     */
    public Boolean matchOrderOwner(DealerInfo mch, OrderInfo order) {
        if (!mch.getId().equals(order.getMerchantId()) && !mch.getMerchantNo().equals(order.getMerchantNo() + "")) {
            // not the direct owner: accept if the order's merchant belongs to this merchant's group
            DealerInfo ownerMch = Ebean.find(DealerInfo.class).select("groupNo").where()
                    .or(Expr.eq("merchantNo", order.getMerchantNo()), Expr.eq("id", order.getMerchantId()))
                    .eq("isRemove", 0).setMaxRows(1).findUnique();
            if (ownerMch == null) {
                return false;
            }
            return mch.getMerchantNo().equals(ownerMch.getGroupNo());
        } else {
            return true;
        }
    }

    /**
     * Sums refundFee over every refund of the order whose daemonAudit is not 1, so audit-rejected
     * refunds do not reduce the available amount; an order with no refunds yields 0.
     */
    private Integer currentRefundFee(OrderInfo order) {
        List<RefundInfo> refunds = Ebean.find(RefundInfo.class).select("refundFee").where()
                .eq("orderNo", order.getOrderNo())
                .ne("daemonAudit", 1).findList();
        Integer totalRefundFee = 0;
        for (RefundInfo r : refunds) {
            totalRefundFee = totalRefundFee + r.getRefundFee();
        }
        return totalRefundFee;
    }
}

/*
 * Serves refund endpoints for the operations back office, the developer site and the bank side:
 * listing, detail, totals, refund fee sums, merchant refund requests, re-requests and the final
 * audit. Each handler validates its named required fields with Form.Valid, may overwrite some form
 * fields with values from the login user, then calls RefundService. A defined right side of the
 * returned F.Either becomes failure; otherwise the left value is returned. The bank-side handlers
 * reuse the same service queries as the operations ones and differ only by scoping the form to the
 * caller's role. Both audit endpoints go through finalAudit and are told apart only by the
 * daemonAudit flag.
 */
package com.talvofen.action.deal;

import com.talvofen.commons.Enums;
import com.talvofen.commons.Libs;
import com.talvofen.commons.baseinfo.BaseOperation;
import com.talvofen.core.data.Form;
import com.talvofen.core.mvc.Control;
import com.talvofen.core.mvc.Result;
import com.talvofen.db.Pager;
import com.talvofen.domain.refund.RefundCount;
import com.talvofen.domain.refund.RefundInfo;
import com.talvofen.form.deal.RefundApplyForm;
import com.talvofen.form.deal.RefundForm;
import com.talvofen.service.deal.RefundService;
import com.talvofen.supports.lib.Error;
import com.talvofen.supports.lib.F;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 退款控制层
 */
@RestController
public class RefundAction extends Control {

    /**
     * Package-private and injected by Spring; all handlers share this one service instance.
     */
    @Autowired
    RefundService service;

    /**
     * 退款查询接口
     * @param req
     * @return
     */
    @RequestMapping(RouteInterfaceDeal.refundSearchRoute)
    public Result query(@RequestBody RefundForm form, HttpServletRequest req){
        Form<RefundForm> dForm = Form.form(form).valid();
        // Listing requires both time bounds; no other filter is checked, and the form is passed on
        // without any login-based scoping.
        Form.Valid.valid(dForm,"tradeTimeStart","tradeTimeEnd");
        if (dForm.hasErrors()) {
            return failure(dForm);
        }

        F.Either<Pager<RefundInfo>, Error> rest = service.query(form);
        if(rest.right.isDefined()) {
            return failure(rest.right.get());
        }
        return success(rest.left.get());
    }
    /**
     * id 精确匹配
     * @param form
     * @param req
     * @return
     */
    @RequestMapping(RouteInterfaceDeal.refundDetailRoute)
    public Result findById(@RequestBody RefundForm form, HttpServletRequest req){
        Form<RefundForm> dForm = Form.form(form).valid();
        // The lookup is keyed by refundNo, the only field validated.
        Form.Valid.valid(dForm,"refundNo");
        if (dForm.hasErrors()) {
            return failure(dForm);
        }
        F.Either<RefundInfo, Error> rest = service.findById(form);
        if(rest.right.isDefined()) {
            return failure(rest.right.get());
        }
        return success(rest.left.get());
    }

    /**
     * 退款查询接口
     * @param form
     * @return
     */
    @RequestMapping(RouteInterfaceDeal.refundexactQueryRoute)
    public Result exactQuery(@RequestBody RefundForm form){
        // No validation and no login scoping: the form from the body reaches exactQuery exactly as
        // sent.
        F.Either<Pager<RefundInfo>, Error> rest = service.exactQuery(form);
        if(rest.right.isDefined()) {
            return failure(rest.right.get());
        }
        return success(rest.left.get());
    }

    /**
     * 退款总和接口
     */
    @RequestMapping(RouteInterfaceDeal.refundTotalRoute)
    public Result queryCount(@RequestBody RefundForm form,HttpServletRequest req){
        Form<RefundForm> dForm = Form.form(form).valid();
        Form.Valid.valid(dForm,"tradeTimeStart","tradeTimeEnd");
        if (dForm.hasErrors()) {
            return failure(dForm);
        }
        // Totals require the same time window as query and come back as one RefundCount for the
        // whole filter.
        F.Either<RefundCount, Error> rest = service.queryCount(form);
        if(rest.right.isDefined()) {
            return failure(rest.right.get());
        }
        return success(rest.left.get());
    }

    /*********************************************开发者网站************************************************/
    /**
     * 商户退款查询退款总费用合
     * @param form
     * @return
     */
    @RequestMapping(RouteInterfaceDeal.refundFeeRoute)
    public Result queryRefundFee(@RequestBody RefundForm form){
        // Requires orderNo; this developer-site variant leaves bankNo as the body sent it.
        Form<RefundForm> dForm = Form.form(form).valid();
        Form.Valid.valid(dForm,"orderNo");
        if (dForm.hasErrors()) {
            return failure(dForm);
        }
        F.Either<Map<String,Object>, Error> rest = service.queryRefundFee(form);
        if(rest.right.isDefined()) {
            return failure(rest.right.get());
        }
        return success(rest.left.get());
    }
    /**
     * 支行查询退款总费用合
     * @param form
     * @return
     */
    @RequestMapping(RouteInterfaceDeal.refundFeeBankRoute)
    public Result queryRefundFeeBank(@RequestBody RefundForm form, HttpServletRequest request){
        Form<RefundForm> dForm = Form.form(form).valid();
        Form.Valid.valid(dForm,"orderNo");
        if (dForm.hasErrors()) {
            return failure(dForm);
        }
        Map<String, String> loginUser = BaseOperation.getLoginUser(request);
        // Overwrites any bankNo from the body with the login user's organNo, so the body's value
        // is ignored; otherwise it makes the same call as queryRefundFee(RefundForm).
        form.setBankNo(loginUser.get("organNo"));
        F.Either<Map<String,Object>, Error> rest = service.queryRefundFee(form);
        if(rest.right.isDefined()) {
            return failure(rest.right.get());
        }
        return success(rest.left.get());
    }

    /**
     * 商户请求退款接口
     * @param form
     * @return
     */
    @RequestMapping(RouteInterfaceDeal.refundReqRoute)
    public Result queryRefundFee(@RequestBody RefundApplyForm form, HttpServletRequest request){
        // Shares the name queryRefundFee but submits a new refund request; Spring tells the two
        // methods apart by route, not by Java overload resolution. Requires orderNo, merchantNo,
        // refundFee and mchRefuseReason.
        Form<RefundApplyForm> dForm = Form.form(form).valid();
        Form.Valid.valid(dForm,"orderNo","merchantNo","refundFee","mchRefuseReason");
        if (dForm.hasErrors()) {
            return failure(dForm);
        }
        Map<String, String> loginUser = BaseOperation.getLoginUser(request);
        // appid always comes from the login user, replacing any value in the body.
        form.setAppid(loginUser.get("appId"));
        // operno defaults to the login username only when the body sets neither operno nor
        // refundUser; e.g. a body carrying only refundUser keeps operno null.
        if(form.getOperno() ==null && form.getRefundUser() == null){
            form.setOperno(loginUser.get("username"));
        }
        F.Either<RefundInfo, Error> rest = service.reqRefund(form);
        if(rest.right.isDefined()) {
            return failure(rest.right.get());
        }
        return success(rest.left.get());
    }

    /**
     * 商户请求再次发起退款接口
     * @param form
     * @return
     */
    @RequestMapping(RouteInterfaceDeal.refundReqAgainRoute)
    public Result refundNotsure(@RequestBody RefundApplyForm form, HttpServletRequest request){
        Form<RefundApplyForm> dForm = Form.form(form).valid();
        // A re-request needs only refundNo; appid and refundUser are then taken from the login
        // user, so refundUser is the caller's realname whatever the body says.
        Form.Valid.valid(dForm,"refundNo");
        if (dForm.hasErrors()) {
            return failure(dForm);
        }
        Map<String, String> loginUser = BaseOperation.getLoginUser(request);
        form.setAppid(loginUser.get("appId"));
        form.setRefundUser(loginUser.get("realname"));
        F.Either<RefundInfo, Error> rest = service.refundNotsure(form);
        if(rest.right.isDefined()) {
            return failure(rest.right.get());
        }
        return success(rest.left.get());
    }

    /**
     * 运营端退款退回
     * @param form
     * @return
     */
    @RequestMapping(RouteInterfaceDeal.refundReqBackRoute)
    public Result refundBack(@RequestBody RefundApplyForm form, HttpServletRequest request){
        Form<RefundApplyForm> dForm = Form.form(form).valid();
        Form.Valid.valid(dForm,"refundNo");
        if (dForm.hasErrors()) {
            return failure(dForm);
        }
        Map<String, String> loginUser = BaseOperation.getLoginUser(request);
        // ptAuditUser records the auditing operator's realname from the login user, not from the
        // body.
        form.setPtAuditUser(loginUser.get("realname"));
        // refundBack sends daemonAudit 1 and refundPass sends 2 through the same finalAudit call;
        // this flag is the only difference between the two endpoints.
        form.setDaemonAudit(1);
        F.Either<Boolean, Error> res = service.finalAudit(form);
        if(res.right.isDefined()) {
            return failure(res.right.get());
        }
        // The whole Either is passed to success here, not res.left.get().
        return success(res);
    }

    /**
     * 运营端退款审核通过
     * @param form
     * @return
     */
    @RequestMapping(RouteInterfaceDeal.refundExamPassRoute)
    public Result refundPass(@RequestBody RefundApplyForm form, HttpServletRequest request){
        Form<RefundApplyForm> dForm = Form.form(form).valid();
        Form.Valid.valid(dForm,"refundNo");
        if (dForm.hasErrors()) {
            return failure(dForm);
        }
        Map<String, String> loginUser = BaseOperation.getLoginUser(request);
        form.setPtAuditUser(loginUser.get("realname"));
        form.setDaemonAudit(2);
        F.Either<Boolean, Error> res = service.finalAudit(form);
        if(res.right.isDefined()) {
            return failure(res.right.get());
        }
        return success(res);
    }
    /**
     * **********************************************银行端*******************************************************
     */

    /**
     * 退款查询接口
     * @param req
     * @return
     */
    @RequestMapping(RouteInterfaceDeal.refundSearchBankRoute)
    public Result queryForBank(@RequestBody RefundForm form, HttpServletRequest req){
        Form<RefundForm> dForm = Form.form(form).valid();
        Form.Valid.valid(dForm,"tradeTimeStart","tradeTimeEnd");
        if (dForm.hasErrors()) {
            return failure(dForm);
        }

        Map<String, String> loginUser = BaseOperation.getLoginUser(req);
        // Libs.toInt is given 0 as its default; if the role matches none of the four types below,
        // neither bankNo nor agentno is overwritten and the values from the body stay.
        Integer roleType = Libs.toInt(loginUser.get("roleType"), 0);
        // BANK and OPER roles are scoped by organNo written into bankNo; BRANCH_BANK and
        // CHAN_SALESMAN roles by agentno.
        if(Enums.RoleType.BANK.val() ==roleType || Enums.RoleType.OPER.val() == roleType) {
            form.setBankNo(loginUser.get("organNo"));
        }
        if(Enums.RoleType.BRANCH_BANK.val() ==roleType || Enums.RoleType.CHAN_SALESMAN.val() == roleType) {
            form.setAgentno(loginUser.get("agentno"));
        }
        F.Either<Pager<RefundInfo>, Error> rest = service.query(form);
        if(rest.right.isDefined()) {
            return failure(rest.right.get());
        }
        return success(rest.left.get());
    }

    /**
     * 退款总和接口
     */
    @RequestMapping(RouteInterfaceDeal.refundTotalBankRoute)
    public Result countForBank(@RequestBody RefundForm form, HttpServletRequest req){
        Form<RefundForm> dForm = Form.form(form).valid();
        Form.Valid.valid(dForm,"tradeTimeStart","tradeTimeEnd");
        if (dForm.hasErrors()) {
            return failure(dForm);
        }
        Map<String, String> loginUser = BaseOperation.getLoginUser(req);
        // Applies the same role scoping as queryForBank before the totals query, so a caller's
        // list and its totals use the same filter.
        Integer roleType = Libs.toInt(loginUser.get("roleType"), 0);
        if(Enums.RoleType.BANK.val() ==roleType || Enums.RoleType.OPER.val() == roleType) {
            form.setBankNo(loginUser.get("organNo"));
        }
        if(Enums.RoleType.BRANCH_BANK.val() ==roleType || Enums.RoleType.CHAN_SALESMAN.val() == roleType) {
            form.setAgentno(loginUser.get("agentno"));
        }
        F.Either<RefundCount, Error> rest = service.queryCount(form);
        if(rest.right.isDefined()) {
            return failure(rest.right.get());
        }
        return success(rest.left.get());
    }

}

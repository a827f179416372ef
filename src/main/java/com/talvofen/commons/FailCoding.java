/*
 * Defines the platform's failure answers as shared Error constants, each pairing a five-digit code
 * with a Chinese message. Control.failure(Error) copies that code and message into a Result, so
 * the client sees exactly these values. Codes are grouped by hundreds per area: 110xx cash pools,
 * 111xx e-accounts and withdrawing, 112xx withdrawal records, 113xx order lookup and notices,
 * 114xx refunds, 115xx blacklist, 116xx e-signature. None of them equals Control.FORM_ERROR_CODE
 * 10001 or the success code 0.
 */
package com.talvofen.commons;

import com.talvofen.supports.lib.Error;

/**
 * Every failure answer of the platform, one code each.
 */
public class FailCoding {

    /*-------------------------------------------现金池-------------------------------------------------------*/
    public static final Error CASH_POOL_NAME_ERROR = new Error(11001, "资金池账户名已存在");
    /**
     * Pool codes run 11001 to 11005 and cover a name clash and failed create, lookup, edit and
     * enable/disable; the next free code in this block is 11006.
     */
    public static final Error CASH_POOL_ADD_ERROR = new Error(11002, "新增资金池失败");
    public static final Error CASH_POOL_SEARCH_ERROR = new Error(11003, "资金池不存在");
    public static final Error CASH_POOL_UPDATA_ERROR = new Error(11004, "修改资金池失败");
    public static final Error CASH_POOL_USESTATE_ERROR = new Error(11005, "修改资金池状态失败");

    /*-------------------------------------------现金账户-------------------------------------------------------*/
    public static final Error CASH_ACCOUNT_ORGAN_NO_ERROR = new Error(11101, "该机构已有电子账户");
    /**
     * 11102 answers an account name already taken, kept apart from 11101, which answers an
     * organisation that already owns an e-account.
     */
    public static final Error CASH_ACCOUNT_NAME_ERROR = new Error(11102, "电子账户名已存在");
    public static final Error CASH_ACCOUNT_ADD_ERROR = new Error(11103, "新增电子账户失败");
    public static final Error CASH_ACCOUNT_SEARCH_ERROR = new Error(11104, "电子账户不存在");
    public static final Error CASH_ACCOUNT_UPDATE_ERROR = new Error(11105, "修改电子账户失败");
    public static final Error CASH_ACCOUNT_NOT_EXIST_ERROR = new Error(11106, "提现账户不存在");
    public static final Error CASH_EXTRACT_ACCOUNT_NOT_EXIST_ERROR = new Error(11107, "收款银行账户不存在");
    public static final Error CASH_EXTRACT_ACCOUNT_NOT_UNION_ERROR = new Error(11108, "对公账户缺少联行号");
    /**
     * The message fixes the withdrawal floor at 1 yuan, so a change to that limit must change this
     * text too.
     */
    public static final Error CASH_ACCOUNT_EXTRACTPRICE_ERROR = new Error(11109, "提现金额不能小于1元");
    /**
     * Answers a withdrawal too small to pay its fee.
     */
    public static final Error CASH_ACCOUNT_EXTRACT_FEE_ERROR = new Error(11110, "提现金额不足以支付手续费");
    public static final Error CASH_ACCOUNT_EXTRACT_ERROR = new Error(11111, "提现失败");
    public static final Error CASH_SEARCH_BALANCE_FAIL = new Error(11112, "查询余额失败");
    public static final Error CASH_SEARCH_BALANCE_ERROR = new Error(11113, "查询余额异常");
    /**
     * Answers a pool that must carry an external merchant number but has none.
     */
    public static final Error OUT_MCH_NO_ERROR = new Error(11114, "该资金池必须填写对接商户号");
    public static final Error MCH_BANK_ORG_NOT_FOUND = new Error(11115, "未找到商户所属机构");

    /*-------------------------------------------提现单-------------------------------------------------------*/
    public static final Error CASH_TRANS_QUERY_ERROR = new Error(11201, "提现记录不存在");
    public static final Error CASH_TRANS_EXPORT_ERROR = new Error(11202, "导出提现记录失败");
    public static final Error CASH_TRANS_SYN_ERROR = new Error(11203, "提现同步失败");

    /*-------------------------------------------订单通知-------------------------------------------------------*/
    public static final Error TRADEOFF_QUERY_NOT_NO = new Error(11301, "订单号、商户单号、交易单号至少填写一个");
    /**
     * Rejects a time range whose start lies after its end; 11301 before it asks for at least one
     * of order, merchant or trade number.
     */
    public static final Error TRADEOFF_QUERY_START_GT_END_TIME = new Error(11302, "开始时间不能大于结束时间");
    public static final Error TRADEOFF_SYN_PAY_GATEAPI_NOFOUND = new Error(11303, "同步订单支付网关无响应");
    /**
     * Same text as 11501, so only the code tells which area failed.
     */
    public static final Error ORDER_NO_NOTFIND = new Error(11304, "订单不存在");
    public static final Error ORDER_NOTIFY_DATA_NOT_EXIST = new Error(11305, "通知记录不存在");
    public static final Error ORDER_NOTIFY_QUERY_ERROR = new Error(11306, "查询通知记录异常");
    public static final Error ORDER_NOTIFY_NOT_FOUND = new Error(11307, "通知记录未找到");
    public static final Error ORDER_INTERFACE_ERROR = new Error(11308, "支付网关接口错误");
    public static final Error ORDER_NOTIFY_API_ERROR = new Error(11309, "订单同步异常");
    /**
     * Notices may only go out for orders whose trade succeeded.
     */
    public static final Error ORDER_NOTIFY_STATUS_INVALID = new Error(11310, "只有交易成功的订单才能通知");
    public static final Error ORDER_NOTIFY_PAY_GATEAPI_NOFOUND = new Error(11311, "订单通知支付网关无响应");
    public static final Error ORDER_NOTIFY_SUPPLY_ERROR = new Error(11312, "订单补发通知异常");
    public static final Error ORDER_NOTIFY_ERROR = new Error(11313, "订单批量通知失败");
    /**
     * Narrower than 11301: only the order number or the merchant order number counts here.
     */
    public static final Error ORDER_NOTIFY_FIND_NOT_PARAM = new Error(11314, "订单号和商户单号至少填写一个");
    /**
     * The message is a String.format pattern with one %s slot for the orders that failed; Result
     * copies a message as is, so it must be formatted into a new text before use.
     */
    public static final Error MCH_ORDER_NOTIFY_ERROR = new Error(11315, "以下订单通知失败:%s");

    /*-------------------------------------------退款-------------------------------------------------------*/
    public static final Error ORDER_BANKNO_NOT_MATCHING = new Error(11401, "订单不属于该银行");
    /**
     * 11401 and 11402 reject an order owned by another bank or another merchant.
     */
    public static final Error ORDER_OWNER_ERROR = new Error(11402, "订单不属于该商户");
    public static final Error MCH_ENTITY_NOT_EXIST = new Error(11403, "商户不存在");
    public static final Error REFUND_STATUS_INVALID = new Error(11404, "订单状态不允许退款");
    public static final Error REFUND_INFO_NOTFIND = new Error(11405, "退款单不存在");
    public static final Error REFUND_REQ_FAIL = new Error(11406, "退款申请失败");
    public static final Error REFUND_REQ_AUDIT_FAIL = new Error(11407, "退款审核失败");

    /*-------------------------------------------黑名单-------------------------------------------------------*/
    public static final Error TRADE_BLACK_USER_ORDER_NOT_EXIST = new Error(11501, "订单不存在");
    /**
     * The messages name what an order must carry for its user to be blacklisted: an openid, a
     * trade type and that type's appid; 11505 rejects a user already listed.
     */
    public static final Error TRADE_BLACK_USER_ORDER_OPENID_ISNULL = new Error(11502, "订单没有openid");
    public static final Error TRADE_BLACK_USER_ORDER_TRANS_TYPE_ISNULL = new Error(11503, "订单的交易类型不存在");
    public static final Error TRADE_BLACK_USER_ORDER_APPID_ISNULL = new Error(11504, "交易类型没有公众号appid");
    public static final Error TRADE_BLACK_USER_ORDER_IS_EXIST = new Error(11505, "该用户已在黑名单中");
    public static final Error TRADE_BLACK_USER_ORDER_SAVE_ERROR = new Error(11506, "保存黑名单失败");
    public static final Error TRADE_BLACK_USER_ORDER_IS_NOTEXIST = new Error(11507, "黑名单用户不存在");
    public static final Error TRADE_BLACK_USER_ORDER_DELETE_ERROR = new Error(11508, "删除黑名单失败");
    public static final Error TRADE_BLACK_USER_ORDER_SEARCH_ERROR = new Error(11509, "查询黑名单失败");
    public static final Error TRADE_BLACK_USER_IMPORT_IS_NULL = new Error(11510, "导入文件没有数据");
    public static final Error TRADE_BLACK_USER_IMPORT_ERROR = new Error(11511, "导入黑名单失败");

    /*-------------------------------------------电子签章-------------------------------------------------------*/
    public static final Error MCH_CERTIFICATE_NOT_EXISTS = new Error(11601, "商户未通过实名认证");
    /**
     * 11601 and 11603 separate a merchant without real-name verification from one whose
     * certificate application did not succeed.
     */
    public static final Error CERTIFICATE_APPLY_FAIL = new Error(11602, "证书申请失败");
    public static final Error MCH_CERTIFICATE_NOT_PASS = new Error(11603, "商户证书未申请成功");
    /**
     * The message fixes the bank seal's lower text at 10 characters at most; change it together
     * with that limit.
     */
    public static final Error BANK_SEAL_EXCEED_THE_LIMIT = new Error(11604, "银行印章下弦文不能超过10个字");
    public static final Error SEAL_CAEATE_FAIL = new Error(11605, "创建印章失败");
    public static final Error MCH_INFO_NOT_EXISTS = new Error(11606, "商户认证信息不存在");
    public static final Error MCH_INFO_QUERY_EXCEPTION = new Error(11607, "查询商户合同信息异常");
    /**
     * 11608 answers a request for a contract that has not been generated yet.
     */
    public static final Error CONTRACT_NOT_CREATE = new Error(11608, "合同尚未生成");
}

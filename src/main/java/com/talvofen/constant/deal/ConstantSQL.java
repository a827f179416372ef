/*
 * Holds fixed SQL query strings that sum refund and cash transaction amounts; PAYMENT_COUNT ends
 * with where 1=1 so further conditions can be appended, each starting with and.
 */
package com.talvofen.constant.deal;

public class ConstantSQL {


    //退款数量
    public static final  String REFUND_COUNT="select sum(refund_fee) as refundFee,count(1) as refundCount from refund_info d" ;
    //支付数量
    public static final String PAYMENT_COUNT="select sum(total_fee) totalFeeSum,sum(procs_fee) procsFeeSum,sum(total_amount) totalAmountSum from cash_trans where 1=1";
    //提现数量
    public static final String CASH_TRANS_COUNT_SQL = "select count(*) as totalCount,mch_name mchName,sum(procs_fee) procsFeeSum, sum(total_fee) totalFeeSum,sum(procs_fee) procsFeeSum,sum(total_amount) totalAmountSum from cash_trans group by mch_name";
}

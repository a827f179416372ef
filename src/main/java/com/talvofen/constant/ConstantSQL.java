/*
 * Holds fixed SQL texts used by queries on merchant signing records and merchant verification
 * records.
 */
package com.talvofen.constant;

/**
 * 描述：sql常亮
 */
public class ConstantSQL {
    /**
     * Ends with "where 1 = 1 " and a trailing space so callers can append further "and ..."
     * conditions without first checking whether a where clause exists.
     */
    public static final String CONTRACT_CFG_QUERY = "SELECT m.merchant_check merchantCheck,"+
                                                    "m.contract_name contractName,"+
                                                    "m.contract_no contractNo,"+
                                                    "m.merchant_check merchantCheck,"+
                                                    "m.merchant_status merchantStatus,"+
                                                    "m.organ_status organStatus,"+
                                                    "m.bank_check bankCheck "+
                                                    "FROM ele_merchant_sign m where 1 = 1 ";
    /**
     * Takes the named parameter merchantNo and sorts by status rank, with 2 first, then 1, 3 and
     * 4. For rows with statuses 1 and 2, the status 2 row comes first, so a caller that takes the
     * first row gets it.
     */
    public static final String VERFILD_QUERY = "select m.merchant_type merchantType, m.legal_phone legalPhone " +
                                               "from ele_mch_verified m " +
                                               "where m.merchant_no = :merchantNo " +
                                               "order by case m.status " +
                                                    "when 2 then 0  " +
                                                    "when 1 then 1 " +
                                                    "when 3 then 2 " +
                                                    "when 4 then 3 " +
                                               "end";
}

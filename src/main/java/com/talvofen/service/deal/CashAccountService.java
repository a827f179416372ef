/*
 * Manages electronic cash accounts stored through Ebean: paged searches, creation, edits, state
 * changes, balance queries against a payment gateway, and withdrawals. Creation runs in one
 * transaction that may add an interface config and a bank-account row before saving the account
 * with zeroed balances. Balance queries sign an AP03 request with the app's key, post it to the
 * configured gateway and write the returned amounts back onto the account. Withdrawals split the
 * requested amount into batch items under a per-transfer limit, commit them, then hand each item
 * to CashBatchService for its payout request.
 */
package com.talvofen.service.deal;

import com.avaje.ebean.Ebean;
import com.avaje.ebean.ExpressionList;
import com.avaje.ebean.Transaction;
import com.talvofen.commons.Enums;
import com.talvofen.commons.FailCoding;
import com.talvofen.commons.HTTP;
import com.talvofen.commons.Libs;
import com.talvofen.commons.SignUtils;
import com.talvofen.commons.baseinfo.BaseOperation;
import com.talvofen.core.config.ConfigManager;
import com.talvofen.db.Pager;
import com.talvofen.domain.deal.CashAccount;
import com.talvofen.domain.deal.CashBatch;
import com.talvofen.domain.deal.CashBatchItem;
import com.talvofen.domain.deal.CashPool;
import com.talvofen.domain.deal.CashRecord;
import com.talvofen.domain.dealer.DealerInfo;
import com.talvofen.domain.org.BankAct;
import com.talvofen.domain.payment.InterfaceConfig;
import com.talvofen.domain.systems.SystemGlobalConfig;
import com.talvofen.form.deal.CashAccountForm;
import com.talvofen.form.deal.CashRecordForm;
import com.talvofen.supports.lib.F;
import com.talvofen.supports.lib.Json;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.time.FastDateFormat;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class CashAccountService {
    private static Logger logger = LoggerFactory.getLogger(CashAccountService.class);

    /**
     * Gateway endpoint read from configuration when the bean is built; CashBatchService reads the
     * same key, so both post to the same gateway.
     */
    private String paygatespi = ConfigManager.getStr("pay.gateapi.spi");
    //电子账号单次提现限额
    private Double SIGNLE_LIMIT = 50000.00;

    @Autowired
    private CashBatchService batchService;

    /**
     * Each filter applies only when its form value is set, the name is a substring match, and
     * results come newest first.
     */
    public F.Either<Pager<CashAccount>, com.talvofen.supports.lib.Error> searchCashAccount(CashAccountForm form){
        ExpressionList exp = Ebean.find(CashAccount.class).where();
        if (StringUtils.isNotBlank(form.getAccountName())){
            exp.like("accountName","%"+form.getAccountName()+"%");
        }
        if (null != form.getUseState()){
            exp.eq("useState",form.getUseState());
        }
        if (StringUtils.isNotBlank(form.getOrganNo())){
            exp.eq("organNo",form.getOrganNo());
        }
        exp.orderBy("createdAt desc");

        Pager<CashAccount> pager = Pager.genePager(exp.query(),form);
        return F.Either.Left(pager);
    }

    public F.Either<Boolean, com.talvofen.supports.lib.Error> addCashAccount(CashAccountForm form){
        CashAccount cash = new CashAccount();
        // Both uniqueness checks run before the transaction opens, so a duplicate organ number or
        // account name returns without writing anything.
        if (null != searchCashAccountByOrganNo(form)){
            return F.Either.Right(FailCoding.CASH_ACCOUNT_ORGAN_NO_ERROR);
        }
        if (null != searchCashAccountByAccountName(form)){
            return F.Either.Right(FailCoding.CASH_ACCOUNT_NAME_ERROR);
        }

        // Early returns below call tran.end() themselves because the finally block only covers the
        // try section.
        Transaction tran = Ebean.beginTransaction();

        CashPool pool = Ebean.find(CashPool.class).where().eq("poolNo",form.getCashpoolNo()).findUnique();
        if (null == pool){
            tran.end();
            return F.Either.Right(FailCoding.CASH_POOL_SEARCH_ERROR);
        }
        // AGENTPAY_JOIN holds comma-separated pool numbers whose accounts must have an outside
        // merchant number, e.g. value "P1,P2" with pool P2 and a blank outMchno returns
        // OUT_MCH_NO_ERROR.
        SystemGlobalConfig systemGlobalConfig = BaseOperation.findSysGlobalcfg("AGENTPAY_JOIN",0);
        if (null != systemGlobalConfig && StringUtils.isNotBlank(systemGlobalConfig.getValue())){
            String[] value = systemGlobalConfig.getValue().split(",");

            for(int i = 0; i < value.length ; i++){
                if (pool.getPoolNo().equals(value[i])){
                    if (StringUtils.isBlank(form.getOutMchno())){
                        tran.end();
                        return F.Either.Right(FailCoding.OUT_MCH_NO_ERROR);
                    }
                }
            }
        }
        try {
            // The interface config code joins organ number and the pool's API code, e.g. organ
            // 1001 with code AP gives "1001_AP", and it carries the outside merchant number and
            // sign key.
            if (StringUtils.isNotBlank(form.getOutMchno())) {
                InterfaceConfig config = new InterfaceConfig();
                config.setCode(form.getOrganNo() + "_" + pool.getApiCode());
                config.setAgencyCode(pool.getBankNo());
                config.setName(pool.getApiCode());
                config.setAlly(form.getOutMchno());
                config.setPartkey(form.getSignkey());
                config.setTradeChannel(pool.getApiCode());
                config.setCreateTime(new Date());
                config.save();
            }

            // Matching form properties are copied first; the explicit setters below then override
            // account number, state, advance fee, balances and timestamps.
            BeanUtils.copyProperties(form,cash);

            // Without a linked bank account, one is created as type "3" with the organ number as
            // card number; orgId comes from the dealer with that merchant number, or 0 when none
            // is found, and the new account id is linked to the cash account.
            if (null == form.getAccountId()) {
                DealerInfo info = Ebean.find(DealerInfo.class).where().eq("merchantNo", form.getOrganNo()).findUnique();
                int organId = 0;
                if (null != info) {
                    organId = info.getOrgId();
                }

                BankAct act = new BankAct();
                act.setOrgId(organId);
                act.setType("3");
                act.setName(form.getAccountName());
                act.setBankCardno(form.getOrganNo());
                act.setSubbranchName("电子账户");
                act.setBankName("电子账户");
                act.setStatus(1);
                act.setStatusChangeTime(new Date());

                act.save();

                cash.setAccountId(act.getAcntId());
            }
            cash.setAccountNo(form.getOrganNo());
            cash.setUseState(1);
            // The form gives the advance fee as a percentage and it is stored as a fraction, e.g.
            // 0.6 becomes 0.006; a null fee throws inside the try and rolls the whole creation
            // back.
            cash.setAdvanceProcsFee(form.getAdvanceProcsFee().divide(new BigDecimal(100)));
            cash.setCurrentAmount(BigDecimal.ZERO);
            cash.setFrozenAmount(BigDecimal.ZERO);
            cash.setTotalAmount(BigDecimal.ZERO);
            cash.setTransAmount(BigDecimal.ZERO);
            cash.setCreatedAt(new Date());
            cash.setUpdatedAt(new Date());
            cash.save();

            tran.commit();
        }catch (Exception e){
            logger.error("CashAccountService.addCashAccount()新增电子账户：",e);
            tran.rollback();
            return F.Either.Right(FailCoding.CASH_ACCOUNT_ADD_ERROR);
        }finally {
            tran.end();
        }
        return F.Either.Left(true);
    }

    /**
     * Overwrites the editable fields of the account found by account number; account number,
     * balances and use state stay as stored.
     */
    public F.Either<Boolean, com.talvofen.supports.lib.Error> updataCashAccount(CashAccountForm form){
        CashAccount cash = Ebean.find(CashAccount.class).where().eq("accountNo",form.getAccountNo()).findUnique();
        if (null == cash){
            return F.Either.Right(FailCoding.CASH_ACCOUNT_SEARCH_ERROR);
        }

        // A name clash is ignored when the holder is this same account, compared
        // case-insensitively by account number.
        if (null != searchCashAccountByAccountName(form) && (!form.getAccountNo().equalsIgnoreCase(searchCashAccountByAccountName(form).getAccountNo()))){
            return F.Either.Right(FailCoding.CASH_ACCOUNT_NAME_ERROR);
        }

        try {
            cash.setOrganName(form.getOrganName());
            cash.setOrganNo(form.getOrganNo());
            cash.setAccountId(form.getAccountId());
            cash.setAccountName(form.getAccountName());
            cash.setCashpoolNo(form.getCashpoolNo());
            cash.setCashpoolName(form.getCashpoolName());
            cash.setSingleProcsFee(form.getSingleProcsFee());
            cash.setPrivProcsFee(form.getPrivProcsFee());
            cash.setAdvanceProcsFee(form.getAdvanceProcsFee().divide(new BigDecimal(100)));
            cash.setUpdatedAt(new Date());
            cash.update();
        }catch (Exception e){
            logger.error("CashAccountService.updataCashAccount()修改电子账户：",e);
            return F.Either.Right(FailCoding.CASH_ACCOUNT_UPDATE_ERROR);
        }
        return F.Either.Left(true);
    }

    /**
     * Stores the external account credentials assigned to the account and changes nothing else.
     */
    public F.Either<Boolean, com.talvofen.supports.lib.Error> updataAccount(CashAccountForm form){
        CashAccount cash = Ebean.find(CashAccount.class).where().eq("accountNo",form.getAccountNo()).findUnique();
        if (null == cash){
            return F.Either.Right(FailCoding.CASH_ACCOUNT_SEARCH_ERROR);
        }
        try {
            cash.setExternalAccount(form.getExternalAccount());
            cash.setExternalPassword(form.getExternalPassword());
            cash.update();
        }catch (Exception e){
            logger.error("CashAccountService.updataAccount()分配账号：",e);
            return F.Either.Right(FailCoding.CASH_ACCOUNT_UPDATE_ERROR);
        }
        return F.Either.Left(true);
    }

    /**
     * Writes the form's use state as given, the same field searchCashAccount filters on and
     * addCashAccount sets to 1.
     */
    public F.Either<Boolean, com.talvofen.supports.lib.Error> changeState(CashAccountForm form){
        CashAccount cash = Ebean.find(CashAccount.class).where().eq("accountNo",form.getAccountNo()).findUnique();

        if (null == cash){
            return F.Either.Right(FailCoding.CASH_ACCOUNT_SEARCH_ERROR);
        }
        cash.setUseState(form.getUseState());
        try{
            cash.update();

            return F.Either.Left(true);
        }catch (Exception e){
            logger.error("CashAccountService.changeState()修改电子账户状态异常：",e);

            return F.Either.Right(FailCoding.CASH_ACCOUNT_UPDATE_ERROR);
        }
    }

    public F.Either<CashAccount, com.talvofen.supports.lib.Error> detailCashAccount(CashAccountForm form){
        CashAccount cash = Ebean.find(CashAccount.class).where().eq("accountNo",form.getAccountNo()).findUnique();
        if (null == cash){
            return F.Either.Right(FailCoding.CASH_ACCOUNT_SEARCH_ERROR);
        }
        return F.Either.Left(cash);
    }

    /**
     * Records are always limited to one account number; the date range applies only when both ends
     * are present.
     */
    public F.Either<Pager<CashRecord>, com.talvofen.supports.lib.Error> searchCashRecord(CashRecordForm form){
        ExpressionList exp = Ebean.find(CashRecord.class).where().eq("accountNo",form.getAccountNo());
        if (null != form.getStartDate() && null != form.getEndDate()){
            exp.between("createdAt",form.getStartDate(),form.getEndDate());
        }
        if (StringUtils.isNotBlank(form.getMchNo())){
            exp.eq("mchNo",form.getMchNo());
        }
        if (null != form.getIncash()){
            exp.eq("incash",form.getIncash());
        }
        exp.orderBy("createdAt desc");

        Pager pager = Pager.genePager(exp.query(),form);
        return F.Either.Left(pager);
    }

    /**
     * Sends an AP03 request signed with MD5 under the app's sign key; on a success answer it
     * returns the gateway map with current_amount divided by 100, e.g. 12345 becomes 123.45.
     */
    public F.Either<Map<String, String>, com.talvofen.supports.lib.Error> searchBalance(CashAccountForm form, String appId){
        Map<String, String> map = new HashMap<>();
        map.put("appid", appId);
        map.put("apicode", "AP03");
        map.put("mch_id", form.getAccountNo());
        map.put("nonce_str", "PAYSIV" + currentSeconds());
        String appKey = BaseOperation.getAppSingKey(appId);
        String sign = SignUtils.sign("MD5", "utf-8", appKey, map).get();
        map.put("sign", sign);
        Map<String, String> result = null;
        try {
            String res = HTTP.post(paygatespi+"?format=json", map).toStr();
            result = Json.fromJson(Json.parse(res), Map.class);
            // Status starts as "400" and becomes "0" only after both codes pass; failure paths
            // return an Error instead of this map.
            result.put("status","400");

            // return_code and result_code are checked separately, each reporting its own message
            // field in the error.
            if (!"success".equalsIgnoreCase(result.get("return_code"))) {
                return F.Either.Right(FailCoding.CASH_SEARCH_BALANCE_FAIL.after(result.get("return_msg")));
            }

            if (!"success".equalsIgnoreCase(result.get("result_code"))) {
                return F.Either.Right(FailCoding.CASH_SEARCH_BALANCE_FAIL.after(result.get("err_code_des")));
            }

            // Each amount is parsed with 0 as the fallback, so a missing value is stored as 0.
            Long current = Libs.toLong(result.get("current_amount"),0);
            String current_amount = BigDecimal.valueOf(current).divide(BigDecimal.valueOf(100)).toString();
            Long can_settle_balance = Libs.toLong(result.get("can_settle_balance"),0);
            Long un_settle_amount = Libs.toLong(result.get("un_settle_amount"),0);
            String canSettleBalance = BigDecimal.valueOf(can_settle_balance).divide(BigDecimal.valueOf(100)).toString();
            String unSettleAmount = BigDecimal.valueOf(un_settle_amount).divide(BigDecimal.valueOf(100)).toString();

            // Only current_amount is converted in the returned map; the two settle amounts are
            // converted only for storage on the account.
            result.put("current_amount", current_amount);
            result.put("status","0");

            // The queried balances are cached on the local account row so later reads see the last
            // gateway values.
            CashAccount cash = Ebean.find(CashAccount.class).where().eq("accountNo",form.getAccountNo()).findUnique();
            cash.setCurrentAmount(new BigDecimal(current_amount));
            cash.setCanSettleBalance(new BigDecimal(canSettleBalance));
            cash.setUnSettleAmount(new BigDecimal(unSettleAmount));
            cash.update();
        }catch (Exception e){
            logger.error("CashAccountService.searchBalance()查询电子账户余额异常",e);
            return F.Either.Right(FailCoding.CASH_SEARCH_BALANCE_ERROR);
        }
        return F.Either.<Map<String,String >,com.talvofen.supports.lib.Error>Left(result);
    }

    /**
     * Validates the withdrawal, splits it into transfers no larger than the limit with all fees
     * taken from one transfer, saves a batch and its items in one transaction, then sends one
     * payout request per item.
     */
    public F.Either<Boolean, com.talvofen.supports.lib.Error> extractOperation(CashAccountForm form, String appId){
        // The local copy keeps the pool-specific limits below confined to this call.
        Double SIGNLE_LIMIT = this.SIGNLE_LIMIT;
        CashAccount cashAccount = Ebean.find(CashAccount.class).where().eq("accountNo",form.getAccountNo()).findUnique();

        if(null == cashAccount){
            return F.Either.Right(FailCoding.CASH_ACCOUNT_NOT_EXIST_ERROR);
        }

        // The destination account comes from form.getAccountId(), independent of the cash
        // account's own linked account.
        BankAct bankAct = Ebean.find(BankAct.class).where().eq("acntId",form.getAccountId()).findUnique();
        if (bankAct == null){
            return F.Either.Right(FailCoding.CASH_EXTRACT_ACCOUNT_NOT_EXIST_ERROR);
        }
        String accountType = bankAct.getType();
        // Type "1" destinations need a subbranch code, which each item later sends as the bank
        // union number.
        if("1".equals(accountType) && StringUtils.isBlank(bankAct.getSubbanrchCode())){
            return F.Either.Right(FailCoding.CASH_EXTRACT_ACCOUNT_NOT_UNION_ERROR);
        }
        // Amounts below 1, including values that parse to the 0.00 fallback, are rejected.
        Double extractPrice = Libs.toDouble(form.getExtractPrice(),0.00);
        if (extractPrice < 1){
            return F.Either.Right(FailCoding.CASH_ACCOUNT_EXTRACTPRICE_ERROR);
        }

        //根据结算池名称判断单次提现限额
        if (cashAccount.getCashpoolName().contains("国采")){
            // Types "1" and "0" get separate limits inside each named pool; other types and other
            // pools keep the default 50000.
            if ("1".equals(accountType)){
                SIGNLE_LIMIT = 10000000.00;
            }else if("0".equals(accountType)){
                SIGNLE_LIMIT = 3000000.00;
            }
        }else if (cashAccount.getCashpoolName().contains("民生")){
            if ("1".equals(accountType)){
                SIGNLE_LIMIT = 200000.00;
            }else if ("0".equals(accountType)){
                SIGNLE_LIMIT = 50000.00;
            }
        }
        Double singleFee = 0.00;
        // Type "1" pays the single fee and type "0" the private fee per transfer; any other type
        // pays no fee.
        if ("1".equals(accountType)){
            singleFee = cashAccount.getSingleProcsFee().doubleValue();
        }else if ("0".equals(accountType)){
            singleFee = cashAccount.getPrivProcsFee().doubleValue();
        }
        int extractCount = 0;
        Double lastPrice = 0.00;
        // modulus is what remains after whole transfers at the limit and extractCount rounds up to
        // include it, e.g. 120000 at a 50000 limit gives modulus 20000 and 3 transfers.
        Double modulus = extractPrice%SIGNLE_LIMIT;
        if (modulus == 0.00){
            extractCount = (int)(extractPrice/SIGNLE_LIMIT);
        }else {
            extractCount = (int)(extractPrice/SIGNLE_LIMIT) + 1;
        }

        // All transfer fees are summed and taken from one transfer: with fee 5, 120000 gives
        // totalFee 15, modulus 20000 exceeds it, so the last transfer is 19985.
        Double totalFee = singleFee * extractCount;
        boolean isrem = modulus>totalFee;
        // When the remainder cannot cover the fees, they come out of a full-limit transfer and a
        // nonzero remainder is folded into it, dropping one transfer: 100010 at fee 5 gives
        // lastPrice 50000 - 5 + 5 = 50000 over 2 transfers, while 100000 gives 49990 and keeps 2.
        if (!isrem){
            lastPrice = SIGNLE_LIMIT - (totalFee -  modulus) + (modulus > 0.00 ? singleFee : 0.00);
            // This occurs when the remainder exceeds the fees of all but one transfer yet not all
            // of them, e.g. 3 at fee 5 and a 50000 limit gives lastPrice 50003.
            if (lastPrice > SIGNLE_LIMIT){
                return F.Either.Right(FailCoding.CASH_ACCOUNT_EXTRACT_FEE_ERROR);
            }
            if (modulus > 0.00){
                extractCount = extractCount -1;
            }
        }else {
            lastPrice = modulus - totalFee;
        }

        // Batch and items are saved together, so a failure before commit leaves neither.
        Transaction tran = Ebean.beginTransaction();
        try{
            CashBatch batch = new CashBatch();
            // The merchant number is the organ number parsed as an int, with 0 as the fallback.
            batch.setMchNo(Libs.toInt(cashAccount.getOrganNo(),0));
            batch.setMchName(cashAccount.getOrganName());
            batch.setTitle(FastDateFormat.getInstance("yyyy-MM-dd HH:mm:ss").format(new Date()) + "提现");
            // The batch total equals the sum of its items, e.g. 2 × 50000 + 19985 = 119985.
            Double bTotalFee  = (extractCount - 1)*SIGNLE_LIMIT + lastPrice;
            batch.setTotalFee(new BigDecimal(bTotalFee));
            batch.setItemCount(extractCount);
            batch.setCreatedAt(new Date());
            batch.save();

            List<CashBatchItem> itemList = new ArrayList<>();

            for(int i = 0; i < extractCount; i++) {
                CashBatchItem item = new CashBatchItem();
                item.setBatchId(batch.getId());
                item.setTradeState(Enums.AgentPayStatus.NOTPAY.val());
                item.setTradeStateDesc(Enums.AgentPayStatus.NOTPAY.getStatusDesc());
                item.setPayType(accountType);
                item.setPayName(bankAct.getName());
                item.setPayCardNo(bankAct.getBankCardno());
                if (accountType.equals("1")) {
                    item.setBankUnionNo(bankAct.getSubbanrchCode());
                }
                // Every item but the last carries the full limit; the last carries lastPrice.
                if (i < (extractCount - 1)){
                    item.setTotalFee(new BigDecimal(SIGNLE_LIMIT));
                }else {
                    item.setTotalFee(new BigDecimal(lastPrice));
                }
                item.setBody("提现");
                item.setCreatedAt(new Date());
                item.save();

                itemList.add(item);
            }

            // Payout requests start only after commit, so each item already has the saved id used
            // for out_trade_no and a row that doAgentPayReq can update.
            tran.commit();

            for (CashBatchItem item : itemList) {
                // doAgentPayReq is @Async and reached through the injected bean, so each call
                // returns at once; the returned futures are not read here.
                batchService.doAgentPayReq(batch ,item, appId, form);
            }
        }catch (Exception e){
            tran.rollback();
            logger.error("CashAccountService.extractOperation()提现失败！",e);
            return F.Either.Right(FailCoding.CASH_ACCOUNT_EXTRACT_ERROR);
        }finally {
            tran.end();
        }

        return F.Either.Left(true);
    }

    /**
     * setMaxRows(1) keeps findUnique to a single row, so duplicate organ numbers give one match
     * instead of a non-unique error.
     */
    public CashAccount searchCashAccountByOrganNo(CashAccountForm form){
        return Ebean.find(CashAccount.class).where().eq("organNo",form.getOrganNo()).setMaxRows(1).findUnique();
    }

    public CashAccount searchCashAccountByAccountName(CashAccountForm form){
        return Ebean.find(CashAccount.class).where().eq("accountName",form.getAccountName()).setMaxRows(1).findUnique();
    }

    /**
     * Unix time in whole seconds, used to vary nonce_str between requests.
     */
    public static int currentSeconds(){
        return (int)(System.currentTimeMillis()/1000);
    }

}

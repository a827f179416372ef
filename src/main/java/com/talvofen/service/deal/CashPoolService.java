/*
 * Manages cash pool records through Ebean: filtered lookups as a list or a page, creation,
 * editing, switching the use state, fetching one pool by its pool number and paging its change
 * log. Each method returns an F.Either whose Left carries the result and whose Right carries a
 * FailCoding error, and persistence exceptions are logged and turned into such errors instead of
 * being thrown. Add and edit call searchAccountName first to keep account names unique across
 * pools. Fee rates arrive as percentages and are stored as fractions.
 */
package com.talvofen.service.deal;

import com.avaje.ebean.Ebean;
import com.avaje.ebean.ExpressionList;
import com.talvofen.commons.FailCoding;
import com.talvofen.commons.baseinfo.BaseOperation;
import com.talvofen.db.Pager;
import com.talvofen.domain.deal.CashPool;
import com.talvofen.domain.deal.CashPoolChange;
import com.talvofen.form.deal.CashPoolChangeForm;
import com.talvofen.form.deal.CashPoolForm;
import com.talvofen.supports.lib.Error;
import com.talvofen.supports.lib.F;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;

@Service
public class CashPoolService {

    private static Logger logger = LoggerFactory.getLogger(CashPoolService.class);

    /**
     * Account name matches any substring, while bank number and use state must match exactly; each
     * filter applies only when its form field is set, so an empty form pages all pools, newest
     * first.
     */
    public F.Either<Pager<CashPool>, Error> searchCashPoolPage(CashPoolForm form) {
        ExpressionList<CashPool> exp = Ebean.find(CashPool.class).where();
        if (StringUtils.isNotBlank(form.getAccountName())) {//账户名
            exp.like("accountName", "%" + form.getAccountName() + "%");
        }
        if (StringUtils.isNotBlank(form.getBankNo())) {//银行卡号
            exp.eq("bankNo", form.getBankNo());
        }
        if (null != form.getUseState()) {//使用状态
            exp.eq("useState", form.getUseState());
        }
        exp.orderBy("createdAt desc");
        Pager<CashPool> pager = Pager.genePager(exp.query(), form);
        return F.Either.Left(pager);
    }

    /**
     * Uses the same filters and order as searchCashPoolPage but returns every match in one list
     * without paging.
     */
    public F.Either<List<CashPool>, Error> searchCashPool(CashPoolForm form) {
        ExpressionList<CashPool> exp = Ebean.find(CashPool.class).where();
        if (StringUtils.isNotBlank(form.getAccountName())) {//账户名
            exp.like("accountName", "%" + form.getAccountName() + "%");
        }
        if (StringUtils.isNotBlank(form.getBankNo())) {//银行卡号
            exp.eq("bankNo", form.getBankNo());
        }
        if (null != form.getUseState()) {//使用状态
            exp.eq("useState", form.getUseState());
        }
        exp.orderBy("createdAt desc");
        return F.Either.Left(exp.findList());
    }

    public F.Either<Boolean, Error> addCashPool(CashPoolForm form) {
        // If a pool with this account name already exists, the add is rejected before a pool
        // number is drawn.
        if(null != searchAccountName(form)){
            return F.Either.Right(FailCoding.CASH_POOL_NAME_ERROR);
        }
        CashPool pool = new CashPool();
        BeanUtils.copyProperties(form, pool);
        String poolNo = BaseOperation.incrMerchantNo();
        pool.setPoolNo(poolNo);
        // New pools start in use state 1 with every amount at zero, whatever copyProperties above
        // may have filled in from the form.
        pool.setUseState(1);
        // The percentage becomes a fraction, so 0.6 turns into 0.006; dividing by 100 always
        // terminates, so BigDecimal.divide needs no rounding mode here.
        pool.setAdvanceProcsFee(form.getAdvanceProcsFee().divide(new BigDecimal(100))); //费率转成小数
        pool.setCreatedAt(new Date());
        pool.setUpdatedAt(new Date());

        pool.setCurrentAmount(BigDecimal.ZERO);
        pool.setFrozenAmount(BigDecimal.ZERO);
        pool.setTotalAmount(BigDecimal.ZERO);
        pool.setTransAmount(BigDecimal.ZERO);
        pool.setBalance(BigDecimal.ZERO);

        try {
            pool.save();
            return F.Either.Left(true);
        }catch (Exception e){
            logger.error("CashPoolService.addCashPool()新增资金池异常：",e);
            return F.Either.Right(FailCoding.CASH_POOL_ADD_ERROR);
        }
    }

    public F.Either<Boolean, Error> updataCashPool(CashPoolForm form) {
        // The name check fails only when another pool holds the name; a pool that keeps its own
        // name passes because its pool number matches, compared without regard to case.
        if(null != searchAccountName(form) && !form.getPoolNo().equalsIgnoreCase(searchAccountName(form).getPoolNo())){
            return F.Either.Right(FailCoding.CASH_POOL_NAME_ERROR);
        }
        CashPool pool = Ebean.find(CashPool.class).where().eq("poolNo", form.getPoolNo()).findUnique();

        if (null == pool) {
            return F.Either.Right(FailCoding.CASH_POOL_SEARCH_ERROR);
        }

        // Only the descriptive fields and fee settings are copied; pool number, use state,
        // balances and createdAt keep their stored values.
        pool.setAccountName(form.getAccountName());
        pool.setBankName(form.getBankName());
        pool.setBankNo(form.getBankNo());
        pool.setSingleProcsFee(form.getSingleProcsFee());
        pool.setApiCode(form.getApiCode());
        pool.setPoolType(form.getPoolType());
        pool.setAdvanceProcsFee(form.getAdvanceProcsFee().divide(new BigDecimal(100)));
        pool.setUpdatedAt(new Date());

        try {
            pool.update();
            return F.Either.Left(true);
        }catch (Exception e){
            logger.error("CashPoolService.updataCashPool()修改资金池异常：",e);
            return F.Either.Right(FailCoding.CASH_POOL_UPDATA_ERROR);
        }
    }

    /**
     * Changes only the use state, to whatever value the form carries.
     */
    public F.Either<Boolean, Error> updataUseState(CashPoolForm form) {
        CashPool pool = Ebean.find(CashPool.class).where().eq("poolNo", form.getPoolNo()).findUnique();
        if (null == pool) {
            return F.Either.Right(FailCoding.CASH_POOL_SEARCH_ERROR);
        }
        pool.setUseState(form.getUseState());
        try {
            pool.update();
            return F.Either.Left(true);
        }catch (Exception e){
            logger.error("CashPoolService.updataUseState()修改资金池状态异常：",e);
            return F.Either.Right(FailCoding.CASH_POOL_USESTATE_ERROR);
        }
    }

    public F.Either<CashPool, Error> detailCashPool(CashPoolForm form) {
        CashPool pool = Ebean.find(CashPool.class).where().eq("poolNo", form.getPoolNo()).findUnique();
        if (null == pool) {
            return F.Either.Right(FailCoding.CASH_POOL_SEARCH_ERROR);
        }

        return F.Either.Left(pool);
    }

    public F.Either<Pager<CashPoolChange>, Error> searchCashPoolChange(CashPoolChangeForm form) {
        // Changes are always limited to one pool; the date range applies only when both ends are
        // given, and no order is set on the page.
        ExpressionList<CashPoolChange> exp = Ebean.find(CashPoolChange.class).where().eq("poolNo", form.getPoolNo());
        if (null != form.getStartDate() && null != form.getEndDate()) {
            exp.between("createdAt", form.getStartDate(), form.getEndDate());
        }

        Pager<CashPoolChange> pager = Pager.genePager(exp.query(), form);
        return F.Either.Left(pager);
    }

    /**
     * findUnique expects at most one pool per account name, and the add and edit checks depend on
     * that uniqueness.
     */
    public CashPool searchAccountName(CashPoolForm form) {
        return Ebean.find(CashPool.class).where().eq("accountName", form.getAccountName()).findUnique();
    }
}

/*
 * Keeps a list of blocked WeChat payers, where each row pairs an openid with the appid of the
 * transaction type its order was paid under. Rows are created from one order number in add, or
 * from the order numbers in an uploaded spreadsheet in importBlackuser; both follow the path
 * order, then centerId, then TransType, then appid, and both refuse a pair that is already stored.
 * searchListPage filters and sorts through excuteExp, pages the query and flattens each entity
 * with generateList, while delete removes a row by id. Results come back as F.Either, with the
 * value on the left and an Error code on the right.
 */
package com.talvofen.service.deal;

import com.avaje.ebean.Ebean;
import com.avaje.ebean.ExpressionList;
import com.avaje.ebean.Query;
import com.talvofen.commons.excelimp.ExcelImportUtils;
import com.talvofen.db.Pager;
import com.talvofen.domain.deal.TradeBlackUser;
import com.talvofen.domain.order.OrderInfo;
import com.talvofen.domain.payment.TransType;
import com.talvofen.form.deal.TradeBlackUserForm;
import com.talvofen.supports.lib.Error;
import com.talvofen.supports.lib.F;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.map.HashedMap;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.web.multipart.MultipartFile;

import static com.talvofen.commons.FailCoding.*;

/**
 * 微信交易黑名单
 */
@Service
public class TradeBlackUserService {

    /**
     * The catch blocks use this to log the Error code and the stack trace before they return that
     * code.
     */
    private Logger  logger = LoggerFactory.getLogger(TradeBlackUserService.class);


    /**
     * 微信订单黑名单列表查询
     */
    public F.Either<Map<String, Object>, Error> searchListPage(TradeBlackUserForm form) {
        // excuteExp builds the filtered and sorted query, genePager applies the form's paging to
        // it, and innerData holds only the entities of the current page.
        Pager<TradeBlackUser> pager = Pager.genePager(excuteExp(form), form);
        F.Either<List<Map<String, Object>>, Error> rest = generateList(pager.innerData);
        // If flattening fails, its Error is passed straight back and no page map is built.
        if (rest.right.isDefined()) {
            return F.Either.Right(rest.right.get());
        }
        Map<String, Object> map = new HashMap<>();
        map.put("innerData", rest.left.get());
        map.put("currentPage", form.getPage());
        map.put("pageSize", form.getSize());
        // totalRows and pageCount are stored as strings, while currentPage and pageSize keep the
        // types they have on the form.
        map.put("totalRows", pager.totalRows + "");
        map.put("pageCount", pager.pageCount + "");

        return F.Either.Left(map);
    }

    /**
     * 添加微信订单导入微信黑名单
     */
    public F.Either<TradeBlackUser, Error> add(TradeBlackUserForm form){
        // The order is found by primary key using the form's order number, and each missing link
        // in the chain returns its own code, except that a null centerId and a missing TransType
        // share one code.
        OrderInfo orderInfo = Ebean.find(OrderInfo.class, form.getOrderNo());

        if(orderInfo == null){
            return F.Either.Right(TRADE_BLACK_USER_ORDER_NOT_EXIST);
        }

        String openid = orderInfo.getOpenid();
        if(StringUtils.isBlank(openid)){
            return F.Either.Right(TRADE_BLACK_USER_ORDER_OPENID_ISNULL);
        }

        Integer centerId = orderInfo.getCenterId();
        if(centerId == null){
            return F.Either.Right(TRADE_BLACK_USER_ORDER_TRANS_TYPE_ISNULL);
        }

        TransType transType = Ebean.find(TransType.class, centerId);

        if(transType == null){
            return F.Either.Right(TRADE_BLACK_USER_ORDER_TRANS_TYPE_ISNULL);
        }

        String appid = transType.getWxOauthAppid();
        if(StringUtils.isBlank(appid)){
            return F.Either.Right(TRADE_BLACK_USER_ORDER_APPID_ISNULL);
        }
        try {

            // The openid's String.hashCode is stored next to it and, together with appid, is the
            // key used for duplicate checks here and in importBlackuser; for example, "ab" hashes
            // to 97*31+98 = 3105.
            Integer openIdHash = openid.hashCode();
            // 判断该用户已存在该黑名单
            TradeBlackUser obj = Ebean.find(TradeBlackUser.class)
                    .where()
                    .eq("openIdHash",openIdHash)
                    .eq("appid",appid)
                    .setMaxRows(1)
                    .findUnique();
            // A user can be listed once per appid, so the same openid under a different appid
            // still gets a new row.
            if(obj != null){
                return F.Either.Right(TRADE_BLACK_USER_ORDER_IS_EXIST);
            }
            TradeBlackUser tradeBlackUser = new TradeBlackUser();
            tradeBlackUser.setAppid(appid);
            tradeBlackUser.setCreateAt(new Date());
            tradeBlackUser.setOpenId(openid);
            tradeBlackUser.setOpenIdHash(openIdHash);
            // Saving happens inside the try block, so a database failure is logged and returned as
            // the save-error code instead of being thrown.
            tradeBlackUser.save();

            return F.Either.Left(tradeBlackUser);
        }catch (Exception  e){
            logger.error("TradeBlackUserSetvice" + TRADE_BLACK_USER_ORDER_SAVE_ERROR,e);
            return F.Either.Right(TRADE_BLACK_USER_ORDER_SAVE_ERROR);
        }
    }

    /**
     * 删除黑名单
     */
    public F.Either<Boolean, Error> delete(TradeBlackUserForm form){

        // An unknown id returns the not-exist code before any delete is attempted.
        TradeBlackUser tradeBlackUser = Ebean.find(TradeBlackUser.class, form.getId());

        if(tradeBlackUser == null){
            return F.Either.Right(TRADE_BLACK_USER_ORDER_IS_NOTEXIST);
        }

        try {
            tradeBlackUser.delete();
        }catch (Exception e){
            logger.error("TradeBlackUserService" + TRADE_BLACK_USER_ORDER_DELETE_ERROR,e);
            return F.Either.Right(TRADE_BLACK_USER_ORDER_DELETE_ERROR);
        }

        return F.Either.Left(true);
    }


    /**
     * 导入微信订单到微信黑名单中
     */
    public F.Either<Boolean, Error> importBlackuser(MultipartFile file) {
        List<String> excelColumnNames = getExcelColumnNames();
        // Row index 1 is passed to the reader as the first data row, and the names from
        // getExcelColumnNames label the columns by position.
        Integer startRow = 1;
        try {
            List<Map<String, String>> dataList = ExcelImportUtils.getImportData(file.getInputStream(), excelColumnNames, startRow);
            if (CollectionUtils.isEmpty(dataList)) {
                return F.Either.Right(TRADE_BLACK_USER_IMPORT_IS_NULL);
            }
            // A set is used so that an order number repeated in the sheet is queried only once.
            Set<String> orderNoList = new HashSet<>();
            for (Map<String, String> data : dataList) {
                orderNoList.add(data.get("orderNo").trim());
            }
            //根据导入文件中的订单号查询订单
            List<OrderInfo> orderInfoList = Ebean.find(OrderInfo.class)
                    .select("orderNo,openid,centerId")
                    .where().in("orderNo", orderNoList)
                    .findList();

            // The import is rejected only when no number matches, and order numbers with no
            // matching order are ignored without notice.
            if(CollectionUtils.isEmpty(orderInfoList) ){
                return F.Either.Right(TRADE_BLACK_USER_ORDER_NOT_EXIST);
            }
            // The distinct centerIds let all transaction types be loaded in one query instead of
            // one query per order.
            Set<Integer> centerIdSet =  orderInfoList.stream().map(OrderInfo::getCenterId).collect(Collectors.toSet());

            List<TransType> transTypeList = Ebean.find(TransType.class)
                    .select("wxOauthAppid")
                    .where()
                    .in("centerId",centerIdSet)
                    .findList();

            List<TradeBlackUser> tradeBlackUserList = new ArrayList<>();
            // Every row in the batch gets this single shared timestamp.
            Date currentDate = new Date();

            for(OrderInfo orderInfo : orderInfoList){

                String openid = orderInfo.getOpenid();
                Integer centerId = orderInfo.getCenterId();

                TransType transType = null;
                if(centerId != null ){
                    transType = transTypeList.stream().filter( x -> centerId.equals(x.getCenterId())).findFirst().orElse(null);
                }
                // An order with no centerId, no matching TransType, a blank openid or a blank
                // appid is skipped, and the rest of the import goes on.
                if(transType==null || StringUtils.isBlank(openid) || StringUtils.isBlank(transType.getWxOauthAppid())){
                    continue;
                }
                String appid = transType.getWxOauthAppid();

                Integer openIdHash = openid.hashCode();
                // A user already on the list for this appid, or met earlier in this file, is skipped,
                // matched on the hash and appid as add does.
                if (tradeBlackUserList.stream().anyMatch(x -> openIdHash.equals(x.getOpenIdHash()) && appid.equals(x.getAppid()))
                        || Ebean.find(TradeBlackUser.class).where().eq("openIdHash", openIdHash).eq("appid", appid).findCount() > 0) {
                    continue;
                }

                TradeBlackUser tradeBlackUser = new TradeBlackUser();
                tradeBlackUser.setOpenId(openid);
                tradeBlackUser.setOpenIdHash(openIdHash);
                tradeBlackUser.setAppid(appid);
                tradeBlackUser.setCreateAt(currentDate);

                tradeBlackUserList.add(tradeBlackUser);

            }
            // The rows are saved in one saveAll call, and an import in which every row was skipped
            // still reaches the success result below.
            if(CollectionUtils.isNotEmpty(tradeBlackUserList)){
                Ebean.saveAll(tradeBlackUserList);
            }
        }catch (Exception e){
            logger.error("TradeBlackUserService" + TRADE_BLACK_USER_IMPORT_ERROR,e);
            return F.Either.Right(TRADE_BLACK_USER_IMPORT_ERROR);
        }

        return F.Either.Left(true);
    }
   // 获取导入黑名单文件的列名
    private List<String> getExcelColumnNames() {
        // Order matters here, because the nth name labels the nth spreadsheet column; reordering
        // or inserting names shifts every field, and orderNo must stay sixth because it is the
        // only column read.
        List<String> list = new ArrayList<>();
       /* 产品号\t产品名称\t盟主号\t投诉时间\t交易时间\t商户系统内订单号\t微信订单号\t备注*/
        list.add("chanProNo");
        list.add("chanProName");
        list.add("ally");
        list.add("complaintTime");
        list.add("tradeTime");
        list.add("orderNo");
        list.add("weixinOrderNo");
        list.add("remark");
        return list;
    }

    private Query<TradeBlackUser> excuteExp(TradeBlackUserForm form) {
        ExpressionList<TradeBlackUser> expr = Ebean.find(TradeBlackUser.class).where();
        // 查询微信订单黑名单
        String appid = form.getAppid();
        if(StringUtils.isNotBlank(appid)){
            expr.eq("appid",appid);
        }
        String openId = form.getOpenId();
        if(StringUtils.isNotBlank(openId)){
            expr.eq("openId",openId);
        }

        // Newest entries come first, so the first page holds the latest additions.
        expr.orderBy("createAt desc");

        return expr.query();
    }

    private F.Either<List<Map<String, Object>>, Error> generateList(List<TradeBlackUser> innerData) {
        List<Map<String, Object>> result = new ArrayList<>();
        try{
            for (TradeBlackUser obj : innerData) {
                // These key names are what callers read from innerData.
                Map<String, Object> map = new HashedMap();
                map.put("id",obj.getId());
                map.put("appid",obj.getAppid());
                map.put("openId",obj.getOpenId());
                map.put("createAt",obj.getCreateAt());
                result.add(map);
            }
        } catch (Exception e) {
            logger.error("TradeBlackUserService", e);
            return F.Either.Right(TRADE_BLACK_USER_ORDER_SEARCH_ERROR);
        }

        return F.Either.Left(result);

    }

 }

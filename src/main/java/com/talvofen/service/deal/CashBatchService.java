/*
 * Sends one payout (AP01) request for a single withdrawal item to the payment gateway and records
 * the gateway's answer on that item. CashAccountService calls doAgentPayReq once per item after
 * its batch commits; Spring's @Async runs it off the caller's thread and returns a Future holding
 * the trade state description or the gateway's message.
 */
package com.talvofen.service.deal;

import com.talvofen.commons.Enums;
import com.talvofen.commons.HTTP;
import com.talvofen.commons.Libs;
import com.talvofen.commons.SignUtils;
import com.talvofen.commons.baseinfo.BaseOperation;
import com.talvofen.core.config.ConfigManager;
import com.talvofen.domain.deal.CashBatch;
import com.talvofen.domain.deal.CashBatchItem;
import com.talvofen.form.deal.CashAccountForm;
import com.talvofen.supports.lib.Json;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Future;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.scheduling.annotation.Async;
import org.springframework.scheduling.annotation.AsyncResult;
import org.springframework.stereotype.Service;

@Service
public class CashBatchService {

    private static Logger logger = LoggerFactory.getLogger(CashBatchService.class);

    private String paygatespi = ConfigManager.getStr("pay.gateapi.spi");

    @Async
    public Future<String> doAgentPayReq(CashBatch cashBatch, CashBatchItem item, String appId, CashAccountForm form){
        Map<String, String> map = new HashMap<>();
        map.put("appid", appId);
        map.put("apicode", "AP01");
        map.put("mch_id", cashBatch.getMchNo().toString());
        // out_trade_no is the item id left-padded to ten digits, e.g. 42 becomes 0000000042.
        map.put("out_trade_no", StringUtils.leftPad(item.getId() + "", 10, '0'));
        map.put("nonce_str", currentSeconds()+"");
        map.put("pay_type", item.getPayType());
        map.put("pay_name", item.getPayName());
        map.put("pay_card_no", item.getPayCardNo());
        // The item amount is sent through Libs.toFen rather than as stored.
        map.put("total_fee", Libs.toFen(item.getTotalFee().doubleValue())+"");
        map.put("body", item.getBody());
        map.put("bank_union_no", item.getBankUnionNo());
        // Product type and bank city are sent only as a pair.
        if(StringUtils.isNotBlank(form.getProductType()) && StringUtils.isNotBlank(form.getBankCity())){
            map.put("product_type", form.getProductType());
            map.put("bank_city", form.getBankCity());
        }

        // Filtering happens before signing so the signature covers exactly the parameters that are
        // posted.
        map = SignUtils.paraFilter(map);
        String appKey = BaseOperation.getAppSingKey(appId);
        String sign = SignUtils.sign("MD5", "utf-8", appKey, map).get();
        map.put("sign", sign);
        Map<String, String> result = null;
        try {
            String res = HTTP.post(paygatespi+"?format=json", map).toStr();
            result = Json.fromJson(Json.parse(res), Map.class);
            // Only result_code is checked; on failure the item keeps its NOTPAY state and the
            // future holds return_msg.
            if (!"success".equalsIgnoreCase(result.get("result_code"))) {
                logger.info("doAgentPayReq代付提现返回错误：" + result.get("return_msg"));
                return new AsyncResult<>(result.get("return_msg"));
            }

            // On success the item takes the gateway's trade state, transaction id and description,
            // falling back to the state's own description when none is sent.
            Enums.AgentPayStatus state = Enums.AgentPayStatus.val(result.get("trade_state"));
            String desc = result.get("trade_state_desc");
            String transNo = result.get("transaction_id");
            item.setTradeState(state.val());
            item.setTradeNo(transNo);
            item.setTradeStateDesc(Libs.either(desc, state.getStatusDesc()));
            item.update();
            return new AsyncResult<>(item.getTradeStateDesc());
        } catch (Exception e) {
            // A gateway answer here means the payout was accepted but not recorded.
            logger.error("CashBatchService.doAgentPayReq()代付提现 " + result, e);
            // With no gateway answer the future holds null; otherwise it completes exceptionally,
            // so get() throws.
            return null == result ? new AsyncResult<>(null) : AsyncResult.forExecutionException(e);
        }
    }

    /**
     * Same seconds value as in CashAccountService, sent here without a prefix as nonce_str.
     */
    public static int currentSeconds(){
        return (int)(System.currentTimeMillis()/1000);
    }
}

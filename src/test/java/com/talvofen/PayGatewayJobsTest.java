/*
 * Exercises the routes and services that call the pay gateway, with the stub from AppTestBase
 * answering from the shared database. Helpers insert merchants, paid orders and cash accounts.
 * Payouts and batch jobs finish after the route answers, so their results are read through
 * waitFor, which polls the database. Merchant numbers in the 931 range and G3- prefixes keep each
 * test's rows apart.
 */
package com.talvofen;

import com.talvofen.domain.deal.CashBatch;
import com.talvofen.domain.deal.CashBatchItem;
import com.talvofen.form.deal.CashAccountForm;
import com.talvofen.service.deal.CashBatchService;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import static org.hamcrest.Matchers.containsInAnyOrder;
import static org.hamcrest.Matchers.containsString;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

/**
 * The jobs that call the pay gateway, through the controllers and the gateway stand-in.
 */
class PayGatewayJobsTest extends AppTestBase {

    /**
     * A trade time window wide enough to hold every order the tests insert.
     */
    private static final String RANGE = "\"tradeTimeStart\":\"2000-01-01 00:00:00\",\"tradeTimeEnd\":\"2100-01-01 00:00:00\"";

    @BeforeEach
    void appKey() {
        // The sign key of app1 is added only when missing, so repeated runs in the same database
        // insert no duplicate.
        if (jdbc.queryForObject("select count(*) from system_global_config where code = 'APP_SIGN_KEY_app1' and type = 0", Integer.class) == 0) {
            jdbc.update("insert into system_global_config (code, value, type) values ('APP_SIGN_KEY_app1', 'key-of-app1', 0)");
        }
    }

    private void dealer(String mchNo) {
        jdbc.update("insert into dealer_info (merchant_no, name, mch_role, is_remove) values (?, ?, 0, 0)", mchNo, "mch-" + mchNo);
    }

    private void order(String orderNo, String mchNo, int totalFee, int tradeState, long time) {
        // merchant_id takes the highest dealer_info id with that number, or null when there is
        // none; the transaction id W- plus the order number is what the order sync test reads
        // back.
        jdbc.update("insert into order_info (order_no, merchant_id, merchant_no, transaction_id, total_fee, trade_state, notify_state, trade_time) "
                + "values (?, (select max(id) from dealer_info where merchant_no = ?), ?, ?, ?, ?, 0, ?)",
                orderNo, mchNo, mchNo, "W-" + orderNo, totalFee, tradeState, new Timestamp(time));
    }

    /**
     * Polls up to 100 times, sleeping 100 ms after each query, until at least size rows come back.
     * After about ten seconds it returns the last, shorter list, so the assertion shows what was
     * found.
     */
    private List<String> waitFor(int size, String sql, Object... args) throws InterruptedException {
        List<String> rows = null;
        for (int i = 0; i < 100 && (rows == null || rows.size() < size); i++, Thread.sleep(100)) {
            rows = jdbc.queryForList(sql, String.class, args);
        }
        return rows;
    }

    @Test
    void balanceStoresTheMerchantAmountsOnTheAccount() throws Exception {
        jdbc.update("insert into cash_account (account_no, organ_no, organ_name) values ('931001', '931001', 'M931001')");
        // One paid order a day old and one placed now, both in cents.
        order("G3-B1", "931001", 10000, 2, System.currentTimeMillis() - 86400000L);
        order("G3-B2", "931001", 5000, 2, System.currentTimeMillis());
        jdbc.update("insert into refund_info (refund_no, order_no, merchant_no, refund_fee, daemon_audit) values ('G3-R1', 'G3-B1', '931001', 2000, 0)");
        jdbc.update("insert into cash_trans (trans_no, out_trade_no, mch_no, trade_state, procs_fee, total_fee, total_amount) values ('G3-T1', '1', 931001, 2, 200, 2800, 3000)");

        postJson("/cashaccount/balance", "{\"accountNo\":\"931001\"}").andExpect(jsonPath("$.code").value(0))
                .andExpect(jsonPath("$.data.current_amount").value("100"));
        // The figures fit the rows: 150.00 of orders less 20.00 refunded and 30.00 withdrawn
        // leaves 100.00, with 50.00 in each of the two parts.
        assertEquals("100.00/50.00/50.00", jdbc.queryForObject(
                "select concat(current_amount, '/', can_settle_balance, '/', un_settle_amount) from cash_account where account_no = '931001'", String.class));

        // an app whose key the gateway does not hold: the gateway refuses the sign
        postJson("/cashaccount/balance", "{\"accountNo\":\"931001\"}", USER.replace("app1", "nokey"))
                .andExpect(jsonPath("$.code").value(11112)).andExpect(jsonPath("$.msg", containsString("no sign key")));
    }

    /**
     * Adds a payee bank row and a cash account in the given pool with both fees set to fee. It
     * returns the bank row's generated id, found by the card number 6222 plus the merchant number.
     */
    private int account(String mchNo, String poolName, String type, int fee) {
        jdbc.update("insert into bank_act (type, name, bank_cardno) values (?, ?, ?)", type, "payee-" + mchNo, "6222" + mchNo);
        jdbc.update("insert into cash_account (account_no, organ_no, organ_name, cashpool_name, single_procs_fee, priv_procs_fee) values (?, ?, ?, ?, ?, ?)",
                mchNo, mchNo, "M" + mchNo, poolName, fee, fee);
        return jdbc.queryForObject("select acnt_id from bank_act where bank_cardno = ?", Integer.class, "6222" + mchNo);
    }

    private String extract(String mchNo, int accountId, String price) {
        return "{\"accountNo\":\"" + mchNo + "\",\"accountId\":" + accountId + ",\"extractPrice\":" + price + "}";
    }

    @Test
    void withdrawalSplitsByTheSingleLimitAndPaysEachItemThroughTheGateway() throws Exception {
        int a1 = account("931101", "国采池", "0", 2);
        // 100 less the fee of 2 gives one item of 98.00.
        postJson("/cashaccount/extractoperation", extract("931101", a1, "100")).andExpect(jsonPath("$.code").value(0));
        int a2 = account("931102", "pool-A", "0", 2);
        // 100000 less two fees of 2 is 99996, paid as 50000.00 and 49996.00, so the single limit
        // in force here is 50000.
        postJson("/cashaccount/extractoperation", extract("931102", a2, "100000")).andExpect(jsonPath("$.code").value(0));

        // each item carries the state and transaction id of the gateway's payment
        String items = "select concat(i.total_fee, '/', i.trade_state) from cash_batch_item i join cash_batch b on b.id = i.batch_id "
                + "join cash_trans t on t.trans_no = i.trade_no where b.mch_no = ? order by i.id";
        assertEquals(Arrays.asList("98.00/2"), waitFor(1, items, 931101));
        assertEquals(Arrays.asList("50000.00/2", "49996.00/2"), waitFor(2, items, 931102));
        // The records keep cents: 5000000 and 4999600, each with a fee of 200.
        postJson("/cashtrans/search", "{\"mchNo\":931102}").andExpect(jsonPath("$.data.totalRows").value(2))
                .andExpect(jsonPath("$.data.innerData[*].totalFee", containsInAnyOrder(5000000, 4999600)))
                .andExpect(jsonPath("$.data.innerData[*].procsFee", containsInAnyOrder(200, 200)));

        // Amounts of 0.5 and 1.5 are refused with 11109 and 11110.
        postJson("/cashaccount/extractoperation", extract("931102", a2, "0.5")).andExpect(jsonPath("$.code").value(11109));
        postJson("/cashaccount/extractoperation", extract("931102", a2, "1.5")).andExpect(jsonPath("$.code").value(11110));
    }

    @Autowired
    private CashBatchService batchService;

    /**
     * A saved item of 10 with pay type 0, so it already has the id the constraint below needs.
     */
    private CashBatchItem item() {
        CashBatchItem item = new CashBatchItem();
        item.setPayType("0");
        item.setTotalFee(BigDecimal.TEN);
        item.save();
        return item;
    }

    @Test
    void payoutRequestHandsTheStateOrTheUnrecordedPayoutToTheCaller() throws Exception {
        CashBatch batch = new CashBatch();
        batch.setMchNo(931601);
        // The future yields the label of a successful payout.
        assertEquals("代付成功", batchService.doAgentPayReq(batch, item(), "app1", new CashAccountForm()).get());
        // the gateway accepts the payout but the database refuses to store its item
        CashBatchItem refused = item();
        // The check refuses this id once a trade number is set, so storing the gateway's answer on
        // the item fails and get throws ExecutionException. The constraint is dropped in finally
        // because the table is shared.
        jdbc.execute("alter table cash_batch_item add constraint i14 check (trade_no is null or id <> " + refused.getId() + ")");
        try {
            assertThrows(ExecutionException.class, () -> batchService.doAgentPayReq(batch, refused, "app1", new CashAccountForm()).get());
        } finally {
            jdbc.execute("alter table cash_batch_item drop constraint i14");
        }
    }

    @Test
    void synchAnswersThePaymentStateOfTheGateway() throws Exception {
        jdbc.update("insert into cash_trans (trans_no, out_trade_no, mch_no, trade_state) values ('G3-T2', '0000000777', 931201, 1)");
        // The stub answers this record as PROCESSING, with its label as desc.
        postJson("/cashtrans/synch", "{\"transNo\":\"G3-T2\"}").andExpect(jsonPath("$.data.state").value("PROCESSING"))
                .andExpect(jsonPath("$.data.desc").value("处理中"));
    }

    @Test
    void orderSynAnswersTheOrderStateOfTheGateway() throws Exception {
        dealer("931301");
        order("G3-O1", "931301", 100, 2, System.currentTimeMillis());
        // The gateway returns state 2 and the transaction id W-G3-O1 that order stored.
        postJson("/ordernotify/ordersyn", "{\"orderNo\":\"G3-O1\"}").andExpect(jsonPath("$.data.status").value(true))
                .andExpect(jsonPath("$.data.tradeState").value("2")).andExpect(jsonPath("$.data.transactionId").value("W-G3-O1"));
        postJson("/mch/ordernotify/ordersyn", "{\"orderNo\":\"G3-O1\"}", mch("931301"))
                .andExpect(jsonPath("$.data.tradeState").value("2"));
        // An unknown order answers 11304.
        postJson("/ordernotify/ordersyn", "{\"orderNo\":\"G3-NONE\"}").andExpect(jsonPath("$.code").value(11304));
    }

    @Test
    void paidOrderIsNotifiedAndTheNotificationListed() throws Exception {
        dealer("931302");
        order("G3-N1", "931302", 100, 2, System.currentTimeMillis());
        order("G3-N2", "931302", 100, 1, System.currentTimeMillis());
        postJson("/ordernotify/ordernotify", "{\"orderNo\":\"G3-N1\"}").andExpect(jsonPath("$.data.status").value(true));
        postJson("/ordernotify/search/page", "{\"orderNo\":\"G3-N1\"}").andExpect(jsonPath("$.data.innerData[0].orderNo").value("G3-N1"));
        postJson("/mch/ordernotify/notify", "{\"orderNo\":\"G3-N1\"}", mch("931302")).andExpect(jsonPath("$.code").value(0));
        // The admin and the merchant notification each added one row.
        assertEquals(2, jdbc.queryForObject("select count(*) from order_notify where order_no = 'G3-N1'", Integer.class));
        // G3-N2 has trade state 1 and is refused with 11310.
        postJson("/ordernotify/ordernotify", "{\"orderNo\":\"G3-N2\"}").andExpect(jsonPath("$.code").value(11310));
    }

    @Test
    void batchRoutesSendEverySelectedOrderToTheGateway() throws Exception {
        dealer("931401");
        order("G3-A1", "931401", 100, 2, System.currentTimeMillis());
        order("G3-A2", "931401", 100, 2, System.currentTimeMillis());
        // Both batch routes answer at once, and waitFor then waits for the notifications of both
        // orders.
        postJson("/ordernotify/batchordersyn", "{" + RANGE + ",\"mchNo\":\"931401\",\"orderStatus\":\"2\"}").andExpect(jsonPath("$.code").value(0));
        postJson("/ordernotify/batchordernotify", "{" + RANGE + ",\"mchNo\":\"931401\"}").andExpect(jsonPath("$.code").value(0));
        String notified = "select order_no from order_notify where order_no in ('G3-A1', 'G3-A2') order by order_no";
        assertEquals(Arrays.asList("G3-A1", "G3-A2"), waitFor(2, notified));
        postJson("/mch/ordernotify/batchordernotify", "{" + RANGE + "}", mch("931401")).andExpect(jsonPath("$.data").value("SUCCESS"));
        // Read without waiting, so the merchant batch route has stored its notifications by the
        // time it answers; each order now has two.
        assertEquals(Arrays.asList("G3-A1", "G3-A1", "G3-A2", "G3-A2"), jdbc.queryForList(notified, String.class));
    }

    @Test
    void refundIsCheckedAndRecordedByTheGatewayAndAskedAgain() throws Exception {
        dealer("931501");
        order("G3-F1", "931501", 1000, 2, System.currentTimeMillis());
        String req = "{\"orderNo\":\"G3-F1\",\"merchantNo\":\"931501\",\"refundFee\":%d,\"mchRefuseReason\":\"damaged\"}";
        // Refunds 600 of the 1000 order; the answer repeats the fee and reason and carries the
        // stored refund number.
        String body = postJson("/refund/reqrefund", String.format(req, 600)).andExpect(jsonPath("$.data.mchRefuseReason").value("damaged"))
                .andExpect(jsonPath("$.data.refundFee").value(600)).andReturn().getResponse().getContentAsString();
        String refundNo = jdbc.queryForObject("select refund_no from refund_info where order_no = 'G3-F1'", String.class);
        assertEquals(true, body.contains("\"refundNo\":\"" + refundNo + "\""));

        // Another 500 exceeds the 400 left and answers 12104, whose message names that amount.
        postJson("/refund/reqrefund", String.format(req, 500)).andExpect(jsonPath("$.code").value(12104))
                .andExpect(jsonPath("$.msg", containsString("refundable amount 400")));

        // Asking again keeps the refund number, replaces the reason and adds no refund row.
        postJson("/refund/refundnotsure", "{\"refundNo\":\"" + refundNo + "\"}").andExpect(jsonPath("$.data.refundNo").value(refundNo))
                .andExpect(jsonPath("$.data.mchRefuseReason").value("重新发起退款"));
        assertEquals(1, jdbc.queryForObject("select count(*) from refund_info where order_no = 'G3-F1'", Integer.class));
    }
}

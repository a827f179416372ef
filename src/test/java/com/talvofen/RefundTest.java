/*
 * Drives the refund routes through postJson against rows written straight into the database, then
 * checks the JSON answers and, for the audits, the stored columns. Each test instance draws its
 * own block of ten numbers, and rows() inserts the dealers, orders and refunds under that block
 * before every test, so most assertions only see their own rows. Bank routes get the signed-in
 * bank as a third postJson argument built by bank(), merchant-site routes one built by mch(), and
 * admin routes neither. A returned refund is one with daemon_audit 1.
 */
package com.talvofen;

import java.util.Map;
import java.util.Random;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static org.hamcrest.Matchers.contains;
import static org.hamcrest.Matchers.containsInAnyOrder;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

/**
 * Refunds: the admin, bank and merchant queries, the fee and owner checks and the audits. Dealers
 * A and B belong to group head G, C to none; refunds RA1, RA2 (returned) are A's, RB B's, RC C's.
 */
class RefundTest extends AppTestBase {

    /**
     * Time window that encloses every add_time the tests insert; the admin query answers code
     * 10001 without it, as the second call of the first test shows.
     */
    private static final String TIMES = "\"tradeTimeStart\":\"2030-01-01 00:00:00\",\"tradeTimeEnd\":\"2030-12-31 00:00:00\"";

    /**
     * Base number for this instance: a random multiple of ten from 710000000 to 1609999990, so n+1
     * to n+9 form a block that another instance only shares if it draws the same value; a draw of
     * 5 gives n = 710000050 and merchant a = 710000051.
     */
    private final long n = 710000000L + new Random().nextInt(90000000) * 10L;
    /**
     * Merchant numbers of A, B, C and group head G; n+5 is C's bank, n+6 a role-2 merchant and n+9
     * a merchant with no rows.
     */
    private final String a = "" + (n + 1), b = "" + (n + 2), c = "" + (n + 3), g = "" + (n + 4);
    /**
     * Database id of A's dealer row, read back after the insert; it becomes OA's merchant_id and
     * is posted as merchantNo to show that the owner check accepts an id as well as a number.
     */
    private long idA;

    @BeforeEach
    void rows() {
        // Binds in order: A named Shop+a under G, B under G, C with no group, and G itself with
        // mch_role 1, the role that the group-head scoping relies on.
        jdbc.update("insert into dealer_info(merchant_no,name,mch_role,group_no,is_remove) values (?,?,0,?,0),(?,'B',0,?,0),(?,'C',0,null,0),(?,'G',1,null,0)",
                a, "Shop" + a, g, b, g, c, g);
        idA = jdbc.queryForObject("select id from dealer_info where merchant_no=?", Long.class, a);
        // OA carries both A's id and number, OB and OC only the number; OA and OB sit at bank n,
        // OC at bank n+5, which the bank fee check uses.
        jdbc.update("insert into order_info(order_no,merchant_id,merchant_no,groupno,bank_no,total_fee,trade_state) values (?,?,?,?,?,1000,2),(?,null,?,?,?,2000,2),(?,null,?,null,?,3000,2)",
                "OA" + n, idA, a, g, n, "OB" + n, b, g, n, "OC" + n, c, n + 5);
        // Refund permission for A only, read back as mchRefundAuth 1 in the query answer.
        jdbc.update("insert into dealer_refund_auth(merchant_no,trans_id,exam_type) values (?,'*',1)", a);
        // Shared insert for the four refunds; the add_time values are a day apart, so newest-first
        // order is RC, RB, RA2, RA1.
        String sql = "insert into refund_info(refund_no,order_no,trans_id,merchant_no,groupno,agentno,bank_no,refund_fee,daemon_audit,add_time) values (?,?,'W',?,?,?,?,?,?,?)";
        jdbc.update(sql, "RA1" + n, "OA" + n, a, g, "ag" + n, n, 300, 0, "2030-03-01 10:00:00");
        // RA2 is the returned refund: daemon_audit 1 keeps its 200 out of the refundable-fee total
        // but not out of counts and sums.
        jdbc.update(sql, "RA2" + n, "OA" + n, a, g, "ag" + n, n, 200, 1, "2030-03-02 10:00:00");
        // RB has another agent, so the agent-scoped bank routes leave it out.
        jdbc.update(sql, "RB" + n, "OB" + n, b, g, "other", n, 500, 0, "2030-03-03 10:00:00");
        // RC has neither a group nor bank n, so group-head and bank-n queries leave it out, while
        // agent ag+n takes it in.
        jdbc.update(sql, "RC" + n, "OC" + n, c, null, "ag" + n, n + 5, 700, 0, "2030-03-04 10:00:00");
    }

    private String bank(int roleType, long organNo, String agentno) {
        return "{\"organNo\":\"" + organNo + "\",\"roleType\":\"" + roleType + "\",\"agentno\":\"" + agentno + "\"}";
    }

    @Test
    void queryListsTheMerchantsRowsWithNameAndRefundAuth() throws Exception {
        postJson("/refund/query", "{" + TIMES + ",\"merchantNo\":" + a + "}")
                .andExpect(jsonPath("$.data.innerData[*].refundNo", contains("RA2" + n, "RA1" + n)))
                .andExpect(jsonPath("$.data.innerData[0].merchantName").value("Shop" + a))
                .andExpect(jsonPath("$.data.innerData[0].mchRefundAuth").value(1));
        // Without the time window the request is refused with code 10001.
        postJson("/refund/query", "{\"merchantNo\":" + a + "}").andExpect(jsonPath("$.code").value(10001));
        // An unknown merchant number yields an empty page, not an error.
        postJson("/refund/query", "{" + TIMES + ",\"merchantNo\":" + (n + 9) + "}").andExpect(jsonPath("$.data.totalRows").value(0));
        // a merchant of another role than 0 or 1 sees its own rows only
        jdbc.update("insert into dealer_info(merchant_no,name,mch_role,is_remove) values (?,'R',2,0)", "" + (n + 6));
        jdbc.update("insert into refund_info(refund_no,merchant_no,refund_fee,add_time) values (?,?,100,'2030-03-05 10:00:00')", "RR" + n, "" + (n + 6));
        postJson("/refund/query", "{" + TIMES + ",\"merchantNo\":" + (n + 6) + "}").andExpect(jsonPath("$.data.innerData[*].refundNo", contains("RR" + n)));
    }

    @Test
    void findByIdAndExactQuery() throws Exception {
        postJson("/refund/findbyid", "{\"refundNo\":\"RB" + n + "\"}").andExpect(jsonPath("$.data.merchantNo").value(b));
        postJson("/refund/exactQuery", "{\"orderNo\":\"OA" + n + "\"}").andExpect(jsonPath("$.data.totalRows").value(2));
        // An empty exact query matches nothing rather than everything: code 0 with zero rows.
        postJson("/refund/exactQuery", "{}").andExpect(jsonPath("$.code").value(0)).andExpect(jsonPath("$.data.totalRows").value(0));
    }

    @Test
    void queryCountSumsTheFilteredRows() throws Exception {
        // G as group head counts A's and B's refunds: 3 rows and 300+200+500 = 1000, given as a
        // string; RC lies outside the group.
        postJson("/refund/querycount", "{" + TIMES + ",\"merchantNo\":" + g + "}")
                .andExpect(jsonPath("$.data.refundCount").value(3)).andExpect(jsonPath("$.data.refundFee").value("1000"));
    }

    @Test
    void refundFeeCountsAllButReturnedRefundsAndChecksTheBank() throws Exception {
        // Refunded counts only RA1's 300 because RA2 is returned, so available is 1000 - 300 =
        // 700.
        postJson("/refund/queryrefundfee", "{\"orderNo\":\"OA" + n + "\"}")
                .andExpect(jsonPath("$.data.totalFee").value("1000")).andExpect(jsonPath("$.data.refundFee").value("300"))
                .andExpect(jsonPath("$.data.availableFee").value("700"));
        // The bank variant compares the order's bank_no with organNo: OA at bank n passes, OC at
        // n+5 is refused with 11401.
        postJson("/refund/queryrefundfeebank", "{\"orderNo\":\"OA" + n + "\"}", bank(2, n, "")).andExpect(jsonPath("$.data.availableFee").value("700"));
        postJson("/refund/queryrefundfeebank", "{\"orderNo\":\"OC" + n + "\"}", bank(2, n, "")).andExpect(jsonPath("$.code").value(11401));
        // An unknown order answers 11304.
        postJson("/refund/queryrefundfee", "{\"orderNo\":\"none" + n + "\"}").andExpect(jsonPath("$.code").value(11304));
    }

    @Test
    void orderOwnerIsTheMerchantByIdOrNumberOrItsGroupHead() throws Exception {
        String fee = "/refund/queryrefundfee";
        // Ownership passes for A's database id, for C's own number and for G as head of A's group.
        postJson(fee, "{\"orderNo\":\"OA" + n + "\",\"merchantNo\":" + idA + "}").andExpect(jsonPath("$.code").value(0));
        postJson(fee, "{\"orderNo\":\"OC" + n + "\",\"merchantNo\":" + c + "}").andExpect(jsonPath("$.code").value(0));
        postJson(fee, "{\"orderNo\":\"OA" + n + "\",\"merchantNo\":" + g + "}").andExpect(jsonPath("$.code").value(0));
        // B shares A's group but is not its head, and G heads no group for OC, so both get 11402.
        postJson(fee, "{\"orderNo\":\"OA" + n + "\",\"merchantNo\":" + b + "}").andExpect(jsonPath("$.code").value(11402));
        postJson(fee, "{\"orderNo\":\"OC" + n + "\",\"merchantNo\":" + g + "}").andExpect(jsonPath("$.code").value(11402));
    }

    @Test
    void refundBackAndPassStoreTheAudit() throws Exception {
        postJson("/refund/refundback", "{\"refundNo\":\"RA1" + n + "\",\"refuseReason\":\"dup\"}").andExpect(jsonPath("$.data").value(true));
        postJson("/refund/refundpass", "{\"refundNo\":\"RB" + n + "\"}").andExpect(jsonPath("$.data").value(true));
        Map<String, Object> back = jdbc.queryForMap("select * from refund_info where refund_no=?", "RA1" + n);
        // Returning sets daemon_audit 1 along with the reason, the operator name and a review
        // time.
        assertEquals(1, back.get("DAEMON_AUDIT"));
        assertEquals("dup", back.get("REFUSE_REASON"));
        assertEquals("Op", back.get("PT_AUDIT_USER"));
        assertNotNull(back.get("PT_REVIEW_TIME"));
        // Passing sets daemon_audit 2.
        assertEquals(2, jdbc.queryForObject("select daemon_audit from refund_info where refund_no=?", Integer.class, "RB" + n));
        // An unknown refund number answers 11405.
        postJson("/refund/refundpass", "{\"refundNo\":\"none" + n + "\"}").andExpect(jsonPath("$.code").value(11405));
    }

    @Test
    void bankRoutesAreScopedByTheSignedInRole() throws Exception {
        // Role 2 is scoped to its organNo n: the body's bankNo n+5 does not bring in RC, and rows
        // come newest first.
        postJson("/refund/queryforbank", "{" + TIMES + ",\"bankNo\":\"" + (n + 5) + "\"}", bank(2, n, ""))
                .andExpect(jsonPath("$.data.innerData[*].refundNo", contains("RB" + n, "RA2" + n, "RA1" + n)));
        // Role 3 is scoped by agentno instead of bank, so RC joins and RB, with agent other, drops
        // out.
        postJson("/refund/queryforbank", "{" + TIMES + "}", bank(3, 0, "ag" + n))
                .andExpect(jsonPath("$.data.innerData[*].refundNo", contains("RC" + n, "RA2" + n, "RA1" + n)));
        // Role 1 with organNo n+5 counts only RC.
        postJson("/refund/countforbank", "{" + TIMES + "}", bank(1, n + 5, "")).andExpect(jsonPath("$.data.refundCount").value(1));
        // Role 4 by agent sums 300+200+700 = 1200, the returned RA2 included.
        postJson("/refund/countforbank", "{" + TIMES + "}", bank(4, 0, "ag" + n)).andExpect(jsonPath("$.data.refundFee").value("1200"));
    }

    @Test
    void merchantSiteSeesItsOwnRowsAndAGroupHeadItsGroups() throws Exception {
        // On the merchant site the merchant comes from mch(), not from the body; A sees its two
        // refunds newest first.
        postJson("/mch/refund/query", "{" + TIMES + "}", mch(a)).andExpect(jsonPath("$.data.innerData[*].refundNo", contains("RA2" + n, "RA1" + n)));
        // G sees every refund of its group; the order is not asserted here.
        postJson("/mch/refund/query", "{" + TIMES + "}", mch(g)).andExpect(jsonPath("$.data.innerData[*].refundNo", containsInAnyOrder("RB" + n, "RA2" + n, "RA1" + n)));
        postJson("/mch/refund/query", "{" + TIMES + "}", mch("" + (n + 9))).andExpect(jsonPath("$.data.totalRows").value(0));
        postJson("/mch/refund/getcount", "{" + TIMES + "}", mch(g)).andExpect(jsonPath("$.data.refundCount").value(3));
        postJson("/mch/refund/querydetail", "{\"refundNo\":\"RA1" + n + "\"}", mch(a)).andExpect(jsonPath("$.data.refundFee").value(300));
        // A reading B's refund gets 11405, the same code as an unknown refund, while G as group
        // head reads it.
        postJson("/mch/refund/querydetail", "{\"refundNo\":\"RB" + n + "\"}", mch(a)).andExpect(jsonPath("$.code").value(11405));
        postJson("/mch/refund/querydetail", "{\"refundNo\":\"RB" + n + "\"}", mch(g)).andExpect(jsonPath("$.data.merchantNo").value(b));
    }

    @Test
    void merchantNumbersThatAreNotDigitsBreakNoScoping() throws Exception {
        // A merchant number containing a letter, with a refund at bank n.
        jdbc.update("insert into dealer_info(merchant_no,name,mch_role,is_remove) values (?,'M',0,0)", "M" + n);
        jdbc.update("insert into refund_info(refund_no,order_no,merchant_no,bank_no,refund_fee,add_time) values (?,'OM',?,?,1,'2030-03-05 10:00:00')", "RM" + n, "M" + n, n);
        try {
            // A's scoped query still returns exactly its two rows, and the exact query still joins
            // the dealer name M.
            postJson("/mch/refund/query", "{" + TIMES + "}", mch(a)).andExpect(jsonPath("$.data.totalRows").value(2));
            postJson("/refund/exactQuery", "{\"refundNo\":\"RM" + n + "\"}").andExpect(jsonPath("$.data.innerData[0].merchantName").value("M"));
        } finally {
            jdbc.update("delete from dealer_info where merchant_no=?", "M" + n);
            jdbc.update("delete from refund_info where refund_no=?", "RM" + n);
        }
    }
}

/*
 * Covers the notification search, the detail route and the merchant look-ups on rows made before
 * each test. Merchants A and B belong to a group headed by G; order NA of A has two notifications
 * and NB of B has one. Numbers come from a random base, so runs in the shared database do not see
 * each other's rows.
 */
package com.talvofen;

import java.util.Random;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

/** Order notifications: the admin search and detail, and the merchant site's scoped look-ups. */
class OrderNotifyTest extends AppTestBase {

    /**
     * A multiple of 10 from 610000000 to 1509999990, within int range; a, b, g and n + 4 change
     * only its last digit, so two different bases never share a number.
     */
    private final long n = 610000000L + new Random().nextInt(90000000) * 10L;
    private final String a = "" + (n + 1), b = "" + (n + 2), g = "" + (n + 3);
    private long notifyA, notifyB;

    @BeforeEach
    void rows() {
        jdbc.update("insert into dealer_info(merchant_no,name,mch_role,group_no,is_remove) values (?,'A',0,?,0),(?,'B',0,?,0),(?,'G',1,null,0)", a, g, b, g, g);
        jdbc.update("insert into order_info(order_no,out_trade_no,merchant_no,groupno,trade_state) values (?,?,?,?,2),(?,?,?,?,2)",
                "NA" + n, "OUTA" + n, a, g, "NB" + n, "OUTB" + n, b, g);
        jdbc.update("insert into order_notify(order_no) values (?),(?),(?)", "NA" + n, "NA" + n, "NB" + n);
        // NA has two notifications; the lower id is the one the merchant tests ask for.
        notifyA = jdbc.queryForObject("select min(id) from order_notify where order_no=?", Long.class, "NA" + n);
        notifyB = jdbc.queryForObject("select id from order_notify where order_no=?", Long.class, "NB" + n);
    }

    @Test
    void searchPagesTheOrdersNotificationsAndNeedsANumber() throws Exception {
        postJson("/ordernotify/search/page", "{\"outTradeNo\":\"OUTA" + n + "\"}")
                .andExpect(jsonPath("$.code").value(0)).andExpect(jsonPath("$.data.totalRows").value(2))
                .andExpect(jsonPath("$.data.innerData[0].orderNo").value("NA" + n));
        // A blank order number counts as none and answers 11301.
        postJson("/ordernotify/search/page", "{\"orderNo\":\" \"}").andExpect(jsonPath("$.code").value(11301));
        // an out trade number that two orders share lists the notifications of both
        jdbc.update("insert into order_info(order_no,out_trade_no,merchant_no) values (?,?,?)", "NC" + n, "OUTA" + n, b);
        jdbc.update("insert into order_notify(order_no) values (?)", "NC" + n);
        postJson("/ordernotify/search/page", "{\"outTradeNo\":\"OUTA" + n + "\"}").andExpect(jsonPath("$.data.totalRows").value(3));
    }

    @Test
    void detailFindsTheNotificationById() throws Exception {
        postJson("/ordernotify/detailordernotify", "{\"id\":" + notifyB + "}")
                .andExpect(jsonPath("$.data.orderNo").value("NB" + n));
        // Without an id, validation answers 10001.
        postJson("/ordernotify/detailordernotify", "{}").andExpect(jsonPath("$.code").value(10001));
    }

    @Test
    void merchantSeesItsOwnNotificationsAndAGroupHeadItsGroups() throws Exception {
        postJson("/mch/ordernotify/findnotify", "{\"orderNo\":\"NA" + n + "\"}", mch(a)).andExpect(jsonPath("$.data.totalRows").value(2));
        // A may not see NB of B, and a login that is not a known merchant gets the same 11304.
        postJson("/mch/ordernotify/findnotify", "{\"orderNo\":\"NB" + n + "\"}", mch(a)).andExpect(jsonPath("$.code").value(11304));
        // G, as group head, finds NB of its member B by out trade number.
        postJson("/mch/ordernotify/findnotify", "{\"outTradeNo\":\"OUTB" + n + "\"}", mch(g)).andExpect(jsonPath("$.data.totalRows").value(1));
        postJson("/mch/ordernotify/findnotify", "{\"orderNo\":\"NA" + n + "\"}", mch("x" + n)).andExpect(jsonPath("$.code").value(11304));
        // A transaction id with no matching order answers its own code, 11314.
        postJson("/mch/ordernotify/findnotify", "{\"transactionId\":\"T\"}", mch(a)).andExpect(jsonPath("$.code").value(11314));
        // A merchant of role 2 outside the group cannot see NA.
        jdbc.update("insert into dealer_info(merchant_no,name,mch_role,is_remove) values (?,'R',2,0)", "" + (n + 4));
        postJson("/mch/ordernotify/findnotify", "{\"orderNo\":\"NA" + n + "\"}", mch("" + (n + 4))).andExpect(jsonPath("$.code").value(11304));

        postJson("/mch/ordernotify/findnotifybyid", "{\"id\":" + notifyA + "}", mch(a)).andExpect(jsonPath("$.data.orderNo").value("NA" + n));
        // By id the same scoping holds: A is refused NB's notification with 11307, while G gets
        // it.
        postJson("/mch/ordernotify/findnotifybyid", "{\"id\":" + notifyB + "}", mch(a)).andExpect(jsonPath("$.code").value(11307));
        postJson("/mch/ordernotify/findnotifybyid", "{\"id\":" + notifyB + "}", mch(g)).andExpect(jsonPath("$.data.orderNo").value("NB" + n));
    }
}

/*
 * Covers the trade blacklist routes. add takes an order number and stores the order's openid with
 * the appid of the trans_type row its center_id points to, import does the same for each order
 * number in an uploaded XLS sheet, and search and delete work on the stored entries. The helpers
 * insert trans_type and order_info rows under numbers from one static counter, so rows from
 * different tests do not collide within a run. Each broken link in the order-to-appid chain has
 * its own answer code.
 */
package com.talvofen;

import java.io.ByteArrayOutputStream;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;

import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockMultipartFile;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

class TradeBlackUserTest extends AppTestBase {

    /**
     * Counter shared by every test of the class; each incrementAndGet yields a new center id,
     * order suffix or appid suffix.
     */
    private static final AtomicInteger SEQ = new AtomicInteger(660000);

    /**
     * Inserts a trans_type row under a fresh center id with the given appid, which may be null,
     * and returns that id for order().
     */
    private int transType(String appid) {
        int centerId = SEQ.incrementAndGet();
        jdbc.update("insert into trans_type(center_id, wx_oauth_appid) values (?, ?)", centerId, appid);
        return centerId;
    }

    /**
     * Inserts an order under a fresh TBU number; openid and centerId may be null to reach the add
     * and import refusals.
     */
    private String order(String openid, Integer centerId) {
        String orderNo = "TBU" + SEQ.incrementAndGet();
        jdbc.update("insert into order_info(order_no, openid, center_id) values (?, ?, ?)", orderNo, openid, centerId);
        return orderNo;
    }

    /**
     * Posts add for the order and expects the given answer code.
     */
    private void add(String orderNo, int code) throws Exception {
        postJson("/cloud/tradeblackuser/add", "{\"orderNo\":\"" + orderNo + "\"}").andExpect(jsonPath("$.code").value(code));
    }

    @Test
    void addMakesTheEntryFromTheOrderOnceOnly() throws Exception {
        String appid = "wxadd" + SEQ.incrementAndGet();
        String orderNo = order("oAdd", transType(appid));
        // The first add returns the new entry, with appid from the trans_type row and openId from
        // the order.
        postJson("/cloud/tradeblackuser/add", "{\"orderNo\":\"" + orderNo + "\"}")
                .andExpect(jsonPath("$.code").value(0))
                .andExpect(jsonPath("$.data.appid").value(appid))
                .andExpect(jsonPath("$.data.openId").value("oAdd"));
        // another order of the same user under the same appid
        add(order("oAdd", transType(appid)), 11505);
        // Entries are unique per appid and openid: another order and trans_type row with the same
        // pair got 11505, and the table keeps one row.
        assertEquals(1, jdbc.queryForObject("select count(*) from trade_black_user where appid = ?", Integer.class, appid));
    }

    @Test
    void addAnswersEachMissingPiece() throws Exception {
        // An empty body answers 10001.
        postJson("/cloud/tradeblackuser/add", "{}").andExpect(jsonPath("$.code").value(10001));
        // Then one code per broken link: 11501 unknown order, 11502 order without openid, 11503
        // order without center_id or with one that has no trans_type row, 11504 trans_type without
        // appid.
        add("TBU-none", 11501);
        add(order(null, transType("wxany")), 11502);
        add(order("oNoCenter", null), 11503);
        // SEQ yields an id that no trans_type row was inserted under.
        add(order("oNoType", SEQ.incrementAndGet()), 11503);
        add(order("oNoAppid", transType(null)), 11504);
    }

    @Test
    void searchPagesAndFiltersNewestFirst() throws Exception {
        String appid = "wxsearch" + SEQ.incrementAndGet();
        String sql = "insert into trade_black_user(appid, open_id, create_at) values (?, ?, ?)";
        // Three rows under the test's appid, inserted out of time order, and one under another
        // appid that the filter must leave out.
        jdbc.update(sql, appid, "o1", "2026-01-01 00:00:00");
        jdbc.update(sql, appid, "o2", "2026-01-03 00:00:00");
        jdbc.update(sql, appid, "o1", "2026-01-02 00:00:00");
        jdbc.update(sql, "wxother", "o1", "2026-01-04 00:00:00");
        // Three matches in pages of two make two pages; totalRows and pageCount come back as
        // strings, currentPage and pageSize as numbers, and o2, the newest, leads.
        postJson("/cloud/tradeblackuser/search", "{\"appid\":\"" + appid + "\",\"page\":1,\"size\":2}")
                .andExpect(jsonPath("$.code").value(0))
                .andExpect(jsonPath("$.data.totalRows").value("3"))
                .andExpect(jsonPath("$.data.pageCount").value("2"))
                .andExpect(jsonPath("$.data.currentPage").value(1))
                .andExpect(jsonPath("$.data.pageSize").value(2))
                .andExpect(jsonPath("$.data.innerData.length()").value(2))
                .andExpect(jsonPath("$.data.innerData[0].openId").value("o2"));
        // The openId filter keeps the two o1 rows, and the later one leads.
        postJson("/cloud/tradeblackuser/search", "{\"appid\":\"" + appid + "\",\"openId\":\"o1\"}")
                .andExpect(jsonPath("$.data.totalRows").value("2"))
                .andExpect(jsonPath("$.data.innerData[0].createAt").value("2026-01-02 00:00:00"));
    }

    @Test
    void deleteRemovesTheEntryAndRefusesAnUnknownId() throws Exception {
        String appid = "wxdel" + SEQ.incrementAndGet();
        jdbc.update("insert into trade_black_user(appid, open_id, create_at) values (?, 'oDel', now())", appid);
        Long id = jdbc.queryForObject("select id from trade_black_user where appid = ?", Long.class, appid);
        // Deletes by the id read back above; a second delete of the same id answers 11507.
        postJson("/cloud/tradeblackuser/delete", "{\"id\":" + id + "}").andExpect(jsonPath("$.code").value(0));
        assertEquals(0, jdbc.queryForObject("select count(*) from trade_black_user where appid = ?", Integer.class, appid));
        postJson("/cloud/tradeblackuser/delete", "{\"id\":" + id + "}").andExpect(jsonPath("$.code").value(11507));
    }

    /**
     * Builds an XLS workbook in memory with jxl: a header cell orderNo in column index 5 of row 0,
     * then one order number per row in that column, with a filler text in column 0. With no
     * arguments the sheet holds only the header.
     */
    private MockMultipartFile xls(String... orderNos) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        WritableWorkbook book = Workbook.createWorkbook(out);
        WritableSheet sheet = book.createSheet("list", 0);
        sheet.addCell(new Label(5, 0, "orderNo"));
        for (int r = 0; r < orderNos.length; r++) {
            sheet.addCell(new Label(0, r + 1, "P" + r));
            sheet.addCell(new Label(5, r + 1, orderNos[r]));
        }
        // jxl writes the workbook into the stream on write(), so the bytes are taken only after
        // write and close.
        book.write();
        book.close();
        // The part is named file, the name the import route reads.
        return new MockMultipartFile("file", "list.xls", "application/vnd.ms-excel", out.toByteArray());
    }

    private void importXls(MockMultipartFile file, int code) throws Exception {
        // The multipart request is built by hand here, so the loginUser header is set on it
        // directly.
        mvc.perform(multipart("/cloud/tradeblackuser/import").file(file).header("loginUser", USER))
                .andExpect(jsonPath("$.code").value(code));
    }

    @Test
    void importMakesAnEntryForEachOrderWithOpenidAndAppid() throws Exception {
        String appid = "wximp" + SEQ.incrementAndGet();
        int centerId = transType(appid);
        // Five rows: two orders of oImp under one appid, one without openid, one whose trans_type
        // has no appid, and an unknown number; the bad rows do not make the import fail.
        MockMultipartFile file = xls(order("oImp", centerId), order("oImp", centerId), order(null, centerId), order("oImpNoAppid", transType(null)), "TBU-none");
        importXls(file, 0);
        // a user already on the list is not added again
        importXls(file, 0);
        // After two imports of the same file the appid holds one entry, for oImp only.
        assertEquals(Collections.singletonList("oImp"),
                jdbc.queryForList("select open_id from trade_black_user where appid = ?", String.class, appid));
    }

    @Test
    void importRefusesAnEmptySheetAndUnknownOrders() throws Exception {
        // A sheet with only the header answers 11510, one where no order number is known 11501.
        importXls(xls(), 11510);
        importXls(xls("TBU-none1", "TBU-none2"), 11501);
    }
}

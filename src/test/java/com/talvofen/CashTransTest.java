/*
 * Checks the withdrawal record routes against three rows that the fixture rewrites before each
 * test. It covers search and detail for admin and merchant, the sums of fees and amounts, the
 * export to an .xls workbook read back with jxl, and the answer when the gateway cannot be
 * reached. Amounts are stored in cents and appear divided by 100 in the workbook.
 */
package com.talvofen;

import java.io.File;
import java.math.BigDecimal;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.StringJoiner;

import jxl.Cell;
import jxl.NumberCell;
import jxl.Sheet;
import jxl.Workbook;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.util.AopTestUtils;
import org.springframework.test.util.ReflectionTestUtils;

import com.jayway.jsonpath.JsonPath;
import com.talvofen.core.config.ConfigManager;
import com.talvofen.service.deal.CashTransService;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

/**
 * Withdrawal records: search, detail, the sums of the given SQL and the .xls export.
 */
class CashTransTest extends AppTestBase {

    private static final String MCH_A = "{\"appId\":\"app1\",\"organNo\":\"440301\"}";

    @Autowired
    private CashTransService cashTransService;

    /**
     * Deletes first, so the rows and the two status labels are the same for every test, although
     * the database is shared across classes.
     */
    @BeforeEach
    void rows() {
        jdbc.update("delete from cash_trans where pay_name = 'i4-payer'");
        jdbc.update("delete from system_global_config where code like 'CASH_ORDER_STATUS_4_'");
        String sql = "insert into cash_trans (trans_no, out_trade_no, mch_no, mch_name, pay_name, pay_card_no, trade_state, procs_fee, "
                + "total_fee, total_amount, trade_time) values (?, ?, ?, ?, 'i4-payer', '6222440', ?, ?, ?, ?, ?)";
        jdbc.update(sql, "i4-T1", "i4-O1", 440301, "i4-mch-a", 41, 200, 10000, 10200, "2026-03-01 10:00:00");
        jdbc.update(sql, "i4-T2", "i4-O2", 440301, "i4-mch-a", 42, 300, 20000, 20300, "2026-03-02 10:00:00");
        // A large amount, so the export totals are tested on numbers beyond eight digits.
        jdbc.update(sql, "i4-T3", "i4-O3", 440302, "i4-mch-b", 41, 500, 1234567800, 1234568300, "2026-03-03 10:00:00");
        jdbc.update("insert into system_global_config (code, value, type) values ('CASH_ORDER_STATUS_41', '成功', 0), "
                + "('CASH_ORDER_STATUS_42', '处理中', 0)");
    }

    @Test
    void searchAndDetail() throws Exception {
        // Only i4-T1 has state 41 inside the window.
        postJson("/cashtrans/search", "{\"payName\":\"i4-payer\",\"tradeState\":41,\"startDate\":\"2026-03-01 00:00:00\","
                + "\"endDate\":\"2026-03-02 23:00:00\"}").andExpect(jsonPath("$.data.totalRows").value(1))
                .andExpect(jsonPath("$.data.innerData[0].transNo").value("i4-T1"));
        // The login holds 440301, and both rows of 440301 come back, i4-T2 first, rather than the
        // body's 440302.
        postJson("/mch/cashtrans/search", "{\"mchNo\":440302}", MCH_A).andExpect(jsonPath("$.data.totalRows").value(2))
                .andExpect(jsonPath("$.data.innerData[0].transNo").value("i4-T2"));
        postJson("/cashtrans/detail", "{\"transNo\":\"i4-T3\"}").andExpect(jsonPath("$.data.totalFee").value(1234567800))
                .andExpect(jsonPath("$.data.tradeTime").value("2026-03-03 10:00:00"));
        postJson("/cashtrans/detail", "{\"transNo\":\"i4-none\"}").andExpect(jsonPath("$.code").value(11201));
    }

    @Test
    void synchWithTheGatewayUnreachableAnswersSynError() throws Exception {
        // Unwraps the Spring proxy so that the field of the real service bean can be read and set.
        Object service = AopTestUtils.getTargetObject(cashTransService);
        Object spi = ReflectionTestUtils.getField(service, "paygatespi");
        int closed;
        // Binds a free port and closes it at once, which gives an address where nothing listens.
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        ReflectionTestUtils.setField(service, "paygatespi", "http://127.0.0.1:" + closed + "/gateway");
        try {
            postJson("/cashtrans/synch", "{\"transNo\":\"i4-T1\"}").andExpect(jsonPath("$.code").value(11203));
        } finally {
            // Restores the stub's address, because the service bean is shared by every later test.
            ReflectionTestUtils.setField(service, "paygatespi", spi);
        }
    }

    @Test
    void countsWithOneOrMoreFilters() throws Exception {
        // Sums for 440301: fees 200 + 300, total fees 10000 + 20000, amounts 10200 + 20300.
        postJson("/cashtrans/count", "{\"mchNo\":440301}").andExpect(jsonPath("$.data.procsFeeSum").value(500))
                .andExpect(jsonPath("$.data.totalFeeSum").value(30000)).andExpect(jsonPath("$.data.totalAmountSum").value(30500));
        postJson("/mch/cashtrans/querycount", "{\"tradeState\":42}", MCH_A).andExpect(jsonPath("$.data.totalFeeSum").value(20000));
        // A merchant without rows still answers 0, with no sums in data.
        postJson("/cashtrans/count", "{\"mchNo\":440309}").andExpect(jsonPath("$.code").value(0))
                .andExpect(jsonPath("$.data.totalFeeSum").doesNotExist());
    }

    @Test
    void exportWritesRowsTotalsAndMerchantSheet() throws Exception {
        String body = postJson("/cashtrans/export", "{\"payName\":\"i4-payer\"}").andExpect(jsonPath("$.code").value(0))
                .andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8);
        File file = new File(JsonPath.<String>read(body, "$.data"));
        // The file is written to the configured temp folder.
        assertEquals(new File(ConfigManager.getStr("assets.file.storage.bucket.temp")), file.getParentFile());
        Workbook wb = Workbook.getWorkbook(file);
        try {
            Sheet rows = wb.getSheet(0);
            // Five rows: i4-T1 sits at row 1 and i4-T2 at row 2, which puts the three records on
            // rows 1 to 3 and the totals on row 4.
            assertEquals(5, rows.getRows());
            // Cents become units: fee 300 is 3, total fee 20000 is 200 and amount 20300 is 203,
            // while state 42 shows its configured label.
            assertEquals("2026-03-02|i4-O2|i4-T2|i4-mch-a|i4-payer|6222440|处理中|3|200|203", line(rows, 2));
            // Totals of all three: fees 1000 give 10, total fees 1234597800 give 12345978, amounts
            // 1234598800 give 12345988.
            assertEquals("合计：|||||||10|12345978|12345988", line(rows, 4));
            Sheet sum = wb.getSheet(1);
            assertEquals(3, sum.getRows());
            // The second sheet has one row per merchant: i4-mch-a sums to total fee 300, fee 5, 2
            // records and amount 305.
            assertEquals("1|i4-mch-a|300|5|2|305", line(sum, 1));
            assertEquals("2|i4-mch-b|12345678|5|1|12345683", line(sum, 2));
        } finally {
            wb.close();
        }
    }

    private static String line(Sheet sheet, int row) {
        StringJoiner line = new StringJoiner("|");
        for (Cell c : sheet.getRow(row)) {
            // Number cells go through BigDecimal, so 12345978.0 prints as 12345978 and 3.0 as 3.
            line.add(c instanceof NumberCell ? BigDecimal.valueOf(((NumberCell) c).getValue()).stripTrailingZeros().toPlainString() : c.getContents());
        }
        return line.toString();
    }
}

/*
 * Drives the cash pool and cash account routes end to end against the shared database. Each test
 * creates its own pools through addPool, then checks answers by JSON path and stored rows by SQL.
 * Names carry an i4- prefix and distinct suffixes, because the database outlives each test and
 * lookups go by name or number.
 */
package com.talvofen;

import java.math.BigDecimal;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

/**
 * Cash pools and cash accounts: each job through the routes, then the rules and error paths.
 */
class CashPoolAccountTest extends AppTestBase {

    /**
     * Creates a pool whose bank number and name are both the given text and returns its generated
     * pool_no, found by name, so each caller must pass a name no other test uses.
     */
    private String addPool(String name) throws Exception {
        postJson("/cashpool/add", "{\"bankNo\":\"" + name + "\",\"accountName\":\"" + name + "\",\"singleProcsFee\":2,"
                + "\"apiCode\":\"MS04\",\"bankName\":\"bank\",\"advanceProcsFee\":0.6}").andExpect(jsonPath("$.data").value(true));
        return jdbc.queryForObject("select pool_no from cash_pool where account_name = ?", String.class, name);
    }

    /**
     * Account JSON whose accountNo and organNo both equal no; more is spliced in before the
     * closing brace and must start with a comma when not empty.
     */
    private String account(String no, String name, String pool, String more) {
        return "{\"accountNo\":\"" + no + "\",\"organNo\":\"" + no + "\",\"accountName\":\"" + name + "\",\"cashpoolNo\":\""
                + pool + "\",\"singleProcsFee\":2,\"privProcsFee\":1.5" + more + "}";
    }

    @Test
    void poolJobs() throws Exception {
        String poolNo = addPool("i4-pool-a");
        // The new pool number equals the value last stored under MERCHANT_NO_SEQ, so pool numbers
        // come from that sequence.
        assertEquals(poolNo, jdbc.queryForObject("select value from system_global_config where code = 'MERCHANT_NO_SEQ'", String.class));
        // Given as 0.6, the advance fee is stored divided by 100; compareTo ignores a scale
        // difference that equals would not.
        assertEquals(0, new BigDecimal("0.006").compareTo(jdbc.queryForObject(
                "select advance_procs_fee from cash_pool where pool_no = ?", BigDecimal.class, poolNo)));

        postJson("/cashpool/search", "{\"accountName\":\"i4-pool-a\"}").andExpect(jsonPath("$.data[0].poolNo").value(poolNo));
        // With size 1 the page holds one row and reports pageSize 1.
        postJson("/cashpool/pager", "{\"bankNo\":\"i4-pool-a\",\"size\":1}")
                .andExpect(jsonPath("$.data.innerData[0].poolNo").value(poolNo)).andExpect(jsonPath("$.data.pageSize").value(1));
        postJson("/cashpool/update", "{\"poolNo\":\"" + poolNo + "\",\"bankNo\":\"6222004\",\"accountName\":\"i4-pool-a2\","
                + "\"singleProcsFee\":3,\"apiCode\":\"MS04\",\"bankName\":\"bank2\"}").andExpect(jsonPath("$.data").value(true));
        postJson("/cashpool/updatastate", "{\"poolNo\":\"" + poolNo + "\",\"useState\":0}").andExpect(jsonPath("$.data").value(true));
        postJson("/cashpool/detail", "{\"poolNo\":\"" + poolNo + "\"}").andExpect(jsonPath("$.data.accountName").value("i4-pool-a2"))
                .andExpect(jsonPath("$.data.bankName").value("bank2")).andExpect(jsonPath("$.data.useState").value(0));

        // Two change rows a year apart; only the one inside the requested window is counted, and
        // createdAt comes back in the same text form.
        jdbc.update("insert into cash_pool_change (pool_no, created_at) values (?, '2026-01-05 00:00:00'), (?, '2025-01-05 00:00:00')", poolNo, poolNo);
        postJson("/cashpool/cashpoolchange", "{\"poolNo\":\"" + poolNo + "\",\"startDate\":\"2026-01-01 00:00:00\",\"endDate\":\"2026-02-01 00:00:00\"}")
                .andExpect(jsonPath("$.data.totalRows").value(1)).andExpect(jsonPath("$.data.innerData[0].createdAt").value("2026-01-05 00:00:00"));
    }

    @Test
    void poolNamesAndNumbers() throws Exception {
        String poolNo = addPool("i4-pool-b");
        addPool("i4-pool-c");
        String body = "\"bankNo\":\"1\",\"singleProcsFee\":2,\"apiCode\":\"MS04\",\"bankName\":\"bank\"";
        // A second pool with a name already in use answers 11001, and so does renaming a pool to
        // another pool's name.
        postJson("/cashpool/add", "{\"accountName\":\"i4-pool-b\"," + body + "}").andExpect(jsonPath("$.code").value(11001));
        postJson("/cashpool/update", "{\"poolNo\":\"" + poolNo + "\",\"accountName\":\"i4-pool-c\"," + body + "}").andExpect(jsonPath("$.code").value(11001));
        // Updating a pool to its own name passes, so the name check leaves out the pool being
        // updated.
        postJson("/cashpool/update", "{\"poolNo\":\"" + poolNo + "\",\"accountName\":\"i4-pool-b\"," + body + "}").andExpect(jsonPath("$.code").value(0));
        // An unknown pool number answers 11003 on update, state change and detail alike.
        postJson("/cashpool/update", "{\"poolNo\":\"i4-none\",\"accountName\":\"i4-pool-z\"," + body + "}").andExpect(jsonPath("$.code").value(11003));
        postJson("/cashpool/updatastate", "{\"poolNo\":\"i4-none\",\"useState\":0}").andExpect(jsonPath("$.code").value(11003));
        postJson("/cashpool/detail", "{\"poolNo\":\"i4-none\"}").andExpect(jsonPath("$.code").value(11003));
        // An empty body fails validation with 10001, and data names the fields in error, bankNo
        // among them.
        postJson("/cashpool/add", "{}").andExpect(jsonPath("$.code").value(10001)).andExpect(jsonPath("$.data.bankNo").exists());
    }

    @Test
    void accountJobs() throws Exception {
        String poolNo = addPool("i4-pool-d");
        postJson("/cashaccount/add", account("440101", "i4-job-a", poolNo, ",\"advanceProcsFee\":0.3")).andExpect(jsonPath("$.data").value(true));
        // Adding the account also stored a bank_act row with the account name, type 3 and the
        // account number as card number.
        assertEquals("i4-job-a/3/440101", jdbc.queryForObject("select concat(b.name, '/', b.type, '/', b.bank_cardno) from bank_act b "
                + "join cash_account a on a.account_id = b.acnt_id where a.account_no = '440101'", String.class));
        // With outMchno and signkey, the add also writes interface_config under the account number
        // plus _MS04, holding those two values and the pool's name.
        postJson("/cashaccount/add", account("440102", "i4-job-b", poolNo, ",\"accountId\":7,\"outMchno\":\"OUT4\",\"signkey\":\"k4\""))
                .andExpect(jsonPath("$.data").value(true));
        assertEquals("OUT4/k4/i4-pool-d", jdbc.queryForObject("select concat(ally, '/', partkey, '/', agency_code) from interface_config "
                + "where code = '440102_MS04'", String.class));

        postJson("/cashaccount/update", account("440101", "i4-job-a2", poolNo, ",\"accountId\":9,\"advanceProcsFee\":0.4"))
                .andExpect(jsonPath("$.data").value(true));
        postJson("/cashaccount/allocation", "{\"accountNo\":\"440101\",\"externalAccount\":\"ext4\",\"externalPassword\":\"pw4\"}")
                .andExpect(jsonPath("$.data").value(true));
        postJson("/cashaccount/changestate", "{\"accountNo\":\"440101\",\"useState\":0}").andExpect(jsonPath("$.data").value(true));
        postJson("/cashaccount/detail", "{\"accountNo\":\"440101\"}").andExpect(jsonPath("$.data.accountName").value("i4-job-a2"))
                .andExpect(jsonPath("$.data.accountId").value(9)).andExpect(jsonPath("$.data.externalAccount").value("ext4"))
                .andExpect(jsonPath("$.data.useState").value(0)).andExpect(jsonPath("$.data.advanceProcsFee").value(0.004));
        // Both names contain i4-job, but 440101 was just set to state 0, which leaves only 440102.
        postJson("/cashaccount/search", "{\"accountName\":\"i4-job\",\"useState\":1}")
                .andExpect(jsonPath("$.data.totalRows").value(1)).andExpect(jsonPath("$.data.innerData[0].accountNo").value("440102"));

        // Two records of 440101; the incash filter of 0 keeps only M2.
        jdbc.update("insert into cash_record (account_no, mch_no, incash, created_at) values ('440101', 'M1', 1, now()), ('440101', 'M2', 0, now())");
        postJson("/cashaccount/cashrecord", "{\"accountNo\":\"440101\",\"incash\":0}")
                .andExpect(jsonPath("$.data.totalRows").value(1)).andExpect(jsonPath("$.data.innerData[0].mchNo").value("M2"));

        // The body asks for 440101 but the login holds 440102, and the answer lists 440102, so
        // this merchant route scopes by the login.
        postJson("/mch/cashaccount/getmchaccount", "{\"organNo\":\"440101\"}", "{\"organNo\":\"440102\"}")
                .andExpect(jsonPath("$.data.totalRows").value(1)).andExpect(jsonPath("$.data.innerData[0].accountNo").value("440102"));
    }

    @Test
    void accountRulesAndErrors() throws Exception {
        String poolNo = addPool("i4-pool-e");
        // AGENTPAY_JOIN lists this pool, and an account in it is refused with 11114 until outMchno
        // is given. The row is removed again in finally, so later tests see no such list.
        jdbc.update("delete from system_global_config where code = 'AGENTPAY_JOIN'");
        jdbc.update("insert into system_global_config (code, value, type) values ('AGENTPAY_JOIN', ?, 0)", "0," + poolNo);
        try {
            postJson("/cashaccount/add", account("440201", "i4-acct-c", poolNo, "")).andExpect(jsonPath("$.code").value(11114));
            // An unknown pool answers 11003.
            postJson("/cashaccount/add", account("440201", "i4-acct-c", "i4-none", "")).andExpect(jsonPath("$.code").value(11003));
            postJson("/cashaccount/add", account("440201", "i4-acct-c", poolNo, ",\"outMchno\":\"OUT5\"")).andExpect(jsonPath("$.code").value(0));
        } finally {
            jdbc.update("delete from system_global_config where code = 'AGENTPAY_JOIN'");
        }
        postJson("/cashaccount/add", account("440202", "i4-acct-d", poolNo, "")).andExpect(jsonPath("$.code").value(0));
        // The name of 440201 on a new account number answers 11102; a used account number answers
        // 11101 even with a new name.
        postJson("/cashaccount/add", account("440203", "i4-acct-c", poolNo, "")).andExpect(jsonPath("$.code").value(11102));
        postJson("/cashaccount/add", account("440201", "i4-acct-e", poolNo, "")).andExpect(jsonPath("$.code").value(11101));
        postJson("/cashaccount/update", account("440202", "i4-acct-c", poolNo, "")).andExpect(jsonPath("$.code").value(11102));

        // An unknown account number answers 11104 on update, allocation, state change and detail
        // alike.
        postJson("/cashaccount/update", account("i4-none", "i4-acct-f", poolNo, "")).andExpect(jsonPath("$.code").value(11104));
        postJson("/cashaccount/allocation", "{\"accountNo\":\"i4-none\",\"externalAccount\":\"e\",\"externalPassword\":\"p\"}")
                .andExpect(jsonPath("$.code").value(11104));
        postJson("/cashaccount/changestate", "{\"accountNo\":\"i4-none\",\"useState\":0}").andExpect(jsonPath("$.code").value(11104));
        postJson("/cashaccount/detail", "{\"accountNo\":\"i4-none\"}").andExpect(jsonPath("$.code").value(11104));
        // A login without organNo answers 11115.
        postJson("/mch/cashaccount/getmchaccount", "{}", "{\"appId\":\"app1\"}").andExpect(jsonPath("$.code").value(11115));
    }
}

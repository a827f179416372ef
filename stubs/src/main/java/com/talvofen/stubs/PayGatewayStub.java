package com.talvofen.stubs;

import com.fasterxml.jackson.databind.JsonNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.talvofen.commons.Enums.AgentPayStatus;
import com.talvofen.commons.Libs;
import com.talvofen.commons.SignUtils;
import com.talvofen.core.config.ConfigManager;
import com.talvofen.supports.lib.Json;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * STAND-IN for the payment gateway, which this machine does not have: a small HTTP server at the
 * path of the setting pay.gateapi.spi, on the port pay.gateapi.port, answering from and writing to
 * the database of spring.datasource.url (plain JDBC). Every setting can be overridden with -D.
 *
 * It takes the signed form POST of HTTP.post or the same map as a JSON body, checks the sign with
 * the rule of SignUtils and the key APP_SIGN_KEY_&lt;appid&gt; (type 0) of system_global_config, and
 * answers JSON of strings: return_code FAIL with return_msg for an unknown app or a wrong sign;
 * otherwise return_code SUCCESS and result_code SUCCESS, or FAIL with the reason in err_code_des
 * and return_msg. Requests are served one at a time. By apicode:
 * - AP01 agent payment: records a cash_trans row (mch_id, out_trade_no, pay fields, total_fee; fee
 *   procs_fee from the merchant's cash_account, single_procs_fee for pay_type 1 and
 *   priv_procs_fee for pay_type 0; the payment succeeds at once), answers as AP02. A repeated
 *   out_trade_no answers the recorded payment.
 * - AP02 payment state by mch_id and out_trade_no: transaction_id, trade_state, trade_state_desc.
 * - AP03 merchant amounts in fen: current_amount = paid orders (order_info, trade_state 2) less
 *   the refunds not returned (refund_info, daemon_audit not 1) less the withdrawals not failed
 *   (cash_trans total_amount); un_settle_amount = the orders paid today (settled the next day);
 *   can_settle_balance = current_amount - un_settle_amount.
 * - 03 order state by mch_id and transaction_id (the order number): trade_state, transaction_id.
 * - 10 notification of a paid order (trade_state 2): an order_notify row, notify_state 1.
 * - 04 refund: refundable = order total_fee less the refunds not returned; inserts refund_info
 *   and answers its refund_id. A repeated out_refund_no answers the recorded refund.
 */
public class PayGatewayStub {

    private static final AtomicInteger SEQ = new AtomicInteger();

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(ConfigManager.getStr("pay.gateapi.port")), ConfigManager.getStr("spring.datasource.url"));
        System.out.println("Pay gateway stand-in on port " + server.getAddress().getPort());
    }

    /**
     * Starts the stand-in on the port (0: a free one) against the database.
     */
    public static HttpServer start(int port, String dbUrl) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext(URI.create(ConfigManager.getStr("pay.gateapi.spi")).getPath(), ex -> serve(ex, dbUrl));
        server.start();
        return server;
    }

    private static void serve(HttpExchange ex, String dbUrl) throws IOException {
        Map<String, String> answer = new LinkedHashMap<>();
        try (Connection c = DriverManager.getConnection(dbUrl, ConfigManager.getStr("spring.datasource.username"), ConfigManager.getStr("spring.datasource.password"))) {
            Map<String, String> p = params(ex.getRequestBody());
            answer(c, p, answer);
            System.out.println(p.get("apicode") + " " + p.get("mch_id") + " -> " + answer);
        } catch (Exception e) {
            answer.put("return_code", "FAIL");
            answer.put("return_msg", e.toString());
        }
        byte[] body = Json.stringify(Json.toJson(answer)).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** The request's parameters: a JSON object, or a url-encoded form. */
    private static Map<String, String> params(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) > 0; ) {
            buf.write(b, 0, n);
        }
        String text = new String(buf.toByteArray(), StandardCharsets.UTF_8).trim();
        Map<String, String> p = new HashMap<>();
        if (text.startsWith("{")) {
            for (Iterator<Map.Entry<String, JsonNode>> it = Json.parse(text).fields(); it.hasNext(); ) {
                Map.Entry<String, JsonNode> e = it.next();
                p.put(e.getKey(), e.getValue().asText());
            }
        } else if (!text.isEmpty()) {
            for (String pair : text.split("&")) {
                int i = pair.indexOf('=');
                String name = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
                p.put(name, i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            }
        }
        return p;
    }

    private static void answer(Connection c, Map<String, String> p, Map<String, String> r) throws SQLException {
        Object[] key = row(c, "select value from system_global_config where code = ? and type = 0", "APP_SIGN_KEY_" + p.get("appid"));
        r.put("return_code", "FAIL");
        if (key == null) {
            r.put("return_msg", "no sign key for appid " + p.get("appid"));
            return;
        }
        if (!SignUtils.sign("MD5", "utf-8", (String) key[0], p).get().equals(p.get("sign"))) {
            r.put("return_msg", "sign error");
            return;
        }
        r.put("return_code", "SUCCESS");
        r.put("return_msg", "OK");
        String mch = p.get("mch_id");
        String apicode = String.valueOf(p.get("apicode"));
        if ("AP01".equals(apicode) || "AP02".equals(apicode)) {
            agentPay(c, p, r, "AP01".equals(apicode));
        } else if ("AP03".equals(apicode)) {
            long paid = sum(c, "select sum(total_fee) from order_info where merchant_no = ? and trade_state = 2", mch);
            long today = sum(c, "select sum(total_fee) from order_info where merchant_no = ? and trade_state = 2 and trade_time >= ?", mch, Timestamp.valueOf(LocalDate.now().atStartOfDay()));
            long refunds = sum(c, "select sum(refund_fee) from refund_info where merchant_no = ? and (daemon_audit is null or daemon_audit <> 1)", mch);
            long withdrawn = sum(c, "select sum(total_amount) from cash_trans where mch_no = ? and trade_state <> ?", Libs.toInt(mch, 0), AgentPayStatus.FAIL.val());
            long current = paid - refunds - withdrawn;
            success(r, "current_amount", current + "", "can_settle_balance", current - today + "", "un_settle_amount", today + "");
        } else if ("03".equals(apicode) || "10".equals(apicode)) {
            Object[] o = row(c, "select trade_state, transaction_id from order_info where order_no = ? and merchant_no = ?", p.get("transaction_id"), mch);
            if (o == null) {
                fail(r, "order not found");
            } else if ("10".equals(apicode) && !Integer.valueOf(2).equals(o[0])) {
                fail(r, "order not paid, no notification");
            } else {
                if ("10".equals(apicode)) {
                    exec(c, "insert into order_notify (order_no) values (?)", p.get("transaction_id"));
                    exec(c, "update order_info set notify_state = 1 where order_no = ?", p.get("transaction_id"));
                }
                success(r, "trade_state", Objects.toString(o[0], null), "transaction_id", (String) o[1]);
            }
        } else if ("04".equals(apicode)) {
            refund(c, p, r);
        } else {
            fail(r, "unknown apicode " + apicode);
        }
    }

    private static void agentPay(Connection c, Map<String, String> p, Map<String, String> r, boolean create) throws SQLException {
        String sql = "select trans_no, trade_state from cash_trans where mch_no = ? and out_trade_no = ?";
        Integer mch = Libs.toInt(p.get("mch_id"), 0);
        Object[] t = row(c, sql, mch, p.get("out_trade_no"));
        if (t == null && create) {
            long total = Libs.toLong(p.get("total_fee"), 0);
            if (total <= 0) {
                fail(r, "total_fee must be a positive number of fen");
                return;
            }
            Object[] acc = row(c, "select organ_name, single_procs_fee, priv_procs_fee from cash_account where organ_no = ?", p.get("mch_id"));
            Object fee = acc == null ? null : "1".equals(p.get("pay_type")) ? acc[1] : "0".equals(p.get("pay_type")) ? acc[2] : null;
            long procsFee = fee == null ? 0 : Libs.toFen(((BigDecimal) fee).doubleValue());
            exec(c, "insert into cash_trans (trans_no, out_trade_no, mch_no, mch_name, pay_name, pay_card_no, trade_state, procs_fee, total_fee, total_amount, trade_time) values (?,?,?,?,?,?,?,?,?,?,?)",
                    newId("AP"), p.get("out_trade_no"), mch, acc == null ? null : acc[0], p.get("pay_name"), p.get("pay_card_no"),
                    AgentPayStatus.SUCCESS.val(), procsFee, total, total + procsFee, new Timestamp(System.currentTimeMillis()));
            t = row(c, sql, mch, p.get("out_trade_no"));
        }
        if (t == null) {
            fail(r, "payment not found");
            return;
        }
        for (AgentPayStatus s : AgentPayStatus.values()) {
            if (t[1] != null && s.val() == ((Number) t[1]).intValue()) {
                success(r, "transaction_id", (String) t[0], "trade_state", s.name(), "trade_state_desc", s.getStatusDesc());
            }
        }
    }

    private static void refund(Connection c, Map<String, String> p, Map<String, String> r) throws SQLException {
        String orderNo = p.get("transaction_id");
        Object[] o = row(c, "select total_fee, transaction_id, groupno, bank_no, merchant_no from order_info where order_no = ? and merchant_no = ?", orderNo, p.get("mch_id"));
        if (o == null) {
            fail(r, "order not found");
            return;
        }
        Object[] done = row(c, "select refund_no from refund_info where order_no = ? and out_refund_no = ?", orderNo, p.get("out_refund_no"));
        String refundId = done == null ? null : (String) done[0];
        if (refundId == null) {
            long fee = Libs.toLong(p.get("refund_fee"), 0);
            long refundable = Libs.toLong(o[0], 0) - sum(c, "select sum(refund_fee) from refund_info where order_no = ? and (daemon_audit is null or daemon_audit <> 1)", orderNo);
            if (fee <= 0 || fee > refundable) {
                fail(r, "refund_fee " + fee + " is past the refundable amount " + refundable);
                return;
            }
            refundId = newId("RF");
            exec(c, "insert into refund_info (refund_no, out_refund_no, order_no, transaction_id, merchant_no, groupno, bank_no, refund_fee, merchant_exam, daemon_audit, add_time) values (?,?,?,?,?,?,?,?,0,0,?)",
                    refundId, p.get("out_refund_no"), orderNo, o[1], o[4], o[2], o[3], fee, new Timestamp(System.currentTimeMillis()));
        }
        success(r, "refund_id", refundId, "out_refund_no", p.get("out_refund_no"));
    }

    private static void success(Map<String, String> r, String... keyValues) {
        r.put("result_code", "SUCCESS");
        for (int i = 0; i < keyValues.length; i += 2) {
            if (keyValues[i + 1] != null) {
                r.put(keyValues[i], keyValues[i + 1]);
            }
        }
    }

    private static void fail(Map<String, String> r, String reason) {
        r.put("result_code", "FAIL");
        r.put("err_code_des", reason);
        r.put("return_msg", reason);
    }

    private static String newId(String prefix) {
        return prefix + System.currentTimeMillis() + String.format("%04d", SEQ.incrementAndGet() % 10000);
    }

    private static PreparedStatement prepare(Connection c, String sql, Object... args) throws SQLException {
        PreparedStatement ps = c.prepareStatement(sql);
        for (int i = 0; i < args.length; i++) {
            ps.setObject(i + 1, args[i]);
        }
        return ps;
    }

    private static void exec(Connection c, String sql, Object... args) throws SQLException {
        try (PreparedStatement ps = prepare(c, sql, args)) {
            ps.executeUpdate();
        }
    }

    /** The first row of the query, or null. */
    private static Object[] row(Connection c, String sql, Object... args) throws SQLException {
        try (PreparedStatement ps = prepare(c, sql, args); ResultSet rs = ps.executeQuery()) {
            if (!rs.next()) {
                return null;
            }
            Object[] row = new Object[rs.getMetaData().getColumnCount()];
            for (int i = 0; i < row.length; i++) {
                row[i] = rs.getObject(i + 1);
            }
            return row;
        }
    }

    private static long sum(Connection c, String sql, Object... args) throws SQLException {
        return Libs.toLong(row(c, sql, args)[0], 0);
    }
}

/*
 * Serves the payout transaction screens: paged search, single lookup, totals, an Excel export and
 * a status sync with the payment gateway. Every query goes through queryExpression, which adds the
 * form's filters to either the entity queries or the raw-SQL count queries, so totals and lists
 * are filtered alike. The export streams matching transactions into one sheet and per-merchant
 * summaries into a second, using ExportContext to track the write position. The sync signs a
 * request with the app's key and posts it as JSON to the gateway address read from configuration.
 */
package com.talvofen.service.deal;

import com.avaje.ebean.Ebean;
import com.avaje.ebean.ExpressionList;
import com.avaje.ebean.Query;
import com.avaje.ebean.QueryIterator;
import com.avaje.ebean.RawSql;
import com.avaje.ebean.RawSqlBuilder;
import com.google.common.collect.Maps;
import com.talvofen.commons.Enums;
import com.talvofen.commons.FailCoding;
import com.talvofen.commons.Libs;
import com.talvofen.commons.SignUtils;
import com.talvofen.commons.baseinfo.BaseOperation;
import com.talvofen.constant.deal.ConstantSQL;
import com.talvofen.core.config.ConfigManager;
import com.talvofen.db.Pager;
import com.talvofen.domain.deal.CashTrans;
import com.talvofen.domain.deal.CashTransCount;
import com.talvofen.form.deal.CashTransForm;
import com.talvofen.supports.lib.Error;
import com.talvofen.supports.lib.F;
import com.talvofen.supports.lib.Json;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import jxl.Workbook;
import jxl.write.Label;
import jxl.write.NumberFormat;
import jxl.write.WritableCellFormat;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.apache.commons.lang.time.FastDateFormat;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;

@Service
public class CashTransService {

    /**
     * Gateway address read from configuration when the service is built; synchpost appends the
     * format parameter to it.
     */
    private String paygatespi = ConfigManager.getStr("pay.gateapi.spi");

    private static Logger logger = LoggerFactory.getLogger(CashTransService.class);

    /**
     * Applies the shared filters and pages the results, latest trade first.
     */
    public F.Either<Pager<CashTrans>, Error> searchCashTrans(CashTransForm form) {
        Query<CashTrans> query = Ebean.find(CashTrans.class);
        queryExpression(form, query);
        query.orderBy("tradeTime desc");
        Pager<CashTrans> pager = Pager.genePager(query, form);
        return F.Either.Left(pager);
    }

    public F.Either<CashTrans, Error> detailCashTrans(CashTransForm form) {
        CashTrans cashTrans = Ebean.find(CashTrans.class).where().eq("transNo", form.getTransNo()).findUnique();
        if (null == cashTrans) {
            return F.Either.Right(FailCoding.CASH_TRANS_QUERY_ERROR);
        }

        return F.Either.Left(cashTrans);
    }

    public F.Either<CashTransCount, Error> queryCount(CashTransForm form) {
        // Totals come from the fixed SQL in PAYMENT_COUNT, mapped onto CashTransCount, with the
        // shared filters added to it.
        RawSql sql = RawSqlBuilder.parse(ConstantSQL.PAYMENT_COUNT).create();

        Query<CashTransCount> query = Ebean.find(CashTransCount.class);
        query.setRawSql(sql);
        queryExpression(form, query);
        // findList: Ebean's findUnique fails on this id-less entity when the filter is one eq.
        CashTransCount count = query.findList().stream().findFirst().orElse(null);
        // An empty result is reported as a query error rather than as zero totals.
        if (null == count) {
            return F.Either.Right(FailCoding.CASH_TRANS_QUERY_ERROR);
        }
        return F.Either.Left(count);
    }

    public F.Either<File, Error> cashTransExport(CashTransForm form) {
        // Declared outside the try so that finally can close it, because findIterate keeps its
        // database cursor open until closed, even when the export fails.
        QueryIterator<CashTrans> cashTranses = null;
        try {
            RawSql sql = RawSqlBuilder.parse(ConstantSQL.PAYMENT_COUNT).create();
            Query<CashTransCount> queryCount = Ebean.find(CashTransCount.class);
            queryCount.setRawSql(sql);
            queryExpression(form, queryCount);
            // This is the first of three queries with the same filters: overall totals for the
            // last row of the order sheet, then the streamed orders, then per-merchant totals for
            // the summary sheet.
            CashTransCount count = queryCount.findList().stream().findFirst().orElse(null);
            Query<CashTrans> query = Ebean.find(CashTrans.class);
            queryExpression(form, query);
            cashTranses = query.findIterate();

            // 汇总信息
            RawSql rawSql = RawSqlBuilder.parse(ConstantSQL.CASH_TRANS_COUNT_SQL).create();
            Query<CashTransCount> querySql = Ebean.find(CashTransCount.class);
            querySql.setRawSql(rawSql);
            queryExpression(form, querySql);
            List<CashTransCount> cashTransCount = querySql.findList();

            // export reads objs by position, casting slot 0 to the totals and slot 1 to the
            // summary list, so the order here must match.
            File file = export(getFileName(), cashTranses, new Object[] {count, cashTransCount});
            return F.Either.Left(file);
        }catch (Exception e){
            logger.error("CashTransService.cashTransExport()代付交易-导出异常：",e);
            return F.Either.Right(FailCoding.CASH_TRANS_EXPORT_ERROR);
        } finally {
            if (null != cashTranses) {
                cashTranses.close();
            }
        }
    }

    /**
     * Builds a workbook with an order sheet and a summary sheet and returns its file; any failure,
     * including an I/O one, is rethrown unchecked, and cashTransExport turns that into an export
     * error.
     */
    public File export(String template, Iterator<CashTrans> payCashTrans,Object[] objs) {
        // The file goes into the configured directory, "temp" by default, and its name holds the
        // day and a part of its own, so every export writes a file of its own.
        String dir = ConfigManager.getStr("assets.file.storage.bucket.temp", "temp");
        File excelFile = new File(dir + File.separator + template);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        // The workbook is written and closed inside this block, before the stream itself is closed
        // on exit.
        try (OutputStream os = new FileOutputStream(excelFile)) {
            WritableWorkbook wwb = Workbook.createWorkbook(os);
            WritableSheet sheet = wwb.createSheet("代付订单", 0);
            NumberFormat nf = new NumberFormat("0.00");
            NumberFormat snf = new NumberFormat("0");
            WritableCellFormat wcf = new WritableCellFormat(nf);
            WritableCellFormat swcf = new WritableCellFormat(snf);
            String headers = "交易时间,商户单号,代付单号,商户名,银行账户,银行卡号,交易状态,手续费,代付金额,总金额";
            String[] header = headers.split(",");
            int h = 0;
            for (h = 0; h < header.length; h++) {
                Label label = new Label(h, 0, header[h]);
                sheet.addCell(label);
                // Each column gets four width units per header character, so a four-character
                // header gets width 16.
                int initWidth = label.getContents().length();
                sheet.setColumnView(h, initWidth * 4);
            }

            // Row 0 holds the headers; addRow moves to row 1 before the first transaction is
            // written.
            ExportContext ctx = new ExportContext(sheet, h, 0, 0);

            WritableSheet sheetSum = wwb.createSheet("汇总信息", 1);
            String headersSum = "序号,商户名称,代付金额,代付手续费,代付笔数,总金额";
            String[] headerSum = headersSum.split(",");
            int i = 0;
            for (i = 0; i < headerSum.length; i++) {
                Label labelSum = new Label(i, 0, headerSum[i]);
                sheetSum.addCell(labelSum);
                int initWidth = labelSum.getContents().length();
                sheetSum.setColumnView(i, initWidth * 4);
            }

            ExportContext ctxSum = new ExportContext(sheetSum, i, 0, 0);
            while (payCashTrans.hasNext()) {
                CashTrans payCash = payCashTrans.next();
                ctx.addRow();
                ctx.addCell(format.format(payCash.getTradeTime()));
                ctx.addCell(payCash.getOutTradeNo());
                ctx.addCell(payCash.getTransNo());
                ctx.addCell(payCash.getMchName());
                ctx.addCell(payCash.getPayName());
                ctx.addCell(payCash.getPayCardNo());
                //交易状态
                ctx.addCell(BaseOperation.getCfg("CASH_ORDER_STATUS",payCash.getTradeState()+""));
                // Amounts are stored in cents and written in yuan: a fee of 150 becomes 1.5, shown
                // as 1.50 by the 0.00 cell format.
                ctx.addCell(payCash.getProcsFee().intValue() / 100.0 + "", wcf);
                ctx.addCell(payCash.getTotalFee().longValue() / 100.0 + "", wcf);
                ctx.addCell(payCash.getTotalAmount().longValue() / 100.0 + "", wcf);
            }
            CashTransCount sum = (CashTransCount)objs[0];
            // The totals row is written only when the count query returned a row with a total fee
            // sum.
            if (null != sum && sum.getTotalFeeSum() != null) {
                ctx.addRow();
                // The label plus six blanks fill columns 0 to 6, so the fee sum lands under the
                // fee header in column 7.
                ctx.addCell("合计：");
                ctx.addCell("");
                ctx.addCell("");
                ctx.addCell("");
                ctx.addCell("");
                ctx.addCell("");
                ctx.addCell("");
                ctx.addCell(sum.getProcsFeeSum().longValue() / 100.0 + "", wcf);
                String totalFeeSum = sum.getTotalFeeSum().longValue() / 100.0 + "";
                // Double.toString switches to exponent form from ten million upward, so 1234567890
                // cents gives 1.23456789E7, which BigDecimal rewrites as 12345678.9.
                if (totalFeeSum.contains(".") && totalFeeSum.contains("E")){
                    BigDecimal bd = new BigDecimal(totalFeeSum);
                    totalFeeSum = bd.toPlainString();
                }
                ctx.addCell(totalFeeSum, wcf);

                String totalAmountSum = sum.getTotalAmountSum().longValue() / 100.0 + "";
                if (totalAmountSum.contains(".") && totalFeeSum.contains("E")){
                    BigDecimal bd = new BigDecimal(totalAmountSum);
                    totalAmountSum = bd.toPlainString();
                }
                ctx.addCell(totalAmountSum, wcf);
            }

            // Summary rows are numbered from 1 in the first column.
            int n = 1;
            List<CashTransCount> summaryCount = (List<CashTransCount>)objs[1];
            if (null != summaryCount && summaryCount.size() > 0) {
                for (CashTransCount s : summaryCount) {
                    ctxSum.addRow();
                    ctxSum.addCell(n + "");
                    ctxSum.addCell(s.getMchName());
                    ctxSum.addCell(s.getTotalFeeSum().longValue() / 100.0 + "", wcf);
                    ctxSum.addCell(s.getProcsFeeSum().longValue() / 100.0 + "", wcf);
                    // The count uses the integer format so it shows without decimals.
                    ctxSum.addCell(s.getTotalCount() + "", swcf);
                    String content = s.getTotalAmountSum().longValue() / 100.0 + "";
                    if (content.contains(".") && content.contains("E")){
                        BigDecimal bd = new BigDecimal(content);
                        content = bd.toPlainString();
                    }
                    ctxSum.addCell(content, wcf);
                    n++;
                }
            }

            wwb.write();
            wwb.close();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return excelFile;
    }

    public F.Either<Map<String, String>, Error> synchSearch(CashTransForm form, String appId) {

        CashTrans tran = Ebean.find(CashTrans.class).where().eq("transNo", form.getTransNo()).findUnique();
        if (null == tran) {
            return F.Either.Right(FailCoding.CASH_TRANS_QUERY_ERROR);
        }
        // Request fields for the gateway's AP02 query, which identify the order by merchant number
        // and merchant order number.
        Map<String, String> map = new HashMap<String, String>();
        map.put("appid", appId);
        map.put("apicode", "AP02");
        map.put("mch_id", tran.getMchNo().toString());
        map.put("out_trade_no", tran.getOutTradeNo());
        // The current time in seconds serves as the nonce.
        map.put("nonce_str", currentSeconds() + "");
        String appKey = BaseOperation.getAppSingKey(appId);
        // The signature is computed over the map before sign itself is added, then sent along with
        // the other fields.
        String sign = SignUtils.sign("MD5", "utf-8", appKey, map).get();
        map.put("sign", sign);
        return synchpost(map);
    }

    @Async
    public F.Either<Map<String, String>, Error> synchpost(Map<String, String> map) {
        CloseableHttpResponse response = null;
        try (CloseableHttpClient client = HttpClients.createDefault()) {
            // The map is posted as a JSON body, and the gateway is asked for a JSON reply.
            HttpPost post = new HttpPost(paygatespi + "?format=json");
            StringEntity entity = new StringEntity(Json.stringify(Json.toJson(map)), "utf-8");
            post.setEntity(entity);
            response = client.execute(post);
            InputStream result = response.getEntity().getContent();
            Map<String, String> resMap = Json.fromJson(Json.parse(result), Map.class);
            Map<String, String> rest = Maps.newHashMap();
            // On success, state holds trade_state and desc holds trade_state_desc, with the
            // description of the matching AgentPayStatus passed as the alternative; otherwise
            // state carries result_code and desc carries return_msg.
            if ("success".equalsIgnoreCase(resMap.get("result_code"))) {
                Enums.AgentPayStatus state = Enums.AgentPayStatus.val(resMap.get("trade_state"));
                String desc = resMap.get("trade_state_desc");
                rest.put("desc", Libs.either(desc, state.getStatusDesc()));
                rest.put("state", resMap.get("trade_state"));
            } else {
                rest.put("state", resMap.get("result_code"));
                rest.put("desc", resMap.get("return_msg"));
            }
            return F.Either.Left(rest);
        } catch (IOException e) {
            logger.error("CashTransService.synchpost()代付交易-同步异常：", e);
            return F.Either.Right(FailCoding.CASH_TRANS_SYN_ERROR);
        }
    }

    private String getFileName() {
        String date = FastDateFormat.getInstance("yyyy-MM-dd").format(new Date());
        // The name becomes yyyyMMdd, a random part and the fixed suffix.
        StringBuilder buf = new StringBuilder(date.replace("-", "")).append("-").append(UUID.randomUUID());
        buf.append("-代付订单信息表.xls");
        return buf.toString();
    }

    /**
     * Filters name database columns in snake case, and each applies only when its form field is
     * set; the trade time range needs both dates. Adding to query.where() changes the query passed
     * in, so the caller's query carries the filters afterwards.
     */
    public void queryExpression(CashTransForm form, Query query) {
        ExpressionList exp = query.where();
        if (null != form.getStartDate() && null != form.getEndDate()) {
            exp.between("trade_time", form.getStartDate(), form.getEndDate());
        }
        //商户号
        if (form.getMchNo() != null ) {
            exp.eq("mch_no", form.getMchNo());
        }
        //商户名称
        if (StringUtils.isNotBlank(form.getMchName())) {
            exp.eq("mch_name", form.getMchName());
        }
        //交易状态
        if (null != form.getTradeState()) {
            exp.eq("trade_state", form.getTradeState());
        }
        //银行账户
        if (StringUtils.isNotBlank(form.getPayName())) {
            exp.eq("pay_name", form.getPayName());
        }
        //银行卡号
        if (StringUtils.isNotBlank(form.getPayCardNo())) {
            exp.eq("pay_card_no", form.getPayCardNo());
        }
        //支付单号
        if (StringUtils.isNotBlank(form.getTransNo())) {
            exp.eq("trans_no", form.getTransNo());
        }
        //商户单号
        if (StringUtils.isNotBlank(form.getOutTradeNo())) {
            exp.eq("out_trade_no", form.getOutTradeNo());
        }

    }

    /**
     * 当前 距离1970年的时间戳（秒）
     */
    public static int currentSeconds() {
        return (int) (System.currentTimeMillis() / 1000L);
    }

    /**
     * Write cursor for one sheet: addRow moves down a row and back to column 0, and each addCell
     * writes at the current column and then steps right, so cells land in call order.
     */
    public static class ExportContext {

        private WritableSheet sheet;

        private int h;

        /**
         * Row last moved to; it starts at 0, the header row.
         */
        private int row;

        /**
         * Column that the next addCell writes to.
         */
        private int cell;

        private Map<String, Integer> hs = Maps.newHashMap();

        public ExportContext(WritableSheet sheet, int h, int row, int cell) {
            this.sheet = sheet;
            this.h = h;
            this.row = row;
            this.cell = cell;
        }

        public void addRow() {
            this.row++;
            this.cell = 0;
        }

        /**
         * 添加字符串列
         */
        public void addCell(String v) throws Exception {
            // Leading and trailing spaces are removed; a null value stays null.
            v = StringUtils.trim(v);
            Label label = new Label(this.cell++, this.row, v);
            sheet.addCell(label);
        }

        /**
         * 添加double列
         */
        public void addCell(String str, WritableCellFormat format) throws Exception {
            jxl.write.Number num = new jxl.write.Number(this.cell++, this.row, NumberUtils.toDouble(str), format);
            sheet.addCell(num);
        }
    }
}

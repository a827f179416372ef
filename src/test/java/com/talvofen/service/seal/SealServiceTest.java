/*
 * Calls SealService directly rather than through routes and checks both the returned F.Either and
 * the rows left in the seal tables. A merchant needs a status-2 verification for certificateApply,
 * and createSeal refuses a merchant with neither verification nor application; the bank goes the
 * same way through organ tables holding a single row, which the @BeforeEach wipes before every
 * test. ok() and code() unwrap the left value or the right Error's code. Seal images come back
 * Base64-encoded, and svg() turns them into text so assertions can look for the seal's words.
 */
package com.talvofen.service.seal;

import com.talvofen.AppTestBase;
import com.talvofen.db.Pager;
import com.talvofen.domain.query.EleOrganCertificateApplyTemp;
import com.talvofen.domain.query.EleOrganSealInfo;
import com.talvofen.form.seal.CertificateApplyReq;
import com.talvofen.form.seal.OrganSealInfoForm;
import com.talvofen.form.seal.SealCreateReq;
import com.talvofen.form.seal.SealDetailReq;
import com.talvofen.form.seal.SealDetailResp;
import com.talvofen.form.seal.SealPreviewReq;
import com.talvofen.supports.lib.F;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class SealServiceTest extends AppTestBase {

    /**
     * The service under test, injected from the test's Spring context.
     */
    @Autowired
    SealService seal;

    @BeforeEach
    void clearBankRows() {
        // The bank tables hold one row for the whole bank.
        jdbc.update("delete from ele_organ_certificate_apply_temp");
        jdbc.update("delete from ele_organ_certificate_apply");
        jdbc.update("delete from ele_organ_seal_info");
    }

    /**
     * Inserts a merchant verification whose id is merchant number plus status, so one merchant can
     * hold several rows as long as their statuses differ, as contractInfo needs. The legal name Li
     * Lei and phone 13812345678 are fixed and show up later in the personal seal and the masked
     * phone.
     */
    private void verified(String mchNo, int status, int type, String codeType, String idno) {
        jdbc.update("insert into ele_mch_verified (id, merchant_no, status, merchant_type, merchant_name, chan_no, legal_phone,"
                + " legal_name, legal_idno, code_type, license_no) values (?,?,?,?,?,?,?,?,?,?,?)",
                mchNo + status, mchNo, status, type, "Shop " + mchNo, "C1", "13812345678", "Li Lei", idno, codeType, "91330000");
    }

    /**
     * queryForMap demands exactly one row, so each read also shows that a retry updated the row
     * instead of adding another.
     */
    private Map<String, Object> row(String sql, Object... args) {
        return jdbc.queryForMap(sql, args);
    }

    /**
     * Fails with the Error's text when the call took the right side; the message supplier only
     * runs on failure.
     */
    private static <T> T ok(F.Either<T, com.talvofen.supports.lib.Error> e) {
        assertTrue(e.left.isDefined(), () -> "error " + e.right.get());
        return e.left.get();
    }

    /**
     * Reads the code of the right-side Error, the answer code the assertions compare.
     */
    private static int code(F.Either<?, com.talvofen.supports.lib.Error> e) {
        return e.right.get().code;
    }

    /**
     * bank true sends the application down the organ path, where merchantNo serves as the organ
     * number; organ name and codeUsc come back in the pending application and in the detail.
     */
    private static CertificateApplyReq apply(String mchNo, boolean bank) {
        CertificateApplyReq f = new CertificateApplyReq();
        f.setMerchantNo(mchNo);
        f.setIsBank(bank);
        f.setOrganName("Bank Org");
        f.setCodeUsc("91110000X");
        f.setLegalName("Wang");
        f.setLegalIdno("110101199001011234");
        f.setPhone("13900001111");
        return f;
    }

    /**
     * sealType carries the colour and hText the text the assertions later find in the image; qText
     * is the same for every seal built here.
     */
    private static SealCreateReq create(String organNo, Boolean bank, Integer isPerson, String model, String color, String hText) {
        SealCreateReq f = new SealCreateReq();
        f.setOrganNo(organNo);
        f.setIsBank(bank);
        f.setIsPerson(isPerson);
        f.setModelType(model);
        f.setSealType(color);
        f.sethText(hText);
        f.setqText("Top text");
        return f;
    }

    /**
     * Base64-decodes a stored or returned seal and reads it as UTF-8 text.
     */
    private static String svg(Object sealData) {
        return new String(Base64.getDecoder().decode((String) sealData), StandardCharsets.UTF_8);
    }

    @Test
    void merchantAppliesForCertificateThenCreatesSeal() {
        // Status 2 with merchant_type 0 lets the application through; the stored row records
        // status 1, the returned account id and type 0.
        verified("M100", 2, 0, null, "110101199001010011");
        Map<String, Object> applied = ok(seal.certificateApply(apply("M100", false)));
        Map<String, Object> ca = row("select * from ele_certificate_apply where merchant_no = 'M100'");
        assertEquals(1, ca.get("STATUS"));
        assertEquals(applied.get("accountId"), ca.get("ACCOUNT_ID"));
        assertEquals(0, ca.get("MERCHANT_TYPE"));

        // isPerson 0 without hText gives a seal whose image holds the legal name from the
        // verification.
        ok(seal.createSeal(create("M100", false, 0, "SQUARE", "RED", null)));
        Map<String, Object> si = row("select * from ele_seal_info where merchant_no = 'M100'");
        assertEquals(1, si.get("STATUS"));
        assertTrue(svg(si.get("SEAL_DATA")).contains("Li Lei"));
    }

    @Test
    void certificateApplyBranchesAndErrors() {
        // bank: only the pending organ application is stored
        ok(seal.certificateApply(apply("B1", true)));
        // searchCertificateInfo takes no arguments and returns the single pending bank
        // application.
        EleOrganCertificateApplyTemp temp = ok(seal.searchCertificateInfo());
        assertEquals("B1", temp.getOrganNo());
        assertEquals("91110000X", temp.getCodeUsc());
        // merchant without a status-2 verification
        verified("M200", 1, 0, null, "110101199001010022");
        // A status-1 verification is not enough: 11601.
        assertEquals(11601, code(seal.certificateApply(apply("M200", false))));
        // organ merchant gets an organ account
        verified("M201", 2, 1, "NATIONAL_LEGAL", "110101199001010033");
        // merchant_type 1 comes back as merchantType 1, and the application still succeeds.
        assertEquals(1, ok(seal.certificateApply(apply("M201", false))).get("merchantType"));
        assertEquals(1, row("select status from ele_certificate_apply where merchant_no = 'M201'").get("STATUS"));
        // SDK refusal is stored with its code and message
        verified("M202", 2, 0, null, " ");
        assertEquals(1003, code(seal.certificateApply(apply("M202", false))));
        // The refused application row records status 2.
        Map<String, Object> ca = row("select * from ele_certificate_apply where merchant_no = 'M202'");
        assertEquals(2, ca.get("STATUS"));
        assertEquals(1003, ca.get("FAIL_CODE"));
        assertEquals("idNo is blank", ca.get("FAIL_MSG"));
    }

    @Test
    void merchantSealBranchesAndErrors() {
        // M300 has neither verification nor application, so createSeal answers 11603.
        assertEquals(11603, code(seal.createSeal(create("M300", false, 1, "STAR", "RED", "x"))));
        verified("M301", 2, 1, "NATIONAL_LEGAL", "110101199001010044");
        ok(seal.certificateApply(apply("M301", false)));
        // An organ seal with hText Contract carries that text in its image.
        ok(seal.createSeal(create("M301", false, 1, "STAR", "BLUE", "Contract")));
        assertTrue(svg(row("select seal_data from ele_seal_info where merchant_no = 'M301'").get("SEAL_DATA")).contains("Contract"));
        // an unknown colour leaves the seal failed with the SDK's answer
        assertEquals(1006, code(seal.createSeal(create("M301", false, 1, "STAR", "GREEN", null))));
        // The failed attempt turns the same row to status 3 rather than adding one.
        Map<String, Object> si = row("select * from ele_seal_info where merchant_no = 'M301'");
        assertEquals(3, si.get("STATUS"));
        assertEquals(1006, si.get("FAIL_CODE"));
    }

    @Test
    void bankSealAndItsLimits() {
        ok(seal.certificateApply(apply("B2", true)));
        // An hText of 11 characters is refused with 11604, while the 10-character TenChars10 below
        // is accepted, so the limit lies at 10.
        assertEquals(11604, code(seal.createSeal(create("B2", true, 1, "STAR", "RED", "ElevenChars"))));
        // the account made for the refused text is kept and reused
        Map<String, Object> oca = row("select * from ele_organ_certificate_apply");
        assertEquals(1, oca.get("STATUS"));
        Map<String, Object> made = ok(seal.createSeal(create("B2", true, 1, "OVAL", "RED", "TenChars10")));
        // The successful seal returns that row's account id, and the row keeps it along with
        // status 1.
        assertEquals(oca.get("ACCOUNT_ID"), made.get("accountId"));
        oca = row("select * from ele_organ_certificate_apply");
        assertEquals(1, oca.get("STATUS"));
        assertEquals(made.get("accountId"), oca.get("ACCOUNT_ID"));
        Map<String, Object> os = row("select * from ele_organ_seal_info");
        assertEquals(1, os.get("STATUS"));
        assertEquals("B2", os.get("ORGAN_NO"));
        assertTrue(svg(os.get("SEAL_DATA")).contains("TenChars10"));
        // unknown template: the seal row fails with the SDK's code and message
        assertEquals(1005, code(seal.createSeal(create("B2", true, 1, "ROUND", "RED", null))));
        os = row("select * from ele_organ_seal_info");
        assertEquals(3, os.get("STATUS"));
        assertEquals("template type is unknown", os.get("FAIL_MSG"));
    }

    @Test
    void bankSealReusesTheStoredAccountAfterARestart() {
        // An application that succeeded in an earlier run of the program.
        ok(seal.certificateApply(apply("B3", true)));
        // Writes a succeeded organ application by hand next to the pending one; createSeal then
        // returns this stored account id.
        jdbc.update("insert into ele_organ_certificate_apply (id, organ_no, organ_name, legal_name, status, account_id)"
                + " values ('oca1', 'B3', 'Bank Org', 'Wang', 1, '0123456789abcdef0123456789abcdef')");
        Map<String, Object> made = ok(seal.createSeal(create("B3", true, 1, "STAR", "RED", null)));
        assertEquals("0123456789abcdef0123456789abcdef", made.get("accountId"));
        assertEquals(1, row("select status from ele_organ_seal_info").get("STATUS"));
    }

    @Test
    void previewsPageAndDetail() {
        ok(seal.certificateApply(apply("B4", true)));
        ok(seal.createSeal(create("B4", true, 1, "STAR", "RED", "Bank")));
        // A request with nothing set previews the bank seal; sealPDF holds the Base64 image.
        SealPreviewReq bank = new SealPreviewReq();
        String bankSeal = (String) ok(seal.sealPreview(bank)).get("sealPDF");
        assertTrue(svg(bankSeal).contains("Bank"));

        verified("M400", 2, 0, null, "110101199001010055");
        ok(seal.certificateApply(apply("M400", false)));
        ok(seal.createSeal(create("M400", false, 0, "RECTANGLE", "BLACK", null)));
        SealPreviewReq mch = new SealPreviewReq();
        // setBank(false) with a merchant number previews that merchant's seal; colour BLACK shows
        // up as black in the image.
        mch.setBank(false);
        mch.setMerchantNo("M400");
        assertTrue(svg(ok(seal.sealPreview(mch)).get("sealPDF")).contains("black"));

        // The bank tables were emptied before the test, so the page holds just B4's seal; it gives
        // display labels for model and colour while the column keeps STAR.
        Pager<EleOrganSealInfo> page = ok(seal.searchPage(new OrganSealInfoForm()));
        assertEquals(1, page.totalRows);
        assertEquals("圆形", page.innerData.get(0).getModelType());
        assertEquals("红色", page.innerData.get(0).getSealType());
        assertEquals("STAR", row("select model_type from ele_organ_seal_info").get("MODEL_TYPE"));

        // An empty detail request reads the single bank seal together with the organ data from the
        // application; status comes back as the string 1.
        SealDetailResp detail = ok(seal.searchOrganSealInfoDetail(new SealDetailReq()));
        assertEquals("Bank Org", detail.getOrganName());
        assertEquals("91110000X", detail.getCodeUsc());
        assertEquals("圆形", detail.getModelType());
        assertEquals("1", detail.getStatus());
    }

    @Test
    void contractInfo() {
        SealPreviewReq f = new SealPreviewReq();
        f.setMerchantNo("M500");
        // A merchant with no verification at all answers 11606.
        assertEquals(11606, code(seal.searchContractInfo(f)));
        // the status-2 verification wins over the others
        verified("M500", 3, 0, null, "x");
        verified("M500", 2, 1, null, "x");
        // verifyStatus below is 3, the status of t2.
        jdbc.update("insert into ele_transfer_money_verified (id, merchant_no, status) values ('t1','M500',1),('t2','M500',3)");
        // s2 supplies the reported states: merchant_check 1 as confirmStatus, merchant_status 2 as
        // signStatus and organ_status 3 as bankSignStatus; its bank_check 4 is not reported.
        jdbc.update("insert into ele_merchant_sign (id, merchant_no, contract_name, contract_no, merchant_check, merchant_status,"
                + " organ_status, bank_check) values ('s1','M500','C','N1',0,1,0,0),('s2','M500','C','N2',1,2,3,4)");
        Map<String, Object> info = ok(seal.searchContractInfo(f));
        assertEquals(1, info.get("merchantType"));
        // The phone keeps its first three and last four digits.
        assertEquals("138****5678", info.get("phone"));
        assertEquals(3, info.get("verifyStatus"));
        // sealStatus is 0, as M500 was never given a seal.
        assertEquals(0, info.get("sealStatus"));
        assertEquals(1, info.get("confirmStatus"));
        assertEquals(2, info.get("signStatus"));
        assertEquals(3, info.get("bankSignStatus"));
    }

    @Test
    void contractSignPreviewPaths() {
        // A merchant with no sign row answers 11608.
        assertEquals(11608, code(seal.merchantApplyContractSignPreview("M601")));
        jdbc.update("insert into ele_merchant_sign (id, merchant_no, contract_name, merchant_check, merchant_status)"
                + " values ('p1','M600','A',0,1)");
        // A sign row whose merchant_check is still 0 also answers 11608.
        assertEquals(11608, code(seal.merchantApplyContractSignPreview("M600")));
        jdbc.update("update ele_merchant_sign set merchant_check = 1 where id = 'p1'");
        // With merchant_check 1 the path is contracts/init/ followed by contract name, dash,
        // merchant number and .pdf.
        assertEquals("contracts/init/A-M600.pdf", ok(seal.merchantApplyContractSignPreview("M600")));
        jdbc.update("insert into ele_organ_sign (id, status) values ('o1', 1)");
        // A second sign row linked to organ sign o1 with merchant_status 2 moves the answer to the
        // dist folder while o1 has status 1, and to final once o1 has status 2.
        jdbc.update("insert into ele_merchant_sign (id, merchant_no, organ_id, contract_name, merchant_check, merchant_status)"
                + " values ('p2','M600','o1','A',1,2)");
        assertEquals("contracts/dist/A-M600.pdf", ok(seal.merchantApplyContractSignPreview("M600")));
        jdbc.update("update ele_organ_sign set status = 2 where id = 'o1'");
        assertEquals("contracts/final/A-M600.pdf", ok(seal.merchantApplyContractSignPreview("M600")));
    }
}

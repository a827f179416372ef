/*
 * Issues e-signature accounts and template seals for merchants and for the bank's own
 * organisation, and keeps each application and seal as an Ebean row. It also answers the status,
 * preview and contract-path queries that read those rows. On the merchant path, certificateApply
 * registers the verified merchant's person or organisation account with the SDK. On the bank path,
 * certificateApply only stores the organisation details in a temporary row; createSeal later
 * copies that row into the application, registers the account if needed, and asks the SDK for a
 * seal. Every public method returns F.Either: Left carries the data and Right carries an Error.
 * Where the SDK reports a failure, its code and message are saved on the row before returning.
 */
package com.talvofen.service.seal;

import com.avaje.ebean.Ebean;
import com.avaje.ebean.ExpressionList;
import com.avaje.ebean.RawSqlBuilder;
import com.avaje.ebean.Transaction;
import com.google.common.collect.Maps;
import com.timevale.esign.sdk.tech.bean.OrganizeBean;
import com.timevale.esign.sdk.tech.bean.PersonBean;
import com.timevale.esign.sdk.tech.bean.result.AddAccountResult;
import com.timevale.esign.sdk.tech.bean.result.AddSealResult;
import com.timevale.esign.sdk.tech.bean.seal.OrganizeTemplateType;
import com.timevale.esign.sdk.tech.bean.seal.PersonTemplateType;
import com.timevale.esign.sdk.tech.bean.seal.SealColor;
import com.timevale.esign.sdk.tech.impl.constants.OrganRegType;
import com.timevale.esign.sdk.tech.service.AccountService;
import com.timevale.esign.sdk.tech.service.EsignsdkService;
import com.timevale.esign.sdk.tech.service.UserSignService;
import com.timevale.esign.sdk.tech.service.factory.AccountServiceFactory;
import com.timevale.esign.sdk.tech.service.factory.EsignsdkServiceFactory;
import com.timevale.esign.sdk.tech.service.factory.SealServiceFactory;
import com.timevale.esign.sdk.tech.service.factory.UserSignServiceFactory;
import com.talvofen.commons.Enums;
import com.talvofen.commons.FailCoding;
import com.talvofen.constant.ConstantSQL;
import com.talvofen.core.config.ConfigManager;
import com.talvofen.db.Pager;
import com.talvofen.domain.query.EleCertificateApply;
import com.talvofen.domain.query.EleMchVerified;
import com.talvofen.domain.query.EleMerchantSign;
import com.talvofen.domain.query.EleOrganCertificateApply;
import com.talvofen.domain.query.EleOrganCertificateApplyTemp;
import com.talvofen.domain.query.EleOrganSealInfo;
import com.talvofen.domain.query.EleOrganSign;
import com.talvofen.domain.query.EleSealInfo;
import com.talvofen.domain.query.EleTransferMoneyVerified;
import com.talvofen.form.seal.CertificateApplyReq;
import com.talvofen.form.seal.OrganSealInfoForm;
import com.talvofen.form.seal.SealCreateReq;
import com.talvofen.form.seal.SealDetailReq;
import com.talvofen.form.seal.SealDetailResp;
import com.talvofen.form.seal.SealPreviewReq;
import com.talvofen.supports.lib.Error;
import com.talvofen.supports.lib.F;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class SealService {
    /**
     * Factory-built SDK handles held in static fields, so every instance of this Spring bean
     * shares them. SERVICE registers accounts and SEAL creates template seals.
     */
    private static AccountService SERVICE = AccountServiceFactory.instance();
    private static UserSignService userSign = UserSignServiceFactory.instance();
    private static EsignsdkService SDK = EsignsdkServiceFactory.instance();
    private static com.timevale.esign.sdk.tech.service.SealService SEAL = SealServiceFactory.instance();
    private static Logger logger = LoggerFactory.getLogger(SealService.class);

    /**
     * Maps stored colour codes (RED, BLUE, BLACK) and shape codes (STAR, OVAL) to display labels.
     * searchPage and searchOrganSealInfoDetail pass modelType and sealType through it, and a code
     * not in the map becomes null.
     */
    private static Map<String, String> sealModel = new HashMap<String, String>() {
        {
            put("RED", "红色");
            put("BLUE", "蓝色");
            put("BLACK", "黑色");
            put("STAR", "圆形");
            put("OVAL", "椭圆");
        }
    };

    /**
     * On the merchant path, registers an e-signature account for a merchant whose verification row
     * has status 2. For a PERSON merchant it registers the legal person; for any other type it
     * registers the organisation. The application row for the merchant number is reused if
     * present, otherwise created in APPLYING state. The SDK result then marks it APPLY_FAIL with
     * the SDK error, or APPLY_SUCC with the account id. Any exception, including one thrown by the
     * SDK call, becomes CERTIFICATE_APPLY_FAIL.
     */
    public F.Either<Map<String, Object>, Error> certificateApply(CertificateApplyReq form) {
        Map<String, Object> result = new HashMap<>();
        EleMchVerified mchVerified =
                Ebean.find(EleMchVerified.class).where().eq("merchantNo", form.getMerchantNo()).eq("status", 2).setMaxRows(1).findUnique();
        // The bank path needs no verified merchant, so a missing row fails only when isBank is
        // false. Past this check, mchVerified is non-null on the merchant path.
        if (mchVerified == null && !form.getIsBank()) {
            logger.info("Method = SealService.certificateApply, ErrorMessage:{}", FailCoding.MCH_CERTIFICATE_NOT_EXISTS.message);
            return F.Either.Right(FailCoding.MCH_CERTIFICATE_NOT_EXISTS);
        }
        try {
            // 申请证书
            if (form.getIsBank()) {
                // Only stores or overwrites the temporary organisation row; no SDK account is
                // created here. The bank result therefore carries status but no accountId.
                addOrganApplyTemp(form);
                result.put("status", true);
            } else {
                //添加证书申请信息
                Integer merchantType = mchVerified.getMerchantType();
                // The application is keyed by merchant number. A repeat request reuses the same
                // row and overwrites its status, fail fields and account id.
                EleCertificateApply eleCertificateApply = Ebean.find(EleCertificateApply.class).where().eq("merchantNo", form.getMerchantNo()).findUnique();
                if (eleCertificateApply == null) {
                    eleCertificateApply = addPersonApply(mchVerified, merchantType);
                }
                AddAccountResult applyResult = null;
                // Merchant type picks the SDK call. applyOrgan gets a null form, so every
                // organisation value comes from the verification row.
                if (merchantType == Enums.EleMerchantType.PERSON.val()) {
                    applyResult = applyPerson(mchVerified);
                } else {
                    applyResult = applyOrgan(mchVerified, null);
                }
                String accountId = applyResult.getAccountId();
                eleCertificateApply.setFailCode(applyResult.getErrCode());
                eleCertificateApply.setFailMsg(applyResult.getMsg());
                // A blank account id means the SDK refused. The failure status, code and message
                // are saved, and the SDK's own code and message go back in the Error.
                if (!StringUtils.isNotBlank(accountId)) {
                    eleCertificateApply.setStatus(Enums.CertiApplyStatus.APPLY_FAIL.val());
                    eleCertificateApply.save();
                    logger.info("Method = SealService.certificateApply, ErrorMessage:{}", applyResult.getMsg());
                    return F.Either.Right(new Error(applyResult.getErrCode(), applyResult.getMsg()));
                } else {
                    eleCertificateApply.setAccountId(accountId);
                }
                eleCertificateApply.setStatus(Enums.CertiApplyStatus.APPLY_SUCC.val());
                eleCertificateApply.save();
                result.put("status", true);
                result.put("accountId", accountId);
                result.put("merchantType",merchantType);
            }
        } catch (Exception e) {
            // Only the fixed failure message is logged; the exception itself is dropped.
            logger.error("Method = SealService.certificateApply, ErrorMessage:{}", FailCoding.CERTIFICATE_APPLY_FAIL.message);
            return F.Either.Right(FailCoding.CERTIFICATE_APPLY_FAIL);
        }
        return F.Either.Left(result);
    }


    /**
     * Upserts the bank's organisation certificate application. The query has no condition, so it
     * reads the whole table, and Ebean's findUnique fails if more than one row exists. A new row
     * starts in APPLYING with a random UUID. An existing row keeps its id, status and account id.
     * In both cases the organisation fields are copied from the temporary row and the apply time
     * is reset. A new row is read back by its id after saving; an existing one is returned as is.
     */
    private EleOrganCertificateApply addOrganApply(EleOrganCertificateApplyTemp form) {
        EleOrganCertificateApply ocerApply = Ebean.find(EleOrganCertificateApply.class).findUnique();
        boolean isNew = ocerApply == null;
        String uuid = UUID.randomUUID().toString();
        if (isNew) {
            ocerApply = new EleOrganCertificateApply();
            ocerApply.setStatus(Enums.CertiApplyStatus.APPLYING.val());
            ocerApply.setId(uuid);
        }
        ocerApply.setOrganNo(form.getOrganNo());
        ocerApply.setOrganName(form.getOrganName());
        ocerApply.setCodeUsc(form.getCodeUsc());
        ocerApply.setLegalName(form.getLegalName());
        ocerApply.setLegalIdno(form.getLegalIdno());
        ocerApply.setPhone(form.getPhone());
        // Legal area is always 0, the same area value that applyPerson and applyOrgan send to the
        // SDK.
        ocerApply.setLegalArea(0);
        ocerApply.setApplyTime(new Date());
        ocerApply.save();

        if (!isNew) {
            return ocerApply;
        }
        return Ebean.find(EleOrganCertificateApply.class, uuid);
    }

    /**
     * Same single-row upsert as addOrganApply, but for the temporary bank details taken straight
     * from the request. A new row gets a UUID id and a createTime; an existing one only gets an
     * updateTime. The request's merchant number is stored as the organ number.
     */
    private EleOrganCertificateApplyTemp addOrganApplyTemp(CertificateApplyReq form) {
        EleOrganCertificateApplyTemp oca = Ebean.find(EleOrganCertificateApplyTemp.class).findUnique();
        String uuid = UUID.randomUUID().toString();
        Boolean isNew = false;
        if (oca == null) {
            isNew = true;
            oca = new EleOrganCertificateApplyTemp();
            oca.setCreateTime(new Date());
            oca.setId(uuid);
        } else {
            oca.setUpdateTime(new Date());
        }
        oca.setOrganName(form.getOrganName());
        oca.setOrganNo(form.getMerchantNo());
        oca.setCodeUsc(form.getCodeUsc());
        oca.setLegalName(form.getLegalName());
        oca.setLegalIdno(form.getLegalIdno());
        oca.setPhone(form.getPhone());

        oca.save();
        if (!isNew) {
            return oca;
        }
        return Ebean.find(EleOrganCertificateApplyTemp.class, uuid);
    }

    /**
     * Copies the editable organisation fields from the temporary row onto an existing application
     * and saves it. organNo, status and account id are left as they were.
     */
    private void updateOrganApply(EleOrganCertificateApply oca, EleOrganCertificateApplyTemp form) {
        oca.setOrganName(form.getOrganName());
        oca.setCodeUsc(form.getCodeUsc());
        oca.setLegalName(form.getLegalName());
        oca.setLegalIdno(form.getLegalIdno());
        oca.setPhone(form.getPhone());
        oca.save();
    }

    /**
     * Creates a fresh application in APPLYING state from the verification row, using the merchant
     * name as the organisation name too. It returns the row reloaded by its new UUID.
     * certificateApply calls it only when no row exists for the merchant number.
     */
    private EleCertificateApply addPersonApply(EleMchVerified mchVerified, Integer merchantType) {
        EleCertificateApply certificateApply = new EleCertificateApply();
        String uuid = UUID.randomUUID().toString();
        certificateApply.setId(uuid);
        certificateApply.setMerchantNo(mchVerified.getMerchantNo());
        certificateApply.setMerchantName(mchVerified.getMerchantName());
        certificateApply.setOrganName(mchVerified.getMerchantName());
        certificateApply.setChanNo(mchVerified.getChanNo());
        certificateApply.setPhone(mchVerified.getLegalPhone());
        certificateApply.setLegalName(mchVerified.getLegalName());
        certificateApply.setLegalIdno(mchVerified.getLegalIdno());
        certificateApply.setCodeType(mchVerified.getCodeType());
        certificateApply.setLicenseNo(mchVerified.getLicenseNo());
        certificateApply.setMerchantType(merchantType);
        certificateApply.setLegalArea(0);
        certificateApply.setCreateTime(new Date());
        certificateApply.setStatus(Enums.CertiApplyStatus.APPLYING.val());
        certificateApply.save();
        return Ebean.find(EleCertificateApply.class, uuid);
    }


    /**
     * Registers a personal account from the legal person's name, id number and phone, with person
     * area 0. The returned AddAccountResult carries either an account id or an error code and
     * message.
     */
    private AddAccountResult applyPerson(EleMchVerified mchVerified) {
        String name = mchVerified.getLegalName();
        String idno = mchVerified.getLegalIdno();
        String mobile = mchVerified.getLegalPhone();
        int area = 0;
        PersonBean personBean = new PersonBean();
        personBean.setMobile(mobile).setName(name).setIdNo(idno).setPersonArea(area);
        return SERVICE.addAccount(personBean);
    }

    /**
     * Builds the organisation account request from the temporary bank row when that row has a USC
     * code, otherwise from the merchant verification row. Example: with form null, licenseNo is
     * "", so fromForm is false and every value, including regType from codeType, comes from
     * mchVerified. With a form holding a code, regType is CODE_USC's value and the code becomes
     * the organ code.
     */
    private AddAccountResult applyOrgan(EleMchVerified mchVerified, EleOrganCertificateApplyTemp form) {
        String licenseNo = form != null ? form.getCodeUsc() : "";
        boolean fromForm = StringUtils.isNotBlank(licenseNo);
        String mobile = fromForm ? form.getPhone() : mchVerified.getLegalPhone();
        String name = fromForm ? form.getOrganName() : mchVerified.getMerchantName();
        int organType = 0;
        String regType = fromForm ? Enums.OrganRegTypes.CODE_USC.val() : mchVerified.getCodeType();
        String organCode = fromForm ? licenseNo : mchVerified.getLicenseNo();
        int userType = 2;
        String legalName = fromForm ? form.getLegalName() : mchVerified.getLegalName();
        String legalIdNo = fromForm ? form.getLegalIdno() : mchVerified.getLegalIdno();
        int legalArea = 0;
        OrganRegType organRegType = null;
        // regType is matched case-insensitively against three codes. Any other value leaves
        // organRegType null in the request sent to the SDK.
        if ("NATIONAL_LEGAL".equalsIgnoreCase(regType)) {
            organRegType = OrganRegType.NORMAL;
        } else if ("NATIONAL_LEGAL_MERGE".equalsIgnoreCase(regType)) {
            organRegType = OrganRegType.MERGE;
        } else if ("codeREG".equalsIgnoreCase(regType)) {
            organRegType = OrganRegType.REGCODE;
        }
        OrganizeBean org = new OrganizeBean();
        // The legal person is also sent as the agent, and the email is sent empty.
        org.setMobile(mobile).setEmail("").setName(name).setOrganType(organType)
                .setRegType(organRegType).setOrganCode(organCode)
                .setUserType(userType).setLegalName(legalName).setLegalIdNo(legalIdNo)
                .setAgentName(legalName).setAgentIdNo(legalIdNo)
                .setLegalArea(legalArea);
        return SERVICE.addAccount(org);
    }

    /**
     * 创建印章
     */
    public F.Either<Map<String, Object>, Error> createSeal(SealCreateReq form) {
        // Two paths. For the bank, the seal belongs to the single organisation account built from
        // the temporary row, which is registered first unless its application is already
        // APPLY_SUCC. For a merchant, the account id comes from its certificate application.
        // There, isPerson 0 requests a personal seal and any other value an organisation seal.
        Map<String, Object> result = new HashMap<>();
        Integer isPerson = form.getIsPerson();
        String templateType = form.getModelType();
        String color = form.getSealType();
        String hText = form.gethText();
        String qText = form.getqText();
        // Ebean binds this transaction to the current thread, so the saves made here and in the
        // add* helpers join it. Commit happens after a branch finishes, once a new bank account is
        // stored, or before returning an SDK failure so that its code and message stay stored;
        // other early returns store nothing more. An exception rolls back, and finally always ends
        // the transaction.
        Transaction transaction = Ebean.beginTransaction();

        try {

            if(form.isBank()){ //判断是否为银行渠道
                // The temporary row stored by certificateApply on the bank path is the source of
                // the bank's details. addOrganApply copies it into the application row on every
                // call.
                EleOrganCertificateApplyTemp temp = Ebean.find(EleOrganCertificateApplyTemp.class).findUnique();
                EleOrganCertificateApply oca = addOrganApply(temp);
                // A successful application reuses the stored account id without calling the SDK again.
                if (oca.getStatus() == Enums.CertiApplyStatus.APPLY_SUCC.val()) {
                    result.put("status", true);
                    result.put("accountId", oca.getAccountId());
                }else{
                    AddAccountResult applyResult = applyOrgan(null,temp);
                    String accountId = applyResult.getAccountId();
                    oca.setFailCode(applyResult.getErrCode());
                    oca.setFailMsg(applyResult.getMsg());
                    if (!StringUtils.isNotBlank(accountId)) {
                        oca.setStatus(Enums.CertiApplyStatus.APPLY_FAIL.val());
                        oca.save();
                        transaction.commit();
                        logger.info("Method = SealService.createSeal, ErrorMessage:{}", applyResult.getMsg());
                        return F.Either.Right(new Error(applyResult.getErrCode(), applyResult.getMsg()));
                    } else {
                        oca.setAccountId(accountId);
                    }
                    oca.setStatus(Enums.CertiApplyStatus.APPLY_SUCC.val());
                    oca.save();
                    result.put("status", true);
                    result.put("accountId", accountId);
                    oca.setFailCode(applyResult.getErrCode());
                    oca.setFailMsg(applyResult.getMsg());
                    oca.save();
                    // Unlike commit, commitAndContinue leaves the same transaction usable for the
                    // seal-row saves that follow.
                    transaction.commitAndContinue();
                }
                // The seal row is saved with the request's shape, colour and texts before the SDK
                // call, so the SDK outcome can be recorded on it afterwards.
                EleOrganSealInfo organSealInfo = addOrganSeal(form,oca);
                // Example: a 12-character hText returns BANK_SEAL_EXCEED_THE_LIMIT without any SDK
                // seal call; 10 characters or fewer go on.
                if (StringUtils.isNotBlank(hText) && hText.length() > 10) {
                    logger.info("Method = SealService.createSeal, ErrorMessage:{}", FailCoding.BANK_SEAL_EXCEED_THE_LIMIT.message);
                    return F.Either.Right(FailCoding.BANK_SEAL_EXCEED_THE_LIMIT);
                }

                // The account id is set either from the stored successful application or from the
                // registration just above.
                AddSealResult sealResult = createOrganSeal(oca.getAccountId(), templateType,color, hText ,qText);
                organSealInfo.setFailCode(sealResult.getErrCode());
                organSealInfo.setFailMsg(sealResult.getMsg());
                if (sealResult.getErrCode() != 0){ // 用户新增章失败
                    organSealInfo.setStatus(Enums.SealCreateStatus.FAIL.val());
                    organSealInfo.save();
                    transaction.commit();
                    logger.info("Method = SealService.createSeal, ErrorMessage:{}",sealResult.getMsg());
                    return F.Either.Right(new Error(sealResult.getErrCode(),sealResult.getMsg()));
                }
                //用户新增章成功
                organSealInfo.setStatus(Enums.SealCreateStatus.SUCC.val());
                // The SDK's seal data is stored on the row, and sealPreview returns this value for
                // the bank.
                organSealInfo.setSealData(sealResult.getSealData());
                organSealInfo.save();
            }else { //用户渠道
                // Merchant path: the request's organ number is looked up as a merchant number. A
                // missing application, or one without an account id, gives
                // MCH_CERTIFICATE_NOT_PASS; the account id is only set after a successful
                // registration.
                EleCertificateApply ca = Ebean.find(EleCertificateApply.class).where().eq("merchantNo", form.getOrganNo()).findUnique();
                if (ca == null) {
                    logger.info("Method = SealService.createSeal, ErrorMessage:{}", FailCoding.MCH_CERTIFICATE_NOT_PASS.message);
                    return F.Either.Right(FailCoding.MCH_CERTIFICATE_NOT_PASS);
                } else if (StringUtils.isBlank(ca.getAccountId())) {
                    logger.info("Method = SealService.createSeal, ErrorMessage:{}", FailCoding.MCH_CERTIFICATE_NOT_PASS.message);
                    return F.Either.Right(FailCoding.MCH_CERTIFICATE_NOT_PASS);
                }

                // An existing seal row for the merchant is reused and keeps the shape, colour and
                // texts stored when it was created. Only its status, fail fields and seal data
                // change below.
                EleSealInfo sealInfo = Ebean.find(EleSealInfo.class).where().eq("merchantNo", form.getOrganNo()).findUnique();
                if (sealInfo == null) {
                    sealInfo = addPersonSeal(form, ca);
                }
                AddSealResult sealResult;
                // Personal seals take no text lines; organisation seals pass hText and qText.
                if (isPerson == 0) { //个人章
                    sealResult = createPersonSeal(ca.getAccountId(), templateType, color);
                } else { //企业章
                    sealResult = createOrganSeal(ca.getAccountId(), templateType, color, hText, qText);
                }
                sealInfo.setFailCode(sealResult.getErrCode());
                sealInfo.setFailMsg(sealResult.getMsg());
                if (sealResult.getErrCode() != 0) { // 用户新增章失败
                    sealInfo.setStatus(Enums.SealCreateStatus.FAIL.val());
                    sealInfo.save();
                    transaction.commit();
                    logger.info("Method = SealService.createSeal, ErrorMessage:{}", sealResult.getMsg());
                    return F.Either.Right(new Error(sealResult.getErrCode(), sealResult.getMsg()));
                }
                //用户新增章成功
                sealInfo.setStatus(Enums.SealCreateStatus.SUCC.val());
                sealInfo.setSealData(sealResult.getSealData());
                sealInfo.save();
            }
            transaction.commit();
        } catch (Exception e) {
            // Rolls back every save made since the last commit, and replaces the exception with
            // SEAL_CAEATE_FAIL.
            transaction.rollback();
            logger.error("Method = SealService.createSeal, ErrorMessage:{}", FailCoding.SEAL_CAEATE_FAIL.message);
            return F.Either.Right(FailCoding.SEAL_CAEATE_FAIL);
        } finally {
            transaction.end();
        }
        return F.Either.Left(result);
    }

    /**
     * Creates the merchant's seal row from its certificate application and the request's seal
     * options. The row is saved with status 2 before the SDK call and returned reloaded by its
     * UUID.
     */
    private EleSealInfo addPersonSeal(SealCreateReq form,EleCertificateApply ca) {
        EleSealInfo sealInfo = new EleSealInfo();
        String uuid = UUID.randomUUID().toString();
        sealInfo.setId(uuid);
        sealInfo.setMerchantName(ca.getMerchantName());
        sealInfo.setMerchantNo(ca.getMerchantNo());
        sealInfo.setChanNo(ca.getChanNo());
        sealInfo.setMerchantType(ca.getMerchantType());
        sealInfo.setAccountId(ca.getAccountId());
        sealInfo.setModelType(form.getModelType());
        sealInfo.setSealType(form.getSealType());
        sealInfo.sethText(form.gethText());
        sealInfo.setqText(form.getqText());
        sealInfo.setOrganName(ca.getOrganName());
        sealInfo.setStatus(2);
        sealInfo.save();
        return Ebean.find(EleSealInfo.class, uuid);
    }

    /**
     * Upserts the bank's seal row; the query has no condition, so a single row is expected. A new
     * row gets a UUID. In both cases the owner details come from the application and the seal
     * options from the request, createTime is reset, and status is set to 2.
     */
    private EleOrganSealInfo addOrganSeal(SealCreateReq form,EleOrganCertificateApply oca) {
        EleOrganSealInfo organSealInfo = Ebean.find(EleOrganSealInfo.class).where().findUnique();
        String uuid = UUID.randomUUID().toString();
        Boolean isNew = false;
        if (organSealInfo == null) {
            isNew = true;
            organSealInfo = new EleOrganSealInfo();
            organSealInfo.setId(uuid);
        }
        organSealInfo.setUserName(oca.getLegalName());
        organSealInfo.setOrganNo(form.getOrganNo());
        organSealInfo.setOrganName(oca.getOrganName());
        organSealInfo.setAccountId(oca.getAccountId());
        organSealInfo.setOrganName(oca.getOrganName());
        organSealInfo.setPhone(oca.getPhone());
        organSealInfo.setCreateTime(new Date());
        organSealInfo.setModelType(form.getModelType());
        organSealInfo.setSealType(form.getSealType());
        organSealInfo.sethText(form.gethText());
        organSealInfo.setqText(form.getqText());
        organSealInfo.setStatus(2);
        organSealInfo.save();
        if (!isNew) {
            return organSealInfo;
        }
        return Ebean.find(EleOrganSealInfo.class, uuid);
    }

    /**
     * Turns the template and colour strings into SDK enums by a case-insensitive match against
     * each enum's description and colour text. The first match wins, and no match leaves that
     * argument null for the SDK. A null templateType or color throws a NullPointerException, which
     * createSeal's catch turns into SEAL_CAEATE_FAIL.
     */
    private AddSealResult createOrganSeal(String accountId, String templateType, String color, String hText, String qText) {
        OrganizeTemplateType template = null;
        SealColor sColor = null;
        for (OrganizeTemplateType organizeTemplateType : OrganizeTemplateType.values()) {
            if (templateType.equalsIgnoreCase(organizeTemplateType.template().disc())) {
                template = organizeTemplateType;
                break;
            }
        }
        for (SealColor sealColor : SealColor.values()) {
            if (color.equalsIgnoreCase(sealColor.color().getColor())) {
                sColor = sealColor;
                break;
            }
        }
        return SEAL.addTemplateSeal(accountId, template, sColor, hText, qText);
    }

    /**
     * Same string-to-enum matching as createOrganSeal, but against the personal template types;
     * the SDK call takes no text lines.
     */
    private AddSealResult createPersonSeal(String accountId, String templateType, String color) {
        PersonTemplateType template = null;
        SealColor sColor = null;
        for (PersonTemplateType personTemplateType : PersonTemplateType.values()) {
            if (templateType.equalsIgnoreCase(personTemplateType.template().disc())) {
                template = personTemplateType;
                break;
            }
        }
        for (SealColor sealColor : SealColor.values()) {
            if (color.equalsIgnoreCase(sealColor.color().getColor())) {
                sColor = sealColor;
                break;
            }
        }
        return SEAL.addTemplateSeal(accountId, template, sColor);
    }


    /**
     * 预览印章
     */
    public F.Either<Map<String, Object>, Error> sealPreview(SealPreviewReq form) {
        // Returns the stored seal data under sealPDF. For the bank it reads the single
        // organisation seal row; otherwise it reads the merchant's seal row by merchant number. A
        // missing row yields an empty string rather than an error.
        Map<String, Object> result = new HashMap<>();
        String sealData;
        if(form.getBank()){ // 银行
            EleOrganSealInfo organSealInfo = Ebean.find(EleOrganSealInfo.class).findUnique();
            sealData = organSealInfo == null ? "" : organSealInfo.getSealData();
        }else{ //用户
            EleSealInfo sealInfo = Ebean.find(EleSealInfo.class).where().eq("merchantNo", form.getMerchantNo()).findUnique();
            sealData = sealInfo == null ? "" : sealInfo.getSealData();
        }
        result.put("sealPDF", sealData);
        return F.Either.Left(result);
    }

    public F.Either<Pager<EleOrganSealInfo>, Error> searchPage(OrganSealInfoForm form) {
        // The expression list gets no conditions here, so every organisation seal row is eligible.
        // The form goes only to Pager.
        ExpressionList<EleOrganSealInfo> exp = Ebean.find(EleOrganSealInfo.class).where();
        Pager<EleOrganSealInfo> page = Pager.genePager(exp.query(), form);
        // Replaces each returned row's modelType and sealType codes with their sealModel labels;
        // this changes the entities in the page, not the stored rows.
        page.innerData.forEach(s -> {
            s.setModelType(sealModel.get(s.getModelType()));
            s.setSealType(sealModel.get(s.getSealType()));
        });
        return F.Either.Left(page);
    }

    /**
     * 银行端查询银行账号印章关联详情
     */
    public F.Either<SealDetailResp, Error> searchOrganSealInfoDetail(SealDetailReq form) {
        // Merges the bank's single certificate application and single seal row into one response.
        // The form is not read. Either half stays unset when its row is missing.
        EleOrganCertificateApply certificateApply = Ebean.find(EleOrganCertificateApply.class).findUnique();
        EleOrganSealInfo sealInfo = Ebean.find(EleOrganSealInfo.class).findUnique();
        SealDetailResp sealDetailResp = new SealDetailResp();
        if (certificateApply != null){
            sealDetailResp.setOrganName(certificateApply.getOrganName());
            sealDetailResp.setCodeUsc(certificateApply.getCodeUsc());
            sealDetailResp.setLegalName(certificateApply.getLegalName());
            sealDetailResp.setLegalIdno(certificateApply.getLegalIdno());
            sealDetailResp.setAccountId(certificateApply.getAccountId());
            sealDetailResp.setPhone(certificateApply.getPhone());
        }

        if (sealInfo != null){
            sealDetailResp.setModelType(sealModel.get(sealInfo.getModelType()));
            sealDetailResp.setSealType(sealModel.get(sealInfo.getSealType()));
            sealDetailResp.sethText(sealInfo.gethText());
            sealDetailResp.setqText(sealInfo.getqText());
            sealDetailResp.setStatus(sealInfo.getStatus() + "");
            sealDetailResp.setUserName(sealInfo.getUserName());
            sealDetailResp.setCreateTime(sealInfo.getCreateTime());
        }
        return F.Either.Left(sealDetailResp);
    }

    /**
     * 查询合同印章信息 - (电子签约,印章信息)
     */
    public F.Either<Map<String, Object>, Error> searchContractInfo(SealPreviewReq form) {
        // Collects the merchant's contract progress: the verification row from a raw query, the
        // transfer-verification status for organisation merchants, the seal status, and the states
        // of its highest-priority signing record. Any exception becomes MCH_INFO_QUERY_EXCEPTION.
        Map<String, Object> result = Maps.newHashMap();
        try {
            EleMchVerified mchVerified = Ebean.createQuery(EleMchVerified.class)
                    .setRawSql(RawSqlBuilder.parse(ConstantSQL.VERFILD_QUERY).create())
                    .setParameter("merchantNo", form.getMerchantNo()).setMaxRows(1)
                    .findUnique();
            if (mchVerified == null) {
                logger.info("Method = SealService.searchContractInfo, ErrorMessage:{}", FailCoding.MCH_INFO_NOT_EXISTS.message);
                return F.Either.Right(FailCoding.MCH_INFO_NOT_EXISTS);
            }
            // 用户类型
            Integer merchantType = mchVerified.getMerchantType();
            // 验证状态(0 - 待验证)
            Integer verifyStatus = 0;
            // 签约状态
            Integer signStatus = null;
            // 确认状态
            Integer confirmStatus = null;
            // 申请状态
            Integer applyStatus = 0;
            // 是否为法人商户
            boolean isOrgan = mchVerified.getMerchantType() == Enums.EleMerchantType.ORGAN.val();
            Integer bankSignStatus = null;
            if (isOrgan) {
                // 法人商户
                List<EleTransferMoneyVerified> tmvs = Ebean.find(EleTransferMoneyVerified.class)
                        .where().eq("merchantNo", form.getMerchantNo()).findList();
                // The list order is the priority: the first listed status found among the
                // merchant's transfer verifications wins. Example: records with statuses 1 and 3
                // give 3, because 3 comes before 1. No listed status leaves 0.
                List<Integer> verifyList = Arrays.asList(2, 3, 1, 4, 5);
                verifyStatus = verifyList.stream()
                        .filter(v -> tmvs.stream().anyMatch(t -> v.equals(t.getStatus())))
                        .findFirst().orElse(0);
            }
            EleSealInfo sealInfo = Ebean.find(EleSealInfo.class).where()
                    .eq("merchantNo", form.getMerchantNo()).findUnique();
            StringBuilder builder = new StringBuilder(ConstantSQL.CONTRACT_CFG_QUERY);
            builder.append(" and merchant_no = :merchantNo");
            // The CASE sorts merchant_status 2 first, then 3, then 1. Other statuses give NULL,
            // whose position depends on the database. setMaxRows(1) then keeps the first row.
            builder.append(" order by case m.merchant_status when 2 then 0 when 3 then 1 when 1 then 2 end");
            EleMerchantSign merchantSign = Ebean.createQuery(EleMerchantSign.class)
                    .setRawSql(RawSqlBuilder.parse(builder.toString()).create())
                    .setParameter("merchantNo", form.getMerchantNo())
                    .setMaxRows(1).findUnique();
            // Without a signing record, confirmStatus, signStatus and bankSignStatus stay null and
            // are returned as null.
            if (merchantSign != null) {
                confirmStatus = merchantSign.getMerchantCheck();
                signStatus = merchantSign.getMerchantStatus();
                bankSignStatus = merchantSign.getOrganStatus();
            }
            // Masks the middle four digits of an 11-digit run: 13812345678 becomes 138****5678. A
            // value without 11 consecutive digits is left unchanged, and a null phone becomes an
            // empty string.
            String phone = mchVerified.getLegalPhone() != null ?
                    mchVerified.getLegalPhone()
                            .replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2") : "";
            result.put("phone", phone);
            result.put("merchantType", merchantType);
            result.put("verifyStatus", verifyStatus);
            // A merchant without a seal row reports sealStatus 0.
            result.put("sealStatus", sealInfo != null ? sealInfo.getStatus() : 0);
            result.put("signStatus", signStatus);
            result.put("confirmStatus", confirmStatus);
            result.put("bankSignStatus", bankSignStatus);
        } catch (Exception e) {
            logger.error("Method = SealService.searchContractInfo, ErrorMessage:{}", FailCoding.MCH_INFO_QUERY_EXCEPTION.message);
            return F.Either.Right(FailCoding.MCH_INFO_QUERY_EXCEPTION);
        }
        return F.Either.Left(result);
    }

    /**
     * 查询证书申请信息
     */
    public F.Either<EleOrganCertificateApplyTemp, Error> searchCertificateInfo(){
        // Returns the single temporary bank certificate row, or Left holding null when none has
        // been stored yet.
        EleOrganCertificateApplyTemp eoca = Ebean.find(EleOrganCertificateApplyTemp.class).findUnique();
        return F.Either.Left(eoca);
    }

    /**
     * 用户端 点击预览合同 合同是否生成状态查询
     */
    public F.Either<String, Error> merchantApplyContractSignPreview(String merchantNo) {
        // Chooses the PDF path for the merchant's contract. It uses final/ when the record with
        // merchant status 2 has an organisation signature with status 2, and dist/ when that
        // record has none. Merchants without a status-2 record get init/. Files are named contract
        // name, hyphen, merchant number, .pdf, under ele_baseDir.
        List<EleMerchantSign> eleList = Ebean.find(EleMerchantSign.class).where().eq("merchantNo", merchantNo).findList();
        List<Integer> list = new ArrayList<>();
        List<Integer> checkList = new ArrayList<>();
        eleList.forEach(ele -> {
            list.add(ele.getMerchantStatus());
            checkList.add(ele.getMerchantCheck());
        });
        // 未创建(待生成状态)
        if (checkList.isEmpty() || checkList.size() == 1 && checkList.get(0) == 0) {
            logger.info("Method = SealService.merchantApplyContractSignPreview, ErrorMessage:{}", FailCoding.CONTRACT_NOT_CREATE.message);
            return F.Either.Right(FailCoding.CONTRACT_NOT_CREATE);
        }
        String path;
        if (list.contains(2)) { // 存在签约状态为 2 的电子合同
            // findUnique expects only one status-2 record for the merchant. Its organId selects
            // the organisation signing rows whose statuses are checked next.
            EleMerchantSign eleSuccess = Ebean.find(EleMerchantSign.class).where().eq("merchantNo", merchantNo).eq("merchantStatus", 2).findUnique();
            List<EleOrganSign> eleOrganSignList = Ebean.find(EleOrganSign.class).where().eq("id", eleSuccess.getOrganId()).findList();
            List<Integer> listOrgan = new ArrayList<>();
            eleOrganSignList.forEach(eleOrganSign -> {
                listOrgan.add(eleOrganSign.getStatus());
            });
            if (listOrgan.contains(2)) {
                path = ConfigManager.getStr("ele_baseDir") + "final/" + eleSuccess.getContractName() + "-" + merchantNo + ".pdf";
            } else {
                path = ConfigManager.getStr("ele_baseDir") + "dist/" + eleSuccess.getContractName() + "-" + merchantNo + ".pdf";
            }
        } else { // 其余签约状态走 init 目录的合同
            // Any one of the merchant's records supplies the contract name; setMaxRows(1) keeps
            // findUnique to a single row.
            EleMerchantSign eleFail = Ebean.find(EleMerchantSign.class).where().eq("merchantNo", merchantNo).setMaxRows(1).findUnique();
            path = ConfigManager.getStr("ele_baseDir") + "init/" + eleFail.getContractName() + "-" + merchantNo + ".pdf";
        }
        return F.Either.Left(path);
    }
}

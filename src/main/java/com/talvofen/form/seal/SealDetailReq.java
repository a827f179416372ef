package com.talvofen.form.seal;

/**
 * 描述：银行端查询银行账号印章关联详情表单
 */
public class SealDetailReq {
}

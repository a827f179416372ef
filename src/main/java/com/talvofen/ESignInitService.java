/*
 * Reads the e-sign project id, secret and API URL from ConfigManager, builds the SDK's project and
 * HMAC-SHA256 signature settings from them, and initialises the shared SDK once at startup when
 * Spring calls afterPropertiesSet.
 */
package com.talvofen;

import com.timevale.esign.sdk.tech.bean.result.Result;
import com.timevale.esign.sdk.tech.service.EsignsdkService;
import com.timevale.esign.sdk.tech.service.factory.EsignsdkServiceFactory;
import com.timevale.tech.sdk.bean.HttpConnectionConfig;
import com.timevale.tech.sdk.bean.ProjectConfig;
import com.timevale.tech.sdk.bean.SignatureConfig;
import com.timevale.tech.sdk.constants.AlgorithmType;
import com.talvofen.core.config.ConfigManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.stereotype.Component;

/**
 * 描述：E签宝认证初始化启动类
 */
@Component
public class ESignInitService implements InitializingBean {
    /**
     * Static, so one logger serves every instance.
     */
    private static Logger logger = LoggerFactory.getLogger(ESignInitService.class);
    /**
     * The SDK handle comes from the factory when the field is set, before afterPropertiesSet runs,
     * so init works on that instance.
     */
    private EsignsdkService SDK = EsignsdkServiceFactory.instance();
    @Override
    public void afterPropertiesSet() {
        logger.info("E签宝认证初始化开始执行...");
        // All three keys are read as plain strings; nothing here checks for missing values before
        // they reach the SDK.
        String projectId = ConfigManager.getStr("ele_projectId");
        String projectSecret = ConfigManager.getStr("ele_projectSecret");
        String apisUrl = ConfigManager.getStr("ele_apisUrl");
        com.timevale.tech.sdk.bean.ProjectConfig projectConfig = new ProjectConfig();
        projectConfig.setProjectId(projectId);
        projectConfig.setProjectSecret(projectSecret);
        projectConfig.setItsmApiUrl(apisUrl);
        SignatureConfig signConfig = new SignatureConfig();
        // Requests are signed with HMAC-SHA256 under the project secret set above.
        signConfig.setAlgorithm(AlgorithmType.HMACSHA256);
        Result result = SDK.init(projectConfig, new HttpConnectionConfig(), signConfig);
        // The returned code and message are only written to the log, and startup goes on whatever
        // they say.
        logger.info(String.format("E签宝返回信息: errorCode: %d, msg:%s",result.getErrCode(),result.getMsg()));
        logger.info("E签宝认证初始化执行完成...");

    }
}

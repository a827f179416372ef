package com.talvofen.commons.baseinfo;

import com.avaje.ebean.Ebean;
import com.avaje.ebean.Transaction;
import com.talvofen.domain.systems.SystemGlobalConfig;
import com.talvofen.supports.lib.Json;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;

/**
 * The signed-in user and the global settings kept in system_global_config.
 */
public class BaseOperation {

    /** The header in which the sign-in in front of this program hands over the user, as JSON. */
    public static final String LOGIN_USER_HEADER = "loginUser";

    /** Code of the counter row that numbers new pools. */
    private static final String MERCHANT_NO_SEQ = "MERCHANT_NO_SEQ";

    /**
     * The signed-in user's keys (appId, organNo, username, realname, roleType, agentno); empty
     * when the request carries none.
     */
    public static Map<String, String> getLoginUser(HttpServletRequest request) {
        Map<String, String> user = new HashMap<>();
        String header = request.getHeader(LOGIN_USER_HEADER);
        if (StringUtils.isBlank(header)) {
            return user;
        }
        String text = new String(header.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
        Json.parse(text).fields().forEachRemaining(e -> user.put(e.getKey(), e.getValue().asText()));
        return user;
    }

    public static SystemGlobalConfig findSysGlobalcfg(String code, int type) {
        return Ebean.find(SystemGlobalConfig.class).where().eq("code", code).eq("type", type).setMaxRows(1).findUnique();
    }

    /**
     * The key with which requests of the app are signed: the setting APP_SIGN_KEY_&lt;appId&gt;.
     */
    public static String getAppSingKey(String appId) {
        SystemGlobalConfig cfg = findSysGlobalcfg("APP_SIGN_KEY_" + appId, 0);
        return cfg == null ? null : cfg.getValue();
    }

    /**
     * The label of a dictionary entry: the setting &lt;dict&gt;_&lt;key&gt;, or the key itself.
     */
    public static String getCfg(String dict, String key) {
        SystemGlobalConfig cfg = findSysGlobalcfg(dict + "_" + key, 0);
        return cfg == null ? key : cfg.getValue();
    }

    /**
     * The next number of the counter row, counted in the database.
     */
    public static synchronized String incrMerchantNo() {
        Transaction tran = Ebean.beginTransaction();
        try {
            SystemGlobalConfig cfg = findSysGlobalcfg(MERCHANT_NO_SEQ, 0);
            if (cfg == null) {
                cfg = new SystemGlobalConfig();
                cfg.setCode(MERCHANT_NO_SEQ);
                cfg.setType(0);
                cfg.setValue("0");
            }
            String next = String.valueOf(Long.parseLong(cfg.getValue()) + 1);
            cfg.setValue(next);
            cfg.save();
            tran.commit();
            return next;
        } finally {
            tran.end();
        }
    }
}

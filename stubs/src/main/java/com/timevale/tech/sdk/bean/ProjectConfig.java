// Stand-in for the e-sign SDK, written from this program's callers (SealService, ESignInitService).
package com.timevale.tech.sdk.bean;

/**
 * Project credentials and the service address.
 */
public class ProjectConfig {

    private String projectId;

    private String projectSecret;

    private String itsmApiUrl;

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getProjectSecret() {
        return projectSecret;
    }

    public void setProjectSecret(String projectSecret) {
        this.projectSecret = projectSecret;
    }

    public String getItsmApiUrl() {
        return itsmApiUrl;
    }

    public void setItsmApiUrl(String itsmApiUrl) {
        this.itsmApiUrl = itsmApiUrl;
    }
}

package org.ralneria.pay.unionpay.sdk;

import java.util.Properties;

import lombok.Getter;

/**
 * Stands in for the UnionPay ACP SDK 5.1.0 configuration (com.unionpay.acp.sdk.SDKConfig), which
 * no package registry serves: a small replacement holding just the settings the program reads,
 * loaded from the acpsdk.* keys (the names of the SDK's acp_sdk.properties), plus the project's
 * merchant id, front result pages and bill download directory.
 */
@Getter
public class SDKConfig {

    private static final SDKConfig CONFIG = new SDKConfig();

    /** 前台交易请求地址 */
    private String frontRequestUrl;
    /** 后台交易请求地址 */
    private String backRequestUrl;
    /** 单笔查询请求地址 */
    private String singleQueryUrl;
    /** 文件传输类交易地址 */
    private String fileTransUrl;
    /** APP交易请求地址 */
    private String appRequestUrl;
    /** 前台通知地址 */
    private String frontUrl;
    /** 后台通知地址 */
    private String backUrl;
    private String version;
    /** 01：RSA证书签名 */
    private String signMethod;
    private String signCertPath;
    private String signCertPwd;
    private String signCertType;
    /** 敏感信息加密证书，证书更新交易写入此路径 */
    private String encryptCertPath;
    /** 银联根证书，应答和通知的签名证书须由其签发 */
    private String rootCertPath;
    /** 银联签名证书，验证控件应答 */
    private String validateCertPath;
    /** 商户号 */
    private String appId;
    private String front_app_success;
    private String front_app_fail;
    private String download_path;

    public static SDKConfig getConfig() {
        return CONFIG;
    }

    /**
     * No middle certificate path is read here, unlike the SDK, whose acp_sdk.properties carries
     * acpsdk.middleCert.path.
     */
    public void loadProperties(Properties pro) {
        frontRequestUrl = pro.getProperty("acpsdk.frontTransUrl");
        backRequestUrl = pro.getProperty("acpsdk.backTransUrl");
        singleQueryUrl = pro.getProperty("acpsdk.singleQueryUrl");
        fileTransUrl = pro.getProperty("acpsdk.fileTransUrl");
        appRequestUrl = pro.getProperty("acpsdk.appTransUrl");
        frontUrl = pro.getProperty("acpsdk.frontUrl");
        backUrl = pro.getProperty("acpsdk.backUrl");
        version = pro.getProperty("acpsdk.version");
        signMethod = pro.getProperty("acpsdk.signMethod");
        signCertPath = pro.getProperty("acpsdk.signCert.path");
        signCertPwd = pro.getProperty("acpsdk.signCert.pwd");
        signCertType = pro.getProperty("acpsdk.signCert.type");
        encryptCertPath = pro.getProperty("acpsdk.encryptCert.path");
        rootCertPath = pro.getProperty("acpsdk.rootCert.path");
        validateCertPath = pro.getProperty("acpsdk.validateCert.path");
        appId = pro.getProperty("acpsdk.merId");
        front_app_success = pro.getProperty("acpsdk.front_app_success");
        front_app_fail = pro.getProperty("acpsdk.front_app_fail");
        download_path = pro.getProperty("acpsdk.download_path");
    }
}

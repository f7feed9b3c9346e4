/*
 * Finds the client IP of a request and maps an IP to a "province city" string. getIpAddr reads
 * proxy headers and falls back to the socket address. getRealAddressByIP returns early for blank
 * and internal addresses. It calls the HTTP lookup service only when address lookup is enabled and
 * a URL is configured, and returns UNKNOWN on any failure.
 */
package org.ralneria.core.util;

import cn.hutool.core.lang.Validator;
import cn.hutool.core.net.NetUtil;
import cn.hutool.http.HttpRequest;
import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.ralneria.core.component.CySpringBeanComp;
import org.ralneria.core.sysoperlog.bean.OperlogProp;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.env.Environment;

/**
 * 获取地址
 */
public class CyAddressUtils {
    private static final Logger log = LoggerFactory.getLogger(CyAddressUtils.class);

    /**
     * 地址查询服务（返回 json：pro 省份，city 城市）
     */
    public static final String ADDRESS_URL_KEY = "cy.model.opeLogDb.addressUrl";

    public static final String INTERNAL_IP = "内网IP";

    public static final String UNKNOWN = "XX XX";

    /**
     * 根据ip查询地址，只有开启 cy.model.opeLogDb.addressEnabled 时才查询
     *
     * @param ip ip
     * @return 地址
     */
    public static String getRealAddressByIP(String ip) {
        if (StringUtils.isBlank(ip)) {
            return UNKNOWN;
        }
        if (IpUtils.internalIp(ip)) {
            return INTERNAL_IP;
        }
        if (!OperlogProp.isAddressEnabled()) {
            return UNKNOWN;
        }
        try {
            // The URL is read from the Spring environment on every call, so a configuration change
            // takes effect without a restart.
            String url = CySpringBeanComp.getBean(Environment.class).getProperty(ADDRESS_URL_KEY, "");
            if (StringUtils.isBlank(url)) {
                return UNKNOWN;
            }
            // Sends ip and json=true as query parameters with a 3000 ms timeout; the reply is
            // parsed as JSON with pro and city fields.
            String rspStr = HttpRequest.get(url).form("ip", ip).form("json", true).timeout(3000).execute().body();
            if (StringUtils.isEmpty(rspStr)) {
                log.error("获取地理位置异常 {}", ip);
                return UNKNOWN;
            }
            JSONObject obj = JSONUtil.parseObj(rspStr);
            // A missing field prints as "null", e.g. {"pro":"X"} gives "X null".
            return String.format("%s %s", obj.getStr("pro"), obj.getStr("city"));
        } catch (Exception e) {
            // Timeouts, connection errors and unparsable JSON all end here; only the IP is logged,
            // not the exception.
            log.error("获取地理位置异常 {}", ip);
        }
        return UNKNOWN;
    }

    /**
     * ip 工具
     */
    public static class IpUtils {

        private static final String UNKNOWN_IP = "unknown";

        /**
         * 获取客户端ip
         *
         * @param request 请求
         * @return ip
         */
        public static String getIpAddr(HttpServletRequest request) {
            if (request == null) {
                return UNKNOWN_IP;
            }
            // Headers are tried in this order, and the first value that is neither blank nor
            // "unknown" (in any case) is used.
            String ip = request.getHeader("x-forwarded-for");
            if (isUnknown(ip)) {
                ip = request.getHeader("Proxy-Client-IP");
            }
            if (isUnknown(ip)) {
                ip = request.getHeader("WL-Proxy-Client-IP");
            }
            if (isUnknown(ip)) {
                ip = request.getHeader("X-Real-IP");
            }
            if (isUnknown(ip)) {
                ip = request.getRemoteAddr();
            }
            if (ip != null && ip.contains(",")) {
                ip = ip.split(",")[0].trim();
            }
            return "0:0:0:0:0:0:0:1".equals(ip) || "::1".equals(ip) ? "127.0.0.1" : ip;
        }

        /**
         * 是否内网ip（含本机）
         *
         * @param ip ip
         * @return 是否内网ip
         */
        public static boolean internalIp(String ip) {
            // Only IPv4 addresses reach the private-range check, so any IPv6 address other than
            // normalised loopback counts as external.
            return "127.0.0.1".equals(ip) || (Validator.isIpv4(ip) && NetUtil.isInnerIP(ip));
        }

        private static boolean isUnknown(String ip) {
            return StringUtils.isBlank(ip) || UNKNOWN_IP.equalsIgnoreCase(ip);
        }
    }
}

/*
 * Exposes HTTP endpoints under /pay/acp that drive a card payment gateway through AcpService: each
 * request map is built by CyPayUtil.Acp and signed with AcpService.sign, then either rendered as
 * an auto-submitting browser form or posted, with the signed reply validated before anything is
 * read from it. The browser return and the server notification both run order_call_back, which
 * does not act on the callback's status alone but re-queries the order through
 * apiAcpSingleQueryUrl and decides from the query's original-transaction code. App payments are
 * linked through Redis: tradeByApp stores the order id and time under the returned tn, and
 * tradeAppValidate reads them back to run the same query. Outgoing exchanges follow one order:
 * sign, post, reject an empty reply, validate the signature, then branch on the response code.
 */
package org.ralneria.pay.controller;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.ralneria.core.exception.CyServiceException;
import org.ralneria.core.result.enums.CyReSysExcEnum;
import org.ralneria.core.result.CyResult;
import org.ralneria.core.service.CyRedisService;
import org.ralneria.core.util.CyDateUtil;
import org.ralneria.core.util.CyResultGenUtil;
import org.ralneria.pay.component.CyPayConfig;
import org.ralneria.pay.constant.CyPayCons;
import org.ralneria.pay.unionpay.sdk.AcpService;
import org.ralneria.pay.util.CyPayUtil;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/pay/acp")
public class CyAcpController {

    private static final Logger log = LoggerFactory.getLogger(CyAcpController.class);

    /**
     * Holds the tn-to-order hash written by tradeByApp and read back by tradeAppValidate.
     */
    @Autowired
    private CyRedisService cyRedisService;

    /**
     * Writes an HTML page whose form carries the signed request to the front request URL; only
     * txnTime changes per call, taken from the current time as yyyyMMddHHmmss.
     */
    @RequestMapping("/tradeByGateway")
    public void tradeByGateway(HttpServletRequest req, HttpServletResponse resp) throws IOException {
        /** 以下参数为固定读取，无需替换 Start ***/
        String orderId = "20150320314301014";
        String txnAmt = "1";
        String txnTime = CyDateUtil.getTime_yyyyMMddHHmmss(null);
        String orderDesc = "商品111";
        // order_call_back appends the callback's API_REQ_RES value verbatim after "&" on the
        // success redirect, so a key=value value like this becomes one extra query parameter, e.g.
        // "...&orderId=...&route=sfpay".
        String reqReserved = "route=sfpay";
        /** 以下参数为固定读取，无需替换 End ***/

        // 构造请求参数


        Map<String, String> requestData = CyPayUtil.Acp.getTradeParamByGateway(orderId, txnAmt, txnTime, orderDesc, reqReserved);
        // 签名
        Map<String, String> submitFormData = AcpService.sign(requestData,CyPayConfig.Acp.ENCODING);
        // 交易请求url 从配置文件读取
        String requestFrontUrl = CyPayConfig.Acp.SDK.getFrontRequestUrl();
        // 前台请求
        String html = AcpService.createAutoFormHtml(requestFrontUrl,submitFormData,CyPayConfig.Acp.ENCODING);
        log.debug("请求报文 ：   " +html);
        // The charset matches the one used to sign and build the form; it is set before getWriter
        // so the writer encodes with it.
        resp.setContentType("text/html; charset=" + CyPayConfig.Acp.ENCODING);
        resp.getWriter().write(html);
    }

        /**
         * Browser return after payment; type 0 makes order_call_back answer with redirect view
         * names.
         */
        @RequestMapping("/frontCallBackByGateway")
	public String frontCallBackByGateway(HttpServletRequest req, HttpServletResponse resp) throws IOException {
            return this.order_call_back(req, 0);
        }

        /**
         * The type selects the answer form: 0 yields "redirect:" strings to the configured success
         * or fail pages, while any other value yields NOTIFY_RETURN_SUCCESS on every path,
         * including failures. type must be non-null because it is unboxed in the comparisons.
         */
        private String order_call_back(HttpServletRequest req,Integer type) throws UnsupportedEncodingException {
            // 获取请求参数中所有的信息
            Map<String, String> respParam = this.getAllRequestParam(req);
            // Works on a copy holding only non-empty parameters, so each field read below is
            // either absent (null) or non-empty.
            Map<String, String> validData = getEncodeParam(respParam);
            String orderId =validData.get(CyPayCons.Acp.API_OUT_TRADE_NO); //获取后台通知的数据，其他字段也可用类似方式获取
            String queryId = validData.get(CyPayCons.Acp.API_TRADE_NO);
            String respCode = validData.get(CyPayCons.Acp.API_TRADE_STATUS);
            String reqReserved = validData.get(CyPayCons.Acp.API_REQ_RES);
            String txnAmt = validData.get(CyPayCons.Acp.API_TOTAL_AMOUNT);
            String merId = validData.get(CyPayCons.Acp.API_APP_ID);
            String txnTime = validData.get(CyPayCons.Acp.API_TRADE_TIME);

            //验证通知签名
            if (!AcpService.validate(validData,CyPayConfig.Acp.ENCODING)) {
                log.error("订单:     "+orderId+"      验签失败    ");
                return this.returnStateByType(type,CyPayCons.Acp.RES_STATUS_FAIL_YQ);
            }

            //只有交易创建成功，并有queryId的情况下 才去查询订单状态
            if(StringUtils.isAnyEmpty(queryId)|| !(CyPayCons.Acp.STATUS_RESP_SUCCESS.equals(respCode) || CyPayCons.Acp.STATUS_RESP_PART_SUCCESS.equals(respCode))){
                log.error("订单:     "+orderId+"      交易失败    ");
                return this.returnStateByType(type,"2");
            }

            //重新查询，验证交易状态
            Map<String, String> rspData = this.apiAcpSingleQueryUrl(orderId,txnTime);
            // An empty map is treated as no usable reply.
            if(rspData.isEmpty()){
                log.error("订单:     "+orderId+"      构建失败    ");
                return this.returnStateByType(type,"2");
            }
            //验证签名
            if (AcpService.validate(rspData,CyPayConfig.Acp.ENCODING)) {
                String queryRespCode =rspData.get(CyPayCons.Acp.API_TRADE_STATUS);
                //如果查询交易成功
                if (CyPayCons.Acp.STATUS_RESP_SUCCESS.equals(queryRespCode)) {
                    //处理被查询交易的应答码逻辑 此应答码标识"查询"交易的返回值
                    String origRespCode = rspData.get(CyPayCons.Acp.API_ORIGIN_TRADE_STATUS);
                    // STATUS_ORIGIN_ING_SUCCESS is an array of in-progress codes; membership is
                    // tested, so a missing origRespCode falls through to the later branches.
                    if (Arrays.asList(CyPayCons.Acp.STATUS_ORIGIN_ING_SUCCESS).contains(origRespCode)) {
                        log.info("订单" + orderId + "交易处理中");
                        return this.returnStateByType(type,CyPayCons.Acp.RES_STATUS_DOING);
                    } else if (CyPayCons.Acp.STATUS_ORIGIN_SUCCESS.equals(origRespCode) || // 交易成功
                            CyPayCons.Acp.STATUS_ORIGIN_PART_SUCCESS.equals(origRespCode)) { // 部分退货成功
                        // 先验证merId与自己商户号是否一致
                        if (!merId.equals(CyPayConfig.Acp.SDK.getAppId())) {
                            log.error("订单:     "+orderId+"      订单不存在    ");
                            if(0 == type){
                                return "redirect:"+CyPayConfig.Acp.SDK.getFront_app_fail()+"?status=3";
                            }else{
                                return CyPayCons.Acp.NOTIFY_RETURN_SUCCESS;
                            }
                        }
                        if(0 == type){
                            // Only this path reaches the success page, carrying orderId and the
                            // raw reqReserved string.
                            return "redirect:"+CyPayConfig.Acp.SDK.getFront_app_success()+"?status=0&orderId="+orderId+"&"+reqReserved;
                        }else{
                            return CyPayCons.Acp.NOTIFY_RETURN_SUCCESS;
                        }
                    } else {
                        // 其他应答码为失败请排查原因或做失败处理
                        log.warn("订单" + orderId + "交易失败");
                        return this.returnStateByType(type,"2");
                    }
                } else {
                    log.warn("订单" + orderId + "不存在");
                    return this.returnStateByType(type,CyPayCons.Acp.RES_STATUS_FAIL_NO_EXIST);
                }
            } else {
                log.error("订单:     "+orderId+"      验签失败    ");
                return this.returnStateByType(type,CyPayCons.Acp.RES_STATUS_FAIL_YQ);
            }
        }

    /**
     * Maps an outcome to the caller's answer: with type 0 and status "2" it returns "redirect:" +
     * fail URL + "?status=2"; for any other type the status is ignored and NOTIFY_RETURN_SUCCESS
     * is returned.
     */
    private String returnStateByType(Integer type, String status) {
        if(0 == type){
            return "redirect:"+CyPayConfig.Acp.SDK.getFront_app_fail() + "?status=" + status;
        }else{
            return CyPayCons.Acp.NOTIFY_RETURN_SUCCESS;
        }
    }

	@RequestMapping("/notify_callback")
	@ResponseBody
	public String notify_callback(HttpServletRequest req, HttpServletResponse resp) throws IOException{
            return this.order_call_back(req, 1);
        }


    /**
     * 获取请求参数中所有的信息
     */
    public  Map<String, String> getAllRequestParam(final HttpServletRequest request) {
        // Collects the first value of each parameter name; e.g. a=1&b= yields {a=1}.
        Map<String, String> res = new HashMap<String, String>();
        Enumeration<?> paramNames = request.getParameterNames();
        if (null != paramNames) {
            while (paramNames.hasMoreElements()) {
                String name = (String) paramNames.nextElement();
                String value = request.getParameter(name);
                res.put(name, value);
                //在报文上送时，如果字段的值为空，则不上送<下面的处理为在获取所有参数数据时，判断若值为空，则删除这个字段>
                if (res.get(name) == null || "".equals(res.get(name))) {
                    res.remove(name);
                }
            }
        }
        return res;
    }

    /**
     * 请求参数编码转换
     * @param respParam
     * @return
     * @throws UnsupportedEncodingException
     */
    private Map<String, String> getEncodeParam(Map<String, String> respParam) throws UnsupportedEncodingException {
        // Encodes and decodes each value with the same charset, so characters that charset can
        // represent come back unchanged and others become its replacement character. Null or empty
        // input gives an empty map, and values must be non-null, which getAllRequestParam ensures.
        Map<String, String> validData = new HashMap<String, String>();
        if (null != respParam && !respParam.isEmpty()) {
            Iterator<Map.Entry<String, String>> it = respParam.entrySet().iterator();
            validData = new HashMap<String, String>(respParam.size());
            while (it.hasNext()) {
                Map.Entry<String, String> e = it.next();
                String key = e.getKey();
                String value = e.getValue();
                value = new String(value.getBytes(CyPayConfig.Acp.ENCODING), CyPayConfig.Acp.ENCODING);
                validData.put(key, value);
            }
        }
        return validData;
    }



    /**
     * Queries the order fixed below and reports a "status" entry in a success result; an empty
     * reply or a failed signature check throws CyServiceException with THIRD_ERROR instead.
     */
    @RequestMapping("/tradeQuery")
    @ResponseBody
    public CyResult tradeQuery(HttpServletRequest request) {

        /** 以下参数为固定读取，无需替换 Start ***/
        String orderId = "20150320312301014";
        String txnTime = "20211026154617";
        /** 以下参数为固定读取，无需替换 End ***/

        Map<String, String> rspData = this.apiAcpSingleQueryUrl(orderId,txnTime);
        if (rspData.isEmpty()) {
            log.error("订单:     "+orderId+"      构建失败    ");
            throw new CyServiceException(CyReSysExcEnum.THIRD_ERROR);
        }
        Map result = new HashMap();
        // 验证签名
        if (AcpService.validate(rspData,CyPayConfig.Acp.ENCODING)) {
            String respCode = rspData.get(CyPayCons.Acp.API_TRADE_STATUS);
            // 查询请求交易成功
            if (CyPayCons.Acp.STATUS_RESP_SUCCESS.equals(respCode)) {
                // 处理被查询交易的应答码逻辑 此应答码标识"查询"交易的返回值
                String origRespCode = rspData.get(CyPayCons.Acp.API_ORIGIN_TRADE_STATUS);
                if (CyPayCons.Acp.STATUS_ORIGIN_SUCCESS.equals(origRespCode) ||
                        CyPayCons.Acp.STATUS_ORIGIN_PART_SUCCESS.equals(origRespCode)) { // 部分退货成功
                    result.put("status",CyPayCons.Acp.RES_STATUS_SUCCESS);
                } else if (Arrays.asList(CyPayCons.Acp.STATUS_ORIGIN_ING_SUCCESS).contains(origRespCode)){
                    result.put("status",CyPayCons.Acp.RES_STATUS_DOING);
                }else {
                    // 其他应答码为失败请排查原因或做失败处理
                    log.warn("订单" + orderId + "交易失败");
                    result.put("status",CyPayCons.Acp.RES_STATUS_FAIL_JY);
                }
            } else {
                // A query response code other than success is reported as a missing order.
                log.warn("订单" + orderId + "不存在");
                result.put("status",CyPayCons.Acp.RES_STATUS_FAIL_NO_EXIST);
            }
            return CyResultGenUtil.genSuccessResult(result);
        } else {
            log.error("订单:     "+orderId+"      验签失败    ");
            throw new CyServiceException(CyReSysExcEnum.THIRD_ERROR);
        }
    }

    /**
     * Shared by order_call_back, tradeQuery and tradeAppValidate: signs a query built from orderId
     * and txnTime and posts it to the single-query URL. The reply is neither checked nor validated
     * here; each caller must reject an empty map and call AcpService.validate before reading it.
     */
    private Map<String, String> apiAcpSingleQueryUrl(String orderId, String txnTime) {
        // 构造请求参数
        Map<String, String> requestData = CyPayUtil.Acp.getTradeParamByQuery(orderId,txnTime,null);
        Map<String, String> reqData = AcpService.sign(requestData,CyPayConfig.Acp.ENCODING);
        String url = CyPayConfig.Acp.SDK.getSingleQueryUrl();
        return AcpService.post(reqData, url, CyPayConfig.Acp.ENCODING);
    }


    /**
     * Asks the gateway for the encryption certificate and stores it with updateEncryptCert: result
     * 1 gives RES_STATUS_SUCCESS, 0 gives status "4", and any other value throws, as do an empty
     * reply, a failed signature and a non-success response code.
     */
    @RequestMapping("/certUpdate")
    @ResponseBody
    public CyResult certUpdate(HttpServletRequest request) {

        Map result = new HashMap();
        /** 以下参数为固定读取，无需替换 Start ***/
        String orderId = CyDateUtil.getTime_yyyyMMddHHmmss(null);
        String txnTime = CyDateUtil.getTime_yyyyMMddHHmmss(null);
        /** 以下参数为固定读取，无需替换 End ***/

        // 构造请求参数
        Map<String, String> requestData = CyPayUtil.Acp.getTradeParamByCertUpdate(orderId,txnTime,null);
        Map<String, String> reqData = AcpService.sign(requestData,CyPayConfig.Acp.ENCODING);
        String requestBackUrl = CyPayConfig.Acp.SDK.getBackRequestUrl();
        Map<String, String> rspData = AcpService.post(reqData, requestBackUrl, CyPayConfig.Acp.ENCODING);
        if (rspData.isEmpty()) {
            log.error("证书更新:    获取cert失败    ");
            throw new CyServiceException(CyReSysExcEnum.THIRD_ERROR);
        }
        if (AcpService.validate(rspData, CyPayConfig.Acp.ENCODING)) {
            String respCode = rspData.get(CyPayCons.Acp.API_TRADE_STATUS);
            if (CyPayCons.Acp.STATUS_RESP_SUCCESS.equals(respCode)) {
                //保存证书，验签用
                int resultCode = AcpService.updateEncryptCert(rspData,CyPayConfig.Acp.ENCODING);
                //resultCode为1，则更新成功
                if (resultCode == 1) {
                    log.info("-------加密公钥更新成功----------");
                    result.put("status",CyPayCons.Acp.RES_STATUS_SUCCESS);
                    //resultCode为0，则未更新
                } else if (resultCode == 0) {
                    log.info("-------加密公钥未更新----------");
                    result.put("status","4");
                } else {
                    log.error("-------更新失败----------");
                    throw new CyServiceException(CyReSysExcEnum.THIRD_ERROR);
                }
            } else {
                log.error("证书更新:    响应码异常    ");
                throw new CyServiceException(CyReSysExcEnum.THIRD_ERROR);
            }
        } else {
            log.error("订单:     "+orderId+"      验签失败    ");
            throw new CyServiceException(CyReSysExcEnum.THIRD_ERROR);
        }
        return CyResultGenUtil.genSuccessResult(result);
    }

    /**
     * Requests the settlement file for the date below, decodes the reply into a zip under the
     * download path, unzips it and parses each entry.
     */
    @RequestMapping("/billDown")
    @ResponseBody
    public CyResult billDown(HttpServletRequest request) {

        String settleDate = "1026";
        String txnTime = CyDateUtil.getTime_yyyyMMddHHmmss(null);

        Map<String, String> requestData = CyPayUtil.Acp.getTradeParamByBillDown(settleDate,txnTime,null);
        Map<String, String> reqData = AcpService.sign(requestData,CyPayConfig.Acp.ENCODING);
        String requestBackUrl = CyPayConfig.Acp.SDK.getFileTransUrl();
        Map<String, String> rspData =AcpService.post(reqData, requestBackUrl, CyPayConfig.Acp.ENCODING);
        if(rspData.isEmpty()){
            log.error("账单下载:    响应异常    ");
            throw new CyServiceException(CyReSysExcEnum.THIRD_ERROR);
        }
        // Starts empty, so a "file not exist" reply or a zip with no ZM_ entry still returns a
        // success result holding "".
        String fileContentDisplay ="";
        if (AcpService.validate(rspData, CyPayConfig.Acp.ENCODING)) {
            String respCode = rspData.get(CyPayCons.Acp.API_TRADE_STATUS);
            if (CyPayCons.Acp.STATUS_RESP_SUCCESS.equals(respCode)) {
                //解析返回文件
                String outPutDirectory = CyPayConfig.Acp.SDK.getDownload_path();
                String zipFilePath = AcpService.deCodeFileContent(rspData, outPutDirectory,CyPayConfig.Acp.ENCODING);

                // Parsing runs over the unzipped paths in list order.
                List<String> fileList = CyPayUtil.Acp.unzip(zipFilePath, outPutDirectory);

                //获取账单
                List<Map> ZmDataList = null;
                for (String file : fileList) {
                    // File names are matched by substring. Only the table of the last "ZM_" file
                    // in the list is kept in fileContentDisplay.
                    if (file.indexOf("ZM_") != -1) {
                        ZmDataList = CyPayUtil.Acp.parseZMFile(file);
                        fileContentDisplay = CyPayUtil.Acp.getFileContentTable(ZmDataList,file);
                    }else if (file.indexOf("ZME_") != -1){
                        CyPayUtil.Acp.parseZMEFile(file);
                    }
                }
            } else if (CyPayCons.Acp.STATUS_RESP_FILE_NOT_EXIST.equals(respCode)){
                log.warn("账单下载:    文件不存在    ");
            } else {
                log.error("账单下载:    响应码异常    ");
                throw new CyServiceException(CyReSysExcEnum.THIRD_ERROR);
            }
        }else{
            log.error("账单下载:     "+settleDate+"      验签失败    ");
            throw new CyServiceException(CyReSysExcEnum.THIRD_ERROR);
        }
        return CyResultGenUtil.genSuccessResult(fileContentDisplay);
    }

    /**
     * Posts an app order to the app request URL and returns the tn from the reply, which the
     * client uses for payment and later sends back to tradeAppValidate.
     */
    @RequestMapping("/tradeByApp")
    @ResponseBody
    public CyResult tradeByApp(HttpServletRequest request) {

        String orderId = "20815032022w312j01014";
        String txnAmt = "1";
        String txnTime = CyDateUtil.getTime_yyyyMMddHHmmss(null);
        String orderDesc = "商品111";
        Map<String, String> requestData = CyPayUtil.Acp.getTradeParamByApp(orderId, txnAmt, txnTime, orderDesc,null);

        // 签名
        Map<String, String> reqData = AcpService.sign(requestData,CyPayConfig.Acp.ENCODING);
        // 交易请求url 从配置文件读取
       String requestFrontUrl =  CyPayConfig.Acp.SDK.getAppRequestUrl();
        Map<String, String> rspData = AcpService.post(reqData, requestFrontUrl, CyPayConfig.Acp.ENCODING);
        if(rspData.isEmpty()){
            log.error("账单下载:    响应码异常    ");
            throw new CyServiceException(CyReSysExcEnum.THIRD_ERROR);
        }
        String tn = null;
        if (AcpService.validate(rspData, CyPayConfig.Acp.ENCODING)) {
            String respCode = rspData.get(CyPayCons.Acp.API_TRADE_STATUS);
            if (CyPayCons.Acp.STATUS_RESP_SUCCESS.equals(respCode)) {
                //成功,获取tn号
                tn = rspData.get(CyPayCons.Acp.API_REQ_TN);
                //记录tn对应的订单，控件应答验签后按此查询，有效期同支付超时时间
                cyRedisService.hmset(CyPayCons.Acp.REDIS_TN_STR + tn, Map.of(CyPayCons.Acp.API_OUT_TRADE_NO, orderId,
                        CyPayCons.Acp.API_TRADE_TIME, txnTime), CyPayConfig.Acp.TIMEOUT_EXPRESS * 60);
            } else {
                //其他应答码做以失败处理
                log.error("订单:     "+orderId+"      响应码异常    ");
                throw new CyServiceException(CyReSysExcEnum.THIRD_ERROR);
            }
        }else{
            log.error("订单:     "+orderId+"      验签失败    ");
            throw new CyServiceException(CyReSysExcEnum.THIRD_ERROR);
        }
        return CyResultGenUtil.genSuccessResult(tn);
    }

    /**
     * Reads the whole request body in the configured encoding; validateAppResponse returns null
     * when the app's reply fails validation.
     */
    @RequestMapping("/tradeAppValidate")
    @ResponseBody
    public CyResult tradeAppValidate(HttpServletRequest req) throws IOException {
        // 读取请求体中的控件应答信息
        String jsonData = new String(IOUtils.toByteArray(req.getInputStream()),CyPayConfig.Acp.ENCODING);
        log.debug("控件应答信息验签处理开始：[" + jsonData + "]");
        String result = CyPayUtil.Acp.validateAppResponse(jsonData, CyPayConfig.Acp.ENCODING);
        if (null == result) {
            log.warn("控件应答信息验签处理失败：[" + jsonData + "]");
            return CyResultGenUtil.genFailResult(CyPayCons.Acp.RES_STATUS_FAIL_YQ);
        }
        // Extracts tn from the validated string: "a=1&tn=123&b=2" splits into "a=1" and "123&b=2",
        // and the second split keeps "123". A string starting with "tn=" has no "&tn=", so it
        // yields one element and is rejected with "2".
        String[] param = result.split("&tn=");
        if (param.length <= 1) {
            log.error("控件应答信息  tn 不存在");
            return CyResultGenUtil.genFailResult("2");
        }
        param = param[1].split("&");
        String tn = param[0];
        // The order behind tn is the one recorded by tradeByApp; an unknown tn queries an empty
        // order, which the gateway does not find.
        String orderId = StringUtils.defaultString((String) cyRedisService.hget(CyPayCons.Acp.REDIS_TN_STR + tn, CyPayCons.Acp.API_OUT_TRADE_NO));
        String txnTime = StringUtils.defaultString((String) cyRedisService.hget(CyPayCons.Acp.REDIS_TN_STR + tn, CyPayCons.Acp.API_TRADE_TIME));
        Map<String, String> rspData = this.apiAcpSingleQueryUrl(orderId,txnTime);
        // An empty reply and a failed signature both return fail result "1".
        if(rspData.isEmpty()){
            log.error("订单:     "+orderId+"      验证失败    ");
            return CyResultGenUtil.genFailResult("1") ;
        }
        // 验证签名
        if (AcpService.validate(rspData,CyPayConfig.Acp.ENCODING)) {
            // 验证签名成功
            String respCode = rspData.get(CyPayCons.Acp.API_TRADE_STATUS);
            // Only a successful query with a success or part-success original code returns a
            // success result; in-progress, other codes and a missing order each return a distinct
            // fail status.
            if (CyPayCons.Acp.STATUS_RESP_SUCCESS.equals(respCode)) {//查询交易成功
                String origRespCode = rspData.get(CyPayCons.Acp.API_ORIGIN_TRADE_STATUS);
                if (Arrays.asList(CyPayCons.Acp.STATUS_ORIGIN_ING_SUCCESS).contains(origRespCode)) {
                    log.info("订单" + orderId + "交易处理中");
                    return CyResultGenUtil.genFailResult(CyPayCons.Acp.RES_STATUS_DOING);
                } else if (CyPayCons.Acp.STATUS_ORIGIN_SUCCESS.equals(origRespCode) || // 交易成功
                        CyPayCons.Acp.STATUS_ORIGIN_PART_SUCCESS.equals(origRespCode)) { // 部分退货成功
                    return  CyResultGenUtil.genSuccessResult();
                } else {
                    log.warn("订单" + orderId + "交易失败");
                    return CyResultGenUtil.genFailResult(CyPayCons.Acp.RES_STATUS_FAIL_JY);
                }
            } else {
                log.warn("订单" + orderId + "不存在");
                return CyResultGenUtil.genFailResult(CyPayCons.Acp.RES_STATUS_FAIL_NO_EXIST);
            }
        } else {
            log.error("订单:     "+orderId+"      验签失败    ");
            return CyResultGenUtil.genFailResult("1");
        }
    }
}

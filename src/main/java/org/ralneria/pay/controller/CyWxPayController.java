/*
 * Spring MVC controller under /pay/wxPay for the WeChat Pay V3 API: it places Native and App
 * orders, queries, closes and refunds orders, downloads trade and fund bills, and receives payment
 * notifications. Each outgoing call gets its request from CyPayGenerator.getWxPayRequest with a
 * CyWxPayEnum operation, runs it on the client from the injected CyPayHttpClient, branches on the
 * HTTP status and closes the response in a finally block. Notifications are checked with
 * CyPayGenerator.verifier, decrypted by reCiphertext, then compared with the configured app and
 * merchant ids. Bill downloads take two steps: the API returns a URL, and downloadUrl then fetches
 * that URL with a separate client.
 */
package org.ralneria.pay.controller;

import cn.hutool.core.codec.Base64Encoder;
import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;

import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.IOUtils;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URIBuilder;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.util.EntityUtils;
import org.ralneria.core.exception.CyServiceException;
import org.ralneria.core.result.enums.CyReSysExcEnum;
import org.ralneria.core.model.CyPersistModel;
import org.ralneria.core.result.CyResult;
import org.ralneria.core.util.CyQrCodeUtil;
import org.ralneria.core.util.CyResultGenUtil;
import org.ralneria.pay.component.CyPayConfig;
import org.ralneria.pay.component.CyPayGenerator;
import org.ralneria.pay.component.CyPayHttpClient;
import org.ralneria.pay.constant.CyPayCons;
import org.ralneria.pay.constant.CyWxPayEnum;
import org.ralneria.pay.model.CyWxPayNotifyModel;
import org.ralneria.pay.model.CyWxPayQueryModel;
import org.ralneria.pay.util.CyPayUtil;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 微信支付商户平台V3
 *
 */
@Controller
@RequestMapping(value = "/pay/wxPay")
public class CyWxPayController {

    private static final Logger log = LoggerFactory.getLogger(CyWxPayController.class);

    /**
     * Every endpoint that calls the payment API asks this component for its client on each call;
     * downloadUrl does not use it.
     */
    @Autowired
    private CyPayHttpClient cyPayHttpClient;

    /**
     * Native下单
     *
     * @param httpResponse
     * @throws Exception
     */
    @RequestMapping(value = "/tradeNativePc")
    @ResponseBody
    public CyResult tradePc(HttpServletResponse httpResponse) throws Exception {

        //订单号，商户系统内部订单号，只能是数字、大小写字母_-*且在同一个商户号下唯一
        String out_trade_no = "119032893kjllkl32k";
        //订单总金额，单位为分
        Integer total_amount = 1;
        //商品描述
        String description = "小米";
        //附加数据
        String attach = "";

        // 请求

        Map reqdata = CyPayUtil.WxPay.getTradeParamByNative(out_trade_no, total_amount, description, attach);
        // The order map is serialized to JSON and becomes the POST body of the TradeNative
        // request.
        String reqStr = JSONUtil.toJsonStr(reqdata);
        HttpPost httpPost = (HttpPost) CyPayGenerator.getWxPayRequest(CyWxPayEnum.TradeNative,null,null,reqStr);
        // The response is obtained outside the try, so a failure during execute propagates before
        // any close is needed.
        CloseableHttpResponse response = cyPayHttpClient.getClient().execute(httpPost);

        // Stays empty unless the status is 200; the other branches read the entity only for
        // logging.
        String resEntity = "";
        try {
            int statusCode = response.getStatusLine().getStatusCode();

            if (statusCode == 200) {
                resEntity = EntityUtils.toString(response.getEntity());
                // 成功处理逻辑...

                ByteArrayOutputStream baOp = new ByteArrayOutputStream();
                // Takes the code URL field from the JSON reply; if it is absent, get returns null
                // and toString throws a NullPointerException, which the catch below rethrows
                // unchanged.
                String codeUrl = JSONUtil.parseObj(resEntity).get(CyPayCons.WxPay.NATIVE_CODE).toString();

                // The code URL is rendered as a QR image, written to memory as PNG and
                // Base64-encoded, so the result carries the picture itself rather than the URL.
                BufferedImage bufImg=CyQrCodeUtil.qRCodeCommon(codeUrl);
                ImageIO.write(bufImg, "png", baOp);
                byte[] bytes = baOp.toByteArray();
                String png_base64 = Base64Encoder.encode(bytes).trim();

                // Strips any CR or LF the encoder may insert, so the client receives one unbroken
                // Base64 string.
                String png_base643 = png_base64.replaceAll("\n", "").replaceAll("\r", "");
                // The image string is returned as the data of a result built from a CyPersistModel
                // with value 1 plus a success text and a failure text; which text applies is
                // decided inside CyResultGenUtil.
                return CyResultGenUtil.builder(new CyPersistModel(1),"操作成功","网络异常，请稍后重试",png_base643);
            } else if (statusCode == 204) {
                log.warn("wx request success... no content");
                throw new CyServiceException(CyReSysExcEnum.THIRD_ERROR);
            } else {
                System.out.println(
                        "failed,resp code = " + statusCode + ",return body = " + EntityUtils.toString(response.getEntity()));
                throw new CyServiceException(CyReSysExcEnum.THIRD_ERROR);
            }
        } catch (Exception e) {
            // Unlike the other endpoints, the original exception is rethrown as is, so callers see
            // the real cause here.
            throw e;
        } finally {
            // Runs on every path, including both throws, so the connection is always released.
            response.close();
        }
    }

    /**
     * 微信支付结果通知
     *
     * @param request
     * @return
     */
    @RequestMapping("/notify_callback")
    @ResponseBody
    public Map notify_callback(HttpServletRequest request) throws IOException {
        // The serial, nonce, timestamp and signature headers are all fed to the signature check
        // below.
        String serial = request.getHeader(CyPayCons.WxPay.WECHATPAY_SE);
        String nonce = request.getHeader(CyPayCons.WxPay.WECHATPAY_NO);
        String ts = request.getHeader(CyPayCons.WxPay.WECHATPAY_TS);
        String sg = request.getHeader(CyPayCons.WxPay.WECHATPAY_SG);
        
        log.debug("serial "+serial+" nonce "+nonce+" ts "+ts+" sg "+sg);
        
        // 获取请求数据，验证签名
        String signData = new String(IOUtils.toByteArray(request.getInputStream()), CyPayConfig.Acp.ENCODING);
        
        // 验证签名
        String data = ts+"\n"+nonce+"\n"+signData+"\n";
        // The checked message is the timestamp, nonce and raw body, each followed by a newline.
        // For example, ts T, nonce N and body B give T\nN\nB\n. The serial header is passed
        // alongside it.
        boolean validate = CyPayGenerator.verifier.verify(serial,data.getBytes(StandardCharsets.UTF_8), sg);
        // A failed check returns NOTIFY_FAIL at once; the body is never decrypted.
        if (!validate) {
            log.warn("校验失败>>>>>>");
            return CyPayCons.WxPay.NOTIFY_FAIL;
        }
        // 获取请求主体数据（输入流已读取，复用已读内容）
        // 解密数据

        String jsonData = signData;
        // Decryption reuses the body already read for the signature, because the request stream
        // can be consumed only once.
        String result = "";
        try {
            // A missing resource, an unexpected algorithm, missing fields or a decrypt error all
            // reach the catch and produce NOTIFY_FAIL.
            result = reCiphertext(jsonData);
        } catch (Exception e) {
            log.error(e.getMessage());
            return CyPayCons.WxPay.NOTIFY_FAIL;
        }
        // 获取订单状态
        log.info("解密报文:" + result);

        // 转换
        CyWxPayNotifyModel payNotify = JSONUtil.toBean(result, CyWxPayNotifyModel.class);

        // The null check comes first; the app id, the merchant id and a successful trade state
        // must all match for this branch.
        if (null != payNotify && CyPayConfig.WxPay.APP_ID.equals(payNotify.getAppid()) &&
                CyPayConfig.WxPay.MCH_ID.equals(payNotify.getMchid()) &&
                CyPayCons.WxPay.STATUS_SUCCESS.equals(payNotify.getTrade_state())) {

            return CyPayCons.WxPay.NOTIFY_SUCC;
        } else {
            log.warn("订单状态不合法>>>>" + (payNotify == null ? "" : payNotify.toString()));
            // A mismatch is only logged; this branch still replies with NOTIFY_SUCC, the same
            // reply as the branch above.
            return CyPayCons.WxPay.NOTIFY_SUCC;
        }
    }
    /**
     * Parses the notification JSON and requires a resource object whose algorithm equals
     * SIGN_ALGORITHM, throwing THIRD_ERROR otherwise. It then decrypts the ciphertext using the
     * resource's nonce and associated_data as UTF-8 bytes and returns the plaintext JSON.
     */
    private String reCiphertext(String jsonData) throws GeneralSecurityException, IOException {
        log.debug("jsonData>>>" + jsonData);
        JSONObject json = JSONUtil.parseObj(jsonData);
        JSONObject resource = json.getJSONObject("resource");
        if (null == resource) {
            throw new CyServiceException(CyReSysExcEnum.THIRD_ERROR);
        }
        String algorithm = resource.getStr("algorithm");
        if (!CyPayCons.WxPay.SIGN_ALGORITHM.equals(algorithm)) {
            throw new CyServiceException(CyReSysExcEnum.THIRD_ERROR);
        }
        //加密对象
        String ciphertext = resource.getStr("ciphertext");
        //随机串
        String nonce = resource.getStr("nonce");
        //附加数据
        String associated_data = resource.getStr("associated_data");
        // If nonce or associated_data is absent, getStr yields null and getBytes throws a
        // NullPointerException, which the caller maps to NOTIFY_FAIL.
        return CyPayUtil.WxPay.decryptToString(associated_data.getBytes(StandardCharsets.UTF_8), nonce.getBytes(StandardCharsets.UTF_8),
                ciphertext);
    }

    /**
     * 查询订单
     *
     * @param request
     * @return
     */
    @RequestMapping("/tradeQuery")
    @ResponseBody
    public CyResult tradeQuery(HttpServletRequest request) throws IOException {

        // 支付订单号，支付成功时存在
        String out_trade_no = "119032893kjllkl32k";
        String transaction_id = "xxx20150320010201007";

        // 请求

        HttpGet httpGet = (HttpGet) CyPayGenerator.getWxPayRequest(CyWxPayEnum.TradeQuery,
                out_trade_no, "?mchid=" + CyPayConfig.WxPay.MCH_ID,null);

        // 执行请求
        CloseableHttpResponse response = cyPayHttpClient.getClient().execute(httpGet);
        // The body is read before the status is checked, so both branches can use it.
        try {
            int statusCode = response.getStatusLine().getStatusCode();
            String resEntity = EntityUtils.toString(response.getEntity());
            if (statusCode == 200) {
                // 成功处理逻辑...
                CyWxPayQueryModel payQuery = JSONUtil.toBean(resEntity, CyWxPayQueryModel.class);
                // A 200 reply is mapped onto CyWxPayQueryModel and returned as a success result.
                return CyResultGenUtil.genSuccessResult(payQuery);
            } else {
                log.warn("处理失败>>>>");
                // A non-200 status is not an exception here; the raw error body goes back inside a
                // fail result.
                return CyResultGenUtil.genFailResult(resEntity);
            }
        } catch (Exception e) {
            // Any exception in the try, such as a JSON mapping error, leaves as THIRD_ERROR
            // without its original cause.
            throw new CyServiceException(CyReSysExcEnum.THIRD_ERROR);
        } finally {
            response.close();
        }
    }

    /**
     * 关闭订单
     *
     * @param request
     * @return
     */
    @RequestMapping("/tradeClose")
    @ResponseBody
    public CyResult tradeClose(HttpServletRequest request) throws IOException {

        // 本系统支付订单号
        String out_trade_no = "119032893kjllkl32k";

        // 请求

        HttpPost httpPost = (HttpPost) CyPayGenerator.getWxPayRequest(CyWxPayEnum.TradeClose,
                out_trade_no,null,"{\"mchid\": \"" + CyPayConfig.WxPay.MCH_ID + "\"}");

        // 执行请求
        CloseableHttpResponse response = cyPayHttpClient.getClient().execute(httpPost);
        try {
            int statusCode = response.getStatusLine().getStatusCode();
            // Both 200 and 204 count as success; the reply body is never read, and the result data
            // is just the status code, for example genSuccessResult(204).
            if (statusCode == 200 || statusCode == 204) {
                // 成功处理逻辑...
                return CyResultGenUtil.genSuccessResult(statusCode);
            } else {
                // The body is read only on failure, to return it inside the fail result.
                String resEntity = EntityUtils.toString(response.getEntity());
                log.warn("处理失败>>>>");
                return CyResultGenUtil.genFailResult(resEntity);
            }
        } catch (Exception e) {
            throw new CyServiceException(CyReSysExcEnum.THIRD_ERROR);
        } finally {
            response.close();
        }
    }

    /**
     * 申请退款
     *
     * @return
     */
    @RequestMapping("/tradeRefund/{trunoverId}")
    @ResponseBody
    public CyResult tradeRefund() throws IOException {

        String transaction_id="1112121";
        String out_refund_no="23232";
        Integer amount=1;
        Integer txnAmt=1;

        // The builder receives the transaction id, the refund number and both amounts; the request
        // JSON is built from its map.
        Map reqdata = CyPayUtil.WxPay.getTradeParamByRefund(transaction_id, out_refund_no,amount,txnAmt);
        String reqStr = JSONUtil.toJsonStr(reqdata);
        HttpPost httpPost = (HttpPost) CyPayGenerator.getWxPayRequest(CyWxPayEnum.TradeRefund,null,null,reqStr);
        // 执行请求
        CloseableHttpResponse response = cyPayHttpClient.getClient().execute(httpPost);
        try {
            String resEntity = "";
            int statusCode = response.getStatusLine().getStatusCode();
            if (statusCode == 200) {
                // 成功处理逻辑...
                resEntity =EntityUtils.toString(response.getEntity());
                JSONObject jsonObject = JSONUtil.parseObj(resEntity);
                // The parsed reply is converted into a plain Map, so every field of the refund
                // reply is passed on to the caller.
                Map map = JSONUtil.toBean(jsonObject, Map.class);
                return CyResultGenUtil.genSuccessResult(map);
            } else if (statusCode == 204) {
                log.warn("wx request success... no content");
                throw new CyServiceException(CyReSysExcEnum.THIRD_ERROR);
            } else {
                log.error(
                        "failed,resp code = " + statusCode + ",return body = " + EntityUtils.toString(response.getEntity()));
                throw new CyServiceException(CyReSysExcEnum.THIRD_ERROR);
            }
        } catch (Exception e) {
            // This also catches the CyServiceException thrown in the branches above, so every
            // failure leaves as THIRD_ERROR.
            throw new CyServiceException(CyReSysExcEnum.THIRD_ERROR);
        } finally {
            response.close();
        }

    }

    /**
     * 下载交易账单
     *
     * @param request
     */
    @RequestMapping("/billDown")
    @ResponseBody
    public void billDown(HttpServletRequest request, HttpServletResponse resp) throws IOException {

        // 请求
        HttpGet httpGet = (HttpGet) CyPayGenerator.getWxPayRequest(CyWxPayEnum.BillDown,
                null,"?bill_date=2021-11-02&bill_type=ALL&tar_type=GZIP",null);
        CloseableHttpResponse response = cyPayHttpClient.getClient().execute(httpGet);
        try {
            int statusCode = response.getStatusLine().getStatusCode();
            // The first call returns only JSON holding a download URL; the bill itself comes from
            // a second request.
            String resEntity = EntityUtils.toString(response.getEntity());
            if (statusCode == 200) {
                // 成功处理逻辑...
                JSONObject res = JSONUtil.parseObj(resEntity);
                String downloadUrl = res.getStr(CyPayCons.WxPay.DOWNLOAD_URL);
                // Passing true makes downloadUrl stream the bill to this servlet response as an
                // attachment.
                downloadUrl(downloadUrl, resp, true);
            } else if (statusCode == 400) {
                // 处理逻辑...
                log.warn("参数错误>>>>" + resEntity);
                // Any exception in the try, this PARAMETER_ERROR for status 400 included, is
                // turned into THIRD_ERROR by the catch below.
                throw new CyServiceException(CyReSysExcEnum.PARAMETER_ERROR);
            } else {
                // 处理逻辑...
                log.warn("处理失败>>>>" + resEntity);
            }
        } catch (Exception e) {
            // For statuses other than 200 and 400 nothing is thrown, so the method returns without
            // writing a body.
            throw new CyServiceException(CyReSysExcEnum.THIRD_ERROR);
        } finally {
            response.close();
        }
    }

    /**
     * 请求账单下载地址
     *
     * @param downloadUrl
     * @param resp
     * @param isDownload
     */
    private void downloadUrl(String downloadUrl, HttpServletResponse resp, boolean isDownload)
            throws URISyntaxException, IOException {

        // 使用 URIBuilder 拼接参数
        URIBuilder uriBuilder = new URIBuilder(downloadUrl);
        // The URL from the API is used as given; the URIBuilder adds no parameters.
        HttpGet httpGet = new HttpGet(uriBuilder.build());
        httpGet.addHeader("Accept", "application/json");

        // 请求下载地址
        CloseableHttpClient httpClient = CyPayUtil.WxPay.getDownloadClient();
        CloseableHttpResponse response = httpClient.execute(httpGet);
        // 输出流
        InputStream input = null;
        // These start as null because they are opened only on the download branch; the finally
        // block checks each one before closing it.
        BufferedInputStream bis = null;
        ServletOutputStream output = null;

        try {
            int statusCode = response.getStatusLine().getStatusCode();
            if (statusCode == 200) {
                // 成功处理逻辑...
                if (!isDownload) {
                    // With isDownload false the bill body is only logged, and nothing is written
                    // to the servlet response.
                    log.info("success,return body = " + EntityUtils.toString(response.getEntity()));
                } else {
                    // 获取流中数据
                    input = response.getEntity().getContent();
                    // GZIP格式，直接打开可能乱码
                    resp.setContentType("application/gzip");
                    // The content type and headers are set before getOutputStream is written to,
                    // because headers cannot change once the response is committed.
                    resp.addHeader("Content-Disposition", "attachment;filename=test.gzip");
                    // 使用缓冲流流读取
                    byte[] buf = new byte[1024];
                    bis = new BufferedInputStream(input);
                    output = resp.getOutputStream();
                    // Copies in chunks of up to 1024 bytes until read returns -1; for example, a
                    // 2500-byte file is written as 1024, 1024 and 452 bytes.
                    int i = bis.read(buf);
                    while (i != -1) {
                        output.write(buf, 0, i);
                        i = bis.read(buf);
                    }
                }
            } else if (statusCode == 204) {
                log.warn("no body");
            } else {
                log.error(
                        "failed,resp code = " + statusCode + ",return body = " + EntityUtils.toString(response.getEntity()));
                // Thrown without an error code, unlike the controller's other throws.
                throw new CyServiceException();
            }
        } finally {
            // The HTTP response is closed first, then the servlet output and the buffered and raw
            // input streams, whichever were opened.
            response.close();
            if (null != output) {
                output.close();
            }
            if (null != bis) {
                bis.close();
            }
            if (null != input) {
                input.close();
            }
        }
        return;
    }

    /**
     * 下载资金账单
     *
     * @param request
     */
    @RequestMapping("/fundDown")
    @ResponseBody
    public void fundDown(HttpServletRequest request, HttpServletResponse resp) throws IOException {

        // 请求
        HttpGet httpGet = (HttpGet) CyPayGenerator.getWxPayRequest(CyWxPayEnum.FundDown,
                null,"?bill_date=2021-11-02&account_type=BASIC",null);
        CloseableHttpResponse response = cyPayHttpClient.getClient().execute(httpGet);
        try {
            int statusCode = response.getStatusLine().getStatusCode();
            String resEntity = EntityUtils.toString(response.getEntity());
            if (statusCode == 200) {
                // 成功处理逻辑...
                JSONObject res = JSONUtil.parseObj(resEntity);
                String downloadUrl = res.getStr(CyPayCons.WxPay.DOWNLOAD_URL);
                // Passing false means the fund bill is only logged on the server; the caller's
                // response stays empty.
                downloadUrl(downloadUrl, resp, false);
            } else if (statusCode == 400) {
                // 处理逻辑...
                log.warn("参数错误>>>>" + resEntity);
                // As in billDown, the catch turns this PARAMETER_ERROR into THIRD_ERROR.
                throw new CyServiceException(CyReSysExcEnum.PARAMETER_ERROR);
            } else {
                // 处理逻辑...
                log.warn("处理失败>>>>" + resEntity);
            }
        } catch (Exception e) {
            throw new CyServiceException(CyReSysExcEnum.THIRD_ERROR);
        } finally {
            response.close();
        }
    }
    /**
     * APP下单
     *
     * @param httpResponse
     * @throws Exception
     */
    @RequestMapping(value = "/tradeApp")
    @ResponseBody
    public CyResult tradeApp(HttpServletResponse httpResponse) throws Exception {

        //订单号，商户系统内部订单号，只能是数字、大小写字母_-*且在同一个商户号下唯一
        String out_trade_no = "9032893llll32k";
        //订单总金额，单位为分
        Integer total_amount = 1;
        //商品描述
        String description = "小米";
        //附加数据
        String attach = "";

        // 请求
        Map reqdata = CyPayUtil.WxPay.getTradeParamByNative(out_trade_no, total_amount, description, attach);
        String reqStr = JSONUtil.toJsonStr(reqdata);
        // The order map is built by the same getTradeParamByNative helper as tradePc, but it is
        // sent as a TradeApp request.
        HttpPost httpPost = (HttpPost) CyPayGenerator.getWxPayRequest(CyWxPayEnum.TradeApp,null,null,reqStr);
        CloseableHttpResponse response = cyPayHttpClient.getClient().execute(httpPost);

        try {
            String resEntity = "";
            int statusCode = response.getStatusLine().getStatusCode();
            if (statusCode == 200) {
                resEntity =EntityUtils.toString(response.getEntity());
                // Only the prepay_id field of the reply is returned; if it is missing, toString
                // throws a NullPointerException, which is mapped to THIRD_ERROR.
                String prepay_id = JSONUtil.parseObj(resEntity).get(CyPayCons.WxPay.PREPAY_ID).toString();

                return CyResultGenUtil.builder(new CyPersistModel(1),"操作成功","网络异常，请稍后重试",prepay_id);
            } else if (statusCode == 204) {
                log.warn("wx request success... no content");
                throw new CyServiceException(CyReSysExcEnum.THIRD_ERROR);
            } else {
                log.error(
                        "failed,resp code = " + statusCode + ",return body = " + EntityUtils.toString(response.getEntity()));
                throw new CyServiceException(CyReSysExcEnum.THIRD_ERROR);
            }
        } catch (Exception e) {
            // Every exception, including the THIRD_ERROR thrown above, leaves as a fresh
            // THIRD_ERROR without its original cause.
            throw new CyServiceException(CyReSysExcEnum.THIRD_ERROR);
        } finally {
            response.close();
        }
    }

}

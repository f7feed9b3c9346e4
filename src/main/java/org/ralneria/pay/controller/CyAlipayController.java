/*
 * Exposes Alipay operations under /pay/alipay: building browser payment forms or a signed app
 * order string, handling asynchronous payment notifications, querying, closing and refunding
 * trades, querying refunds, and fetching a bill download URL. Each outgoing call gets its client
 * from CyPayGenerator, builds a request of the kind named by a CyAlipayEnum value from a JSON
 * business content string, and casts that request to the matching SDK type. Query, close, refund
 * and refund-query calls then pass through responseVerified, which requires a successful call and
 * a matching signature before the message is returned. Failures in these calls are logged and
 * raised as CyServiceException with THIRD_ERROR, while the notification handler answers with the
 * notify return strings instead.
 */
package org.ralneria.pay.controller;

import cn.hutool.json.JSONConfig;
import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;

import com.alipay.api.AlipayApiException;
import com.alipay.api.AlipayClient;
import com.alipay.api.AlipayRequest;
import com.alipay.api.AlipayResponse;
import com.alipay.api.request.AlipayDataDataserviceBillDownloadurlQueryRequest;
import com.alipay.api.request.AlipayTradeAppPayRequest;
import com.alipay.api.request.AlipayTradeCloseRequest;
import com.alipay.api.request.AlipayTradeFastpayRefundQueryRequest;
import com.alipay.api.request.AlipayTradePagePayRequest;
import com.alipay.api.request.AlipayTradeQueryRequest;
import com.alipay.api.request.AlipayTradeRefundRequest;
import com.alipay.api.request.AlipayTradeWapPayRequest;
import com.alipay.api.response.AlipayDataDataserviceBillDownloadurlQueryResponse;
import com.alipay.api.response.AlipayTradeAppPayResponse;
import com.alipay.api.response.AlipayTradeCloseResponse;
import com.alipay.api.response.AlipayTradeFastpayRefundQueryResponse;
import com.alipay.api.response.AlipayTradePagePayResponse;
import com.alipay.api.response.AlipayTradeQueryResponse;
import com.alipay.api.response.AlipayTradeRefundResponse;
import com.alipay.api.response.AlipayTradeWapPayResponse;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.ralneria.core.exception.CyServiceException;
import org.ralneria.core.result.enums.CyReSysExcEnum;
import org.ralneria.core.result.CyResult;
import org.ralneria.core.util.CyResultGenUtil;
import org.ralneria.pay.component.CyPayConfig;
import org.ralneria.pay.component.CyPayGenerator;
import org.ralneria.pay.constant.CyAlipayEnum;
import org.ralneria.pay.constant.CyPayCons;
import org.ralneria.pay.model.CyAlipayTradeAppModel;
import org.ralneria.pay.model.CyAlipayTradePcModel;
import org.ralneria.pay.model.CyAlipayTradeWapModel;
import org.ralneria.pay.util.CyPayUtil;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * Holds no instance state beyond the static logger, so each handler builds its own client and
 * request and does not depend on any other handler having run.
 */
@Controller
@RequestMapping("/pay/alipay")
public class CyAlipayController {

	private static final Logger log = LoggerFactory.getLogger(CyAlipayController.class);

	/**
	 * 商户下单
	 */
	@RequestMapping(value = "/tradePc")
	public void tradePc(HttpServletResponse httpResponse) throws IOException {

		// The client comes from CyPayGenerator, which holds its setup, so this controller carries
		// no keys or gateway settings of its own.
		AlipayClient alipayClient = getAlipayClient();

		// 业务订单
		String orderId = "20150320010101007";

		// 业务模型
		CyAlipayTradePcModel bizContent = new CyAlipayTradePcModel(orderId, "0.01", "Iphone6 16G", "Iphone6 16G");
		// The map is attached before the model is serialised, so the route entry is included in
		// the JSON passed to the request builder.
		Map<Object, Object> extend = new java.util.HashMap<>();
		extend.put("route", "sfpay");//路由参数
		bizContent.setExtend_params(extend);

		// 请求支付
		AlipayRequest alipayRequest = CyPayGenerator.getAlipayRequest(CyAlipayEnum.TradePage, JSONUtil.toJsonStr(bizContent));

		// 支付响应报文
		String form = "";

		// 支付请求
		try {
			// pageExecute signs the request and returns the HTML form the browser must submit to
			// Alipay; the payment itself does not happen during this call.
			AlipayTradePagePayResponse res = alipayClient.pageExecute((AlipayTradePagePayRequest) alipayRequest);
			// Throwing here happens before anything is written, so a failed build never sends a
			// partial page.
			if (!res.isSuccess()) {
				log.error("订单:     " + orderId + "      构建失败    ");
				throw new CyServiceException(CyReSysExcEnum.THIRD_ERROR);
			}
			// 解析支付响应信息
			form = res.getBody();
		} catch (AlipayApiException e) {
			// SDK errors and unsuccessful responses end in the same THIRD_ERROR exception, so
			// callers cannot tell the two cases apart.
			log.error("订单: " + orderId + "  " + e.getMessage());
			throw new CyServiceException(CyReSysExcEnum.THIRD_ERROR);
		}

		// The content type with its charset must be set before getWriter is called, or the writer
		// will not encode the form as UTF-8.
		httpResponse.setContentType("text/html;charset=UTF-8");
		// 写出html文本
		httpResponse.getWriter().write(form);// 直接将完整的表单html输出到页面
		// Flushing and closing commits the response, so nothing can be written to it after this
		// point.
		httpResponse.getWriter().flush();
		httpResponse.getWriter().close();
	}

	/**
	 * 手机端下单
	 */
	@RequestMapping(value = "/tradeH5")
	public void tradeH5(HttpServletResponse httpResponse) throws IOException {

		// Follows the same flow as tradePc, but uses the WAP request type and sends no extend
		// params.
		AlipayClient alipayClient = getAlipayClient();

		// 业务订单
		String orderId = "20150320010101007";

		// 请求支付
		AlipayRequest alipayRequest = CyPayGenerator.getAlipayRequest(CyAlipayEnum.TradeWap, JSONUtil.toJsonStr(new CyAlipayTradeWapModel(orderId, "0.01", "Iphone6 16G",
										"Iphone6 16G")));

		// 支付响应报文
		String form = "";

		// 支付请求
		try {
			// As in tradePc, the body is a form for the browser to submit; no trade exists at
			// Alipay until the user submits it.
			AlipayTradeWapPayResponse response = alipayClient.pageExecute((AlipayTradeWapPayRequest) alipayRequest);
			if (!response.isSuccess()) {
				log.error("订单:     " + orderId + "      构建失败    ");
				throw new CyServiceException(CyReSysExcEnum.THIRD_ERROR);
			}
			// 解析支付响应信息
			form = response.getBody();
		} catch (AlipayApiException e) {
			log.error("订单: " + orderId + "  " + e.getMessage());
			throw new CyServiceException(CyReSysExcEnum.THIRD_ERROR);
		}

		// Must stay before the getWriter call below, for the same charset reason as in tradePc.
		httpResponse.setContentType("text/html;charset=UTF-8");
		// 写出html文本
		httpResponse.getWriter().write(form);// 直接将完整的表单html输出到页面
		httpResponse.getWriter().flush();
		httpResponse.getWriter().close();
	}

	/**
	 * 支付状态回执
	 */
	@RequestMapping(value = "/notify_callback")
	@ResponseBody
	public String notify_callback(HttpServletRequest request) throws IOException, AlipayApiException {

		// 验证参数
		Map<String, String> params = CyPayUtil.Alipay.transformParameter(request.getParameterMap());

		// The signature is checked over every request parameter as converted by
		// transformParameter, independently of the individual fields read below.
		boolean signVerified = CyPayUtil.Alipay.rsaCheckV1(params);
		// Each field is turned back into bytes as ISO-8859-1 and read as UTF-8, which recovers
		// UTF-8 text the container decoded as Latin-1; defaultString turns a missing parameter
		// into an empty string, so the emptiness checks below reject it.
		String out_trade_no = new String(StringUtils.defaultString(request.getParameter(CyPayCons.AliPay.API_OUT_TRADE_NO)).getBytes("ISO-8859-1"), "UTF-8");
		String trade_no = new String(StringUtils.defaultString(request.getParameter(CyPayCons.AliPay.API_TRADE_NO)).getBytes("ISO-8859-1"), "UTF-8");
		String total_amount = new String(StringUtils.defaultString(request.getParameter(CyPayCons.AliPay.API_TOTAL_AMOUNT)).getBytes("ISO-8859-1"), "UTF-8");
		// 得到支付状态状态
		String trade_status = new String(StringUtils.defaultString(request.getParameter(CyPayCons.AliPay.API_TRADE_STATUS)).getBytes("ISO-8859-1"), "UTF-8");
		// 得到app_id
		String app_id = new String(StringUtils.defaultString(request.getParameter(CyPayCons.AliPay.API_APP_ID)).getBytes("ISO-8859-1"), "UTF-8");
		// 得到回执时间
		String notify_time = new String(StringUtils.defaultString(request.getParameter(CyPayCons.AliPay.API_NOTIFY_TIME)).getBytes("ISO-8859-1"), "UTF-8");

		// The signature, order number, trade number, amount and status must all pass; app_id is
		// checked only later, inside the closed or success branch.
		if (signVerified && !StringUtils.isAnyEmpty(new CharSequence[]{out_trade_no}) && !StringUtils.isAnyEmpty(new CharSequence[]{trade_no})
										&& !StringUtils.isAnyEmpty(new CharSequence[]{total_amount}) && !StringUtils.isAnyEmpty(new CharSequence[]{trade_status})) {

			// 关闭的交易 或者 已付款成功
			if (trade_status.equals(CyPayCons.AliPay.STATUS_TRADE_CLOSED) || trade_status.equals(CyPayCons.AliPay.STATUS_TRADE_SUCCESS)) {

				// 校验APP_ID
				if (!app_id.equals(CyPayConfig.AliPay.APP_ID)) {
					log.error("out_trade_no: " + out_trade_no + "<br/>app_id: " + app_id + " 不一致");
					return CyPayCons.AliPay.NOTIFY_RETURN_SUCCESS;
				}
				return CyPayCons.AliPay.NOTIFY_RETURN_SUCCESS;
			}
			// A verified notification with any other status is also acknowledged with the success
			// string.
			return CyPayCons.AliPay.NOTIFY_RETURN_SUCCESS;
		} else {
			log.error("out_trade_no: " + out_trade_no + "<br/>trade_no: " + trade_no + "<br/>total_amount: " + total_amount + "<br/>验签失败");
			// The fail string is returned when the signature check fails or any of the four
			// required fields is empty.
			return CyPayCons.AliPay.NOTIFY_RETURN_FAIL;
		}
	}

	/**
	 * 交易查询
	 */
	@RequestMapping(value = "/tradeQuery")
	@ResponseBody
	public CyResult tradeQuery(HttpServletRequest request) throws AlipayApiException {

		// The query identifies the trade only by out_trade_no, which is the one key put into the
		// parameter map.
		AlipayClient alipayClient = getAlipayClient();

		// 订单号
		String out_trade_no = "20150320010101007";

		// 交易号
		String trade_no = "xxx20150320010201007";

		// 构建参数
		Map param = new HashMap<>();

		// 订单号
		param.put("out_trade_no", out_trade_no);

		// 信息构建成功
		AlipayRequest alipayRequest = CyPayGenerator.getAlipayRequest(CyAlipayEnum.TradeQuery, JSONUtil.toJsonStr(param));
		// An AlipayApiException from execute propagates out of this handler unwrapped, unlike in
		// the payment builders, which convert it to a service exception.
		AlipayTradeQueryResponse res = alipayClient.execute((AlipayTradeQueryRequest) alipayRequest);

		// 状态验证
		responseVerified(out_trade_no, res);
		// Only the response message goes back to the caller; the trade details held in res are not
		// copied into the result.
		return CyResultGenUtil.genSuccessResult(res.getMsg());
	}

	/**
	 * 关闭交易
	 */
	@RequestMapping(value = "/tradeClose")
	@ResponseBody
	public CyResult tradeClose(HttpServletRequest request) throws AlipayApiException, UnsupportedEncodingException {

		AlipayClient alipayClient = getAlipayClient();

		// 订单号
		String out_trade_no = "20150320010101007";

		// 交易号
		String trade_no = "xxx20150320010201007";

		// 构建参数
		Map param = new HashMap<>();

		// 订单号
		param.put("out_trade_no", out_trade_no);

		// 信息构建成功
		AlipayRequest alipayRequest = CyPayGenerator.getAlipayRequest(CyAlipayEnum.TradeClose, JSONUtil.toJsonStr(param));
		// Close uses the same single out_trade_no parameter and goes through the same verification
		// as tradeQuery.
		AlipayTradeCloseResponse res = alipayClient.execute((AlipayTradeCloseRequest) alipayRequest);

		// 状态验证
		responseVerified(out_trade_no, res);
		// As in tradeQuery, only the message from Alipay is returned.
		return CyResultGenUtil.genSuccessResult(res.getMsg());
	}

	/**
	 * 退款交易
	 */
	@RequestMapping(value = "/tradeRefund")
	@ResponseBody
	public CyResult tradeRefund(HttpServletRequest request) throws AlipayApiException, UnsupportedEncodingException {

		AlipayClient alipayClient = getAlipayClient();

		// 订单号
		String out_trade_no = "20150320010101007";

		// 交易号
		String trade_no = "xxx20150320010201007";

		// 需要退款的退款金额，该金额不能大于订单金额，单位为元，支持两位小数
		String refund_amount = "0.01";

		// 退款的原因说明
		String refund_reason = "测试退款";

		// 表示退款请求号
		String out_request_no = "jkndnjkfi2232";

		// 构建参数
		Map param = new HashMap<>();

		// 订单号
		param.put("out_trade_no", out_trade_no);
		// out_request_no has the same value that fundQuery sends, which ties a later refund query
		// to this refund.
		param.put("refund_amount", refund_amount);
		param.put("refund_reason", refund_reason);
		param.put("out_request_no", out_request_no);

		// 信息构建成功
		AlipayRequest alipayRequest = CyPayGenerator.getAlipayRequest(CyAlipayEnum.TradeRefund, JSONUtil.toJsonStr(param));
		// On success the refund is checked by responseVerified against the refund response node.
		AlipayTradeRefundResponse res = alipayClient.execute((AlipayTradeRefundRequest) alipayRequest);

		// 状态验证
		responseVerified(out_trade_no, res);
		return CyResultGenUtil.genSuccessResult(res.getMsg());
	}

	/**
	 * 退款查询
	 */
	@RequestMapping(value = "/fundQuery")
	@ResponseBody
	public CyResult fundQuery(HttpServletRequest request) throws AlipayApiException, UnsupportedEncodingException {
		AlipayClient alipayClient = getAlipayClient();

		// 订单号
		String out_trade_no = "20150320010101007";

		// 交易号
		String trade_no = "xxx20150320010201007";

		// 表示退款请求号
		String out_request_no = "jkndnjkfi2232";

		// 构建参数
		Map param = new HashMap<>();

		// 订单号
		param.put("out_trade_no", out_trade_no);
		// 退款请求号
		param.put("out_request_no", out_request_no);

		// 信息构建成功
		AlipayRequest alipayRequest = CyPayGenerator.getAlipayRequest(CyAlipayEnum.TradeRefundQuery, JSONUtil.toJsonStr(param));
		// The refund query needs both the order number and the refund request number to locate one
		// refund.
		AlipayTradeFastpayRefundQueryResponse res = alipayClient.execute((AlipayTradeFastpayRefundQueryRequest) alipayRequest);

		// 状态验证
		responseVerified(out_trade_no, res);
		// Only the message is returned, so the refund details in res stay on the server.
		return CyResultGenUtil.genSuccessResult(res.getMsg());
	}

	/**
	 * 下载账单
	 */
	@RequestMapping(value = "/billDown")
	@ResponseBody
	public CyResult billDown() throws AlipayApiException, UnsupportedEncodingException {
		// bill_date below is a full day, so the daily yyyy-MM-dd format applies.
		AlipayClient alipayClient = getAlipayClient();

		// 构建参数
		Map param = new HashMap<>();

		// 账单类型
		param.put("bill_type", CyPayCons.AliPay.API_BILL_TYPE);
		// 账单时间：日账单格式为yyyy-MM-dd，月账单格式为yyyy-MM
		param.put("bill_date", "2021-10-21");

		// 信息构建成功
		AlipayRequest alipayRequest = CyPayGenerator.getAlipayRequest(CyAlipayEnum.BillDown, JSONUtil.toJsonStr(param));
		// The response carries only a download URL, which is logged and returned to the caller.
		AlipayDataDataserviceBillDownloadurlQueryResponse response = alipayClient.execute((AlipayDataDataserviceBillDownloadurlQueryRequest) alipayRequest);
		log.info(response.getBillDownloadUrl());
		return CyResultGenUtil.genSuccessResult(response.getBillDownloadUrl());
	}

	/**
	 * APP支付
	 */
	@RequestMapping(value = "/tradeApp")
	@ResponseBody
	public CyResult tradeApp() throws AlipayApiException, UnsupportedEncodingException {

		// App payment returns its result as data rather than writing HTML, since the caller needs
		// the signed string and not a page.
		AlipayClient alipayClient = getAlipayClient();

		// 业务订单号
		String orderId = "20150320010101007";

		// 请求支付
		AlipayRequest alipayRequest = CyPayGenerator.getAlipayRequest(CyAlipayEnum.TradeApp, JSONUtil.toJsonStr(new CyAlipayTradeAppModel(orderId, "0.01", "Iphone6 16G", "Iphone6 16G")));

		// 支付响应报文
		AlipayTradeAppPayResponse response = null;

		// 支付响应报文
		String form = "";

		// 支付请求
		try {
			// sdkExecute signs the parameters and returns the order string in the body without
			// calling the server; this string is the payload of the result.
			response = alipayClient.sdkExecute((AlipayTradeAppPayRequest) alipayRequest);
			if (!response.isSuccess()) {
				log.error("订单:     " + orderId + "      构建失败    ");
				throw new CyServiceException(CyReSysExcEnum.THIRD_ERROR);
			}
			// 解析支付响应信息
			form = response.getBody();
		} catch (AlipayApiException e) {
			log.error("订单: " + orderId + "  " + e.getMessage());
			throw new CyServiceException(CyReSysExcEnum.THIRD_ERROR);
		}
		// On success the result carries only the order string built above.
		return CyResultGenUtil.genSuccessResult(form);
	}

	/**
	 * APP验证支付降级返回回执
	 */
	@RequestMapping(value = "/tradeAppValidate")
	@ResponseBody
	public CyResult tradeAppValidate(@RequestParam("resultValid") String resultValid) throws AlipayApiException {

		// With a single element, isAnyEmpty rejects null or an empty string; an absent parameter
		// is already rejected by the required @RequestParam.
		if (StringUtils.isAnyEmpty(new CharSequence[]{resultValid})) {
			throw new CyServiceException(CyReSysExcEnum.PARAMETER_ERROR);
		}

		// The ordered parse keeps keys in their incoming order, so the trade_app node can be
		// serialised again below in the same key order for the signature check.
		JSONObject json = JSONUtil.parseObj(resultValid, new JSONConfig().setOrder(true));
		// If the key is missing, trade_app is null and the get calls below throw a
		// NullPointerException.
		Map trade_app = json.get(CyPayCons.AliPay.API_RESP_TRADE_APP, Map.class);
		// String.valueOf turns a missing key into the text "null", which is not empty, so the
		// emptiness checks below will let it through.
		String out_trade_no = String.valueOf(trade_app.get(CyPayCons.AliPay.API_OUT_TRADE_NO));
		String trade_no = String.valueOf(trade_app.get(CyPayCons.AliPay.API_TRADE_NO));
		String total_amount = String.valueOf(trade_app.get(CyPayCons.AliPay.API_TOTAL_AMOUNT));
		String app_status = String.valueOf(trade_app.get(CyPayCons.AliPay.API_APP_STATUS));
		String app_id = String.valueOf(trade_app.get(CyPayCons.AliPay.API_APP_ID));

		// The signature is checked over the trade_app node taken from the ordered parse, against
		// the sign field of the same submitted JSON.
		boolean signVerified = CyPayUtil.Alipay.rsa256CheckJsonContent(json.getStr(CyPayCons.AliPay.API_RESP_TRADE_APP), String.valueOf(json.get(CyPayCons.AliPay.API_RESP_SIGN)));
		// Only the app success status is accepted here; any other status throws, unlike the
		// notification handler, which replies success.
		if (signVerified && !StringUtils.isAnyEmpty(new CharSequence[]{out_trade_no}) && !StringUtils.isAnyEmpty(new CharSequence[]{trade_no})
										&& !StringUtils.isAnyEmpty(new CharSequence[]{total_amount}) && CyPayCons.AliPay.STATUS_TRADE_APP_SUCCESS.equals(app_status)) {

			// 校验APP_ID
			if (!app_id.equals(CyPayConfig.AliPay.APP_ID)) {
				log.error("out_trade_no: " + out_trade_no + "<br/>app_id: " + app_id + " 不一致");
				throw new CyServiceException(CyReSysExcEnum.THIRD_ERROR);
			}
			// The success result carries no data, only confirmation that verification passed.
			return CyResultGenUtil.genSuccessResult();
		} else {
			log.error("out_trade_no: " + out_trade_no + "<br/>trade_no: " + trade_no + "<br/>total_amount: " + total_amount + "<br/>验签失败");
			// A failed signature, an empty field or a non-success status all end in THIRD_ERROR.
			throw new CyServiceException(CyReSysExcEnum.THIRD_ERROR);
		}
	}

	/**
	 * 三方支付对接
	 */
	private AlipayClient getAlipayClient() {
		// Every handler gets its client through this method, so changing how clients are obtained
		// needs changing only here.
		return CyPayGenerator.getAlipayClient();
	}

	/**
	 * 支付调用状态回执
	 */
	private void responseVerified(String out_trade_no, AlipayResponse res) throws AlipayApiException {

		// 响应报文
		String result = res.getBody();

		// Both a successful call and a non-empty body are required; failing either logs the order
		// and throws.
		if (res.isSuccess() && !StringUtils.isAnyEmpty(new CharSequence[]{result})) {

			// The ordered parse keeps the key order of the body, so the node chosen below can be
			// serialised again in the same order for the signature check.
			JSONObject json = JSONUtil.parseObj(result, new JSONConfig().setOrder(true));
			// Only these four response types are mapped. For any other type trade_response stays null
			// and is serialised as is, so signature checking will not match.
			Object trade_response = null;
			// Each response type wraps its content under its own node name; choosing the node by
			// runtime type lets one method verify all four calls.
			if (res instanceof AlipayTradeQueryResponse) {
				trade_response = json.get(CyPayCons.AliPay.API_RESP_TRADE_QUERY);
			} else if (res instanceof AlipayTradeCloseResponse) {
				trade_response = json.get(CyPayCons.AliPay.API_RESP_TRADE_CLOSE);
			} else if (res instanceof AlipayTradeRefundResponse) {
				trade_response = json.get(CyPayCons.AliPay.API_RESP_TRADE_REFUND);
			} else if (res instanceof AlipayTradeFastpayRefundQueryResponse) {
				trade_response = json.get(CyPayCons.AliPay.API_RESP_TRADE_REFUND_QUERY);
			}

			// The chosen node is serialised back to JSON and checked by CyPayUtil against the
			// top-level sign field of the same body.
			boolean signVerified = CyPayUtil.Alipay.rsa256CheckJsonContent(JSONUtil.toJsonStr(trade_response), String.valueOf(json.get(CyPayCons.AliPay.API_RESP_SIGN)));
			if (!signVerified) {
				log.error("订单:     " + out_trade_no + "      验签失败    ");
				throw new CyServiceException(CyReSysExcEnum.THIRD_ERROR);
			}
		} else {
			log.error("订单:     " + out_trade_no + "      查询状态失败    ");
			throw new CyServiceException(CyReSysExcEnum.THIRD_ERROR);
		}
	}

}

/*
 * Builds a QR code for a business id that links back to this controller's tradeScan endpoint and
 * returns it as a base64 PNG string, then serves that endpoint when the code is scanned. The scan
 * handler reads the header named by CyPayCons.ORIGIN_HEADER and rejects any client that is not
 * Alipay or MicroMessenger. For Alipay it writes a WAP payment form straight into the response.
 * The link is built from the configured apiServer, so that property decides where a scanned code
 * leads.
 */
package org.ralneria.pay.controller;

import cn.hutool.core.codec.Base64Encoder;
import cn.hutool.json.JSONUtil;

import com.alipay.api.AlipayApiException;
import com.alipay.api.AlipayClient;
import com.alipay.api.AlipayRequest;
import com.alipay.api.request.AlipayTradeWapPayRequest;
import com.alipay.api.response.AlipayTradeWapPayResponse;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.ralneria.core.exception.CyServiceException;
import org.ralneria.core.result.enums.CyReSysExcEnum;
import org.ralneria.core.model.CyPersistModel;
import org.ralneria.core.result.CyResult;
import org.ralneria.core.util.CyQrCodeUtil;
import org.ralneria.core.util.CyResultGenUtil;
import org.ralneria.pay.component.CyPayGenerator;
import org.ralneria.pay.constant.CyAlipayEnum;
import org.ralneria.pay.constant.CyPayCons;
import org.ralneria.pay.model.CyAlipayTradeWapModel;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/pay/twoDiCode")
public class CyPayTwoDiCodeController {

	private static final Logger log = LoggerFactory.getLogger(CyPayTwoDiCodeController.class);

	/**
	 * Defaults to empty when the property is missing, which leaves the link relative; for example,
	 * businessId 42 then gives "/pay/twoDiCode/tradeScan?orderId=42".
	 */
	@Value("${cy.model.pay.twoDiCode.apiServer:}")
	private String apiServer;

	/**
	 * The \w+ pattern also admits letters, but Spring then fails to convert them to Integer, so
	 * only numeric ids reach the method body.
	 */
	@GetMapping(value = "/getTradeScan/{businessId:\\w+}")
	@ResponseBody
	public CyResult getTradeScan(@PathVariable Integer businessId) {

		//生成原始二维码地址
		String codeUrl = apiServer + "/pay/twoDiCode/tradeScan?orderId=" + businessId;
		//构建base64字符串
		String png_base64 = null;
		//定义输出流
		ByteArrayOutputStream baOp = new ByteArrayOutputStream();
		// Any failure in QR generation or PNG encoding becomes a generic ERROR service exception,
		// with the cause not logged.
		try {
			//二维码图片
			java.awt.image.BufferedImage bufImg = CyQrCodeUtil.qRCodeCommon(codeUrl);
			//获取base64数据
			ImageIO.write(bufImg, "png", baOp);
			byte[] bytes = baOp.toByteArray();
			// Trimming and removing CR and LF leave one unbroken base64 string, whatever line
			// wrapping the encoder applied.
			png_base64 = Base64Encoder.encode(bytes).trim();
			png_base64 = png_base64.replaceAll("\n", "").replaceAll("\r", "");
		} catch (Exception e) {
			throw new CyServiceException(CyReSysExcEnum.ERROR);
		}
		// The base64 PNG string is the payload of the result; the two messages are passed to
		// CyResultGenUtil as they stand.
		return CyResultGenUtil.builder(new CyPersistModel(1), "操作成功", "网络异常，请稍后重试", png_base64);
	}

	/**
	 * Mapped without an HTTP method restriction, so the plain link opened by a scanner reaches it.
	 */
	@RequestMapping(value = "/tradeScan")
	public void scanCode(HttpServletRequest httpRequest, HttpServletResponse httpResponse) throws IOException {

		// 客户端
		String userAgent = httpRequest.getHeader(CyPayCons.ORIGIN_HEADER);

		// 是否为支付宝 或者 微信客户端
		if (userAgent == null || !userAgent.contains(CyPayCons.ORIGIN_HEADER_ALIPAYCLIENT) && !userAgent.contains(CyPayCons.ORIGIN_HEADER_MICROMESSENGER)) {
			// Since && binds tighter than ||, this rejects a null header or one that contains
			// neither client marker.
			throw new CyServiceException(CyPayCons.ALERT_ILLEGAL_ENTER);
		}

		// 处理支付宝调用
		if (userAgent.contains(CyPayCons.ORIGIN_HEADER_ALIPAYCLIENT)) {
			alipayScanCode(httpResponse);
		} else if (userAgent.contains(CyPayCons.ORIGIN_HEADER_MICROMESSENGER)){
			microMessengerScanCode(httpResponse);
		}
	}

	/**
	 * 微信扫码进入平台
	 */
	private void microMessengerScanCode(HttpServletResponse httpResponse) {

	}

	/**
	 * 支付宝扫码进入平台
	 */
	private void alipayScanCode(HttpServletResponse httpResponse) throws IOException {

		// 支付对象
		AlipayClient alipayClient = getAlipayClient();

		// 业务订单
		String orderId = "20150320010101007";

		// 请求支付
		AlipayRequest request = CyPayGenerator.getAlipayRequest(CyAlipayEnum.TradeWap, JSONUtil.toJsonStr(new CyAlipayTradeWapModel(orderId, "0.01", "Iphone6 16G", "Iphone6 16G")));

		// 支付响应报文
		String form = null;

		// 支付请求
		try {
			// Same flow as the WAP handler in CyAlipayController: pageExecute returns the form
			// HTML that is written out below.
			AlipayTradeWapPayResponse response = alipayClient.pageExecute((AlipayTradeWapPayRequest) request);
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

		// Must come before getWriter so the form is encoded as UTF-8; flushing and closing then
		// commit the response.
		httpResponse.setContentType("text/html;charset=UTF-8");
		// 写出html文本
		httpResponse.getWriter().write(form);// 直接将完整的表单html输出到页面
		httpResponse.getWriter().flush();
		httpResponse.getWriter().close();

	}

	/**
	 * 三方支付对接
	 */
	private AlipayClient getAlipayClient() {
		// Clients come from the same CyPayGenerator that CyAlipayController uses, so both
		// controllers share one configuration.
		return CyPayGenerator.getAlipayClient();
	}
}

/*
 * Serves shared front-end endpoints under /common. It offers two uploads: one through the
 * inherited CyFileController.globalCommonFileUpload and one through the optional CyCommonService.
 * It also has an endpoint that changes a logback logger's level at runtime. Each endpoint wraps
 * its output with CyResultGenUtil.builder, passing a fixed CyPersistModel(1) together with the
 * success and error messages.
 */
package org.ralneria.core.controller;

import ch.qos.logback.classic.Level;
import ch.qos.logback.classic.LoggerContext;

import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import org.ralneria.common.component.CyGlobal;
import org.ralneria.core.constant.CyMessCons;
import org.ralneria.core.model.CyPersistModel;
import org.ralneria.core.result.CyResult;
import org.ralneria.core.service.CyCommonService;
import org.ralneria.core.util.CyResultGenUtil;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.multipart.MultipartFile;

/**
 * 通用前台controller
 * 
 *
 */

@Controller("/common")
@RequestMapping("/common")
public class CyCommonController<T> extends CyFileController<T> {

	@Autowired
	private CyGlobal global;

	/**
	 * Optional bean; comFileUpload calls it without a null check, so /common/fileUpload needs a
	 * CyCommonService in the context.
	 */
	@Autowired(required = false)
	private CyCommonService cyCommonService;

	/**
	 * 文件上传
	 *
	 */
	@ApiOperation(value = "文件上传", notes = "文件上传")
	@ApiImplicitParams({
			@ApiImplicitParam(name = "file", value = "文件", required = true, dataType = "file") })
	@PostMapping("/upload")
	@ResponseBody
	public CyResult commonFileUpload(@RequestParam("file") MultipartFile file) {
		// The superclass stores the file; the path it returns becomes the result data.
		String filePath = super.globalCommonFileUpload(file);
		// The persistence model is always built with 1, so the builder is not given any count
		// taken from the upload itself.
		return CyResultGenUtil.builder(new CyPersistModel(1), CyMessCons.MESSAGE_ALERT_SUCCESS,
				CyMessCons.MESSAGE_ALERT_ERROR, filePath);
	}

	/**
	 * 刷新日志级别
	 *
	 */
	@ApiOperation(value = "刷新日志级别", notes = "刷新日志级别")
	@ApiImplicitParams({ @ApiImplicitParam(name = "pge", value = "报名", required = true),
			@ApiImplicitParam(name = "level", value = "级别(error,info...)", required = true) })
	@PostMapping("/refreshLevel")
	@ResponseBody
	public CyResult refreshLogLevel(@RequestParam("pge") String pge, @RequestParam("level") String level) {
		// The cast holds only when logback is the SLF4J binding; any other binding throws
		// ClassCastException here.
		LoggerContext loggerContext = (LoggerContext) LoggerFactory.getILoggerFactory();
		// getLogger creates the named logger if it does not exist yet. Level.toLevel maps unknown
		// names to DEBUG, so "warn" gives WARN but "verbose" gives DEBUG.
		loggerContext.getLogger(pge).setLevel(Level.toLevel(level));
		return CyResultGenUtil.builder(new CyPersistModel(1), CyMessCons.MESSAGE_ALERT_SUCCESS,
				CyMessCons.MESSAGE_ALERT_ERROR, null);
	}

	/**
	 * 文件上传
	 *
	 */
	@ApiOperation(value = "文件上传", notes = "文件上传")
	@ApiImplicitParams({
			@ApiImplicitParam(name = "file", value = "文件", required = true, dataType = "file") })
	@PostMapping("/fileUpload")
	@ResponseBody
	public CyResult comFileUpload(@RequestParam("file") MultipartFile file, @RequestParam("temp") String temp) {

		// The temp parameter is passed straight to the service together with the file, and the
		// path it returns is the result data.
		return CyResultGenUtil.builder(new CyPersistModel(1), CyMessCons.MESSAGE_ALERT_SUCCESS,
				CyMessCons.MESSAGE_ALERT_ERROR, cyCommonService.filePath(file, temp));
	}

}

/*
 * Exposes code-generation endpoints under /code, and Spring registers the controller only when
 * cy.model.code.enable is "true". connectDb fetches the table list from the service and wraps it
 * in a result. constructCode has the service write generated code to disk, then streams that file
 * back as a download through the response inherited from the base controller. index returns the
 * "connect" view.
 */
package org.ralneria.code.controller;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletOutputStream;

import org.apache.commons.collections4.CollectionUtils;
import org.ralneria.code.model.CyCodeTable;
import org.ralneria.code.service.CyCodeService;
import org.ralneria.core.controller.CyPaginationController;
import org.ralneria.core.exception.CyServiceException;
import org.ralneria.core.model.CyPersistModel;
import org.ralneria.core.result.CyResult;
import org.ralneria.core.result.enums.CyReSysExcEnum;
import org.ralneria.core.util.CyResultGenUtil;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.servlet.ModelAndView;

/**
 * 代码生成控制器
 * 
 * @className: CyCodeController
 */
@Api(value = "coding")
@RestController
@RequestMapping(value = "/code")
@ConditionalOnProperty(prefix = "cy.model.code", name = "enable", havingValue = "true")
public class CyCodeController extends CyPaginationController<CyCodeTable> {

	/**
	 * Spring injects this service, which supplies the table list and produces the generated file's
	 * path.
	 */
	@Autowired
	private CyCodeService codeServiceImpl;

	/**
	 * 连接数据库
	 * @return: org.ralneria.core.result.CyResult
	 */
	@ApiOperation(value = "连接数据库", notes = "连接数据库")
	@PostMapping("connectDb")
	public CyResult connectDb() {
		List<Map<String, Object>> result = codeServiceImpl.getCodeTables();
		// CollectionUtils.isEmpty is true for both null and an empty list, so either case yields a
		// persist count of 0. Both branches pass the same two messages, so only the count differs.
		if (CollectionUtils.isEmpty(result)) {
			return CyResultGenUtil.builder(new CyPersistModel(0), "操作成功", "数据库连接信息错误,或数据库不存在数据表!", result);
		}
		return CyResultGenUtil.builder(new CyPersistModel(1), "操作成功", "数据库连接信息错误,或数据库不存在数据表!", result);
	}

	/**
	 * 自动生成代码
	 * @param tables
	 * @return: void
	 */
	@ApiOperation(value = "自动生成代码", notes = "自动生成代码")
	@GetMapping("constructCode")
	public void constructCode(String tables) throws Exception {
		// These are declared before the try block so that the finally block can close them.
		ServletOutputStream out = null;
		InputStream fin = null;
		File file = null;
		try {
			//生成代码，并将生成的代码保存到具体磁盘
			String path = codeServiceImpl.generateCode(tables);
			//如果路径为空，则生成失败
			if(null==path) {
				// A null path means the generation failed, which is reported as a service error.
				throw new CyServiceException(CyReSysExcEnum.ERROR);
			}
			 file = new File(path);
			// A path to a file that does not exist goes to the else branch and is reported as a
			// service error.
			if (null != file && file.exists()) {
				response.setCharacterEncoding("utf-8");
				response.setContentType("application/force-download");
				// The download name is always cyCode.zip, whatever tables were requested.
				response.addHeader("Content-Disposition", "attachment;filename=cyCode.zip");
				out = response.getOutputStream();
				fin = new FileInputStream(file);
				// The file is copied in 1024-byte chunks until read returns -1. Only bytesRead
				// bytes are written, so a final partial chunk (for example 300 bytes) is not
				// padded.
				byte[] buffer = new byte[1024];
				int bytesRead = -1;
				while ((bytesRead = fin.read(buffer)) != -1) {
					out.write(buffer, 0, bytesRead);
				}
			}else {
				throw new CyServiceException(CyReSysExcEnum.ERROR);
			}
			
		}catch(Exception ex) {
			throw ex;
		} finally {
			// Each close is guarded because an early failure, such as a null path, leaves both
			// streams unset.
			if (fin != null)
				fin.close();
			if (out != null)
				out.close();
		}
	}

	@GetMapping("index")
	public ModelAndView connectPage() {
		ModelAndView mv = new ModelAndView("connect");
		return mv;
	}
	
	
}

/*
 * Base controller that adds an upload helper to the pagination controller. It stores the file
 * under the "common" location through CyCommonUtil.filePath and returns the configured access
 * prefix joined to the stored file's URL.
 */
package org.ralneria.core.controller;

import org.ralneria.common.component.CyGlobal;
import org.ralneria.core.util.CyCommonUtil;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.multipart.MultipartFile;

/**
 * 文件上传controller
 */
public class CyFileController<T> extends CyPaginationController<T> {

	protected final static String COMMON_FILE_LOCATION = "common";

	@Autowired
	private CyCommonUtil cyCommonUtil;

	@Autowired
	private CyGlobal cyGlobal;

	/**
	 * 保存上传文件
	 *
	 * @param file 上传文件
	 * @return 文件访问地址
	 */
	protected String globalCommonFileUpload(MultipartFile file) {
		return cyGlobal.getBaseDiscovery() + cyCommonUtil.filePath(file, COMMON_FILE_LOCATION).getUrl();
	}

}

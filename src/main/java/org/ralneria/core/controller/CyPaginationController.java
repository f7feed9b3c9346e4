/*
 * Builds the paging parameters for a request once and caches them in the request attribute
 * "pagination", so later calls in the same request get the same object. The grid result is read
 * back from that same object after a paged query has filled it in.
 */
package org.ralneria.core.controller;

import org.apache.commons.lang3.StringUtils;
import org.ralneria.core.model.CyGridModel;
import org.ralneria.core.model.CyPageInfo;

/**
 * 分页controller：分页参数取自请求属性 pagination（SM4 切面设置），或请求参数 page/rows
 */
public class CyPaginationController<T> extends CyResponseController {

	protected final static String PAGINATION = "pagination";

	/**
	 * 获取分页参数
	 *
	 * @return 分页参数
	 */
	@SuppressWarnings("unchecked")
	public CyPageInfo<T> getPaginationUtility() {
		// An object already stored under this attribute, whether by an aspect or by an earlier
		// call here, wins over the request parameters.
		Object pagination = request.getAttribute(PAGINATION);
		if (pagination instanceof CyPageInfo) {
			return (CyPageInfo<T>) pagination;
		}
		CyPageInfo<T> paginationUtility = new CyPageInfo<>();
		// page takes precedence over pageNum, and rows over pageSize, when both are present.
		// Values such as "-1", "2a" or blank fail isNumeric and leave the Page defaults in place.
		String page = StringUtils.defaultIfBlank(request.getParameter("page"), request.getParameter("pageNum"));
		String rows = StringUtils.defaultIfBlank(request.getParameter("rows"), request.getParameter("pageSize"));
		if (StringUtils.isNumeric(page)) {
			paginationUtility.setCurrent(Long.parseLong(page));
		}
		if (StringUtils.isNumeric(rows)) {
			paginationUtility.setSize(Long.parseLong(rows));
		}
		// Caching the new object makes a second call return the same instance instead of parsing
		// the parameters again.
		request.setAttribute(PAGINATION, paginationUtility);
		return paginationUtility;
	}

	/**
	 * 获取分页查询后的表格结果
	 *
	 * @return CyGridModel
	 */
	public CyGridModel getGridModelResponse() {
		// Falls back to an empty grid when nothing has set a grid model on the page info.
		CyGridModel gridModel = getPaginationUtility().getGridModel();
		return gridModel == null ? new CyGridModel() : gridModel;
	}

}

/*
 * Exposes log records over HTTP under /slog. Each handler passes request data to SLogService and
 * wraps the outcome with CyResultGenUtil, using fixed success and failure messages. Paging relies
 * on the inherited CyPaginationController for both the page request and the grid response.
 */
package org.ralneria.sys.slog.controller;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import org.ralneria.core.controller.CyPaginationController;
import org.ralneria.core.model.CyGridModel;
import org.ralneria.core.model.CyPersistModel;
import org.ralneria.core.result.CyResult;
import org.ralneria.core.util.CyResultGenUtil;
import org.ralneria.sys.slog.entity.SLog;
import org.ralneria.sys.slog.service.SLogService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@Api(tags = "日志管理")
@RestController
@RequestMapping("/slog")
public class SLogController extends CyPaginationController<SLog> {

    private static final Logger log = LoggerFactory.getLogger(SLogController.class);

    @Autowired
    private SLogService sLogServiceImpl;

    /**
     * Persists the bound log and returns it as the result data, together with the service's
     * persist model.
     */
    public CyResult add(SLog sLog) {
        final CyPersistModel data = sLogServiceImpl.persist(sLog);
        return CyResultGenUtil.builder(data, "操作成功", "网络异常，请稍后重试", sLog);
    }

    @ApiOperation(value = "逻辑删除日志", notes = "逻辑删除日志")
    @ApiImplicitParams(@ApiImplicitParam(name = "businessId", value = "businessId", required = true, dataType = "varchar"))
    @DeleteMapping(value = "/deleteLogical/{businessId:\\w+}")
    public CyResult deleteLogical(@PathVariable String businessId, SLog sLog) {
        // The path id overwrites any businessId bound from request parameters, so the path decides
        // which record is affected.
        sLog.setBusinessId(businessId);
        final CyPersistModel data = sLogServiceImpl.removeLogical(sLog);
        return CyResultGenUtil.builder(data, "操作成功", "网络异常，请稍后重试", businessId);
    }

    @ApiOperation(value = "删除日志", notes = "删除日志")
    @ApiImplicitParams(@ApiImplicitParam(name = "businessId", value = "businessId", required = true, dataType = "varchar"))
    @DeleteMapping(value = "/delete/{businessId:\\w+}")
    public CyResult delete(@PathVariable String businessId, SLog sLog) {
        sLog.setBusinessId(businessId);
        // Unlike deleteLogical, this calls the service's remove.
        final CyPersistModel data = sLogServiceImpl.remove(sLog);
        return CyResultGenUtil.builder(data, "操作成功", "网络异常，请稍后重试", businessId);
    }

    @ApiImplicitParams(@ApiImplicitParam(name = "businessId", value = "businessId", required = false, dataType = "varchar"))
    public CyResult update(@PathVariable String businessId, SLog sLog) {
        // The path id replaces any bound value before merge, and the log is returned as data.
        sLog.setBusinessId(businessId);
        final CyPersistModel data = sLogServiceImpl.merge(sLog);
        return CyResultGenUtil.builder(data, "操作成功", "网络异常，请稍后重试", sLog);
    }

    @ApiOperation(value = "查询单一日志", notes = "查询单一日志")
    @ApiImplicitParams(@ApiImplicitParam(name = "businessId", value = "businessId", required = true, dataType = "varchar"))
    @GetMapping(value = "/detail/{businessId:\\w+}")
    public CyResult detail(@PathVariable String businessId) {
        // A fixed CyPersistModel of 1 is passed instead of a row count, so the builder gets the
        // same model whether or not findById finds a record.
        return CyResultGenUtil.builder(new CyPersistModel(1), "操作成功", "网络异常，请稍后重试", sLogServiceImpl.findById(businessId));
    }

    @ApiOperation(value = "查询日志表集合", notes = "查询日志表集合")
    @GetMapping(value = "/querySLogs")
    public CyResult querySLogs(SLog sLog) {
        // The bound SLog serves as the filter for findAll, with the same fixed model of 1.
        return CyResultGenUtil.builder(new CyPersistModel(1), "操作成功", "网络异常，请稍后重试", sLogServiceImpl.findAll(sLog));
    }

    @ApiOperation(value = "分页查询日志集合", notes = "分页查询日志集合")
    @GetMapping(value = "/querySLogByPagination")
    public CyGridModel listByPagination(SLog sLog) {
        // The service's return value is not used; the reply comes from the inherited
        // getGridModelResponse, which is called only after the query has run.
        sLogServiceImpl.findAllByPagination(getPaginationUtility(), sLog);
        return getGridModelResponse();
    }
}

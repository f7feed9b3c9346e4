/*
 * Exports lists of annotated POJOs as Excel downloads and imports uploaded sheets into POJOs
 * through easypoi. Both export methods build a workbook whose format follows the file name and
 * stream it to the response through downLoadExcel. exportExcelSelect also finds the 性别 and 岗位
 * header cells and attaches dropdown validations backed by hidden sheets. importExcel turns import
 * failures into service exceptions. isFileInUser checks an upload against the POJO's @Excel column
 * names and reports a mismatch as false.
 */
package org.ralneria.core.util;

import cn.afterturn.easypoi.excel.ExcelExportUtil;
import cn.afterturn.easypoi.excel.ExcelImportUtil;
import cn.afterturn.easypoi.excel.annotation.Excel;
import cn.afterturn.easypoi.excel.entity.ExportParams;
import cn.afterturn.easypoi.excel.entity.ImportParams;
import cn.afterturn.easypoi.excel.entity.enmus.ExcelType;
import cn.afterturn.easypoi.exception.excel.ExcelImportException;
import cn.afterturn.easypoi.exception.excel.enums.ExcelImportEnum;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.DataValidation;
import org.apache.poi.ss.usermodel.DataValidationConstraint;
import org.apache.poi.ss.usermodel.DataValidationHelper;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellRangeAddressList;
import org.ralneria.core.exception.CyServiceException;
import org.ralneria.core.result.enums.CyReSysExcEnum;
import org.ralneria.core.result.enums.CyResSvcExcEnum;
import org.ralneria.sys.wbac.user.dto.ExcelDTO;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.multipart.MultipartFile;

/**
 * easypoi excel 导入导出工具，文件名以 .xlsx 结尾时导出为 XSSF，否则为 xls（HSSF）
 */
public class CyEpExcelUtil {
    private static final Logger log = LoggerFactory.getLogger(CyEpExcelUtil.class);

    /**
     * 下拉模板的第二行标题
     */
    private static final String SELECT_SECOND_TITLE = "性别、岗位请从下拉框中选择";

    /**
     * 表头在前几行内查找
     */
    private static final int HEADER_SEARCH_ROWS = 5;

    /**
     * 导出excel（easypoi 写出时会清空传入的集合，这里传入副本）
     *
     * @param list      数据
     * @param title     标题
     * @param sheetName sheet名称
     * @param pojoClass 数据类型（@Excel 注解）
     * @param fileName  下载文件名
     * @param response  响应
     */
    public static void exportExcel(List<?> list, String title, String sheetName, Class<?> pojoClass,
                                   String fileName, HttpServletResponse response) {
        Workbook workbook = ExcelExportUtil.exportExcel(new ExportParams(title, sheetName, excelType(fileName)), pojoClass,
                new ArrayList<>(list));
        downLoadExcel(fileName, response, workbook);
    }

    /**
     * 导出带下拉选项的excel模板（性别、岗位）
     *
     * @param list      数据
     * @param title     标题
     * @param sheetName sheet名称
     * @param pojoClass 数据类型（@Excel 注解）
     * @param fileName  下载文件名
     * @param response  响应
     * @param excelDTO  下拉选项
     */
    public static void exportExcelSelect(List<?> list, String title, String sheetName, Class<?> pojoClass,
                                         String fileName, HttpServletResponse response, ExcelDTO excelDTO) {
        // At least one row gets dropdowns, so an empty list still produces a template with one
        // usable blank row.
        int dataRows = Math.max(list.size(), 1);
        // The second title adds a subtitle row above the header, which moves the header down;
        // findHeader searches for it instead of assuming its row.
        ExportParams params = new ExportParams(title, SELECT_SECOND_TITLE, sheetName);
        params.setType(excelType(fileName));
        Workbook workbook = ExcelExportUtil.exportExcel(params, pojoClass, new ArrayList<>(list));
        // Insertion order fixes the hidden sheet numbering: when both lists are present, 性别 uses
        // select1 and 岗位 uses select2.
        Map<String, String[]> selects = new LinkedHashMap<>();
        selects.put("性别", excelDTO.getSex());
        selects.put("岗位", excelDTO.getPost());
        // Sheet 0 is the data sheet easypoi created; the hidden option sheets are appended after
        // it.
        addSelects(workbook, workbook.getSheetAt(0), selects, dataRows);
        downLoadExcel(fileName, response, workbook);
    }

    private static ExcelType excelType(String fileName) {
        // The format is chosen by the suffix only: "users.xlsx" gives XSSF, while "users.xls" or
        // any other name gives HSSF.
        return fileName.endsWith(".xlsx") ? ExcelType.XSSF : ExcelType.HSSF;
    }

    /**
     * 导入excel
     *
     * @param file       上传的文件
     * @param titleRows  标题行数
     * @param headerRows 表头行数
     * @param pojoClass  数据类型（@Excel 注解）
     * @return 数据
     */
    public static <T> List<T> importExcel(MultipartFile file, int titleRows, int headerRows, Class<T> pojoClass) {
        // A missing or empty upload gives an empty list rather than an error.
        if (file == null || file.isEmpty()) {
            return new ArrayList<>();
        }
        ImportParams params = new ImportParams();
        params.setTitleRows(titleRows);
        params.setHeadRows(headerRows);
        try (InputStream in = file.getInputStream()) {
            return ExcelImportUtil.importExcel(in, pojoClass, params);
        } catch (ExcelImportException e) {
            log.error("excel导入失败:{}", e.getMessage());
            throw new CyServiceException(CyResSvcExcEnum.EXCEL_IMPORT_HEADER_ERROR);
        } catch (Exception e) {
            log.error("excel导入失败:{}", e.getMessage());
            throw new CyServiceException(CyReSysExcEnum.ERROR);
        }
    }

    /**
     * 文件不为空，且表头包含 pojo 的全部 @Excel 列
     *
     * @param file      上传的文件
     * @param pojo      数据对象
     * @param titleRows 标题行数
     * @return 是否符合模板
     * @throws Exception 读取失败
     */
    public static boolean isFileInUser(MultipartFile file, Object pojo, int titleRows) throws Exception {
        if (file == null || file.isEmpty()) {
            return false;
        }
        ImportParams params = new ImportParams();
        params.setTitleRows(titleRows);
        // A single header row is fixed here, unlike importExcel, where the caller chooses.
        params.setHeadRows(1);
        // Declaring the required columns makes easypoi reject the file as an invalid template when
        // any of these names is absent from the header.
        params.setImportFields(excelNames(pojo.getClass()));
        try (InputStream in = file.getInputStream()) {
            ExcelImportUtil.importExcel(in, pojo.getClass(), params);
            return true;
        } catch (ExcelImportException e) {
            // Only a template mismatch turns into false; every other import error is rethrown to
            // the caller.
            if (ExcelImportEnum.IS_NOT_A_VALID_TEMPLATE == e.getType()) {
                return false;
            }
            throw e;
        }
    }

    /**
     * @Excel 注解的列名
     */
    private static String[] excelNames(Class<?> pojoClass) {
        List<String> names = new ArrayList<>();
        // Walks up to, but not including, Object, so inherited @Excel fields count as well; the
        // subclass's own fields are listed first.
        for (Class<?> c = pojoClass; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                Excel excel = field.getAnnotation(Excel.class);
                if (excel != null) {
                    names.add(excel.name());
                }
            }
        }
        return names.toArray(new String[0]);
    }

    /**
     * 为表头名对应的列加下拉选项，选项放在隐藏的sheet中
     */
    private static void addSelects(Workbook workbook, Sheet sheet, Map<String, String[]> selects, int dataRows) {
        int hidden = 0;
        for (Map.Entry<String, String[]> select : selects.entrySet()) {
            // Null or empty option arrays, and headers that are not found, are skipped without
            // creating a hidden sheet.
            if (ArrayUtils.isEmpty(select.getValue())) {
                continue;
            }
            Cell header = findHeader(sheet, select.getKey());
            if (header == null) {
                continue;
            }
            // The counter advances only for columns that really get a list, so the names stay
            // consecutive, e.g. select1 then select2.
            String hiddenName = "select" + (++hidden);
            Sheet hiddenSheet = workbook.createSheet(hiddenName);
            for (int i = 0; i < select.getValue().length; i++) {
                hiddenSheet.createRow(i).createCell(0).setCellValue(select.getValue()[i]);
            }
            // The hidden sheet keeps the options out of view while the validation formula can
            // still refer to them.
            workbook.setSheetHidden(workbook.getSheetIndex(hiddenSheet), true);
            DataValidationHelper helper = sheet.getDataValidationHelper();
            // The list formula covers column A of the hidden sheet, e.g. three options give
            // select1!$A$1:$A$3.
            DataValidationConstraint constraint =
                    helper.createFormulaListConstraint(hiddenName + "!$A$1:$A$" + select.getValue().length);
            // Validation starts on the row below the header and spans dataRows rows in the
            // header's column; a header at row 2 with 4 records covers rows 3 to 6 (zero-based).
            int firstRow = header.getRowIndex() + 1;
            CellRangeAddressList range = new CellRangeAddressList(firstRow, firstRow + dataRows - 1,
                    header.getColumnIndex(), header.getColumnIndex());
            DataValidation validation = helper.createValidation(constraint, range);
            // With the error box shown, Excel rejects typed values that are not in the list.
            validation.setShowErrorBox(true);
            sheet.addValidationData(validation);
        }
    }

    private static Cell findHeader(Sheet sheet, String name) {
        // Only the first five rows are scanned; a header placed lower is not found and its column
        // gets no dropdown.
        for (int r = 0; r < HEADER_SEARCH_ROWS; r++) {
            Row row = sheet.getRow(r);
            if (row == null) {
                continue;
            }
            for (Cell cell : row) {
                // Only string cells with an exact match count, and the first match in row-major
                // order wins.
                if (cell.getCellType() == CellType.STRING && name.equals(cell.getStringCellValue())) {
                    return cell;
                }
            }
        }
        return null;
    }

    /**
     * 写出到响应
     */
    private static void downLoadExcel(String fileName, HttpServletResponse response, Workbook workbook) {
        try {
            response.setCharacterEncoding("UTF-8");
            response.setHeader("content-Type", "application/vnd.ms-excel");
            // The name is URL-encoded as UTF-8 so non-ASCII names survive in the header; note that
            // URLEncoder turns spaces into '+'.
            response.setHeader("Content-Disposition",
                    "attachment;filename=" + URLEncoder.encode(fileName, StandardCharsets.UTF_8.name()));
            workbook.write(response.getOutputStream());
        } catch (IOException e) {
            // A write failure is logged and becomes the generic service error, which the caller
            // sees instead of the IOException.
            log.error("excel导出失败:{}", e.getMessage());
            throw new CyServiceException(CyReSysExcEnum.ERROR);
        }
    }
}

/*
 * Reads HSSF (.xls) workbooks into rows of strings and builds a message listing duplicate codes.
 * importExcel walks every sheet and checks each sheet's header row against the expected headers.
 * It collects the data rows as string arrays, using parseDB to turn each cell into text. Rows with
 * a blank cell in a column whose header is filled are dropped.
 */
package org.ralneria.core.util;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Row;
import org.ralneria.core.exception.CyServiceException;
import org.ralneria.core.result.enums.CyResSvcExcEnum;

public class CyExcelUtil {
    //设置整数类型处于防止出现小数的情况
    static DecimalFormat df = new DecimalFormat("0");


    /**
     * 解析excel
     * @param hwb
     * @param headers
     * @return
     */
    public static ArrayList<String[]> importExcel(HSSFWorkbook hwb, String[] headers) {
        // Rows from all sheets go into one list in sheet order; per sheet, the row at
        // getFirstRowNum is skipped, the next is the header and later rows are data, e.g. with
        // first row 0, row 1 is the header and rows 2 onward are data.
        ArrayList<String[]> values = new ArrayList<String[]>();
        //循环工作表Sheet
        for (int i = 0; i < hwb.getNumberOfSheets(); i++) {
            //获取sheet
            HSSFSheet hs = hwb.getSheetAt(i);
            if (hs == null) {
                continue;
            }
            //得到首行的行号
            int firstrownum = hs.getFirstRowNum();
            //得到尾行的行号
            int lastrownum = hs.getLastRowNum();
            //存放哪些列是空的
            List<Integer> emptyColList = new ArrayList<>();
            //循环所有行
            for (int j = firstrownum + 1; j <= lastrownum; j++) {
                //得到某一行
                HSSFRow hr = hs.getRow(j);
                // Rows that were never created come back null and are skipped.
                if (hr == null) {
                    continue;
                }
                // 判断当前行是否有列，如果没有列则结束本次循环
                if (hr.getLastCellNum() < 0) {
                    continue;
                }
                //得到首列的列号
                int firstcolumnnum = hr.getFirstCellNum();
                //得到尾列的列号
                int lastcolumnnum = hr.getLastCellNum();
                // getLastCellNum is one past the last cell index, so the array fits every column;
                // slots before the first cell stay null.
                String[] value = new String[lastcolumnnum];
                //循环行，为列赋值
                boolean hasEmpty = false;
                for (int k = firstcolumnnum; k < lastcolumnnum; k++) {
                    //得到一个列
                    HSSFCell hc = hr.getCell(k, Row.MissingCellPolicy.CREATE_NULL_AS_BLANK);
                    //判断如果不是第一行，并且这一列对应的那行是空，继续跳过循环
                    if (j != firstrownum + 1 && parseDB(hc).trim().equals("") && emptyColList.contains(k)) {
                        hasEmpty = true;
                        // The break leaves the rest of value unfilled, which does not matter
                        // because the row is discarded.
                        break;
                    }
                    //将每一行里面的值放到数组里面,并且记录第一行哪些列为空的
                    if (j == firstrownum + 1) {
                        if (parseDB(hc).trim().equals("")) {
                            emptyColList.add(-1);
                        } else {
                            emptyColList.add(k);
                        }
                    }
                    value[k] = parseDB(hc);
                }
                //如果时第一行，对列名进行判断
                if (j == firstrownum + 1) {
                    // 判断导入模板是否正确
                    for (int h = 0; h < headers.length; h++) {
                        // Each expected header must equal the trimmed cell text at the same index;
                        // a short row, a null cell or any mismatch throws
                        // EXCEL_IMPORT_HEADER_ERROR, extra header cells beyond headers.length are
                        // allowed, and the check runs for every sheet.
                        if (h >= value.length || value[h] == null || !value[h].trim().equals(headers[h])) {
                            throw new CyServiceException(CyResSvcExcEnum.EXCEL_IMPORT_HEADER_ERROR);
                        }
                    }
                } else if (!hasEmpty) {
                    values.add(value);
                }
            }
        }
        return values;
    }
    /**
     * 检查重复数据的编号
     */
    public static String checkRepeat(List<String> repeatCode) {
        StringBuilder repeatMessage = new StringBuilder();
        // An empty list gives 全部数据已经导入; otherwise the prefix is followed by the non-empty codes,
        // e.g. [A, "", B] gives 以下编号的数据导入重复:A,B.
        if (repeatCode.size() > 0) {
            repeatMessage.append("以下编号的数据导入重复:");
            for (int i = 0; i < repeatCode.size(); i++) {
                if (repeatCode.get(i) == null || repeatCode.get(i).equals("")) {
                    continue;
                } else {
                    if (i == 0) {
                        repeatMessage.append(repeatCode.get(i));
                    } else {
                        repeatMessage.append(",").append(repeatCode.get(i));
                    }
                }
            }
        } else {
            repeatMessage.append("全部数据已经导入");
        }
        return repeatMessage.toString();
    }

    /**
     * 将单元格的值按类型转换为字符串
     * @param hc
     * @return
     */
    private static String parseDB(HSSFCell hc) {
        //判断数据的类型
        CellType celltype = hc.getCellTypeEnum();
        //公式类型按其计算结果的类型取值
        if (celltype == CellType.FORMULA) {
            // For formula cells the cached result type decides how the value is read, so the last
            // computed value is used without re-evaluating.
            celltype = hc.getCachedFormulaResultType();
        }
        String cellValue = null;
        //字符串类型
        if (celltype == CellType.STRING) {
            cellValue = String.valueOf(hc.getStringCellValue());
        }
        //整数类型（即浮点数）
        else if (celltype == CellType.NUMERIC) {
            // Numbers go through the shared pattern 0, so 12.0 gives "12" and 3.7 gives "4"; date
            // cells come out as their numeric value.
            cellValue = String.valueOf(df.format(hc.getNumericCellValue()));
        }
        //布尔类型
        else if (celltype == CellType.BOOLEAN) {
            cellValue = String.valueOf(hc.getBooleanCellValue());
        }
        //空值
        else if (celltype == CellType.BLANK) {
            // For blank cells getStringCellValue returns an empty string.
            cellValue = hc.getStringCellValue();
        }
        //故障
        else if (celltype == CellType.ERROR) {
            cellValue = "";
        }
        // Cell types not handled above leave the result null.
        return cellValue;
    }

}

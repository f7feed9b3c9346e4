/*
 * Reports whether an object has any non-blank field value, counts such objects in a list, and
 * checks one cell of an uploaded .xls workbook against an expected title. Errors are logged and
 * not thrown, so each method still returns a result.
 */
package org.ralneria.core.util;

import java.lang.reflect.Field;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.multipart.MultipartFile;

/**
 * @Description : 比较工具类
 **/
public class CyCompareToolUtils {
    private static final Logger log = LoggerFactory.getLogger(CyCompareToolUtils.class);

    /**
     * 比较类对象中的属性是否都为空
     *
     * @param object Object
     * @return boolean
     */
    public static boolean allFieldIsNull(Object object) {
        if (null == object) {
            return true;
        }
        try {
            // Only fields declared on the object's own class are checked, not inherited ones; a
            // value whose toString is blank, such as "  ", counts as empty.
            for (Field f : object.getClass().getDeclaredFields()) {
                f.setAccessible(true);
                // 如果不为空，则表示对象中有不为空的列
                if (f.get(object) != null && StringUtils.isNotBlank(f.get(object).toString())) {
                    return false;
                }
            }
        } catch (Exception e) {
            // If reflection fails, the loop stops and the method reports the object as empty.
            log.error(e.getMessage());
        }
        return true;
    }

    /**
     * 统计list中属性不全为空的对象数量
     *
     * @param list List<T>
     * @return int
     */
    public static <T> int compareInformation(List<T> list) {
        if (null == list || list.size() == 0) {
            return 0;
        }
        int count = 0;
        for (T t : list) {
            // Null elements count as empty because allFieldIsNull returns true for null.
            if (!allFieldIsNull(t)) {
                count++;
            }
        }
        return count;
    }

    /**
     * 对比excel表格中题目栏
     *
     * @param file MultipartFile
     * @return boolean
     */
    public static Boolean compareFileName (MultipartFile file,String titleNameTrue,int row , int col) {
        String titleName = "";
        try {
            HSSFWorkbook sheets  = new HSSFWorkbook(file.getInputStream());
            // Row and col are zero-based; only the first sheet is read, and a missing row or cell
            // throws, leaving titleName unchanged.
            HSSFCell cell  = sheets.getSheetAt(0).getRow(row).getCell(col);
            titleName = cell.getStringCellValue();
        }catch (Exception e){
            log.error(e.getMessage());
        }
        // The match is exact and case-sensitive; a null titleNameTrue throws here.
        if(titleNameTrue.equals(titleName)){
            return true;
        }else {
            return false;
        }
    }
}

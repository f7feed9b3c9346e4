/*
 * Writes grouped error lines to a text file in a temporary folder under the upload location, and
 * streams such a file back as an HTTP download. exportTxtPaper and download derive the same
 * directory from CyGlobal, so a file written by one is found by the other. Both resolve the file
 * name through resolveInDir, which refuses names that leave that directory.
 */
package org.ralneria.core.util;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.FileUtils;
import org.ralneria.common.component.CyGlobal;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class CyDownErrorTxt {
    private static final Logger log = LoggerFactory.getLogger(CyDownErrorTxt.class);

    @Autowired
    private CyGlobal cyGlobal;


    /**
     * Each map key is a row number and key -1 writes its lines without a row label; e.g. key 3
     * with lines a and b writes 第3行a, CRLF, seven spaces, b, CRLF, seven spaces, then a line
     * separator.
     */
    public void exportTxtPaper(List<Map<Integer,List<String>>> list, String filename) throws Exception {

        String basePath=cyGlobal.getBaseUploadLocation().substring(0,cyGlobal.getBaseUploadLocation().lastIndexOf("/")-1);
        String filedir = basePath + cyGlobal.getTEMP_LOCATION() + "/";
        File file = new File(filedir);//如果文件夹不存在则创建
        File txtFile = resolveInDir(filedir, filename);
        // The directory is created after resolveInDir, which only canonicalizes paths and does not
        // need them to exist.
        if (!file.isDirectory()) {
            file.mkdirs();
        }
        // A false result from createNewFile is only logged; opening the FileOutputStream below
        // then creates the file itself or throws.
        if (!txtFile.exists()) {
            //创建文件
            boolean created = txtFile.createNewFile();
            if (!created) {
                log.info("文件创建失败");
            }
        }
        // Append is false, so an existing file is truncated; text is written as UTF-8 through a
        // 10240-char buffer.
        BufferedWriter out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(txtFile, false), "utf-8"), 10240);
        try {
            for (Map<Integer,List<String>> map : list){
                for(Integer s : map.keySet()){
                    List<String> lines = map.get(s);
                    if(s != -1){
                        out.write("第" +  s + "行");
                    }
                    for (int i = 0; i < lines.size(); i++) {
                        out.write(lines.get(i) + "\r\n");
                        out.write("       ");
                    }
                    out.newLine();// 换行
                }
            }
        } catch (Exception e) {
            // Write errors are logged, not rethrown; the finally block flushes and closes the
            // writer either way.
            log.info("context:" + e);
        } finally {
            //把缓存区内容写入文件并关闭
            try {
                out.flush();
                out.close();
            } catch (IOException e1) {
                log.info("context:" + e1);
            }
        }
    }

    /**
     * Sends the named file as an attachment and always returns 1; headers are set before the name
     * is checked, and any read or write error, including a rejected name, is only logged.
     */
    public Integer download(String filename,HttpServletResponse response) throws Exception {

        String basePath=cyGlobal.getBaseUploadLocation().substring(0,cyGlobal.getBaseUploadLocation().lastIndexOf("/")-1);
        String txtPath = basePath + cyGlobal.getTEMP_LOCATION() + "/" + filename;

        response.setCharacterEncoding("UTF-8");
        //设置文件MIME类型 application/x-msdownload
        response.setHeader("Content-Type", "application/x-msdownload");
        //设置Content-Disposition
        response.setHeader("Content-Disposition", "attachment;filename=" + filename);
        File file = null;
        ServletOutputStream os = null;
        try {
            file = resolveInDir(basePath + cyGlobal.getTEMP_LOCATION() + "/", filename);
            //输出流
            os = response.getOutputStream();
            //以流的形式返回文件
            byte[] bytes = FileUtils.readFileToByteArray(file);

            os.write(bytes);
            os.flush();
            os.close();
        } catch (Exception e) {
            log.info("context:" + e);
        }
        return 1;
    }

    /**
     * Canonicalizes both paths, which resolves .. segments and symbolic links, and rejects a
     * target equal to the directory or outside it; e.g. ../x.txt throws while sub/x.txt is
     * accepted.
     */
    private File resolveInDir(String dir, String filename) throws IOException {
        File base = new File(dir).getCanonicalFile();
        File target = new File(base, filename).getCanonicalFile();
        if (target.equals(base) || !target.toPath().startsWith(base.toPath())) {
            throw new IOException("文件名不合法: " + filename);
        }
        return target;
    }
}

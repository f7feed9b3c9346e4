/*
 * Writes grouped error messages into a UTF-8 text file and later streams a named file back as an
 * HTTP attachment. Both operations use the same temp folder, which is the upload location's parent
 * directory plus the configured temp location. Calling exportTxtPaper and then download with the
 * same filename returns the file just written. Every filename is passed through resolveInFolder
 * first, so neither method touches a path outside that folder.
 */
package org.ralneria.core.component;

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
public class CyDownErrorTxtComp {
    private final static Logger log = LoggerFactory.getLogger(CyDownErrorTxtComp.class);
    @Autowired
    private CyGlobal cyGlobal;

    public void exportTxtPaper(List<Map<Integer, List<String>>> list, String filename) throws Exception {
        // For example, "/data/upload" gives "/data". A location with no "/" makes lastIndexOf
        // return -1, and substring then throws.
        String basePath = cyGlobal.getBaseUploadLocation().substring(0, cyGlobal.getBaseUploadLocation().lastIndexOf("/"));
        String path = basePath + cyGlobal.getTEMP_LOCATION() + "/";
        File file = new File(path);
        File txtFile = resolveInFolder(file, filename);
        if (!file.isDirectory()) {
            file.mkdirs();
        }
        // The stream below truncates the file anyway, so a failed create is only logged.
        if (!txtFile.exists()) {
            boolean created = txtFile.createNewFile();
            if (!created) log.info("文件创建失败");
        }
        BufferedWriter out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(txtFile, false), "utf-8"),
                10240);
        try {
            for (Map<Integer, List<String>> map : list) {
                for (Integer s : map.keySet()) {
                    List<String> lines = map.get(s);
                    // A key of -1 writes its messages with no row prefix. Any other key N first
                    // writes the prefix "第N行".
                    if (s != -1) out.write("第" + s + "行");
                    for (int i = 0; i < lines.size(); i++) {
                        // Each message ends with CRLF and is followed by seven spaces, so the
                        // group's lines are indented. The group then ends with the platform line
                        // separator.
                        out.write(lines.get(i) + "\r\n");
                        out.write("       ");
                    }
                    out.newLine();

                }
            }
        } catch (Exception e) {
            log.info("context:" + e);
            throw e;
        } finally {
            // Closing errors are only logged, so they cannot replace an exception already rethrown
            // from the loop.
            try {
                out.flush();
                out.close();
            } catch (IOException e) {
                log.info("context:" + e);
            }

        }
    }

    /**
     * The headers are set before the body is written. The whole file is read into memory, and the
     * method returns 1 only on success. Any failure, including a missing file, is logged and
     * rethrown.
     */
    public Integer download(String filename, HttpServletResponse response) throws Exception {
        String basePath = cyGlobal.getBaseUploadLocation().substring(0, cyGlobal.getBaseUploadLocation().lastIndexOf("/"));
        String path = basePath + cyGlobal.getTEMP_LOCATION() + "/";
        response.setCharacterEncoding("UTF-8");
        response.setHeader("Content-Type", "application/x-msdownload");
        response.setHeader("Content-Disposition", "attachment;filename=" + filename);
        File file = null;
        ServletOutputStream os = null;
        try {
            file = resolveInFolder(new File(path), filename);
            os = response.getOutputStream();
            byte[] bytes = FileUtils.readFileToByteArray(file);
            os.write(bytes);
            os.flush();
            os.close();
        } catch (Exception e) {
            log.info("context:" + e);
            throw e;
        }
        return 1;
    }

    /**
     * Canonicalisation resolves "..", "." and symlinks before the containment check, so "../x.txt"
     * resolves outside base and is rejected. Path.startsWith compares whole name elements, so
     * "/tmp/ab" is not inside "/tmp/a". This also works for files that do not exist yet.
     */
    private File resolveInFolder(File folder, String filename) throws IOException {
        File base = folder.getCanonicalFile();
        File target = new File(base, filename).getCanonicalFile();
        if (!target.toPath().startsWith(base.toPath())) {
            throw new IOException("invalid file name: " + filename);
        }
        return target;
    }
}

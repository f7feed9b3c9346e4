/*
 * Packs every regular file under a directory, at any depth, into a new zip file, naming each entry
 * by its path relative to that directory.
 */
package org.ralneria.core.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * zip 压缩工具
 */
public class CyZipCompressUtil {

    /**
     * 把目录下的全部文件压缩成zip，条目路径相对该目录
     *
     * @param srcDir  待压缩目录
     * @param zipFile 生成的zip文件
     * @throws IOException 目录不存在或读写失败
     */
    public static void compressExe(String srcDir, String zipFile) throws IOException {
        Path src = new File(srcDir).toPath();
        if (!Files.isDirectory(src)) {
            throw new IOException(srcDir + "不存在！");
        }
        List<Path> files;
        try (Stream<Path> walk = Files.walk(src)) {
            // Files are collected and sorted first, so entry order is stable and the walk is
            // closed before writing starts; directories get no entries, so empty ones are lost.
            files = walk.filter(Files::isRegularFile).sorted().collect(Collectors.toList());
        }
        try (OutputStream out = new FileOutputStream(zipFile); ZipOutputStream zip = new ZipOutputStream(out)) {
            for (Path file : files) {
                // Platform separators become '/', as zip entry names expect; on Windows, sub\a.txt
                // becomes sub/a.txt.
                zip.putNextEntry(new ZipEntry(src.relativize(file).toString().replace(File.separatorChar, '/')));
                Files.copy(file, zip);
                zip.closeEntry();
            }
        }
    }
}

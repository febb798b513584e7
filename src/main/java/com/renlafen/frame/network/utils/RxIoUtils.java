/*
 * Helpers for HTTP response bodies: draining a stream into a byte array with an optional size cap,
 * flattening OkHttp headers into a map with lowercase keys, and detecting or unwrapping gzip
 * content, either from the content-encoding header or from the two magic bytes at the start of a
 * stream or file.
 */
package com.renlafen.frame.network.utils;

import com.renlafen.frame.network.monitor.ResponseSizeChecker;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import okhttp3.Headers;

public class RxIoUtils {

    public static byte[] getBytes(InputStream is, ResponseSizeChecker checker) throws IOException {
        if (is == null) {
            return new byte[0];
        }
        ByteArrayOutputStream out = null;
        try {
            final int BUFSIZE = 8 * 1024;
            byte[] buf = new byte[BUFSIZE];
            out = new ByteArrayOutputStream(BUFSIZE);

            int count;
            while ((count = is.read(buf, 0, buf.length)) != -1) {
                // The limit is checked against the size this chunk would produce, and a chunk that
                // reaches it is dropped, so the result holds only earlier chunks. For example,
                // 16384 bytes buffered plus an 8192-byte read tests 24576.
                if (checker != null && checker.checkBytesLimit(out.size() + count)) {
                    break;//当此次读取后数据量达到上限，终止
                }
                out.write(buf, 0, count);
            }
            out.flush();
            return out.toByteArray();
        } finally {
            if (out != null) {
                out.close();
            }
        }
    }

    public static byte[] getBytes(InputStream is) throws IOException {
        return getBytes(is, null);
    }

    public static Map<String, String> headersToMap(Headers headers) {
        Map<String, String> map = new HashMap<>();
        if (headers == null) {
            return map;
        }
        int count = headers.size();
        for (int i = 0; i < count; i++) {
            // A repeated header keeps its first value, except set-cookie, whose values are joined
            // with ">", so "a=1" and "b=2" give "a=1>b=2".
            String name = headers.name(i).toLowerCase(); //忽略大小写
            String value = map.get(name);
            if (value == null) {
                value = headers.value(i);
            } else if ("set-cookie".equals(name)) {
                value = String.format("%s>%s", value, headers.value(i));
            }
            map.put(name, value);
        }
        return map;
    }

    public static InputStream getInputStream(
            InputStream inputStream, Map<String, String> headers) throws IOException {
        // The instanceof check avoids decompressing twice. The GZIPInputStream constructor reads
        // the gzip header, so a body that is not gzip throws an IOException here.
        return isGzipContent(headers) && !(inputStream instanceof GZIPInputStream)
                ? new GZIPInputStream(inputStream) : inputStream;
    }

    public static boolean isGzipContent(Map<String, String> header) {
        String encoding = header == null ? null : header.get("content-encoding");
        return encoding != null && encoding.contains("gzip");
    }

    public static boolean isGZipped(InputStream in){
        if (!in.markSupported()) {
            in = new BufferedInputStream(in, 2);
        }
        in.mark(2);
        int magic = 0;
        try {
            // The first byte becomes the low byte and the second the high byte, and the result is
            // compared with GZIP_MAGIC, whose bytes open a gzip file as 0x1f then 0x8b.
            magic = in.read() & 0xff | ((in.read() << 8) & 0xff00);
            in.reset();
        } catch (IOException e) {
            return false;
        }
        return magic == GZIPInputStream.GZIP_MAGIC;
    }
    public static boolean isGZipped(File f) {
        int magic = 0;
        try {
            RandomAccessFile raf = new RandomAccessFile(f, "r");
            magic = raf.read() & 0xff | ((raf.read() << 8) & 0xff00);
            raf.close();
        } catch (Throwable e) {

        }
        return magic == GZIPInputStream.GZIP_MAGIC;
    }
}

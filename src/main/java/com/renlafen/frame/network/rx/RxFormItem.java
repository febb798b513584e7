/*
 * Holds one multipart form part, either a file or an in-memory byte array, with its field name,
 * file name and content type. Each constructor fills in application/octet-stream when the content
 * type is null or empty.
 */
package com.renlafen.frame.network.rx;

import android.text.TextUtils;

import java.io.File;

/**
 * form-data 形式的数据类 文件、字节流
 */
public class RxFormItem {

    private String formName;
    private String fileName;
    private File file;
    private String contentType;
    private byte[] data;

    public RxFormItem(String formName, String fileName, File file, String contentType) {
        super();
        this.formName = formName;
        this.fileName = fileName;
        this.file = file;
        this.contentType = contentType;
        // File constructors default the file name to the file's own name, e.g. new
        // RxFormItem("avatar", new File("/sdcard/a.png")) gets fileName a.png. The file must be
        // non-null whenever fileName is empty.
        if (TextUtils.isEmpty(fileName)) {
            this.fileName = file.getName();
        }
        if (TextUtils.isEmpty(contentType)) {
            this.contentType = "application/octet-stream";
        }
    }

    /**
     * 文件名将会是file的文件名
     *
     * @param formName
     * @param file
     */
    public RxFormItem(String formName, File file, String contentType) {
        this(formName, null, file, contentType);
    }

    public RxFormItem(String formName, File file) {
        this(formName, null, file, null);
    }


    /**
     * Byte-array constructor: file stays null, and the file name is kept exactly as given with no
     * default.
     */
    public RxFormItem(String formName, String fileName, byte[] data, String contentType) {
        super();
        this.fileName = fileName;
        this.formName = formName;
        this.data = data;
        this.contentType = contentType;
        if (TextUtils.isEmpty(contentType)) {
            this.contentType = "application/octet-stream";
        }
    }

    public RxFormItem(String formName, String fileName, byte[] data) {
        this(formName, fileName, data, null);
    }


    public String getFormName() {
        return formName;
    }

    public String getFileName() {
        return fileName;
    }

    public File getFile() {
        return file;
    }

    public String getContentType() {
        return contentType;
    }

    public byte[] getData() {
        return data;
    }

}

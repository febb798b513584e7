/*
 * Describes one HTTP request through chained setters and exposes it through getters to whatever
 * builds and runs it, including the parser that turns the response into T. Headers, params and
 * form parts live in lazily created collections, so their getters return null until something is
 * added. Adding any file or byte part switches the request to multipart, and setIsMultipart
 * refuses to switch it back while parts exist. Redirect control and custom-header removal travel
 * as marker entries in the header map, not as separate fields.
 */
package com.renlafen.frame.network.rx;

import android.text.TextUtils;

import com.renlafen.frame.network.rx.parser.RxParser;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 此API隐藏请求cache的逻辑，若需要传入路径<br>
 */
public class RxRequest<T> {
    //////////////////////// public constant //////////////////////////////////////
    public static final String FOLLOWREDIRECTS_HEADER = "Custom_FollowRedirect";
    /**
     * Marker keys stored in the same map as real headers: followRedirects(false) puts
     * FOLLOWREDIRECTS_HEADER with "false", and removeCustomHeader puts REMOVE_CUNSTOM_HEADER with
     * "true".
     */
    public static final String REMOVE_CUNSTOM_HEADER = "REMOVE_CUNSTOM_HEADER";

    private String url;
    /**
     * Defaults are method 0, timeout 0 and retryTimes 0. Their meaning is left to the code that
     * executes the request.
     */
    private int method = 0;
    private long timeout = 0;
    private int retryTimes = 0;
    private boolean isMultipart = false;
    /**
     * Redirect limit; 3 unless setRedirectTimes is called.
     */
    private int redirectTimes = 3;
    private boolean isContinuinglyTransferring = false;

    private File downloadFile;
    private File downloadDir;
    private File rawFile;

    /**
     * Each is created on first add; null means nothing was added. Null or empty keys are kept here
     * and dropped only when read through getHeaders or getParams.
     */
    private Map<String, String> headers;
    private Map<String, String> params;
    private List<RxFormItem> fileParts;
    private RxCountListener listener;
    private RxParser<T> parser;

    private Object tag;


    /**
     * Set and read only through setEncodeUrl and getEncodeUrl; nothing in this class derives it
     * from url.
     */
    private String encodeUrl;
    public RxRequest() {
    }


    /**
     * url
     */
    public RxRequest<T> setUrl(String url) {
        this.url = url;
        return this;
    }

    /**
     * 请求方式
     */
    public RxRequest<T> setMethod(int method) {
        this.method = method;
        return this;
    }

    /**
     * 请求超时时间
     */
    public RxRequest<T> setTimeout(long timeout) {
        this.timeout = timeout;
        return this;
    }

    /**
     * 请求重试次数。
     * 默认不会进行重试。
     */
    public RxRequest<T> setRetryTimes(int retryTimes) {
        this.retryTimes = retryTimes;
        return this;
    }


    /**
     * 自定义的重定向配置，默认为true，表示自动重定向
     */
    public RxRequest<T> followRedirects(boolean followRedirects) {
        // Only false has an effect, writing the marker header; true returns the request unchanged.
        if (followRedirects) {
            return this; // default
        }
        if (headers == null) {
            headers = new HashMap<String, String>();
        }
        headers.put(FOLLOWREDIRECTS_HEADER, "false");
        return this;
    }

    public RxRequest<T> removeCustomHeader() {
        if (headers == null) {
            headers = new HashMap<String, String>();
        }
        headers.put(REMOVE_CUNSTOM_HEADER, "true");
        return this;
    }

    /**
     * 设置header 注意空key不传
     */
    public RxRequest<T> addHeader(String name, String value) {
        if (headers == null) {
            headers = new HashMap<String, String>();
        }
        // HashMap semantics: repeating a name overwrites the earlier value, so at most one value
        // is kept per name.
        headers.put(name, value);
        return this;
    }

    /**
     * 设置参数 注意空key不传
     */
    public RxRequest<T> addParam(String name, String value) {
        if (params == null) {
            params = new HashMap<String, String>();
        }
        params.put(name, value);
        return this;
    }

    /**
     * 设置参数 注意空key不传
     */
    public RxRequest<T> addParamMap(Map<String, String> param) {
        if (params == null) {
            params = new HashMap<String, String>();
        }
        if (param != null) {
            // A null map adds nothing, but params is still created, so getParams then returns an
            // empty map instead of null.
            params.putAll(param);
        }
        return this;
    }


    /**
     * 解析类，若有自定义解析，根据需求实现{@link RxParser}进行传入
     */
    public RxRequest<T> setParser(RxParser<T> parser) {
        this.parser = parser;
        return this;
    }

    /**
     * 数据发送接收进度监听监听
     * 注意！！！为同步调用，非UI调用，需要进行线程切换时，业务实现类自己处理。
     *
     * @param listener
     */
    public RxRequest<T> setRxCountListener(RxCountListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * 设置响应缓存文件路径
     */
    public RxRequest<T> setResponseCachePath(String cachePath) {
        this.responseCachePath = cachePath;
        return this;
    }

    /**
     * 文件下载path
     */
    public RxRequest<T> setDownloadFile(String file) {
        // The path is wrapped as given. A null path throws NullPointerException from the File
        // constructor.
        this.downloadFile = new File(file);
        return this;
    }

    /**
     * 设置文件下载的本地目录
     */
    public RxRequest<T> setDownloadDir(String path) {
        this.downloadDir = new File(path);
        return this;
    }

    /**
     * 文件下载时，下载可接续
     */
    public RxRequest<T> setContinuinglyTransferring(boolean value) {
        this.isContinuinglyTransferring = value;
        return this;
    }

    /**
     * 设置重定向次数，默认3
     */
    public RxRequest<T> setRedirectTimes(int redirectTimes) {
        this.redirectTimes = redirectTimes;
        return this;
    }

    /**
     * 是否使用带文件上传的网络请求（post） <br>
     * 若添加了文件 会自动置为true 无需调用此方法
     *
     * @param isMultipart
     */
    public RxRequest<T> setIsMultipart(boolean isMultipart) {
        // Turning multipart off once parts exist throws RuntimeException. Turning it on, or off
        // with no parts, just sets the flag.
        if (this.fileParts != null && !isMultipart) {
            throw new RuntimeException("\u4e0a\u4f20\u6587\u4ef6\u5fc5\u987b\u4e3amultipart\u65b9\u5f0f...");
        }
        this.isMultipart = isMultipart;
        return this;
    }

    /**
     * 设置本次方法直接支持multipart （忽略isMultipart 的设置）
     *
     * @param key         文件表单key
     * @param filename    文件名
     * @param file        文件
     * @param contentType 文件类型 默认：application/octet-stream
     */
    public RxRequest<T> addFile(String key, String filename, File file, String contentType) {
        addPart(new RxFormItem(key, filename, file, contentType));
        return this;
    }


    /**
     * 文件名filename自动获取File的文件名
     */
    public RxRequest<T> addFile(String key, File file, String contentType) {
        addPart(new RxFormItem(key, file, contentType));
        return this;
    }

    /**
     * 文件名filename自动获取File的文件名
     * contentType默认application/octet-stream
     */
    public RxRequest<T> addFile(String key, File file) {
        addPart(new RxFormItem(key, file));
        return this;
    }

    /**
     * 无表单post字节流
     */
    public RxRequest<T> addRawFile(File file) {
        // Stored apart from fileParts and does not change isMultipart.
        this.rawFile = file;
        return this;
    }

    /**
     * 设置本次方法直接支持multipart （忽略isMultipart 的设置）
     *
     * @param key         文件表单key
     * @param filename    文件名
     * @param data        字节
     * @param contentType 文件类型 默认：application/octet-stream
     */
    public RxRequest<T> addBytes(String key, String filename, byte[] data, String contentType) {
        addPart(new RxFormItem(key, filename, data, contentType));
        return this;
    }

    /**
     * contentType默认application/octet-stream
     * 设置本次方法直接支持multipart （忽略isMultipart 的设置）
     *
     * @param key  文件表格key
     * @param data 字节内容
     */
    public RxRequest<T> addBytes(String key, String filename, byte[] data) {
        addPart(new RxFormItem(key, filename, data));
        return this;
    }

    /**
     * Shared by every addFile and addBytes overload. Parts are appended in call order, and
     * isMultipart is forced to true, which overrides an earlier setIsMultipart(false).
     */
    private void addPart(RxFormItem part) {
        if (fileParts == null) {
            fileParts = new ArrayList<RxFormItem>();
        }
        fileParts.add(part);
        isMultipart = true;
    }

    ////////////////////////// getter ///////////////////////////

    public int getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    public long getTimeout() {
        return timeout;
    }

    public int getRetryTimes() {
        return retryTimes;
    }


    public Map<String, String> getHeaders() {
        // Strips the stored map in place and returns that same instance, so the removal is
        // permanent; a null map stays null.
        return stripNulls(headers);
    }


    public Map<String, String> getParams() {
        return stripNulls(params);
    }

    public RxParser<T> getParser() {
        return parser;
    }

    public RxCountListener getCountListener() {
        return listener;
    }

    /**
     * Public field, also written by setResponseCachePath.
     */
    public String responseCachePath;

    public String getResponseCachePath() {
        return responseCachePath;
    }


    public boolean isMultipart() {
        return isMultipart;
    }

    public List<RxFormItem> getFileParts() {
        return fileParts;
    }


    public int getRedirectTimes() {
        return redirectTimes;
    }

    public File getDownloadFile() {
        return downloadFile;
    }

    public File getDownloadDir() {
        return downloadDir;
    }


    public boolean isContinuinglyTransferring() {
        return isContinuinglyTransferring;
    }

    public File getRawFile() {
        return rawFile;
    }


    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    ////////////////////////// private ///////////////////////////

    /**
     * 若poolValues != null
     * 移除key为null or 空串的项
     *
     * @param poolValues
     */
    private Map<String, String> stripNulls(Map<String, String> poolValues) {
        // Removal goes through the iterator, because removing through the map during iteration
        // makes a HashMap iterator throw ConcurrentModificationException.
        if (poolValues != null && !poolValues.isEmpty()) {
            Iterator<Map.Entry<String, String>> iterator = poolValues.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> item = iterator.next();
                // TextUtils.isEmpty covers both null and "", e.g. {"": "x", "a": "1"} becomes
                // {"a": "1"}.
                if (TextUtils.isEmpty(item.getKey())) {
                    iterator.remove();
                }
            }
        }
        return poolValues;
    }

    public String getEncodeUrl() {
        return encodeUrl;
    }

    public void setEncodeUrl(String encodeUrl) {
        this.encodeUrl = encodeUrl;
    }

}

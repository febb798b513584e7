/*
 * Holds an HTTP response: status code, headers, body stream with its length, and the parsed
 * result, which the four-argument constructor leaves null.
 */
package com.renlafen.frame.network.rx;

import java.io.InputStream;
import java.util.Map;

/**
 * 响应
 * @param <T>
 */
public class RxResponse<T>{
	
	/** 服务器响应码 */
	public int statusCode;
	
	/** 服务器响应流 */
	public InputStream in;
	
	/** 响应数据长度 */
	public long contentLength;
	
	/** 响应解析后的结果 */
	public T result;
	
	
	/** 响应头*/
	public Map<String, String> headers;
	
	public RxResponse(){}
	
	public  RxResponse(int statusCode, Map<String, String> headers, InputStream in, long contentLength){
			this.statusCode = statusCode;
			this.in = in;
			this.contentLength = contentLength;
			this.headers = headers;
	}
	

	
}

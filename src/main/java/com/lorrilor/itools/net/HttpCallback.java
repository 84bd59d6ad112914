package com.lorrilor.itools.net;

/**
 * 一个Http请求的回调接口
 *
 */
public interface HttpCallback {

	/**
	 * 将接受到的数据解析成对象
	 * 
	 * @param response
	 *            http返回的数据
	 * @return 解析得到的对象
	 */
	public Object parseResult(String response);

	/**
	 * 回调函数
	 * 
	 * @param result
	 *            {@link HttpCallback#parseResult(String)}接口返回的对象
	 */
	public void onResult(int resultCode, Object result);
}

package com.lorvavex.base.task;

import android.content.Context;

/**
 * 
 *  <p>Description: AsyncTask listener</p> 
 *  
 * 
 */
public interface AsyncTaskListener {
	
	/**
	 * 任务开始之前的操作，如显示dilaog
	 * 
	 * @param pContext
	 * @param pTaskId
	 */
	public void onBeforeTask(Context pContext, int pTaskId);
	/**
	 * 任务
	 * 
	 * @param pContext
	 * @param pTaskId
	 */
	public Object onTask(Context pContext, int pTaskId, Object... pParam) throws Exception;
	/**
	 * 任务结束之后的操作, 如隐藏dilaog
	 * 
	 * @param pContext
	 * @param pTaskId
	 * @param pData
	 */
	public void onAfterTask(Context pContext, int pTaskId, Object pData);
	/**
	 * 任务执行之中的错误
	 * 
	 * @param pContext
	 * @param pTaskId
	 * @param pErr
	 */
	public void onTaskError(Context pContext, int pTaskId, Exception pErr);
	
	/**
	* 该方法上面funtion执行错误
	* @param pContext
	* @param pTaskId
	* @param pErr
	* @return void
	*/
	public void onAfterTaskError(Context pContext, int pTaskId, Exception pErr);
	
	/**
	 * Function No Network.
	 * 
	 * @param pContext
	 * @param pTaskId
	 */
	public void noNetworkError(Context pContext, int pTaskId);
}

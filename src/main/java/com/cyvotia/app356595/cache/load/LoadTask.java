/*
 * Runs one LoadRequest as an AsyncTask. The background step calls the item's loadData, stores the
 * status with setResult and reports it through onProgress on that thread. onPostExecute then
 * passes the same status to onSuccess on the UI thread.
 */
package com.cyvotia.app356595.cache.load;

import android.os.AsyncTask;

import com.cyvotia.app356595.cache.ResultCodes;
import com.cyvotia.app356595.log.ErrorReporter;

public final class LoadTask extends AsyncTask<LoadRequest, Integer, Integer>
{
	private LoadRequest request;

	@Override
	protected final Integer doInBackground(LoadRequest... data)
	{
		return doLoad(data);
	}

	@Override
	protected final void onPostExecute(Integer result)
	{
		// request stays null when data[0] itself failed, so in that case no callback fires.
		if (request != null && request.getListener() != null)
			request.getListener().onSuccess(request.getItem(), result);
	}

	private Integer doLoad(LoadRequest... data)
	{
		int result;
		try
		{
			request = data[0];
			result = request.getItem().loadData(request.getContext(), request.getListener());
			request.getItem().setResult(result);
			if (request.getListener() != null)
				request.getListener().onProgress(request.getItem(), result);
		}
		catch (Exception e)
		{
			ErrorReporter.report(e);
			// error status for a failed load
			result = ResultCodes.RESULT_FAIL_UNKNOWN;
		}
		return result;
	}

}

/*
 * Posts a message, with an optional photo, to a target URL as a multipart HTTP POST on a
 * background thread, then reports the outcome to a callback on the UI thread. The constructor
 * validates and stores the inputs. doInBackground runs submitMessage, which builds the form parts
 * from app config, sends them and records an error code on failure. onPostExecute then reads the
 * boolean result and the stored code. A replacement HTTP client may be set before execute is
 * called.
 */
package com.cyvotia.app356595.messagepostage;

import android.os.AsyncTask;

import com.cyvotia.app356595.AppContext;
import com.cyvotia.app356595.LoginCallback;
import com.cyvotia.app356595.config.AppConfig;
import com.cyvotia.app356595.session2.TrackerModule;
import com.cyvotia.app356595.util.NetworkUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.InvalidParameterException;

import javax.net.ssl.SSLException;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;

public final class MessageSubmitTask extends AsyncTask {
	private final LoginCallback callback;
	private final File photoFile;
	private final String message;
	private final String targetUrl;	
	/**
	 * Default client, replaced through setHttpClient; any swap must happen before execute, since
	 * submitMessage reads it on the background thread.
	 */
	private HttpClient httpClient = new DefaultHttpClient();
	
	public static final int ERROR_CODE_SERVER_FAILURE = 1;
	public static final int ERROR_CODE_SSL_CONNECTION_FAILURE = 2;
	public static final int ERROR_CODE_NETWORK_FAILURE = 3;
	public static final int ERROR_CODE_ATTACHMENT_READING_FAILURE = 4;	
	/**
	 * Written on the background thread when submission fails and read in onPostExecute; it stays 0
	 * on success.
	 */
	private int errorCode;
	
	private static final String REQUEST_PARAM_DEVICE_ID = "device_id";
	private static final String REQUEST_PARAM_APPLICATION_ID = "application_id";
	private static final String REQUEST_PARAM_APPLICATION_NAME = "application_name";
	private static final String REQUEST_PARAM_MESSAGE = "message";
	private static final String REQUEST_PARAM_PHOTO = "photo";
	
	@Override
	protected final Object doInBackground(Object[] params) {
		return submitMessage();
	}
	
	@Override
	protected final void onPostExecute(Object result) {
		// The result is the Boolean built by submitMessage, so the cast and unboxing hold; a null
		// callback drops the outcome.
		Boolean succeeded = (Boolean)result;
		
		if (callback != null) {
			if (succeeded) {
				callback.onSuccess();
			} else {
				callback.onFailure(errorCode);
			}
		}
	}
	
	public MessageSubmitTask(
			final String targetUrl,
			final String message,
			final File photoFile,
			final LoginCallback callback
		) {		
		
		// A blank URL or message (null, empty or whitespace only) is rejected with
		// InvalidParameterException before any task can run.
		if ((targetUrl == null) || (targetUrl.trim().length() == 0)) {
			throw new InvalidParameterException();
		}
		
		if ((message == null) || (message.trim().length() == 0)) {
			throw new InvalidParameterException();
		}		
		
		this.targetUrl = targetUrl;
		this.message = message;
		this.photoFile = photoFile;
		this.callback = callback;
	}
	
	private Boolean submitMessage() {
		boolean succeeded;
		
		try {
			AppContext appContext = AppContext.getInstance();
			AppConfig appConfig = appContext.getConfigModule().getAppConfig();
			String deviceId = appConfig.getDeviceId();
			String appName = appConfig.getAppName();
			String appPkString = Integer.toString(appConfig.getAppPk());
			HttpPost postMethod = new HttpPost(targetUrl);
			MultipartEntity multipartEntity = new MultipartEntity();
			
			multipartEntity.addPart(
					REQUEST_PARAM_DEVICE_ID, 
					new StringBody(deviceId)
				);
			
			multipartEntity.addPart(
					REQUEST_PARAM_APPLICATION_ID, 
					new StringBody(appPkString)
				);
			
			multipartEntity.addPart(
					REQUEST_PARAM_APPLICATION_NAME, 
					new StringBody(appName)
				);			
			
			multipartEntity.addPart(
					REQUEST_PARAM_MESSAGE, 
					new StringBody(message)
					
				);
			
			// The photo part is optional; a null file sends only the four text parts.
			if (photoFile != null) {
				multipartEntity.addPart(
						REQUEST_PARAM_PHOTO,
						new FileBody(photoFile)					
					);
			}
			
			postMethod.setEntity(multipartEntity);
			
			TrackerModule.getLogger().log(
					String.format("started submitting a message through HTTP POST (URL=%s)", targetUrl)
				);
			
			HttpResponse response = httpClient.execute(postMethod);
			StatusLine statusLine = response.getStatusLine();
			int statusCode = statusLine.getStatusCode();
			
			// Any status that NetworkUtils does not accept as success is logged and mapped to
			// ERROR_CODE_SERVER_FAILURE.
			if (NetworkUtils.isSuccessStatusCode(statusCode)) {
				TrackerModule.getLogger().log(
						String.format("a message was successfully delivered (StatusCode=%s)", statusCode)
					);
				
				succeeded = true;
			} else {
				errorCode = ERROR_CODE_SERVER_FAILURE;
				TrackerModule.getLogger().log(
						String.format("message delivery failed because of a non-success HTTP status code received from the server (StatusCode=%s)", statusCode)
					);

				succeeded = false;
			}			
		} catch (UnsupportedEncodingException uee) {
			// Encoding failures from building the string parts are rethrown unchecked instead of
			// being reported to the callback.
			throw new RuntimeException(uee);
		} catch (ClientProtocolException cpe) {
			// ClientProtocolException is itself an IOException, so it has to be caught before the
			// general IOException branch; it counts as a network failure.
			errorCode = ERROR_CODE_NETWORK_FAILURE;
			TrackerModule.getLogger().log(
					String.format("a ClientProtocolException occurred while sending a message: %s", cpe.getMessage())
				);
			
			succeeded = false;
		} catch (IOException ioe) {
			// IOException subtypes are told apart here: SSL problems, an unreadable attachment
			// file, and everything else as a network failure.
			if (ioe instanceof SSLException) {
				errorCode = ERROR_CODE_SSL_CONNECTION_FAILURE;
				TrackerModule.getLogger().log(
					String.format("an SSLException occurred while sending a message: %s", ioe.getMessage())
				);
			} else if (ioe instanceof FileNotFoundException) {
				errorCode = ERROR_CODE_ATTACHMENT_READING_FAILURE;
				TrackerModule.getLogger().log(
					String.format(
							"a FileNotFoundException occurred while reading an attachment picture from the device during message submission: %s",
							ioe.getMessage()
						)
					);
			} else {
				errorCode = ERROR_CODE_NETWORK_FAILURE;
				TrackerModule.getLogger().log(
						String.format("an IOException occurred while sending a message: %s", ioe.getMessage())
					);
			}
			
			succeeded = false;
		}
		
		return succeeded;
	}
	
	/**
	 * Lets a caller swap in another client, as SubmitClickListener does when login is enabled.
	 */
	public final void setHttpClient(HttpClient httpClient) {
		this.httpClient = httpClient;
	}
}

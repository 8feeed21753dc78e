/*
 * Shared HTTP layer that every API subclass calls through request. A call writes the session keys
 * into the caller's map, turns the map into JSON and posts it as the form fields method and params
 * to one URL, retrying on exceptions. A 200 reply is parsed by Gson into an ApiResult typed by the
 * caller's TypeToken, and any device_session it carries is saved through UserService. Failures
 * found on the device come back as negative errno values, and a static lock runs all requests one
 * at a time.
 */
package com.ixrivex.locker.api.sapi;

import android.annotation.SuppressLint;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixrivex.locker.App;
import com.ixrivex.locker.api.service.UserService;
import com.ixrivex.locker.service.PipeService;
import com.ixrivex.locker.ui.SlideMenuActivity;
import com.ixrivex.locker.util.DeviceUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

public abstract class BaseApi {

	public static final String DEFAULT_CHARSET = "UTF-8";

	private static String TAG = "Api";

	private static String API_BASE_URL = "https://api.lockscreen.example/api";

	/**
	 * Built once by getHttpClient and then reused by every request, so all requests share its
	 * pooled connections.
	 */
	private static volatile HttpClient client = null;

	/**
	 * Milliseconds, used as both the connect timeout and the read timeout. With three attempts, a
	 * dead endpoint can hold a request, and the lock, for about three minutes or more.
	 */
	private static int timeout = 60000;
	
	/**
	 * Counts attempts, not extra retries: 3 means the POST is sent at most three times.
	 */
	public static int RETRY_NUM = 3;
	// http request error status code_request errno
	public static final int STATUS_FORM_ENCODING_ERROR = -1;// encoding error

	public static final int STATUS_PARSE_JSON_ERROR = -2;// json parse error

	public static final int STATUS_REQUEST_ERROR = -3;// request error

	public static final int STATUS_IO_ERROR = -4;// network connection refused

	public static final int STATUS_ERROR = -5;// internet error

	public static final int ERRNO_OK = 0;

	public static final int ERRNO_MOBILE_NOT_EXIST = 10002;// mobile is not
															// exist

	public static final int ERRNO_MOBILE_FAILED = 10001;// mobile is not correct

	public static final int ERRNO_CONFIRM_PASSWD_FAILED = 10004;

	public static final int ERRNO_PASSWORD_INCORRECT = 10003;

	public static final int ERRNO_VCODE_FAILED = 10008;

	public static final int ERRNO_MOBILE_DUPLICATE = 10013;
	
	public static final int ERRON_INVITE_ERR = 10034;
	
	/**
	 * Gson fills these fields from the reply keys errno, errmsg, device_session and data. A key
	 * missing from the JSON leaves its field at the initial value, so a reply without errno reads
	 * as ERRNO_OK.
	 */
	public static class ApiResult<T> {
		private int errno = ERRNO_OK;

		private String errmsg = "";
		
		private String device_session ="";

		private T data;

		public int getErrno() {
			return errno;
		}

		public void setErrno(int errno) {
			this.errno = errno;
		}

		public T getData() {
			return data;
		}

		public void setData(T data) {
			this.data = data;
		}

		@SuppressLint("DefaultLocale")
		@Override
		public String toString() {
			return String.format("ApiResult: errno[%d] data[%s]", errno, data
					.toString());
		}

		public String getErrmsg() {
			return errmsg;
		}

		public void setErrmsg(String errmsg) {
			this.errmsg = errmsg;
		}

		public String getDevice_session() {
			return device_session;
		}

		public void setDevice_session(String device_session) {
			this.device_session = device_session;
		}
	}

	/**
	 * A single static lock for the whole class, so requests from every subclass, on any thread,
	 * wait for each other.
	 */
	private static Object locker = new Object();

	/**
	 * params must be mutable because session keys are written into it, and t must describe
	 * ApiResult of the wanted data type. The returned result is never null; only its errno tells
	 * success from failure.
	 */
	public <T> ApiResult<T> request(String method, Map params, TypeToken t) {
		synchronized (locker) {
			// the API address can be pointed elsewhere (a local stand-in) with -Dlocker.api.url
			String apiUrl = System.getProperty("locker.api.url", API_BASE_URL);
			String api_session = UserApi.getInstance().getSessionKey();
			String dev_session = UserService.getInstance().getUserDeviceSession();
			
			// These overwrite any same-named keys the caller set, and they stay in the caller's
			// map after the call.
			params.put("device_session", dev_session);
			params.put("session_key", api_session);
			
			String body = null;
			int status = STATUS_REQUEST_ERROR;
			ApiResult<T> result = new ApiResult<T>();
			
			try {
				Gson gson = new Gson();
				// The map becomes one JSON object, for example
				// {"lang":"en","version":12,"type":1,...}. Ints stay numbers and strings stay
				// quoted.
				body = gson.toJson(params);
			} catch (Exception e) {
				Log.e(TAG, e.toString());
				status = STATUS_PARSE_JSON_ERROR;
				result.setErrno(status);
				return result;
			}
	
			if (body == null || body.isEmpty()) {
				Log.e(TAG, "json parse error:" + body);
				status = STATUS_PARSE_JSON_ERROR;
	
				result.setErrno(status);
				return result;
			}
	
			// The server receives the form body method=<method>&params=<url-encoded JSON>, not raw
			// JSON.
			List<NameValuePair> formparams = new ArrayList<NameValuePair>();
			formparams.add(new BasicNameValuePair("method", method));
			formparams.add(new BasicNameValuePair("params", body));
	
			Log
					.d(TAG, String.format(
							"reuqest uri[%s] data[method=%s] time[%d]",
							apiUrl, method,
							System.currentTimeMillis()));
	
			HttpEntity entity = null;
	
			try {
				entity = new UrlEncodedFormEntity(formparams, DEFAULT_CHARSET);
			} catch (UnsupportedEncodingException e) {
				status = STATUS_FORM_ENCODING_ERROR;
				result.setErrno(status);
				Log.e(TAG, e.toString());
				return result;
			} catch (Exception e) {
				status = STATUS_ERROR;
				result.setErrno(status);
				Log.e(TAG, e.toString());
				return result;
			}
	
			HttpPost request = new HttpPost(apiUrl);
			request.addHeader("Content-type", "application/x-www-form-urlencoded");
			request.setEntity(entity);
	
			HttpResponse response = null;
	
			// Each attempt that throws records an error code and tries again at once, with no
			// pause. The loop stops at the first non-null response, and later steps always replace
			// any errno set here. The same request is resent, which works because its form entity
			// is held in memory.
			for (int i=1;i<=RETRY_NUM;i++) {
				try {
					response = getHttpClient().execute(request);
	
					if (response != null) {
						break;
					}
				} catch (ClientProtocolException e) {
					status = STATUS_IO_ERROR;
					result.setErrno(status);
					Log.e(TAG, e.toString());
				} catch (IOException e) {
					status = STATUS_IO_ERROR;
					result.setErrno(status);
					Log.e(TAG, e.toString());
				} catch (Exception e) {
					status = STATUS_ERROR;
					result.setErrno(status);
					Log.e(TAG, e.toString());
				}
			}
	
			if (response == null) {
				Log.e(TAG, "request api reponse empty.");
				status = STATUS_ERROR;
				result.setErrno(status);
				return result;
			}
	
			if (response != null) {
				int code = response.getStatusLine().getStatusCode();
	
				// Only status 200 is parsed. Any other code becomes STATUS_REQUEST_ERROR without
				// reading the server's errno.
				if (code == HttpStatus.SC_OK) {
	
					try {
						Gson gson = new Gson();
						String content = EntityUtils.toString(response
								.getEntity(), DEFAULT_CHARSET);
	
						if (content == null || content.isEmpty()) {
							status = STATUS_PARSE_JSON_ERROR;
							result.setErrno(status);
							return result;
						}
	
						Log.d(TAG, "api method[" + method + "] time["
								+ System.currentTimeMillis() + "]");
	
						// On success, this replaces the preset result object. If the JSON does not
						// fit the type, the exception is caught below and the earlier object is
						// returned with STATUS_ERROR.
						result = gson.fromJson(content, t.getType());
	
						// fromJson gives null for content that holds no JSON value, such as only
						// whitespace, so a fresh result marked as a parse error is made instead.
						if (result == null) {
							result = new ApiResult<T>();
							result.setErrno(STATUS_PARSE_JSON_ERROR);
						}
	
						// A non-empty device_session is saved on both branches, so even an error
						// reply can refresh the device session used by the next request.
						if (result.getErrno() != ERRNO_OK) {
							String dev_tmp = result.getDevice_session();
							if (dev_tmp != null && !dev_tmp.isEmpty()) {
								UserService.getInstance().setUserDeviceSession(dev_tmp);
							}
							// Only three of these codes show a top toast; every other code just
							// returns to the caller.
							switch (result.getErrno()) {
							case ERRNO_MOBILE_NOT_EXIST:
								break;
							case ERRNO_MOBILE_FAILED:
								break;
							case ERRNO_VCODE_FAILED:
								showMessage("验证码错误");
								break;
							case ERRNO_CONFIRM_PASSWD_FAILED:
								showMessage("确认密码错误");
								break;
							case ERRNO_PASSWORD_INCORRECT:
								break;
							case ERRNO_MOBILE_DUPLICATE:
								showMessage("手机已被注册");
								break;
							}
	
						} else {
							String dev_tmp = result.getDevice_session();
							if (dev_tmp != null && !dev_tmp.isEmpty()) {
								UserService.getInstance().setUserDeviceSession(dev_tmp);
							}
						}
					} catch (ParseException e) {
						status = STATUS_PARSE_JSON_ERROR;
						result.setErrno(status);
						Log.e(TAG, e.toString());
					} catch (IOException e) {
						status = STATUS_IO_ERROR;
						result.setErrno(status);
						Log.e(TAG, e.toString());
					} catch (Exception e) {
						status = STATUS_ERROR;
						result.setErrno(status);
						Log.e(TAG, e.toString());
					}
				} else {
					status = STATUS_REQUEST_ERROR;
					result.setErrno(status);
					Log.e(TAG, "http request status code error:" + code);
					// the unread body holds the pooled connection until it is consumed
					try {
						if (response.getEntity() != null) {
							response.getEntity().consumeContent();
						}
					} catch (IOException e) {
						Log.e(TAG, e.toString());
					}
				}
			}
			return result;
		}
	}

	/*
	 * 返回HttpClient对象
	 */
	public static HttpClient getHttpClient() {
		// Builds the shared client on first use, with HTTP/1.1, UTF-8 content, the timeout above,
		// and http on port 80 and https on 443 using the default SSL socket factory. It runs over
		// a thread-safe pooled connection manager.
		if (client == null) {
			HttpParams httpParams = new BasicHttpParams();
			HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(httpParams, DEFAULT_CHARSET);
			HttpConnectionParams.setConnectionTimeout(httpParams, timeout);
			HttpConnectionParams.setSoTimeout(httpParams, timeout);
			SchemeRegistry schReg = new SchemeRegistry();
			schReg.register(new Scheme("http", PlainSocketFactory
					.getSocketFactory(), 80));
			schReg.register(new Scheme("https", SSLSocketFactory
					.getSocketFactory(), 443));
			ClientConnectionManager conMgr = new ThreadSafeClientConnManager(
					httpParams, schReg);
			client = new DefaultHttpClient(conMgr, httpParams);
		}
		return client;
	}

	private HttpEntity createFormEntity(String params) {
		HttpEntity entity = null;
		try {
			entity = new ByteArrayEntity(params.getBytes(DEFAULT_CHARSET));
		} catch (java.io.UnsupportedEncodingException e) {
			Log.e(TAG, e.toString());
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
		return entity;
	}
	// 显示消息
	public void showMessage(final String text) {
		// The toast is posted to PipeService's handler, so it runs on that handler's thread, not
		// the request thread. Nothing is shown if no SlideMenuActivity instance exists at that
		// moment.
		PipeService.handler.post(new Runnable() {
			@Override
			public void run() {
				
				if (SlideMenuActivity.getInstance() != null) {
					SlideMenuActivity.getInstance().showTopToast(
							text);
				}
			}
		});
	}
	/**
	 * Each new instance is pre-filled with device and locale fields, so callers only add their
	 * endpoint's own keys. request then adds the two session keys.
	 */
	public static class ApiParams extends HashMap<String, Object> {

		private static final long serialVersionUID = 1L;

		public ApiParams() {

			String deviceNo = DeviceUtil.getDeviceNO();
			String channel = DeviceUtil.getChannelId();
			String inviteCode = DeviceUtil.getInviteCode();
			int versionCode = DeviceUtil.getVersionCode(App.getInstance()
					.getApplicationContext());
			Locale locale = Locale.getDefault();
			// getDefault is static, so this reads the same default locale. For Locale.CHINA, lang
			// is "zh" while locale is "zh_CN".
			String lang = locale.getDefault().getLanguage();
			this.put("lang", lang);
			this.put("locale", locale.toString());
			this.put("channel", channel);
			this.put("invitecode", inviteCode);
			this.put("device_id", deviceNo);
			this.put("version", versionCode);

		}

	
	}
}

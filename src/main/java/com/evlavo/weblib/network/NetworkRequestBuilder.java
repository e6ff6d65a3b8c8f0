package com.evlavo.weblib.network;

import android.util.Log;

import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Map;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Builds OkHttp requests for form POST, JSON POST, PUT, GET and SOAP calls, and sends them with
 * retries.
 */
public class NetworkRequestBuilder
{
	protected UrlProvider urlProvider;

	// Mosakit Helpers
	protected final String MOSAKIT_ACTION = "action";
	protected final String MOSAKIT_PARAMS = "paramBody";


	public NetworkRequestBuilder()
	{
	}

	/**
	 * Returns "" for a null calendar, an empty pattern, or a pattern that SimpleDateFormat
	 * rejects. Locale.ENGLISH keeps names and digits independent of the device locale; "HH:mm"
	 * gives a result such as "09:30".
	 */
	protected String convertCalenderToString(Calendar startCal, String pattern)
	{
		if (startCal == null || pattern == null || pattern.length() == 0) return "";

		try
		{
			SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.ENGLISH);
			return sdf.format(startCal.getTime());
		} catch (Exception e)
		{
			return "";
		}
	}
	/**
	 * Create HTTP POST request with a form body.
	 *
	 * @param url          service's base URL
	 * @param params       HTTP POST params
	 * @param staticParams Headers
	 * @return A Builder for a POST request.
	 */
	protected Request.Builder buildPostReq(String url, Map<String, String> params, Map<String, String> staticParams)
	{
		Log.d("ReqBuilder", "buildPostReq : req to" + url);
		Request.Builder requestBuilder = new Request.Builder();
		FormBody.Builder bodyBuilder = new FormBody.Builder();

		// Build params
		Set<String> keys = params.keySet();
		// params must not be null here. Keys with null values are skipped but still logged; values
		// are never logged.
		if (keys.size() > 0)
		{
			Log.d("buildPostReq", "params:");
			for (String key : keys)
			{
				String value = params.get(key);
				Log.d("buildPostReq", key);
				if (value == null) continue;
				// FormBody form-encodes both names and values.
				bodyBuilder.add(key, value);
			}
		}

		// Assign params to form body
		RequestBody formBody = bodyBuilder.build();
		requestBuilder.post(formBody);

		requestBuilder.url(url);

		// Add headers if given
		if (staticParams != null)
		{
			Set<String> hKeys = staticParams.keySet();
			for (String key : hKeys)
			{
				String value = staticParams.get(key);
				if (value == null) continue;
				requestBuilder.addHeader(key, value);
			}
		}

		return requestBuilder;
	}

	/**
	 * The body is JSON built by Gson, which escapes the values. params must not be null.
	 */
	protected Request.Builder buildXmlReq(String url, Map<String, String> params, Map<String, String> staticParams)
	{
		Log.d("buildXmlReq", "buildXmlReq : req to" + url);

		JsonObject jsonParams = new JsonObject();
		Request.Builder requestBuilder = new Request.Builder();

		// Build params
		Set<String> keys = params.keySet();
		if (keys.size() > 0)
		{
			Log.d("buildXmlReq", "params:");
			for (String key : keys)
			{
				String value = params.get(key);
				Log.d("buildXmlReq", key);
				if (value == null) continue;
				jsonParams.addProperty(key, value);
			}
		}
		MediaType JSON = MediaType.parse("application/json; charset=utf-8");
		String jStr = jsonParams.toString();
		RequestBody.create(JSON, jStr);
		RequestBody xmlBody = RequestBody.create(JSON, jStr);
		requestBuilder.url(url);

		// Add headers if given
		if (staticParams != null)
		{
			Set<String> hKeys = staticParams.keySet();
			for (String key : hKeys)
			{
				String value = staticParams.get(key);
				if (value == null) continue;
				requestBuilder.addHeader(key, value);
			}
		}
		requestBuilder.post(xmlBody);
		return requestBuilder;

	}

	/**
	 * Create HTTP PUT request with a JSON body.
	 *
	 * @param url
	 *            service full URL
	 * @param params
	 *            HTTP put params
	 * @param staticParams
	 *            Headers
	 * @return A Builder for a PUT request.
	 */
	protected Request.Builder buildPutReq(String url, Map<String, String> params, Map<String, String> staticParams)
	{
		Log.d("ReqBuilder", "buildPutReq : req to" + url);
		MediaType JSON = MediaType.parse("application/json; charset=utf-8");
		int i = 0;
		Request.Builder requestBuilder = new Request.Builder();
		// Build params
		Set<String> keys = params.keySet();

		// With no params, no body is set and put() is never called, so the request stays a GET.
		if (keys.size() > 0)
		{
			StringBuilder jsonString = new StringBuilder();

			jsonString.append("{");
			for (String key : keys)
			{
				String value = params.get(key);
				if (value == null) continue;

				// Only written pairs are counted, so skipped null values leave no stray comma:
				// {"a":"1","b":"2"}.
				if (i++ > 0) jsonString.append(",");

				jsonString.append("\"").append(key).append("\":\"").append(value).append("\"");
			}
			jsonString.append("}");
			Log.d("buildPostReq", "jsonString:" + jsonString);

			RequestBody body = RequestBody.create(jsonString.toString(), JSON);
			requestBuilder.put(body);
		}


		if (staticParams != null)
		{
			// Add headers
			Set<String> hKeys = staticParams.keySet();
			for (String key : hKeys)
			{
				String value = staticParams.get(key);
				if (value == null) continue;
				requestBuilder.addHeader(key, value);
			}
		}
		requestBuilder.url(url);
		return requestBuilder;

	}

	/**
	 * Create HTTP GET request of the form "URL?params"
	 *
	 * @param urlStr
	 *            service request name
	 * @param params
	 *            HTTP GET params
	 * @param staticParams
	 *            Headers
	 * @return A GET request to url with input parameters.
	 */
	protected Request.Builder buildGetRequest(String urlStr, Map<String, String> params, Map<String, String> staticParams)
	{
		Request.Builder requestBuilder = new Request.Builder();
		// Unlike the POST and PUT builders, this one allows null or empty params. Keys and values
		// are appended unchanged in map order, so "x" with a=1 and b=2 gives "x?a=1&b=2". If every
		// value is null, the URL ends with "?".
		if (params != null && !params.isEmpty())
		{
			StringBuilder completeUrl = new StringBuilder(urlStr + "?");
			Set<String> pKeys = params.keySet();
			StringBuilder paramStr = new StringBuilder();
			for (String key : pKeys)
			{
				String value = params.get(key);
				// Skip params without value
				if (value == null) continue;

				if (paramStr.length() > 0) paramStr.append("&");
				paramStr.append(key).append("=").append(value);

			}
			completeUrl.append(paramStr.toString());
			Log.d("ReqBuilder", "buildGetRequest : url to" + completeUrl.toString());
			requestBuilder.url(completeUrl.toString());
		} else
		{
			Log.d("ReqBuilder", "buildGetRequest : url to" + urlStr);
			requestBuilder.url(urlStr);

		}
		if (staticParams != null)
		{
			// Add headers
			Set<String> hKeys = staticParams.keySet();
			for (String key : hKeys)
			{
				String value = staticParams.get(key);
				if (value == null) continue;
				requestBuilder.addHeader(key, value);
			}
		}
		requestBuilder.get();

		return requestBuilder;

	}



	/**
	 * Create Mosakit POST request, returns a SOAP message of the form:
	 *
	 * "<?xml version=\"1.0\" encoding=\"utf-8\"?>
	 * <soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:hs=\"http://tempuri.org/\">\n"
	 * + " <soap:Body>\n" + " <hs:%1$s>\n" + " %2$s </hs:%1$s>\n" + "</soap:Body>\n" + "</soap:Envelope>"
	 *
	 * Where %1$s is the name of the action given in "params" HashMap, and %2$s are the input params also given in "params".
	 *
	 * @param urlStr
	 * 		   service URL
	 * @param params
	 *            HTTP POST params + action name
	 * @return A POST request to url with embedded SOAP message.
	 */
	protected Request.Builder createMosakitPostRequest(String urlStr, Map<String, String> params)
	{

		// %1$s is the action, used both as the element name and in the SOAPAction header. %2$s is
		// inserted raw, so it must already be escaped XML, such as the output of
		// MosakitSoapHelper.
		String soapHeaderValue = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n"
				+ " <soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" "
				+ "xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:hs=\"http://tempuri.org/\">\n" + " <soap:Body>\n" + " <hs:%1$s>\n"
				+ " %2$s </hs:%1$s>\n" + "</soap:Body>\n" + "</soap:Envelope>";

		Request.Builder scBuilder = new Request.Builder();

		// Without both keys the builder gets no URL or body, and calling build() on it throws.
		if (params != null && params.containsKey(MOSAKIT_ACTION) && params.containsKey(MOSAKIT_PARAMS))
		{

			String action = params.get(MOSAKIT_ACTION);
			String soapParams = params.get(MOSAKIT_PARAMS);

			String strSoapParams = String.format(soapHeaderValue, action, soapParams);
			String soapAction = String.format("http://tempuri.org/IToyotaService/%1$s", action);
			RequestBody postBody = RequestBody.create(MediaType.parse("text/xml"), strSoapParams);

			scBuilder.url(urlStr);
			scBuilder.post(postBody);
			scBuilder.addHeader("content-type", "text/xml");
			scBuilder.addHeader("soapaction", soapAction);

		}
		return scBuilder;

	}

	/**
	 * Given an URL and request type, builds a request for this URL with input params. Will be either a POST, PUT, GET, XML or Mosakit request created in the
	 * corresponding build.
	 *
	 * @param urlStr
	 *            service request name of the call
	 * @param params
	 *            request params
	 * @param reqType
	 *            request type
	 * @return General request to url with input parameters.
	 */
	protected Request.Builder buildReq(String urlStr, Map<String, String> params, REQ_TYPE reqType)
	{
		Request.Builder requestBuilder;
		switch (reqType)
		{
		case PUT:
			requestBuilder = buildPutReq(urlStr, params, null);
			break;

		case GET:
			requestBuilder = buildGetRequest(urlStr, params, null);
			break;

		case MOSAKIT:
			requestBuilder = createMosakitPostRequest(urlStr, params);
			break;
		case XML:
			requestBuilder = buildXmlReq(urlStr, params, null);
			break;
		// REQ_TYPE values not listed above, POST included, fall back to a form POST.
		default:
			requestBuilder = buildPostReq(urlStr, params, null);
			break;

		}
		return requestBuilder;
	}

	protected Request.Builder buildReq(String urlStr, Map<String, String> params, Map<String, String> headers, REQ_TYPE reqType)
	{
		Request.Builder requestBuilder;
		switch (reqType)
		{
		case PUT:
			requestBuilder = buildPutReq(urlStr, params, headers);
			break;

		case GET:
			requestBuilder = buildGetRequest(urlStr, params, headers);
			break;

		// Headers are not passed here; createMosakitPostRequest sets its own content-type and
		// soapaction headers.
		case MOSAKIT:
			requestBuilder = createMosakitPostRequest(urlStr, params);
			break;
		case XML:
			requestBuilder = buildXmlReq(urlStr, params, headers);
			break;
		default:
			requestBuilder = buildPostReq(urlStr, params, headers);
			break;

		}
		return requestBuilder;

	}



	// ---------------------------------------------------------- Request Senders
	// ---------------------------------------------------------- Sends requests to the server
	// Sends request to server, retrying with longer-wait clients, and parses according to expected response class
	protected <T extends NetworkRequest> T sendRequestToServer(Request.Builder requestBuilder, OkHttpClient httpClient, Class<T> expectedResponseClass, ParserHelper.ParserType parser )
	{

		// Attempt 1 uses the regular client, attempt 2 the medium-wait client and attempt 3 the
		// long-wait client. After three failed attempts the method returns null.
		int numOfAttempts = 3;
		int attemptNum = 0;


		while (attemptNum++ < numOfAttempts)
		{

			try
			{
				Response response = null;
				switch (attemptNum)
				{
				case 1:
					response = HttpClientHelper.instance().getReg_wait_client().newCall(requestBuilder.build()).execute();
					break;
				case 2:
					response = HttpClientHelper.instance().getMeduim_wait_client().newCall(requestBuilder.build()).execute();
					break;
				case 3:
				default:
					response = HttpClientHelper.instance().getLong_wait_client().newCall(requestBuilder.build()).execute();
					break;
				}

				// If reach here we got an answer (we don't know if it fail).
				// Connection returned, consume answer now and parse results.
				if (response.body() != null)
				{
					// The body is read fully into a string before the response is closed, because
					// it cannot be read after closing.
					String answer = Objects.requireNonNull(response.body()).string();
					response.close();
					// Parse answer and get result
					try
					{
						// Only JsonSyntaxException leads to another attempt; any other runtime
						// exception from parsing leaves this method.
						return ParserHelper.parse(parser, answer, expectedResponseClass);
					} catch (JsonSyntaxException e)
					{	// Can be that the answer is not OK, regardless try again.
					}
				}
				// A response with no body also counts as a failed attempt.
				response.close();

				// The 50 ms pause follows only an answer that was not parsed; an IOException moves
				// to the next attempt at once.
				try
				{
					// Wait for 50ms before proceeding with the request.
					Thread.sleep(50);
				} catch (InterruptedException e)
				{

					e.printStackTrace();
				}
			} catch (IOException e)
			{	// Bad request, try again
			}
		}

		// All attempts failed
		return null;

	}

}

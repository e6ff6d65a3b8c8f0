/*
 * Adapts OkHttp's callback so that a response body is parsed into T and handed to the two abstract
 * callbacks, either as a parsed object or as a FailureCode. Connection errors, unsuccessful
 * statuses and parse errors are retried up to maxRetry times. Each retry re-enqueues a copy of the
 * request with this same instance, so count and requestTime carry across attempts. When retries
 * run out on an unsuccessful status, the error body is still parsed and delivered as a response if
 * isResponseOk accepts it; otherwise the HTTP status is mapped to a FailureCode.
 */
package com.evlavo.weblib.network.callback;

import android.util.Log;

import com.google.gson.JsonSyntaxException;
import com.evlavo.weblib.BuildConfig;
import com.evlavo.weblib.network.HttpClientHelper;
import com.evlavo.weblib.network.ParserHelper;
import com.evlavo.weblib.network.responseModel.TokenResponseModel;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Objects;

import okhttp3.Call;
import okhttp3.Response;

public abstract class Callback<T> implements okhttp3.Callback
{
	private final int      maxRetry;
	/**
	 * Number of retries already scheduled. Because of the short-circuit in shouldRetry() &&
	 * count++ < maxRetry, it only grows when retries are enabled. With maxRetry 2, count goes 0
	 * then 1 on the two retries, and the third failure reports.
	 */
	private int count;
	private final long     minResponseTime;
	private final ParserHelper.ParserType parser;
	/**
	 * Taken once at construction and not reset on retries, so the elapsed time measured on a retry
	 * includes the earlier attempts.
	 */
	private final long requestTime;

	/**
	 * Lower bound in milliseconds for any pre-retry sleep.
	 */
	private final long MIN_TIME_UNTIL_RETRY = 250;

	public Callback(ParserHelper.ParserType parser, int maxRetry, long minResponseTime)
	{
		this.maxRetry = maxRetry;
		this.minResponseTime = minResponseTime;
		this.parser = parser;
		requestTime = System.currentTimeMillis();
	}

	public Callback(ParserHelper.ParserType parser)
	{
		// Defaults are two retries and a 1500 ms minimum response time.
		this(parser, 2, 1500);
	}

	public Callback()
	{
		this(ParserHelper.ParserType.JSON);
	}

	public abstract void onFailure(FailureCode errorCode);

	public abstract void onResponse(T response);

	/**
	 * Hook for subclasses; returning false turns a parsed object into RESPONSE_FAILURE, or into a
	 * status-based failure on an error body.
	 */
	protected boolean isResponseOk(T response)
	{
		return true;
	}

	@Override public void onFailure(Call call, IOException e)
	{
		// Cancelled calls are reported at once and never retried.
		if (call.isCanceled())
		{
			onFailure(FailureCode.REQUEST_CANCELLED);
			return;
		}
		Log.d("juda_1122", "onFailure = " + e);

		if (shouldRetry() && count++ < maxRetry)
		{
			retryRequest(call, MIN_TIME_UNTIL_RETRY);
		}
		else
		{
			onFailure(FailureCode.CONN_ERROR);
		}
	}

	/**
	 * Sleeps on the OkHttp callback thread, and only when minResponseTime is positive. For
	 * example, with minResponseTime 1500 and a response after 400 ms, it sleeps 1100 ms. If the
	 * response took 2000 ms the value is -500, so it sleeps 250 ms. An interrupt is printed and
	 * the retry still proceeds.
	 */
	private void retryRequest(Call call, long minimumTimeUntilRetry)
	{
		if (shouldDelayResponse())
		{
			try
			{
				Thread.sleep(Math.max(minimumTimeUntilRetry, MIN_TIME_UNTIL_RETRY));
			}
			catch (InterruptedException e)
			{
				e.printStackTrace();
			}
		}
		// later retries use clients with longer timeouts
		switch (count + 1)
		{
			// count has already been incremented by the caller: the first retry has count 1, so
			// case 2 is used; the second retry has count 2, so case 3. Any further retry with a
			// larger maxRetry uses the regular client.
			case 2:
				// A new call is built from a clone's request on the chosen client and enqueued
				// with this same callback, so retry state is shared.
				HttpClientHelper.instance().getMeduim_wait_client().newCall(call.clone().request()).enqueue(this);
				break;
			case 3:
				HttpClientHelper.instance().getLong_wait_client().newCall(call.clone().request()).enqueue(this);
				break;
			default:
				HttpClientHelper.instance().getReg_wait_client().newCall(call.clone().request()).enqueue(this);
				break;
		}
	}

	@Override public void onResponse(Call call, Response response) throws IOException
	{
		// calculate the time lapsed between request and response
		long timeLapsedBetweenRequestAndResponse = response.receivedResponseAtMillis() - requestTime;
		// Can be negative when the server was slower than minResponseTime; retryRequest then
		// sleeps the 250 ms floor.
		long minimumTimeUntilRetry = minResponseTime - timeLapsedBetweenRequestAndResponse;

		String requestBodyStr;
		if (response.isSuccessful() && response.body() != null)
		{
			// The body can be consumed only once, so it is kept as a string before the response is
			// closed.
			String responseBody = Objects.requireNonNull(response.body()).string();

			response.close();

			if (BuildConfig.DEBUG)
			{
				Log.d("juda_1122", "request = " + response.request().url());
				Log.d("juda_1122", "body = " + responseBody);
			}

			T obj;

			try
			{
				// getType supplies T, so parsing follows the subclass's declared type argument.
				obj = ParserHelper.parse(parser, responseBody, getType());
				if (obj instanceof TokenResponseModel)
				{
					((TokenResponseModel)obj).calcTokenMaxTimeStamp();
				}
			}
			catch (JsonSyntaxException e)
			{
				if (BuildConfig.DEBUG)
				{
					Log.d("juda", "json error = " + e);
					e.printStackTrace();
				}
				// A body that fails to parse is retried like a network error, with the same sleep
				// calculation.
				if (shouldRetry() && count++ < maxRetry)
				{
					retryRequest(call, minimumTimeUntilRetry);
				}
				else
				{
					onFailure(FailureCode.PARSER_FAILURE);
				}
				return;
			}
			if (BuildConfig.DEBUG)
			{
				Log.d("juda", "json obj = " + obj);
			}

			// A null parse result is treated the same as a rejected object.
			if (obj == null || !isResponseOk(obj))
			{
				onFailure(FailureCode.RESPONSE_FAILURE);
				return;
			}

			onResponse(obj);
			return;
		}
		else
		{
			// Reached for non-2xx statuses and also for a 2xx response without a body.
			if (shouldRetry() && count++ < maxRetry)
			{
				// Closed before retrying so the unread response is released.
				response.close();
				retryRequest(call, minimumTimeUntilRetry);
				return;
			}
			else
			{
				if (response.body() != null)
				{
					requestBodyStr = Objects.requireNonNull(response.body()).string();
					if (BuildConfig.DEBUG)
					{
						Log.d("juda_1122", "fail request = " + response.request().url() + " errorCode = " + response.code());
						Log.d("juda_1122", "fail body = " + requestBodyStr);
					}
				}
				else
				{
					// With no body, an empty string is parsed; the result is delivered only if it
					// is non-null and accepted.
					requestBodyStr = "";
				}
			}
			response.close();

			try
			{
				// An error body may still describe a valid T, which is then delivered as a normal
				// response.
				T obj = ParserHelper.parse(parser, requestBodyStr, getType());

				if (obj != null && isResponseOk(obj))
				{
					onResponse(obj);
					return;
				}
			}
			catch (JsonSyntaxException e)
			{

			}

			// Reached when the error body is rejected or fails with JsonSyntaxException, which is
			// swallowed. Only 400, 401, 404 and 500 have dedicated codes; any other status gives
			// RESPONSE_FAILURE.
			switch (response.code())
			{
				case 400:
					onFailure(FailureCode.CODE_400);
					break;
				case 401:
					onFailure(FailureCode.CODE_401);
					break;
				case 404:
					onFailure(FailureCode.CODE_404);
					break;
				case 500:
					onFailure(FailureCode.CODE_500);
					break;
				default:
					onFailure(FailureCode.RESPONSE_FAILURE);
			}
			return;
		}
	}

	private boolean shouldDelayResponse()
	{
		return minResponseTime > 0;
	}

	private boolean shouldRetry()
	{
		return maxRetry > 0;
	}

	private Type getType()
	{
		// Reads the first type argument of the runtime class's direct generic superclass, e.g. Foo
		// for new Callback<Foo>(){...}. The runtime class must directly extend Callback with a
		// concrete type argument for the cast to ParameterizedType to hold.
		return ((ParameterizedType) Objects.requireNonNull(getClass().getGenericSuperclass())).getActualTypeArguments()[0];
	}
}

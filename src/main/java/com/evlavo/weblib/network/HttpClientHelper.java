package com.evlavo.weblib.network;

import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Holds the three shared HTTP clients. They differ only in their timeouts; retries move from the
 * regular client to the medium and then the long one.
 */
public class HttpClientHelper
{
	private static final HttpClientHelper ourInstance = new HttpClientHelper();

	private final OkHttpClient reg_wait_client;
	private final OkHttpClient meduim_wait_client;
	private final OkHttpClient long_wait_client;

	public static HttpClientHelper instance()
	{
		return ourInstance;
	}

	private HttpClientHelper()
	{
		reg_wait_client = buildClient(15);
		meduim_wait_client = buildClient(30);
		long_wait_client = buildClient(60);
	}

	private static OkHttpClient buildClient(int seconds)
	{
		return new OkHttpClient.Builder()
				.connectTimeout(seconds, TimeUnit.SECONDS)
				.readTimeout(seconds, TimeUnit.SECONDS)
				.writeTimeout(seconds, TimeUnit.SECONDS)
				.addInterceptor(standInInterceptor())
				.build();
	}

	/**
	 * When the system property standin.url is set (e.g. http://127.0.0.1:8765), every request goes
	 * to that server instead: scheme, host and port are replaced, path and query are kept, and the
	 * original host travels in the X-Standin-Host header. When it is unset, requests pass unchanged.
	 */
	public static Interceptor standInInterceptor()
	{
		return chain -> {
			Request request = chain.request();
			String standInUrl = System.getProperty("standin.url");
			if (standInUrl == null || standInUrl.isEmpty())
			{
				return chain.proceed(request);
			}
			HttpUrl standIn = HttpUrl.get(standInUrl);
			HttpUrl url = request.url().newBuilder()
					.scheme(standIn.scheme())
					.host(standIn.host())
					.port(standIn.port())
					.build();
			return chain.proceed(request.newBuilder()
					.url(url)
					.header("X-Standin-Host", request.url().host())
					.build());
		};
	}

	public OkHttpClient getReg_wait_client()
	{
		return reg_wait_client;
	}

	public OkHttpClient getMeduim_wait_client()
	{
		return meduim_wait_client;
	}

	public OkHttpClient getLong_wait_client()
	{
		return long_wait_client;
	}
}

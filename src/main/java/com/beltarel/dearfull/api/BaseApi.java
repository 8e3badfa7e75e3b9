package com.beltarel.dearfull.api;

import com.beltarel.dearfull.config.AppConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class BaseApi {

	protected static final String UTF_8 = "UTF-8";

	protected HttpExecutor httpExecutor = new HttpExecutor();

	protected final String buildPostURL(String uri) {
		StringBuilder sb = new StringBuilder();
		sb.append("http://");
		sb.append(AppConfig.WEB_HOST);
		sb.append(":");
		sb.append(AppConfig.WEB_PORT);
		sb.append(AppConfig.WEB_BISUNESS);
		sb.append(uri);
		return sb.toString();
	}

	protected final String buildGetURL(String uri, Map<String, Object> paramters) {
		StringBuilder sb = new StringBuilder();
		sb.append("http://");
		sb.append(AppConfig.WEB_HOST);
		sb.append(":");
		sb.append(AppConfig.WEB_PORT);
		sb.append(AppConfig.WEB_BISUNESS);
		sb.append(uri);
		String url = "";
		// Non-null values become &name=value, URL-encoded as UTF-8, and the leading ?& is then
		// collapsed: uri /list with {page=1, size=20} gives .../list?page=1&size=20; if every
		// value is null the URL ends with a bare ?.
		if (paramters != null && !paramters.isEmpty()) {
			if (sb.indexOf("?") < 0)
				sb.append('?');
			StringBuilder params = new StringBuilder();
			try {
				for (String name : paramters.keySet()) {
					Object temp = paramters.get(name);
					if (temp != null) {
						params.append('&');
						params.append(URLEncoder.encode(String.valueOf(name), UTF_8));
						params.append('=');
						params.append(URLEncoder.encode(String.valueOf(temp), UTF_8));
					}
				}
			} catch (UnsupportedEncodingException e) {
				throw new IllegalArgumentException(e);
			}
			sb.append(params);
			url = sb.toString().replace("?&", "?");
		} else {
			url = sb.toString();
		}
		return url;
	}

	/**
	 * A LinkedHashMap keeps insertion order, so query parameters appear in the order they were
	 * put.
	 */
	public static final Map<String, Object> withEmptyParamterMap() {
		return new LinkedHashMap<>();
	}
}

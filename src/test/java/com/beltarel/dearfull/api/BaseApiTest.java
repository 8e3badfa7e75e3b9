/*
 * Checks BaseApi's URL building through an empty anonymous subclass. A post URL is the base
 * followed by the business URI. A get URL also adds the non-null parameters, form-encoded and in
 * the order they were put.
 */
package com.beltarel.dearfull.api;

import static org.junit.Assert.assertEquals;

import java.util.Map;

import org.junit.Test;

public class BaseApiTest {

	private static final String BASE = "http://192.168.2.223:9997/message/WebInterface/invoker";

	private final BaseApi api = new BaseApi() {
	};

	@Test
	public void urlsJoinHostPortBusinessUriAndEncodedParameters() {
		assertEquals(BASE + "/login", api.buildPostURL("/login"));

		Map<String, Object> params = BaseApi.withEmptyParamterMap();
		// An empty map adds no "?" at all.
		assertEquals(BASE + "/list", api.buildGetURL("/list", params));
		params.put("page", 1);
		params.put("skipped", null);
		params.put("q", "a b&c");
		params.put("名", "张");
		// The space becomes "+" and "&" becomes "%26", and the non-ASCII key and value come out as
		// UTF-8 percent escapes. The null "skipped" entry is left out.
		assertEquals(BASE + "/list?page=1&q=a+b%26c&%E5%90%8D=%E5%BC%A0", api.buildGetURL("/list", params));
		// A URI that already has a query gets the parameters after "&" instead of "?".
		assertEquals(BASE + "/list?x=0&page=1&q=a+b%26c&%E5%90%8D=%E5%BC%A0", api.buildGetURL("/list?x=0", params));

		Map<String, Object> onlyNull = BaseApi.withEmptyParamterMap();
		onlyNull.put("skipped", null);
		// A map holding only null values still adds the "?", with nothing after it.
		assertEquals(BASE + "/list?", api.buildGetURL("/list", onlyNull));
	}
}

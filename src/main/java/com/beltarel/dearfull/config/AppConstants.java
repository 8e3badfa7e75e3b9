/*
 * Integer message codes. Together they fill -100 to -84 with no gaps, so a new code must go
 * outside that range. Each operation gets an adjacent pair with failed even and success odd, for
 * example login at -94/-95.
 */
package com.beltarel.dearfull.config;

public final class AppConstants {

	public static final int ERROR_API_PARSER_JSON = -96;
	public static final int ERROR_API_RESULT = -97;
	public static final int ERROR_INPUT_PARAMETER = -98;
	public static final int ERROR_HTTP_PARAM = -99;
	public static final int ERROR_HTTP_EXECUTE = -100;
	
	/**
	 * Login
	 */
	public static final int RESULT_LOGIN_FAILED = -94;
	public static final int RESULT_LOGIN_SUCCESS = -95;
	/**
	 * Search Near Users
	 */
	public static final int RESULT_SEARCH_NEAR_FAILED = -92;
	public static final int RESULT_SEARCH_NEAR_SUCCESS = -93;
	
	/**
	 * Search Dynamics
	 */
	public static final int RESULT_SEARCH_DYNAMIC_FAILED = -90;
	public static final int RESULT_SEARCH_DYNAMIC_SUCCESS = -91;
	
	/**
	 * Search Appoint Items
	 */
	public static final int RESULT_SEARCH_APPOINT_FAILED = -88;
	public static final int RESULT_SEARCH_APPOINT_SUCCESS = -89;
	
	/**
	 * XMPP message query
	 */
	public static final int RESULT_QUERY_XMPPMSG_FAILED = -84;
	/**
	 * XMPP query takes -84/-85 while XMPP send below takes -86/-87, so the pairs are not in file
	 * order.
	 */
	public static final int RESULT_QUERY_XMPPMSG_SUCCESS = -85;
	
	/**
	 * XMPP send message
	 */
	public static final int RESULT_SEND_MESSAGE_FAILED = -86;
	public static final int RESULT_SEND_MESSAGE_SUCCESS = -87;
}

package com.beltarel.dearfull.api;

/**
 * The HTTP side of the BaseApi classes. BaseApi only creates it; no API sends a request through it
 * yet (SearchApi answers null), and the screens go through util.HttpUtil.
 */
public class HttpExecutor {
}

/*
 * Integer constants naming the HTTP request method: GET is 1 and POST is 2.
 */
package com.velbevan.shhb.utils;

/**
 * @Description: http方法
 */
public class HttpMethod {
    public static final int GET = 0X01;
    public static final int POST = 0X02;
}

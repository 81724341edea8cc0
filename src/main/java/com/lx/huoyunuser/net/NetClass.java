package com.lx.huoyunuser.net;

/**
 * 接口地址,可用系统属性 huoyun.baseUrl 改写(以 / 结尾)
 */
public class NetClass {

    public static String BASE_URL = System.getProperty("huoyun.baseUrl", "http://203.0.113.10/api/");
}

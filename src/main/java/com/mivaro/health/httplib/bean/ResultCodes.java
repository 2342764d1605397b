package com.mivaro.health.httplib.bean;

/**
 * Title:接口返回码
 */
public class ResultCodes {
    //以下rescode定义返回参考：
    //1) 成功接口: 统一的成功返回码: 0
    //2) 异常定义:
    //（1) 请求合法性判定错误:  服务端异常(4046)
    public static String STATUS_4046 = "4046";

    //（2) 用户相关错误:
    public static String STATUS_4031 = "4031"; //(用户没有健身对象)  身高  性别 和 年龄

    public static String STATUS_4032 = "4032"; //非法的用户维度
    public static String STATUS_4033 = "4033"; //非法用户

    public static String STATUS_4054 = "4054"; //第一次绑定不成功

    public static String OWN_DELETED = "4056"; //上报记录的成员已被删除

    /**
     * 4051 to 4054 are not in numeric order in this file, so look codes up by value, not by
     * position.
     */
    public static String STATUS_4051 = "4051";	//查询row为空
    public static String STATUS_4052 = "4052";	//状态为2  服务端更新错误
    public static String STATUS_4053 = "4053";	//内部数据异常

    //健康页小红点相关code：
    public static String STATUS_4060 = "4060";  //红点状态不存在
    public static String STATUS_4061 = "4061";  //更新小红点状态失败
    public static String STATUS_4062 = "4062";  //红点查询失败
    public static String STATUS_4063 = "4063";  //红点查询状态为空!

    public static String STATUS_4004 = "4004";  //运动状态描述有误 //跑步异常

    public static String STATUS_4064 = "4064";  //params type error
    public static String STATUS_4065 = "4065";  //params key error

    public static String STATUS_5003 = "5003";  //用户无权限做此操作

    /**
     * Codes are strings, so compare them with equals rather than ==. STATUS_0 is the shared
     * success code noted above.
     */
    public static String STATUS_0 = "0";
    public static String STATUS_1 = "1";
    public static String STATUS_2 = "2";

}

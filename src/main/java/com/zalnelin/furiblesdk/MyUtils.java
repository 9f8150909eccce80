/*
 * Static helpers that convert between millisecond timestamp strings and formatted dates in the
 * default time zone, and that map a model string to a weight-unit label.
 */
package com.zalnelin.furiblesdk;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MyUtils {
    /***
     * 将时间戳转换为日期时间字符串
     */
    public static String stampToDate(String s) {
        String res;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH.mm.ss");
        // new Long(s) throws NumberFormatException on null or non-numeric input. The time part of
        // the output is separated by dots, not colons.
        long lt = new Long(s);
        Date date = new Date(lt);
        res = simpleDateFormat.format(date);
        return res;
    }

    public static String dateToStamp(String s) throws ParseException {
        String res;
        // Only the date part is parsed, so the result is local midnight of that day, in
        // milliseconds.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date = simpleDateFormat.parse(s);
        long ts = date.getTime();
        res = String.valueOf(ts);
        return res;
    }

    public static String getWeightUnit(String model) {

        // Order matters here. Every string containing kg also contains g, so kg must be tested
        // first; the g test then catches any other lowercase g, and input that matches nothing
        // returns ?.
        if (model.indexOf("kg") != -1) {
            return "kg";
        }else if (model.indexOf("g") != -1) {
            return "g";
        }else if (model.indexOf("lb") != -1) {
            return "磅";
        }else if (model.indexOf("LB") != -1) {
            return "磅";
        }else if (model.indexOf("jl") != -1) {
            return "斤";
        }else if (model.indexOf("JL") != -1) {
            return "斤";
        }
        return "?";
    }
}

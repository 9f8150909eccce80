/*
 * Stateless helpers for date formatting, splitting delimited text, unit conversion, connectivity
 * checks, map setup and numeric parsing. Empty numeric text is read as zero throughout. The only
 * shared state is the "dzc" preferences entry, which savedzcData writes and getdzcData reads back
 * with a default.
 */
package com.velbevan.shhb.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.velbevan.shhb.R;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * 工具类
 */

public class Utils {




    /**
     * 时间格式化
     *
     * @param object     需要转换的数据
     * @param parsString 格式
     */
    public static String getTime(Object object, String parsString) {
        // yyyy-MM-dd HH:mm:ss
        SimpleDateFormat sdf = new SimpleDateFormat(parsString);
        // date stays null unless object is a String or a Date.
        Date date = null;

        if (object instanceof String) {
            try {
                // Date(String) is the legacy parser; it throws IllegalArgumentException on forms
                // it rejects, such as dash-separated dates, which is why the catch retries.
                date = new Date(object.toString());
            } catch (IllegalArgumentException e) {
                // Swapping every '-' for '/' turns yyyy-MM-dd text into the slash form the parser
                // accepts. If this also fails, the exception propagates to the caller.
                date = new Date(object.toString().replace('-', '/'));
            }
        } else if (object instanceof Date) {
            date = (Date) object;
        }

        return sdf.format(date);
    }

    /**
     * 字符串转数组
     *
     * @param s      原字符串
     * @param spilts 切割符
     */
    public static List<String> getImgsList(String s, String spilts) {
        List<String> urlList = new ArrayList<>();
        // Null or empty input returns an empty, mutable list.
        if (!TextUtils.isEmpty(s)) {
            // split treats spilts as a regular expression, so "," works as is but "." or "|" would
            // need escaping; trailing empty pieces are dropped. For example, "a.jpg,b.jpg" with
            // "," gives two entries.
            urlList.addAll(Arrays.asList(s.split(spilts)));
        }
        return urlList;
    }

    /**
     * dip转pix
     *
     * @param dp      dip
     *
     * @return pix
     */
    public static int dp2px(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to nearest instead of truncating: 10.3 dp at density
        // 2.0 gives 20.6 + 0.5 = 21.1, so 21 px.
        return (int) (dp * scale + 0.5f);
    }

    /**
     * 网络是否可用
     */
    public static boolean isConnected(Context context) {
        boolean result = false;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without a ConnectivityManager the device is reported as offline.
        if (cm == null) {
            return false;
        } else {
            NetworkInfo info = cm.getActiveNetworkInfo();
            // A null NetworkInfo means there is no active network; both the connected flag and the
            // CONNECTED state must hold to report true.
            if (info != null && info.isConnected() && info.getState() == NetworkInfo.State.CONNECTED) {
                result = true;
            }
        }
        return result;
    }

    /**
     * 为空时按0处理，做乘法
     */
    public static BigDecimal getNumA_X_NumB(String a, String b) {
        // Null or empty text becomes "0", but non-numeric text still throws NumberFormatException
        // from BigDecimal. "2.5" times "4" gives 10.0, whose scale is the sum of both scales.
        String aText = TextUtils.isEmpty(a) ? "0" : a;
        String bText = TextUtils.isEmpty(b) ? "0" : b;
        BigDecimal aNum = new BigDecimal(aText);
        BigDecimal bNum = new BigDecimal(bText);
        return aNum.multiply(bNum);
    }

    /**
     * 为空时按0处理，做加法
     */
    public static BigDecimal getNumA_J_NumB(String a, String b) {
        // Same zero rule as the product; "1.2" plus "" gives 1.2.
        String aText = TextUtils.isEmpty(a) ? "0" : a;
        String bText = TextUtils.isEmpty(b) ? "0" : b;
        BigDecimal aNum = new BigDecimal(aText);
        BigDecimal bNum = new BigDecimal(bText);
        return aNum.add(bNum);
    }


    /**
     * 为空时按0处理，转为BigDecimal
     */
    public static BigDecimal getNumA(String a) {
        String aText = TextUtils.isEmpty(a) ? "0" : a;

        return new BigDecimal(aText);
    }

    /**
     * A scale's weight field, typed in or filled by the scale: text that is not a number counts
     * as 0.
     */
    public static double getWeight(String text) {
        try {
            // "1.5" gives 1.5, while "abc" or "" throws NumberFormatException and yields 0.
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }


    /**
     * 设置地图为当前位置
     */
    public static void setMyLocationStyle(AMap aMap, AMapLocation loction) {
        //自定义定位蓝点图标
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        //自定义精度范围的圆形边框颜色
        myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));
        //设置圆形的填充颜色
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));
        //将自定义的 myLocationStyle 对象添加到地图上
        myLocationStyle.showMyLocation(true);
        //自定义系统定位小蓝点
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_positionarray));
        // The zero-alpha stroke and fill set above make the accuracy circle invisible, so only the
        // custom icon shows. The style is applied before the location layer is enabled, then the
        // camera centres on loction at zoom 15.
        aMap.setMyLocationStyle(myLocationStyle);
        //设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        aMap.setMyLocationEnabled(true);
        //让地图移动到中心点
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(loction.getLatitude(), loction.getLongitude()), 15));
    }

    /**
     * 存储配置
     */
    public static void savedzcData(Context context, String typeId) {
        // Mode 0 is Context.MODE_PRIVATE; the file name and the key are both "dzc", matching
        // getdzcData.
        SharedPreferences sp = context.getSharedPreferences("dzc", 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("dzc", typeId);
        // commit writes synchronously and returns a success flag, which is ignored here.
        editor.commit();
    }

    public static String getdzcData(Context context) {
        SharedPreferences sp = context.getSharedPreferences("dzc", 0);
        // Returns "SH" until savedzcData has stored a value.
        return sp.getString("dzc", "SH");
    }

}

/*
 * Sends one xUtils HTTP request and unwraps the common reply envelope before passing a string to
 * the IResultService listener. The raw reply is parsed with fastjson into BaseEntity. A status of
 * "OK" counts as success and carries the data field, or the message when data is null; any other
 * status is a failure carrying the message. Each callback reads the listener field only when the
 * reply arrives, and the services create a fresh instance for every call, so listeners of
 * different requests never share one instance.
 */
package com.velbevan.shhb.api;

import android.app.Activity;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.velbevan.shhb.bean.BaseEntity;
import com.velbevan.shhb.interfaces.IResultService;
import com.velbevan.shhb.utils.HttpMethod;
import com.velbevan.shhb.utils.TextUtils;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class BaseService {

    /**
     * Read only when a reply arrives, not when the request is made, which is why callers can set
     * it right after calling BaseAPISERVICE.
     */
    public IResultService resultService;

    public void setIResultService(IResultService resultService) {
        this.resultService = resultService;
    }

    /**
     * HttpMethod.GET sends a GET and HttpMethod.POST a POST; any other value sends nothing and
     * never calls back.
     */
    public void BaseAPISERVICE(final Activity activity, int type, RequestParams params) {

        switch (type) {
            case HttpMethod.GET: {

                x.http().get(params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        // A null body becomes a failure with a fixed message instead of a parse
                        // attempt.
                        if (result != null) {
                            BaseEntity baseEntity = JSON.parseObject(result, BaseEntity.class);

                            LogUtil.d(result);

                            // Comparing from the literal side means a missing status does not
                            // throw and simply counts as failure.
                            if ("OK".equals(baseEntity.getStatus()) ) {

                                // Success with no data falls back to the message, so a caller that
                                // Gson-parses the result receives that message text instead of
                                // entity JSON.
                                if (baseEntity.getData() != null) {
                                    resultService.OnSuccess(baseEntity.getData());
                                } else {
                                    resultService.OnSuccess(baseEntity.getMessage());
                                }

                            } else {
                                resultService.OnFail(baseEntity.getMessage());
                            }
                        } else {
                            resultService.OnFail("返回的数据为空");
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        LogUtil.e(TextUtils.getStringText(ex.getMessage()));
                        // Network and HTTP errors land here and become OnFail with the exception
                        // message, which Java allows to be null.
                        resultService.OnFail(ex.getMessage());
                    }

                    // A cancelled request reports nothing, so the listener hears neither success
                    // nor failure.
                    @Override
                    public void onCancelled(CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {

                    }
                });
                break;
            }
            case HttpMethod.POST: {

                // Same envelope handling as the GET branch; the only difference is the extra Log.d
                // under the YIQU tag.
                x.http().post(params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        if (result != null) {

                            BaseEntity baseEntity = JSON.parseObject(result, BaseEntity.class);

                            Log.d("YIQU",result);
                            LogUtil.d(result);
                            if ("OK".equals(baseEntity.getStatus()) ) {
                                if (baseEntity.getData() != null) {
                                    resultService.OnSuccess(baseEntity.getData());
                                } else {
                                    resultService.OnSuccess(baseEntity.getMessage());
                                }

                            } else {
                                resultService.OnFail(baseEntity.getMessage());
                            }
                        } else {
                            resultService.OnFail("返回的数据为空");
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        LogUtil.e(TextUtils.getStringText(ex.getMessage()));
                        resultService.OnFail(ex.getMessage());
                    }

                    @Override
                    public void onCancelled(CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {

                    }
                });
                break;
            }
        }
    }

}

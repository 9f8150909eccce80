/*
 * Routes engine messages to registered callbacks. ready() subscribes one Handler to eight message
 * ids through MessageCenter, attaches locationListener for the current mode, and attaches
 * routeInfoListener; release() undoes the subscriptions. Because the Handler is built with the
 * no-argument constructor, handleMessage runs on the thread whose Looper was current when this
 * object was created. For most ids it takes a Bundle or byte array from b_2.a() and hands it to
 * each non-null entry of listeners. Id 4098 instead goes to handleRouteMessage, which dispatches
 * on arg1 to routeListeners. Both lists are created by the add methods, are dropped by release,
 * and are skipped while null.
 */
package com.baidu.platform.comapi.wnplatform.h;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.baidu.platform.comapi.map.MessageCenter;
import com.baidu.platform.comapi.walknavi.a_2;
import com.baidu.platform.comapi.walknavi.b_2;

import java.util.LinkedList;
import java.util.List;

public class e extends a_2 {

    /**
     * 存储导航回调的链表
     */
    private List<a> listeners;
    /**
     * Receivers of the id-4098 messages, dispatched by arg1 in handleRouteMessage; null until the
     * first a(b) call and null again after release.
     */
    private List<b> routeListeners;

    /**
     * 回调Handler
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // msg.what is the id this Handler was registered under in ready(); any id not listed
            // falls to default and is ignored.
            int commandType = msg.what;
            switch (commandType) {
            case 4098:
                // Route messages carry a sub-kind in arg1 and go only to routeListeners, never to
                // listeners.
                handleRouteMessage(msg);
                break;
            case 4100:
                if (listeners != null) {
                    // The Bundle is filled once by y().a before the loop, so every listener
                    // receives the same Bundle instance.
                    Bundle info = new Bundle();
                    b_2.a().y().a(info);
                    for (a wnc : listeners) {
                        if (wnc != null) {
                            wnc.b(info);
                        }
                    }
                }
                break;
            case 4101:
                if (listeners != null) {
                    Bundle info = new Bundle();
                    // Unlike the other cases, this Bundle is built from the message's own arg1 and
                    // arg2 plus the constant 2, not from engine state.
                    com.baidu.platform.comapi.walknavi.f.a.a.a(info, 2, msg.arg1, msg.arg2);
                    for (a wnc : listeners) {
                        if (wnc != null) {
                            wnc.c(info);
                        }
                    }
                }
                break;
            case 4102:
                if (listeners != null) {
                    for (a wnc : listeners) {
                        if (wnc != null) {
                            // This id carries no payload: each listener's f is called with null.
                            wnc.f(null);
                        }
                    }
                }
                break;
            case 4105:
                if (listeners != null) {
                    // The array is fetched once from y().k(), and the same array reference is
                    // passed to every listener.
                    byte[] data = b_2.a().y().k();

                    for (a wnc : listeners) {
                        if (wnc != null) {
                            wnc.a(data);
                        }
                    }
                }
                break;
            case 4106:
                if (listeners != null) {
                    // Here the Bundle is returned by y().n() rather than created locally and
                    // filled.
                    Bundle info = b_2.a().y().n();

                    for (a wnc : listeners) {
                        if (wnc != null) {
                            wnc.e(info);
                        }
                    }
                }
                break;
            case 4107:
                if (listeners != null) {
                    Bundle info = new Bundle();
                    // This Bundle is filled through b_2.a() directly rather than through y().
                    b_2.a().a(info);
                    for (a wnc : listeners) {
                        if (wnc != null) {
                            wnc.a(info);
                        }
                    }
                }
                break;
            case 4108:
                if (listeners != null) {
                    Bundle info = new Bundle();
                    b_2.a().y().c(info);
                    for (a wnc : listeners) {
                        if (wnc != null) {
                            wnc.d(info);
                        }
                    }
                }
                break;
            default:
                break;
            }
        }
    };

    /**
     * 将收到的信息传给导航引擎
     */
    private com.baidu.platform.comapi.wnplatform.j.b routeInfoListener = new com.baidu.platform.comapi.wnplatform.j.b() {

        @Override
        public void a(com.baidu.platform.comapi.wnplatform.d.a.b info) {
            // Forwards the six fields a to f of each incoming object unchanged and in the same
            // order to y().a.
            b_2.a().y().a(info.a, info.b, info.c, info.d, info.e, info.f);
        }
    };

    /**
     * 将定位信息传给导航引擎
     */
    private com.baidu.platform.comapi.wnplatform.b.b locationListener = new com.baidu.platform.comapi.wnplatform.b.b() {

        @Override
        public void a(com.baidu.platform.comapi.wnplatform.d.a.a info) {
            // The arguments go out as b, a, c, d, e, then g cast to float, then h, which is the
            // parameter order that y().a receives.
            b_2.a().y().a(info.b, info.a, info.c, info.d, info.e,
                    (float) info.g, info.h);
        }
    };

    /**
     * 清除数据及资源
     */
    @Override
    public void release() {
        // Because the lists are dropped first, a message still queued finds them null and is
        // skipped by the null checks in handleMessage and handleRouteMessage.
        listeners = null;
        routeListeners = null;

        // These are the same eight ids that ready() registers; an id added to one list must be
        // added to the other as well.
        MessageCenter.unregistMessage(4098, messageHandler);
        MessageCenter.unregistMessage(4100, messageHandler);
        MessageCenter.unregistMessage(4101, messageHandler);
        MessageCenter.unregistMessage(4102, messageHandler);
        MessageCenter.unregistMessage(4105, messageHandler);
        MessageCenter.unregistMessage(4106, messageHandler);
        MessageCenter.unregistMessage(4107, messageHandler);
        MessageCenter.unregistMessage(4108, messageHandler);
        // The unregister calls above still need this reference, so the field is cleared only after
        // them.
        messageHandler = null;
    }

    /**
     * 初始化工作，注册消息处理器
     */
    @Override
    public boolean ready() {

        // All eight ids share one Handler, which tells them apart by msg.what.
        MessageCenter.registMessage(4098, messageHandler);
        MessageCenter.registMessage(4100, messageHandler);
        MessageCenter.registMessage(4101, messageHandler);
        MessageCenter.registMessage(4102, messageHandler);
        MessageCenter.registMessage(4105, messageHandler);
        MessageCenter.registMessage(4106, messageHandler);
        MessageCenter.registMessage(4107, messageHandler);
        MessageCenter.registMessage(4108, messageHandler);

        // 按当前模式添加定位监听并设置引擎模式
        switch (com.baidu.platform.comapi.walknavi.f.a.b.a) {
        // Modes 1 and 3 attach locationListener through K() and N() respectively, mode 2 only
        // calls y().c(2), and any other value skips both steps.
        case 1:
            b_2.a().K().a(locationListener);
            b_2.a().y().c(1);
            break;
        case 2:
            b_2.a().y().c(2);
            break;
        case 3:
            b_2.a().N().a(locationListener);
            b_2.a().y().c(3);
            break;
        default:
            break;
        }

        // routeInfoListener is attached in every mode, after the mode switch.
        b_2.a().J()
                .a(routeInfoListener);

        // Always reports success, since none of the calls above is checked.
        return true;
    }

    /**
     * 添加导航回调接口
     *
     * @param listener 导航回调接口
     */
    public void a(a listener) {
        // The list is created on the first add. A listener added twice is stored twice and is
        // therefore notified twice per message.
        if (listeners == null) {
            listeners = new LinkedList<a>();
        }
        // Null is accepted here; the dispatch loops skip null entries.
        listeners.add(listener);
    }

    /**
     * 移除导航回调接口
     *
     * @param listener 导航回调接口
     */
    public void b(a listener) {
        // LinkedList.remove drops only the first equal entry, so a listener added twice stays
        // registered once; a null argument is ignored.
        if (listeners != null && listener != null) {
            listeners.remove(listener);
        }
    }

    /**
     * 添加导航回调接口
     *
     * @param listener 导航回调接口
     */
    public void a(b listener) {
        // Same lazy creation as for listeners; duplicates and nulls are kept.
        if (routeListeners == null) {
            routeListeners = new LinkedList<b>();
        }
        routeListeners.add(listener);
    }

    /**
     * 移除导航回调接口
     *
     * @param listener 导航回调接口
     */
    public void b(b listener) {
        // Removes only the first equal entry; a null argument is ignored.
        if (routeListeners != null && listener != null) {
            routeListeners.remove(listener);
        }
    }

    private void handleRouteMessage(Message message) {
        // Before any a(b) call, or after release, route messages are dropped here.
        if (routeListeners == null) {
            return;
        }
        // arg1 picks which method runs on each route listener: 2 calls b, 3 calls c, 4 calls d,
        // and 5 calls e; any other value is ignored.
        switch (message.arg1) {
        case 2:
            if (routeListeners != null) {
                for (b l : routeListeners) {
                    if (l != null) {
                        l.b(message);
                    }
                }
            }
            break;
        case 3:
            if (routeListeners != null) {
                for (b l : routeListeners) {
                    if (l != null) {
                        l.c(message);
                    }
                }
            }
            break;
        case 4:
            // Sub-kind 4 first passes getRouteBundle(1) to M().a with type 1 and only then
            // notifies listeners, so that call has returned before any d callback runs.
            b_2.a().M().a(getRouteBundle(1), 1);
            if (routeListeners != null) {
                for (b l : routeListeners) {
                    if (l != null) {
                        l.d(message);
                    }
                }
            }
            break;
        case 5:
            if (routeListeners != null) {
                for (b l : routeListeners) {
                    if (l != null) {
                        l.e(message);
                    }
                }
            }
            break;
        default:
            break;
        }
    }

    /**
     * Returns the Bundle from y().a for the given type; its only caller passes 1.
     */
    private Bundle getRouteBundle(int msgType) {
        return b_2.a().y().a(msgType);
    }
}

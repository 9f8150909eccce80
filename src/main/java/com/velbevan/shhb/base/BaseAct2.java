/*
 * Gives subclasses a scan listener type on top of the BaseActivity template.
 */
package com.velbevan.shhb.base;

/**
 * Base of the machine put-away screens; their scan listener is this type.
 */
public abstract class BaseAct2 extends BaseActivity {

    public interface IScanResultListener extends BaseAct.IScanResultListener {
    }
}

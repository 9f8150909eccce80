package com.velbevan.shhb.base;

/**
 * The put-away screens' template, the same as BaseActivity's.
 */
public abstract class BaseActivity2 extends BaseAct2 {
}

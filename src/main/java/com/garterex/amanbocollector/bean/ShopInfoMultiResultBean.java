package com.garterex.amanbocollector.bean;

/**
 * Fixes T to ShopInfoBean so the element type stays readable from the superclass signature.
 */
public class ShopInfoMultiResultBean extends MultiResultBean<ShopInfoBean> {
}

package com.velbevan.shhb.bean;

/**
 * Parse target of the batch put-away reply; nothing reads its content.
 */
public class GoodsShipmentTierAndPathwayEntity {
}

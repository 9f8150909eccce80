package com.velbevan.shhb.bean;

/**
 * 赠送积分、环保币、福袋的结果
 */
public class ScoreCoinEntity {
}

package com.velbevan.shhb.bean;

/**
 * Reply of the resident lookup by id; no field of it is read.
 */
public class ResidentEntity {
}

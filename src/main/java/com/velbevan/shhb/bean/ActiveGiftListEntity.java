/*
 * Gift stock of an activity: the overall totals plus one entry for each gift with its own count.
 */
package com.velbevan.shhb.bean;

import java.io.Serializable;
import java.util.List;

public class ActiveGiftListEntity {

    private int totalGift;
    private int residueGift;
    /**
     * Stays null if the reply carries no such list.
     */
    private List<GiftResidueCountBean> giftResidueCount;

    public int getTotalGift() {
        return totalGift;
    }

    public int getResidueGift() {
        return residueGift;
    }

    public List<GiftResidueCountBean> getGiftResidueCount() {
        return giftResidueCount;
    }

    /**
     * Serializable, unlike the outer class, so a single entry can travel in an Intent or Bundle.
     */
    public static class GiftResidueCountBean implements Serializable {
        private long id;
        private String giftName;
        private int giftCount;

        public long getId() {
            return id;
        }

        public String getGiftName() {
            return giftName;
        }

        public int getGiftCount() {
            return giftCount;
        }
    }
}

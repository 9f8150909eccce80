/*
 * Holds the detail of one publicity visit: the household head, phone and address, the publicity
 * type, date, content and feedback, and two image fields. All of them are text read through
 * getters, so the date is not parsed here and the image fields are passed on exactly as the server
 * sent them.
 */
package com.velbevan.shhb.bean;

public class PropagandaDetailEntity {

    private String residentMasterName;
    private String phone;
    private String address;
    private String publicityType;
    private String publicityDate;
    private String publicityContent;
    private String publicityFeedback;
    private String publicityImages;
    private String feedbackImg;

    public String getResidentMasterName() {
        return residentMasterName;
    }

    public String getPhone() {
        return phone;
    }

    public String getAddress() {
        return address;
    }

    public String getPublicityType() {
        return publicityType;
    }

    public String getPublicityDate() {
        return publicityDate;
    }

    public String getPublicityContent() {
        return publicityContent;
    }

    public String getPublicityFeedback() {
        return publicityFeedback;
    }

    public String getPublicityImages() {
        return publicityImages;
    }

    public String getFeedbackImg() {
        return feedbackImg;
    }
}

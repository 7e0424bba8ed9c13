/*
 * Serializable holder for three strings: a text type, a text name and a mobile number. They are
 * reachable through public fields and through the getters and setters alike. The no-argument
 * constructor leaves all three null.
 */
package com.belroren.ScanCard;

import java.io.Serializable;

public class GetDynamicNumber implements Serializable {
    public String TextType, TextName, MobileNo;

    public GetDynamicNumber() { }

    public GetDynamicNumber(String textType, String textName, String mobileNo) {
        TextType = textType;
        TextName = textName;
        MobileNo = mobileNo;
    }

    public String getTextType() {
        return TextType;
    }

    public void setTextType(String textType) {
        TextType = textType;
    }

    public String getTextName() {
        return TextName;
    }

    public void setTextName(String textName) {
        TextName = textName;
    }

    public String getMobileNo() {
        return MobileNo;
    }

    public void setMobileNo(String mobileNo) {
        MobileNo = mobileNo;
    }
}

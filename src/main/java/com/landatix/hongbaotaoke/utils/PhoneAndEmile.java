package com.landatix.hongbaotaoke.utils;

public class PhoneAndEmile {

    /** True for an 11-digit mainland China mobile number. */
    public static boolean judgePhoneNums(String phone) {
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }
}

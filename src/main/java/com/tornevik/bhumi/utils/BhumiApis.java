/*
 * Holds the backend endpoint URLs as string constants, each built by appending a "/Webservice/..."
 * path to BASE_URL. BASE_URL is read once, when the class is first initialized, and every other
 * constant is concatenated from it at the same time. A change to the "bhumi.base_url" property
 * after the class has been loaded has no effect on any URL.
 */
package com.tornevik.bhumi.utils;

/**
 * All members are public static final Strings, so callers read them directly without creating an
 * instance.
 */
public class BhumiApis
{
    // The backend address; the "bhumi.base_url" system property points it elsewhere (runs and tests).
    public static final String BASE_URL = System.getProperty("bhumi.base_url", "http://203.0.113.10");
    /**
     * Each path starts with "/" because BASE_URL has no trailing slash. With the default value
     * this gives BASE_URL + "/Webservice/add_participation". A property value that ends in "/"
     * produces a double slash.
     */
    public static final String ADD_PARTICIPATION = BASE_URL + "/Webservice/add_participation";
    public static final String SIGNUP_URL = BASE_URL + "/Webservice/insert_user";
    public static final String OTP_URL = BASE_URL + "/Webservice/otp_varification";
    /**
     * update_form2 is a separate route from UPDATE_ADDRESS_URL's update_address_details, so the
     * two constants cannot be swapped for each other.
     */
    public  static  final  String ADDRESS_URL = BASE_URL + "/Webservice/update_form2";
    public static  final String PHONE_URL = BASE_URL + "/Webservice/send_otp";
    public static  final String STATE_URL = BASE_URL + "/Webservice/states";
    public static  final String COUNTRY_URL = BASE_URL + "/Webservice/countries";
    public static final  String GENERATE_CHECKSUM = BASE_URL + "/Webservice/genrate_checksum";
    public static  final String CITY_URL = BASE_URL + "/Webservice/cities";
    /**
     * update_form4 is a separate route from EDIT_PROFILE_URL's update_personal_details.
     */
    public static  final String PROFILE_URL = BASE_URL + "/Webservice/update_form4";
    public static final String LOGIN_URL = BASE_URL + "/Webservice/login_user";
    public static final String FORGET_PSWRD_URL = BASE_URL + "/Webservice/forgot_password";
    public static final String RESEND_OTP_URL = BASE_URL + "/Webservice/resend_otp";
    public static final String CHANGE_PASSWORD_URL = BASE_URL + "/Webservice/change_password";
    public static final String EDIT_PROFILE_URL = BASE_URL + "/Webservice/update_personal_details";
    public static final String PROFILE_DETAIL_URL = BASE_URL + "/Webservice/user_profile";
    public static final String EDIT_PICTURE_URL = BASE_URL + "/Webservice/change_profile";
    public static final String DECLARED_CONTESTS = BASE_URL + "/Webservice/declared_contests";
    public static final String MY_WINNING_URL = BASE_URL + "/Webservice/my_winnings";
    public static final String ALL_WINNERS_URL = BASE_URL + "/Webservice/winners";
    public static final String UPDATE_ADDRESS_URL = BASE_URL + "/Webservice/update_address_details";
    public static final String MY_PARTICIPATION_URL = BASE_URL + "/Webservice/my_participations";
    public static final String SAVE_TOKEN_URL = BASE_URL + "/Webservice/save_device_tokens";
    public static final String VIEWCONTEST_URL = BASE_URL + "/Webservice/view_contests" ;
    public static final String SAVE_LOTTERY_NO = BASE_URL + "/Webservice/save_final_lottery_number";
    public static final String SAVE_BANK_DETAIL = BASE_URL + "/Webservice/save_bank_detail";
    public static final String SAVE_PAYTM_DETAIL = BASE_URL + "/Webservice/save_paytm_detail";
}

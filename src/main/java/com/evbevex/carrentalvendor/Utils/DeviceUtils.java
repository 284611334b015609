/*
 * An interface holding only constants: SharedPreferences file names and keys, intent and bundle
 * extra keys, site and tutorial URLs, user-facing notes and section titles, the SalesIQ keys App
 * reads, news category names and a UPI ID pattern. Interface fields are implicitly public static
 * final, and string literals like these are compile-time constants. Classes that read them get the
 * values copied in at compile time, so changing one means rebuilding those classes too.
 */
package com.evbevex.carrentalvendor.Utils;

public interface DeviceUtils {

    /**
     * Each string is the stored key or extra name, so renaming one loses data already saved under
     * the old name.
     */
    String PACKAGE_ID = "payment_id";
    String PAYMENT_SUCCESS_FLAG = "payment_success_flag";
    String CAR_NUMBER = "car_number";
    /**
     * Ends in a slash, so a file name can be appended directly.
     */
    String CAR_BASE_URL = "https://www.rentalvendor.example/uploads/Car_Photo/car_front/";
    String FROM_LOCATION = "from_location";
    String TO_LOCATION = "to_location";
    String BUNDLE_EXTRA = "bundle";
    String IS_UNBLOCK_DATE = "is_unblock_date";
    String IS_BLOCK_DATE = "is_block_date";
    String IS_CAR_ACTIVE = "is_car_active";
    String IS_BLOCK_BOOKING_URL = "is_block_booking_url";
    String IS_BLOCK_FOR_BOOKING= "is_block_for_booking";
    String EXPIRY_DATE_PREF = "expiry_pref";
    String IS_WEBSITE_EXPIRED = "is_website_expired";
    String PAID_WEBSITE_DATE = "paid_website_date";
    String IS_FIRST_TIME_PREF = "first_time_pref";
    String FEATURE_PREF_NAME = "feature_pref_name";
    String FEATURE_ONE_TIME = "one_time";
    /**
     * User-facing plan notes; the amount is part of the literal text.
     */
    String MONTHLY_PLAN_NOTE = "Note - Every month 99 Rs will be deducted automatically from your account.";
    String YEARLY_PLAN_NOTE = "Note - This is Yearly Plan no monthly deduction (All Payment mode available)";
    /**
     * Title-case display labels, unlike the snake_case keys around them.
     */
    String CAR_DETAILS = "Car Details";
    String PROFILE_DETAILS = "Profile Details";
    String CAR_DOCUMENTS = "Car Documents";
    String MY_DRIVER = "My Driver";
    String FIRST_TIME = "first_time";
    /**
     * Tutorial video links.
     */
    String CHECK_ACTIVE_CAR_VIDEO_LINK = "https://youtu.be/MqU1ZrixyCE";
    String ADD_FRIEND_TUTORIAL_LINK = "https://youtu.be/NdHPmp0Y0mc";
    String SHARE_QUOTATION_TUTORIAL_LINK = "https://youtu.be/OGxzb1uq_YU";
    String SHARE_BUSINESS_CARD_TUTORIAL_LINK = "https://youtu.be/Tj-ZmobmkZs";
    String SHARE_BOOKING_TUTORIAL_LINK = "https://youtu.be/W7XZRuXS6Ao";
    String BENEFITS_OF_KULDEW_CLOUD = "https://youtu.be/TdsJwsAPFN8";
    String KULDEW_CLOUD_BENEFITS = "https://www.rentalvendor.example/car-owner-business-cloud";
    String WEBSITE_CREATED_FLAG = "website_created_flag";
    String SAMPLE_WEBSITE = "https://sample.rentalvendor.example/";
    String TAXI_URL = "https://www.rentalvendor.example/design/images/1900-802-1.png";
    String REMOVE_FRIEND_TYPE = "4";
    String ACCEPT_OR_REJECT_TRIP = "0";
    String MEMBER_ACCEPTANCE_COUNT = "member_acceptance_count";
    String Feedback = "feedback";
    String REVIEW = "review";
    String BOOKING_VIEWED = "booking_view";
    String ADVERTISEMENT_VIEWED = "advertisement_view";
    String SPOTLIGHT_VIEWED = "spotlight";
    String WEBSITE_SUBSCRIPTION_VIEWED = "website_subscription_viewd";
    String PAYMENT_PAID = "payment_paid";
    /**
     * Page and promotional image URLs on the vendor site.
     */
    String INNVOICE_URL = "https://www.rentalvendor.example/invoice_example";
    String QUOTATION_URL = "https://www.rentalvendor.example/quotation_example";
    String WEBSITE_INFO_URL = "https://www.rentalvendor.example/website_info";
    String CAR_RENTAL_VIDEO_URL = "https://www.rentalvendor.example/design/images/new/Get your Own Car rental w-VideoIndirelim.com.mp4";
    String BUSINESS_ON_WHATSAPP_URL = "https://www.rentalvendor.example/design/images/img2.jpg";
    String WOW_CUSTOMER_URL = "https://www.rentalvendor.example/design/images/img1.jpg";
    String BUSINESS_ONLINE_URL = "https://www.rentalvendor.example/design/images/team/2.jpg";
    String GROW_NETWORK_URL = "https://www.rentalvendor.example/design/images/team/3.jpg";
    String MARKET_BUSINESS_URL = "https://www.rentalvendor.example/design/images/team/4.jpg";
    String JOIN_US_IMAGE_URL = "https://www.rentalvendor.example/design/images/team/1.jpg";
    String RICH_WEBSITE_IMAGE_URL = "https://www.rentalvendor.example/design/images/who-is-behind-img1-1.jpg";
    String START_TRIP_IMAGE_URL = "https://www.rentalvendor.example/design/images/who-is-behind-img2.jpg";
    /**
     * Passed to ZohoSalesIQ.init in App.onCreate.
     */
    String ZOHO_APP_KEY = "YOUR_ZOHO_APP_KEY";
    String ZOHO_ACCESS_KEY = "YOUR_ZOHO_ACCESS_KEY";
    /**
     * News category names, all lowercase.
     */
    String NEWS_BUSINESS_CATEGORY = "business";
    String NEWS_GENERAL_CATEGORY = "general";
    String NEWS_ENTERTAINMENT_CATEGORY = "entertainment";
    String NEWS_HEALTH_CATEGORY = "health";
    String NEWS_SCIENCE_CATEGORY = "science";
    String NEWS_SPORTS_CATEGORY = "sports";
    String NEWS_TECH_CATEGORY = "technology";
    String PLAY_STORE_APP_URL = "https://play.google.com/store/apps/details?id=com.evbevex.carrentalvendor";
    String ADVERTISEMENT_PREF = "adverts_pref";
    /**
     * App.getLocale opens this preferences file and reads SELECTED_LANGUAGE_PREF from it.
     */
    String LANGUAGE_SHARED_PREF = "language_shared_pref";
    String USER_PREF = "user_pref";
    String USER_GOLD_MEMBER_ACTIVE = "gold_member_active";
    String USER_GOLD_MEMBER = "gold_member";
    String USER_DRIVER_OPTION = "driver_option";
    String USER_ACCESS_CAR = "user_access_car";
    String USER_ACCESS_DRIVER = "user_access_driver";
    String SELECTED_LANGUAGE_PREF = "selected_language_pref";
    String PAYMENT_PREF = "payment_pref";
    /**
     * Regex for a UPI ID: 2 to 256 letters, digits, dots, hyphens or underscores, then '@', then 2
     * to 64 letters. For example "name.1@bank" matches but "a@bank" does not. The bounds hold only
     * when the whole string is matched, as String.matches does.
     */
    String UPI_ID_PATTERN = "[a-zA-Z0-9.\\-_]{2,256}@[a-zA-Z]{2,64}";

}

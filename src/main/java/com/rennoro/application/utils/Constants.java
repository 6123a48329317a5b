/*
 * Holds the constants the app shares: REST endpoint paths built from two prefixes, absolute API
 * and website URLs, shared-preference keys, key names, short codes and a few user-facing messages.
 * Most endpoint paths are relative, so whatever sends a request must join them to a host. The only
 * state that changes at run time is the four absolute upload URLs, which useServerUrl rebuilds
 * from a given host. The static final String fields built from literals are compile-time constants
 * that Java copies into the classes that use them, so changing one needs those classes rebuilt;
 * the non-final fields are read at run time.
 */
package com.rennoro.application.utils;

/**
 * Every member is static; BEARER and the four upload URLs that useServerUrl assigns are the only
 * fields not declared final.
 */
public class Constants {

    /**
     * PREFIX is PREFIX2 plus "/mob", so for example LOGIN_URL becomes
     * "/rest/mob/userDetail/loginCheck" while TOKEN_SERVER becomes "/rest/apiKey/androidReg"; each
     * endpoint must be built from the prefix its server route expects.
     */
    public static final String PREFIX = "/rest/mob";
    public static final String PREFIX2 = "/rest";

    /**
     * Spelled out as a literal rather than built from PREFIX, so changing PREFIX does not move
     * this path; the same holds for the literal "/rest..." paths further down.
     */
    public static final String DASHBOARD_PROFILE = "/rest/mob/jsInfo/dashboard";

    // login activity details
    public static final String LOGIN_CREDENTIALS = "login_details";
    /**
     * Default API host, used to build the initial upload URLs and as the fallback in useServerUrl
     * when it is given null.
     */
    public static final String SERVER_URL = "https://api.v1.jobportal.example";
    /**
     * Same host as SERVER_URL but with http instead of https.
     */
    public static final String SERVER_URL_KITKAT = "http://api.v1.jobportal.example";
    public static final String LOGIN_URL = PREFIX + "/userDetail/loginCheck";
    /**
     * Path and query only, with no host, so a host must be prepended; the query asks for a
     * client_credentials grant and carries the client id and secret as parameters.
     */
    public static final String OAUTHENTICATION_URL = "/oauth/token?grant_type=client_credentials&client_id=YOUR_CLIENT_ID&client_secret=YOUR_CLIENT_SECRET";
    /**
     * Absolute form of the token URL with the host written out instead of taken from SERVER_URL,
     * so changing SERVER_URL leaves this value as it is.
     */
    public static final String OAUTHENTICATION_URL_KITKAT = "https://api.v1.jobportal.example" + "/oauth/token?grant_type=client_credentials&client_id=YOUR_CLIENT_ID&client_secret=YOUR_CLIENT_SECRET";

    public static final String CHANGE_PASSWORD = PREFIX + "/userDetail/changepassword";
    public static final String REGISTER = "register";
    public static final String TOKEN_SERVER = PREFIX2 + "/apiKey/androidReg";
    public static final String APP_TOUR_ID = "app_tour";


    //All SharedPreference
    public static final String PREF_ALL_SHARED = "allSharedPreference";
    /**
     * Shared-preference file names and key names: renaming one makes the app read a different
     * entry, so values already stored under the old name are no longer found.
     */
    public static final String PREF_SERVER_URL = "prefServerUrl";
    public static final String SHARED_PREFERENCE_NAME = "suvidha_tech_prefs";
    public static final String HASH_KEY = "hash_key";
    public static final String EXPIRY_TIME = "expires_in";
    public static final String OAUTH2 = "o_authentication";

    //Authorization Token
    public static String BEARER = "Bearer ";


    //homepage jobs

    public static final String HOMEPAGE = PREFIX + "/jsInfo/homePage";
    public static final String JOB_APPLY = PREFIX + "/jobApply/apply";
    public static final String QUESTIONAIRE = PREFIX + "/question/getQues";
    public static final String JS_REGISTER = PREFIX + "/jsInfo/register";
    public static final String REGISTER_AND_APPLY_P1 = PREFIX + "/jsInfo/registerBeforeApply";

    public static final String UPDATE_RESUME = PREFIX + "/jsInfo/updateResume";
    public static final String UPDATE_RESUME_TITLE = PREFIX + "/jsInfo/updateResumeTitle";
    public static final String REGISTER_EMP_DETAILS_SKILLS = PREFIX + "/jsInfo/updateKeySkill";
    /**
     * Short codes, one per education level, that other code passes around as plain strings.
     */
    public static final String GRADUATE = "grad";
    public static final String POST_GRADUATE = "post_grad";
    public static final String SCHOOL = "sch";
    public static final String PHD = "phd";
    public static final String INTERMEDIATE = "inter";


    public static final String CATEGORY = PREFIX + "/category/getCategory";
    public static final String CATEGORY_ID = "categoryId";
    /**
     * Same value as CATEGORY_LIST, so the two names are interchangeable wherever they are used as
     * keys.
     */
    public static final String CATEGORY_NAME = "categoryList";
    public static final String JOB_REFINE = PREFIX + "/jobSearch/refine";
    public static final String BASIC_JOB_SEARCH = PREFIX + "/jobSearch/searchResult";


    public static final String JOB_CREATEID = "jobCreateId";
    public static final String FUNC_NAME = "functionalName";
    public static final String FUNC_ID = "functionalId";
    public static final String IND_NAME = "industryName";
    public static final String INDUSTRY_ID = "industryId";
    public static final String JOBID = "job_id";
    public static final String CATEGORY_LIST = "categoryList";

    // Location preference activity details

    public static final String LOCATION_LIST = "locationList";
    public static final String LOCATION_ID = "locationId";
    public static final String LOCATION_NAME = "locationName";
    /**
     * Resolves to the same path as COUNTRY_SEARCH and the literal GET_CITY_LIST:
     * "/rest/mob/location/search".
     */
    public static final String LOCATION_PROFILE = PREFIX + "/location/search";
    public static final String LOC_COUNT = "loc_count";
    public static final String LOC_FILTER = "loc_filter";
    public static final String ERROR_NO_CONNECTION = "Couldn't establish a reliable connection.";
    public static final String IND_FILTER = "ind_filter";
    public static final String FILTER_LIST = PREFIX + "/jobSearch/nav";
    public static final String JOB_FILTER = "job_filter";

    public static final String FILTER = "filter";
    public static final String FILTER_NUM = "filter_num";
    public static final String LOCATION_SEARCH = PREFIX + "/location/locationSearch";
    public static final String LOCATION_SEARCH_CITY = PREFIX + "/location/locationSearchCity";
    public static final String COUNTRY_SEARCH = PREFIX + "/location/search";
    //send otp
    public static final String OTP = PREFIX + "/sendSms/generateOTP";
    public static final String OTP_VERIFY = PREFIX + "/sendSms/verifyOTP";

    public static final String EMAIL_OTP = PREFIX + "/sendOtpEmail/generateOTP";

    /**
     * Website pages addressed by "#/" routes on a fixed host; useServerUrl does not touch these.
     */
    public static final String PRIVACY_POLICY = "https://www.jobportal.example/#/privacyPolicies";
    public static final String EMPLOYER_DETAILS = PREFIX + "/employerDetail/simpleSite";
    public static final String JSINFOID = "jsInfoId";


    public static final String USER_DETAIL_ID = "userDetailId";
    public static final String FIRST_NAME = "firstName";
    public static final String COMPANY_ID = "employerDetailId";
    public static final String COMPANY_NAME = "companyName";
    public static final String DESIGNATIONID = "designationId";
    public static final String DESIGNATION_NAME = "designationName";

    // Profile Details

    public static final String PROFILE_FRAG_ID = "profile_frag_id";
    public static final String PROFILE_EDIT_SUMMARY = PREFIX + "/jsInfo/profileSummary";
    public static final String PROFILE_JOB_CATEGORY = PREFIX + "/jsInfo/getJobCategory";
    public static final String SAVE_JOB_CATEGORY = PREFIX + "/jsInfo/jobCategory";
    public static final String PROFILE_JOB_PREFS = PREFIX + "/jsInfo/getJobPref";
    public static final String PROFILE_ONLINE_PROFILE = PREFIX + "/jsInfo/onlineProfile";
    public static final String PROFILE_WORK_SAMPLE = PREFIX + "/jsInfo/workSample";
    public static final String PROFILE_WHITE_PAPER = PREFIX + "/jsInfo/whitePaper";
    public static final String PROFILE_PRESENTATION = PREFIX + "/jsInfo/presentation";
    public static final String PROFILE_KEYSKILL = PREFIX + "/jsInfo/keySkills";
    public static final String PROFILE_PATENT = PREFIX + "/jsInfo/patent";
    public static final String PROFILE_CERTIFICATION = PREFIX + "/jsInfo/certification";
    public static final String PROFILE_EMPLOYMENT = PREFIX + "/jsInfo/employment";
    public static final String PROFILE_JOB_EDUCATION = PREFIX + "/jsInfo/education";
    public static final String SAVE_JOB_PREFS = PREFIX + "/jsInfo/preferrence";
    public static final String PROFILE_OTHER_DETAILS = PREFIX + "/jsInfo/otherDet";
    public static final String SAVE_LOCATION = PREFIX + "/jsInfo/updateLocation";
    public static final String UPLOAD_PROFILE_PIC = PREFIX + "/jsInfo/uploadProfPic";

    public static final String PROFILE_SUMMARY = PREFIX + "/jsInfo/updateSummary";
    public static final String PROFILE_LOCATION = PREFIX + "/jsInfo/location";


    //All profile Edit Stuff

    public static final String PERSONAL_DETAIL_UPDATE = PREFIX + "/jsInfo/normalUpdate";
    public static final String EDUCATION_DETAIL_UPDATE = PREFIX + "/jsEdu/update";
    public static final String OTHER_DETAILS_EDIT = PREFIX + "/jsInfo/otherDetails";
    public static final String KEY_SKILLS_UPDATE = PREFIX + "/jsInfo/updateResumeTitle-Skill";
    public static final String EMPLOYMENT_EDIT = PREFIX + "/jsEmployment/update";
    public static final String EMPLOYMENT_INSERT = PREFIX + "/jsEmployment/reg";
    /**
     * Resolves to the same path as EMPLOYMENT_INSERT.
     */
    public static final String ADD_EMPLOYMENT = PREFIX + "/jsEmployment/reg";
    public static final int ADD_EMPLOYMENT_CODE = 101;
    public static final String DELETE_PRESENTATION = PREFIX + "/jsPresentation/delete";
    public static final String UPDATE_IT_SKILLS = PREFIX + "/jsItSkill/update";
    public static final String ADD_IT_SKILLS = PREFIX + "/jsItSkill/reg";
    public static final String DELETE_IT_SKILLS = PREFIX + "/jsItSkill/delete";
    public static final String ONLINE_PROFILE_EDIT = PREFIX + "/jsOnlineProfile/update";
    public static final String ONLINE_PROFILE = "online_profile";
    public static final String DELETE_ONLINE_PROFILE = PREFIX + "/jsOnlineProfile/delete";
    public static final String ADD_ONLINE_PROFILE = PREFIX + "/jsOnlineProfile/reg";
    public static final String UPDATE_PRESENTATION = PREFIX + "/jsPresentation/update";
    public static final String ADD_PRESENTATION = PREFIX + "/jsPresentation/reg";
    public static final String ADD_EDUCATION_DETAIL = PREFIX + "/jsEdu/reg";
    public static final String DELETE_EDUCATION = PREFIX + "/jsEdu/delete";
    public static final String DELETE_EMPLOYMENT = PREFIX + "/jsEmployment/delete";
    public static final String UPDATE_LANGUAGE = PREFIX + "/jsLang/update";
    public static final String ADD_LANGUAGE = PREFIX + "/jsLang/reg";
    public static final String DELETE_LANGUAGE = PREFIX + "/jsLang/delete";
    public static final String CERTIFICATION_UPDATE = PREFIX + "/jsCertificate/update";
    public static final String ADD_CERTIFICATION = PREFIX + "/jsCertificate/reg";
    public static final String CERTIFICATION_DELETE = PREFIX + "/jsCertificate/delete";
    public static final String ADD_WORK_SAMPLE = PREFIX + "/jsWorkSample/reg";
    public static final String WORK_SAMPLE_UPDATE = PREFIX + "/jsWorkSample/update";
    public static final String WORK_SAMPLE_DELETE = PREFIX + "/jsWorkSample/delete";
    public static final String ADD_WHITE_PAPER = PREFIX + "/jsPublication/reg";
    public static final String WHITE_PAPER_UPDATE = PREFIX + "/jsPublication/update";
    public static final String WHITE_PAPER_DELETE = PREFIX + "/jsPublication/delete";
    public static final String ADD_PATENT = PREFIX + "/jsPatent/reg";
    public static final String PATENT_UPDATE = PREFIX + "/jsPatent/update";
    public static final String PATENT_DELETE = PREFIX + "/jsPatent/delete";

    /**
     * Starts out built from SERVER_URL when the class loads and keeps that value until
     * useServerUrl reassigns it.
     */
    public static String CV_UPLOAD = SERVER_URL + "/rest/";
    /**
     * Relative path, not under PREFIX and not rewritten by useServerUrl, so the caller supplies
     * the host.
     */
    public static final String ADVERTISEMENT = "/rest/ad/image";
    public static String COVERLETTER_UPLOAD_USING_JAVA = SERVER_URL + "/rest/jobApply/uploadCoverLetter";

    public static String NEWSPAPER_JOB_RESUME_UPLOAD = SERVER_URL + "/rest/jobApply/uploadResume";
    /**
     * Unlike the other relative paths it has no leading slash, so whatever joins it to a host has
     * to supply the separator.
     */
    public static final String PHOTO_UPLOAD = "rest/jsInfo/uploadProfilePic";
    public static String CV_UPLOAD_USING_JAVA_URL = SERVER_URL + "/rest/jsInfo/uploadTest";

    /**
     * Points the four absolute upload URLs above at the server URL setting (utils/ServerUrl); null
     * keeps SERVER_URL. Called when the application starts and whenever the setting changes.
     */
    public static void useServerUrl(String serverUrl) {
        String host = serverUrl == null ? SERVER_URL : serverUrl.replaceAll("/+$", "");
        // Keeps its trailing slash, so callers append the rest of the upload path to it.
        CV_UPLOAD = host + "/rest/";
        COVERLETTER_UPLOAD_USING_JAVA = host + "/rest/jobApply/uploadCoverLetter";
        NEWSPAPER_JOB_RESUME_UPLOAD = host + "/rest/jobApply/uploadResume";
        CV_UPLOAD_USING_JAVA_URL = host + "/rest/jsInfo/uploadTest";
    }

    public static final String BOOKMARKS = "/rest/jobSearch/bookmark";

    public static final String SMS = PREFIX + "/smsContent/user";
    public static final String SMS_VIEWED = PREFIX + "/smsContent/makeViewed";

    public static final String COVERLETTER = "coverletter";

    // resume details
    public static final String CV = "cv.txt";

    // Job alerts details
    public static final String DELETE_JOB_ALERT = PREFIX2 + "/jobSearchAlert/delete";

    // notification details
    public static final String NOTIFICATIONS = PREFIX2 + "/notification/view";
    public static final String EMAIL = PREFIX + "/emailContent/user";
    public static final String EMAIL_VIEWED = PREFIX + "/emailContent/makeViewed";
    public static final String EMAIL_DETAIL = "email_detail";
    public static final String MOBILE = "mobile";

    public static final String JOB_SEARCH_LIST = "jobSearchList";
    public static final String KEY_WORDS_LIST = "keywordSearchList";
    public static final String COMPANY_NAME_LIST = "employerDetailList";
    public static final String SELECT = "---Select---";
    /**
     * Declared as CharSequence rather than String, so it fits methods such as TextView.setError
     * that take one.
     */
    public static final CharSequence REQUIRED = "Required";

    // OTP and email verification
    public static final String HOMEPAGE_MOBILE_VERIFY = PREFIX + "/jsInfo/verifyMob";
    public static final String EMAIL_VERIFICATION = PREFIX + "/jsInfo/jsEmailVerificationRequest";
    public static final String EMAIL_ID_ALREADY_EXIST_ERROR = "Email already exists";
    /**
     * MULTIPLE_REQUEST has the same value as STATUS_OK, so an int on its own does not tell the two
     * apart.
     */
    public static final int STATUS_OK = 1;
    public static final int STATUS_DISASTER = 0;
    public static final int MULTIPLE_REQUEST = 1;
    public static final String SEARCH_DATA = "search_data";

    // Analytics details

    public static final String ANALYTICS = PREFIX2 + "/jobJsAnalytic/view";
    public static final String ANALYTICS_PROFILE_COMPLETE = PREFIX + "/jsInfo/app-profStatus";
    public static final String SALARY_BENCHMARK = PREFIX2 + "/salaryBenchMark/view";


    //Review
    public static final String REVIEW = PREFIX + "/jobReview/review";



    // job details
    public static final String SEARCH_DETAILS = PREFIX + "/jobView/jobDetail";
    public static final String NEWSPAPER_JOBS_DETAILS = PREFIX + "/jobView/otherJob";
    public static final String INSTITUTE_ID = "instituteId";
    public static final String INSTITUTE_NAME = "instituteName";
    public static final String UNIVERSITY_ID = "universityId";
    public static final String UNIVERSITY_NAME = "universityName";
    public static final String EDU_CATEGORY_ID = "eduCategoryId";
    public static final String EDU_CATEGORY_NAME = "eduCategoryName";
    public static final String IT_ID = "itId";
    public static final String IT_NAME = "itName";
    public static final String LANGUAGEID = "languageId";
    public static final String LANGUAGE_NAME = "languageName";

    // latest jobs details
    public static final String FOREIGN_EMP_JOBEJEE = PREFIX + "/jobSortForHomepage/foreignJob";
    public static final String FOREIGN_EMP_NEWSPAPER = PREFIX + "/newsJobSortForHomepage/newsJobByForeignJob";
    public static final String JOBEJEE_COMPANY = PREFIX + "/jobSortForHomepage/company";
    public static final String JOBEJEE_INDUSTRY = PREFIX + "/jobSortForHomepage/industry";
    public static final String JOBEJEE_LOCATION = PREFIX + "/jobSortForHomepage/location";
    public static final String NEWS_COMPANY = PREFIX + "/newsJobSortForHomepage/newsJobByCompany";
    public static final String NEWS_INDUSTRY = PREFIX + "/newsJobSortForHomepage/newsJobByIndustry";
    public static final String NEWS_LOCATION = PREFIX + "/newsJobSortForHomepage/newsJobByLocation";
    public static final String NEWSPAPER_JOBS = PREFIX + "/newspapaerJob/view";
    public static final String NEWSPAPER_COMPANY = "news_comp";
    public static final String NEWSPAPER_INDUSTRY = "news_industry";
    public static final String NEWSPAPER_LOCATION = "news_loc";
    public static final String NEWSPAPER = "newspaper";

    public static final String JOBSEARCH_KEY = PREFIX + "/jobSearch/keywordSearch";

    // profile apply job details
    public static final String APPLY_STEP_1 = "reg_apply_step_one";
    public static final String APPLY_STEP_2 = "reg_apply_step_two";
    public static final String APPLY_STEP_3 = "reg_apply_step_three";
    public static final String JS_SOCIAL_REGISTER = PREFIX + "/socialLogin/login";


    // favourites
    public static final String FOLLOW_COMPANY = PREFIX2 + "/jsEmpFollow";
    /**
     * Ends with "/" so a name is appended as the last segment, e.g. COMPANY_SEARCH + "abc" gives
     * "/rest/mob/employerDetail/companyName/abc".
     */
    public static final String COMPANY_SEARCH = PREFIX + "/employerDetail/companyName/";
    public static final String SUGGESTED_COMPANIES = PREFIX2 + "/suggestedCompany/view";

    public static final String ABOUT_US_FRAG_ID = "about_us";
    public static final String ABOUT_US = "https://www.jobportal.example/#/aboutUs";
    public static final String FAQ = "https://www.jobportal.example/#/faqQuestion";
    public static final String ABOUT_US_CONTENT = PREFIX2 + "/content/aboutUs";


    public static final String APPLICANT_RANKING_LIST = PREFIX + "/jobApply/scheduledJobList";

    public static final String STAV = "STAV TEST";
    public static final String VSTUP = "VSTUP TEST";


    // refer friend

    public static final String REFER_FRIEND_INFO = PREFIX + "/referFriend/getInfo";
    public static final String REFER_VIA_LINK = PREFIX + "/referFriend/saveInfo";
    public static final String REFER_LINK = PREFIX + "/suvidhaweb/#/referCode/";
    public static final String REFER_APP = "https://www.jobportal.example/#/referCode/";



    // gift
    public static final String GET_ALL_GIFTS = PREFIX + "/gift/getAllGifts";
    public static final String REDEEMED_LIST = PREFIX + "/redeemGift/getRedeemedGifts";
    public static final String REDEEM_GIFT = PREFIX + "/redeemGift/redeem";
    public static final String QUESTIONAIRE_SUBMIT = PREFIX + "/jobApply/applyRequirements";

    public static final String QUES = "questionaire";
    public static final String CONGRATS = "congrats_dialog";
    public static final String JOB_DETAILS = "job_details";
    public static final String WORK_SAMPLE = "work_sample";
    public static final String HOMEPAGE_FRAG_ID = "home_frag_id";
    public static final String ANALYTICS_FRAG_ID = "analytics_frag_id";
    public static final String NOTIFICATION_SETTINGS = PREFIX + "/jsSetting/getSettings";
    public static final String HOMEPAGE_RECOMMENDED_JOBS = PREFIX2 + "/jobSearch/recommend";
    public static final String SKILLS_SEARCH = PREFIX + "/tag/skillSearch";

    /**
     * Share links end with "/" so a job id can be appended directly to form the page address.
     */
    public static final String JOB_DETAILS_SHARE = "https://www.jobportal.example/#/jsJobDetail/";
    public static final String NEWSPAPER_JOB_DETAILS_SHARE = "https://www.jobportal.example/#/newspaper-job/";
    public static final String JOBEJEE_URL = "https://www.jobportal.example";


    /**
     * These paths are written out in full instead of being built from PREFIX or PREFIX2, so
     * changing either prefix does not move them.
     */
    public static final String JOBS_APPLIED = "/rest/jobApply/applicationState";

    public static final String CREATE_JOB_ALERT = "/rest/jobSearchAlert/reg";
    public static final String JOB_ALERT_LIST = "/rest/mob/jobSearchAlert/userDetail";
    public static final String JOB_ALERT = "/rest/jobSearch/alert";
    public static final String FORGET_PWD = "/rest/mob/userDetail/forgetPwd";

    public static final String FEEDBACK = "/rest/mob/feedback";

    public static final String GETALL_PUBLICATION = "/rest/mob/newsPublication/getAll";
    public static final String GET_CITY_LIST = "/rest/mob/location/search";


}

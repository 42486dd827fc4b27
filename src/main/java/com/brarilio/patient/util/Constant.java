/*
 * Holds app-wide constants: the service endpoint URLs the app requests, a palette of badge colors,
 * and the image host used to build full image URLs. Every member is static, so callers read fields
 * directly, as the clinic search does with Constant.AppService.findHealthUnitList. getImgPath
 * likewise needs no instance.
 */
package com.brarilio.patient.util;

import org.apache.commons.lang3.StringUtils;

public class Constant {

    /**
     * Full URLs used as request targets. findHealthUnitList, for example, gets its position and
     * paging values added as query parameters by the clinic search.
     */
    public static class AppService {
        public static final String register = "http://api.healthapp.example/PersonalService/Service/registerByMobile.html";
        public static final String getPersonMsgInfo = "http://api.healthapp.example/PersonalService/Service/getPersonMsgInfo.html";
        public static final String login = "http://api.healthapp.example/PersonalService/Service/login.html";
        public static final String getPersonId = "http://api.healthapp.example/AppService/Service/getPersonId?mobile=13800000000";
        public static final String rondCloudChat = "http://api.healthapp.example/AppService/Service/rondCloudChat.html";

        public static final String getMyHomeInfo = "http://api.healthapp.example/PersonalService/Service/getMyHomeInfo.html";
        public static final String getinfo = "http://api.healthapp.example/PersonalService/Service/getPersonInfo.html";
        public static final String setinfo = "http://api.healthapp.example//PersonalService/Service/updatePersonInfo.html";
        public static final String sendSms = "http://api.healthapp.example/PersonalService/Service/sendSms.html";
        public static final String findPwd = "http://api.healthapp.example/PersonalService/Service/findPwd.html";
        public static final String getFocusMyDoctor = "http://api.healthapp.example/PersonalService/Service/getFocusMyDoctor.html";
        public static final String theDoctorCase = "http://api.healthapp.example/PersonalService/Service/getThisDoctorCase.html";
        public static final String setFeedBack = "http://api.healthapp.example/AppService/Service/userSuggestion";

        public static final String findHealthUnitList = "http://api.healthapp.example/PersonalService/Service/findHealthUnitList.html";

        public static final String getMyUnit = "http://api.healthapp.example/PersonalService/Service/getMyUnit.html";
        public static final String getMyCase = "http://api.healthapp.example/PersonalService/Service/getMyCase.html";
        public static final String getCaseDetail = "http://api.healthapp.example/PersonalService/Service/getCaseDetail.html";

        public static final String getMy = "http://api.healthapp.example/PersonalService/Service/getMyHomeInfo.html";
        public static final String upLoadFile = "http://api.healthapp.example/StewardService/Service/uploadFile.html";

        public static final String getWorkExperience = "http://api.healthapp.example/PersonalService/Service/getWorkExp.html";

        public static final String getClinicTime = "http://api.healthapp.example/PersonalService/Service/getWorkTime.html";

        public static final String DoctorDetail = "http://api.healthapp.example/PersonalService/Service/getDoctorInfo.html";

        public static final String clinicDocList = "http://api.healthapp.example/PersonalService/Service/unitStewardList.html";
        public static final String clinicDetail = "http://api.healthapp.example/PersonalService/Service/getHealthUnitDetail.html";

        public static final String collectClinic = "http://api.healthapp.example/PersonalService/Service/collectHealthUnit.html";
        public static final String collectCancel = "http://api.healthapp.example/PersonalService/Service/cancelUnitCollect.html";

        public static final String loadAllAdverList = "http://api.healthapp.example/PersonalService/Service/loadAllAdverList.html";

        public static final String searchDoctor = "http://api.healthapp.example/PersonalService/Service/searchDoctor.html";
        public static final String focusDoctor = "http://api.healthapp.example/PersonalService/Service/focusDoctor.html";
    }

    /**
     * Hex strings parsed with Color.parseColor. The clinic list picks one by the first character
     * of a clinic name modulo 6.
     */
    public static String[] random_colors = new String[]{"#ff7602", "#0086e5", "#ff2529", "#ff9696", "#cc1cff", "#00e979", "#929292"};

    /**
     * Relative image paths are appended directly after this host, so "img/a.png" becomes the host
     * followed by img/a.png.
     */
    public static String img_path = "http://static.healthapp.example/";

    /**
     * Prefixes a relative image path with the image host; blank paths become "".
     */
    public static String getImgPath(String path) {
        // Null, empty and whitespace-only paths all count as blank and yield an empty string
        // instead of the bare host.
        if (StringUtils.isNotBlank(path)) {
            if (!path.startsWith("http://") && !path.startsWith("https://")) {
                path = img_path + path;
            }
        } else {
            path = "";
        }
        return path;
    }
}

/*
 * The patient profile response: a Result whose data object carries name, sex, birthday, mobile,
 * address, allergy notes and photo path.
 */
package com.brarilio.patient.result;

import com.brarilio.patient.library.result.Result;

/**
 * The patient's personal info.
 */
public class InfoResult extends Result {

    /**
     * Null when the response carries no data object, so callers check it before use.
     */
    private Info data;

    public Info getData() {
        return data;
    }

    public class Info {

        /**
         * Every field is a String, birthday and sex included, so any date or value parsing happens
         * in the caller.
         */
        private String pname = "";
        private String sex = "";
        private String birthday = "";
        private String mobile = "";
        private String class_name = "";
        private String address = "";
        private String allergic = "";
        private String photo_url = "";

        public String getPname() {
            return pname;
        }

        public String getSex() {
            return sex;
        }

        public String getBirthday() {
            return birthday;
        }

        public String getMobile() {
            return mobile;
        }

        public String getClass_name() {
            return class_name;
        }

        public String getAddress() {
            return address;
        }

        public String getAllergic() {
            return allergic;
        }

        public String getPhoto_url() {
            return photo_url;
        }
    }
}

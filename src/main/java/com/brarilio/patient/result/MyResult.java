/*
 * A Result whose data is one object with the patient's name, age, sex, mobile, photo path and
 * three counts.
 */
package com.brarilio.patient.result;

import com.brarilio.patient.library.result.Result;

/**
 * The "me" screen's home info: the patient and the counts of clinics, doctors and cases.
 */
public class MyResult extends Result {

    /**
     * Null when the response carries no data object.
     */
    private MyInfo data;

    public MyInfo getData() {
        return data;
    }

    public class MyInfo {

        private String pname = "";
        private String age = "";
        private String sex = "";
        private String mobile = "";
        /**
         * The counts arrive as strings, so a screen can set them on text views directly but must
         * parse them for arithmetic.
         */
        private String countunit = "";
        private String countdoctor = "";
        private String countcase = "";
        private String photo_url = "";

        public String getPname() {
            return pname;
        }

        public String getAge() {
            return age;
        }

        public String getSex() {
            return sex;
        }

        public String getMobile() {
            return mobile;
        }

        public String getCountunit() {
            return countunit;
        }

        public String getCountdoctor() {
            return countdoctor;
        }

        public String getCountcase() {
            return countcase;
        }

        public String getPhoto_url() {
            return photo_url;
        }
    }
}

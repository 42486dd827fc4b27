/*
 * A Result whose data holds a doctor's schedule as one service_date string.
 */
package com.brarilio.patient.result;

import com.brarilio.patient.library.result.Result;

/**
 * A doctor's weekly schedule, as ClinicTimeActivity parses service_date.
 */
public class ClinicTimeResult extends Result {

    /**
     * Null when the response carries no data object.
     */
    private ClinicTime data;

    public ClinicTime getData() {
        return data;
    }

    public class ClinicTime {

        private String service_date = "";

        public String getService_date() {
            return service_date;
        }
    }
}

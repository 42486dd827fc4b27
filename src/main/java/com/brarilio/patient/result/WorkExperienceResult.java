/*
 * A Result whose data holds a doctor's work experience as one text field.
 */
package com.brarilio.patient.result;

import com.brarilio.patient.library.result.Result;

/**
 * A doctor's work experience.
 */
public class WorkExperienceResult extends Result {

    /**
     * Null when the response carries no data object.
     */
    private WorkExperience data;

    public WorkExperience getData() {
        return data;
    }

    public class WorkExperience {

        private String work_experience = "";

        public String getWork_experience() {
            return work_experience;
        }
    }
}

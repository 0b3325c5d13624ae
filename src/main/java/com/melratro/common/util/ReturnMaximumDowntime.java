/*
 * Reads the downtime property as minutes, defaults a missing value to 30, caps it at 30 and
 * returns seconds, falling back to 1800 when the text is not an integer.
 */
package com.melratro.common.util;

import com.melratro.properties.FoundationProperties;
import com.melratro.properties.enumerations.FoundationPropertiesEnum;

public class ReturnMaximumDowntime {

    public static Integer getSessionLimitTimeFromProperties() throws Exception {

        Integer valueTime;

        try {
            String timeProperty = FoundationProperties.getProperty(FoundationPropertiesEnum.COM_WELMEREN_SECURITY_DOWNTIME);

            if (timeProperty != null) {
                valueTime = Integer.parseInt(timeProperty);
            } else {
                valueTime = 30;
            }


            // Only an upper bound is applied, so zero or negative minutes pass through, e.g. "-5"
            // gives -300.
            if (valueTime > 30) {
                valueTime = 30;
            }

            // Minutes to seconds, e.g. "10" gives 600.
            valueTime = valueTime * 60;

        } catch (NumberFormatException e) {
            e.printStackTrace();
            // Matches the capped default, 30 × 60.
            valueTime = 1800;
        }

        return valueTime;
    }

}

/*
 * Converts dates between dd.MM.yyyy text, Joda-Time DateTime and java.time LocalDate. The
 * LocalDate methods copy year, month and day through a DateTime, so both date types share the same
 * text form.
 */
package com.jalralor.licenseutility;

import java.time.LocalDate;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

public final class DateFormatter {
    public static DateTime stringToDateTime(String dateString) {
        return DateTimeFormat.forPattern("dd.MM.yyyy").parseDateTime(dateString);
    }

    public static String dateTimeToString(DateTime dateTime) {
        return DateTimeFormat.forPattern("dd.MM.yyyy").print(dateTime);
    }

    public static String localDateToString(LocalDate localDate){
        // Starts from the current instant, so the time of day and zone come from now; only year,
        // month and day are replaced, and only those reach the printed text.
        DateTime dateTime = new DateTime().withDate(localDate.getYear(), localDate.getMonthValue(), localDate.getDayOfMonth());
        return dateTimeToString(dateTime);
    }
    public static LocalDate stringToLocalDate(String str){
        DateTime dateTime = stringToDateTime(str);
        return LocalDate.of(dateTime.getYear(),dateTime.getMonthOfYear(),dateTime.getDayOfMonth());
    }
    public static String dateTimeToCBRDateParameter(DateTime dateTime) {
        return dateTime.toString("dd/MM/yyyy");
    }

}

/*
 * Formats the time between two dates as "days:hours:minutes:seconds". Each part is an unpadded
 * count, taken by repeated division and remainder of the millisecond difference.
 */
package com.tornevik.bhumi.utils;

import java.util.Date;

public class DateTimeUtils {


    public String printDifference(Date startDate, Date endDate){

        //milliseconds
        long different = endDate.getTime() - startDate.getTime();

        // These three lines write to standard output on every call.
        System.out.println("startDate : " + startDate);
        System.out.println("endDate : "+ endDate);
        System.out.println("different : " + different);

        long secondsInMilli = 1000;
        long minutesInMilli = secondsInMilli * 60;
        long hoursInMilli = minutesInMilli * 60;
        long daysInMilli = hoursInMilli * 24;

        // For example, 90061000 ms gives 1 day with 3661000 left, then 1 hour with 61000 left,
        // then 1 minute with 1000 left, then 1 second, producing "1:1:1:1". If endDate is before
        // startDate, every part is zero or negative, such as "-1:-1:-1:-1".
        long elapsedDays = different / daysInMilli;
        different = different % daysInMilli;

        long elapsedHours = different / hoursInMilli;
        different = different % hoursInMilli;

        long elapsedMinutes = different / minutesInMilli;
        different = different % minutesInMilli;

        long elapsedSeconds = different / secondsInMilli;

      String myDate  =  String.valueOf(elapsedDays)+":"+String.valueOf(elapsedHours)+":"+String.valueOf(elapsedMinutes)
            +":"+String.valueOf(elapsedSeconds);

        return  myDate;

    }
}

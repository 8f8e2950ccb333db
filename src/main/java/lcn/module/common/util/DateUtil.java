package lcn.module.common.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

/**
 * 날짜 처리 유틸리티
 */
public class DateUtil
{

    private DateUtil()
    {
    }

    /**
     * 날짜 문자열의 형식을 바꾼다.
     * 빈 인자는 기본값을 쓴다. (fromFormat: yyyyMMddHHmmss, toFormat: yyyy-MM-dd HH:mm:ss, timeZone: JVM 기본)
     *
     * @param source 날짜 문자열
     * @param fromFormat source 의 형식
     * @param toFormat 바꿀 형식
     * @param timeZone 바꿀 형식의 time zone ID
     * @return 형식이 바뀐 날짜 문자열
     */
    public static String convertDate(String source, String fromFormat, String toFormat, String timeZone)
    {
        SimpleDateFormat from = new SimpleDateFormat(CommUtil.isEmpty(fromFormat) ? "yyyyMMddHHmmss" : fromFormat);
        SimpleDateFormat to = new SimpleDateFormat(CommUtil.isEmpty(toFormat) ? "yyyy-MM-dd HH:mm:ss" : toFormat);
        if (!CommUtil.isEmpty(timeZone))
        {
            to.setTimeZone(TimeZone.getTimeZone(timeZone));
        }
        try
        {
            return to.format(from.parse(source));
        }
        catch (ParseException e)
        {
            throw new IllegalArgumentException("날짜 형식 오류 : " + source, e);
        }
    }
}

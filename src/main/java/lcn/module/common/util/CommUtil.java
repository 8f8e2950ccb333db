package lcn.module.common.util;

import java.lang.reflect.InvocationTargetException;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * NOTE
 * <p><b>1. 클래스의 목적</b></p>
 * <pre>
 * - 공통으로 필요한 함수를 모아놓은 클래스입니다.
 * </pre>
 * <p><b>2. 클래스 전략</b></p>
 * <pre>
 * - 이 클래스는 instance를 가질 필요가 없으므로 생성자는 private 접근자를 가집니다.
 * </pre>
 *
 *<pre>
 *<b>3. 기타 제한사항</b></pre>
 *<pre>
 *</pre>
 */
public class CommUtil
{

    private static Log logger = LogFactory.getLog(CommUtil.class);

    /**
     * constructor
     *
     */
    private CommUtil()
    {

    }

    /**
     * Key와 Value의 쌍으로 Map을 생성 한다.
     *
     * @param keyValues key, value 순서로 나열된 값
     * @return Map
     */
    public static Map createMap(Object... keyValues)
    {

        // Only an explicit null array fails here; calling with no arguments yields an empty map.
        if (keyValues == null)
        {
            throw new IllegalArgumentException("createMap() 파라미터에는 null이 들어올수 없습니다.");
        }

        int length = keyValues.length;
        if (length % 2 != 0)
        {
            throw new IllegalArgumentException("createMap() 파라미터에는 key,value 형식으로 짝수개의 파라미터가 들어와야 합니다.");
        }

        // A repeated key keeps the last value paired with it.
        Map map = new HashMap();
        Object key;
        Object value;
        for (int i = 0; i < length;)
        {
            key = keyValues[i++];
            value = keyValues[i++];

            map.put(key, value);
        }

        return map;
    }

    /**
     * NULL 체크 및 치환을 수행하는 메소드
     *
     * @param src 입력값
     */
    public static String chkNull(String src)
    {
        if (src == null)
        {
            return "";
        }
        else
        {
            return src;
        }
    }

    /**
     * 문자열의 길이가 0 또는 Null 일 경우 true 를 반환하는 메소드
     *
     * @param src 입력값
     * @param trim 문자열의 앞, 뒤 공백을 제거할 지, (true or false)
     * @return boolean
     */
    public static boolean isEmpty(String src, boolean trim)
    {
        // Check Null
        if (src == null)
        {
            return true;
        }
        // Check 0 Length
        else if (src.length() == 0)
        {
            return true;
        }
        else if (trim)
        {
            // Check With Trim
            if (src.trim().length() == 0)
            {
                // Whitespace-only input counts as empty only when trim is true.
                return true;
            }
        }

        return false;
    }

    /**
     * 문자열의 길이가 0 또는 Null 일 경우 true 를 반환하는 메소드 (trim이 true를 기본 값으로 가짐)
     *
     * @param src 입력값
     * @return boolean
     */
    public static boolean isEmpty(String src)
    {
        return isEmpty(src, true);
    }

    /**
     *
     * 예외 및 원인 체인에서 에러코드가 50000 이상인 SQLException 추출
     *
     * @param th
     * @return exception
     */
    public static SQLException extractSQLException(Throwable th)
    {
        // The throwable is logged before its chain is walked; th must not be null.
        logger.error(th);

        Throwable tmpTh = th;
        SQLException sqle = null;

        if (tmpTh instanceof SQLException)
        {
            sqle = (SQLException)th;
        }

        // The deepest SQLException in the cause chain wins, because each later match overwrites
        // sqle. If that one has a code below 50000, the result is null even when a shallower one
        // qualifies.
        while ((tmpTh = tmpTh.getCause()) != null)
        {
            if (tmpTh instanceof SQLException)
            {
                sqle = (SQLException)tmpTh;
            }
        }
        if (sqle != null)
        {
            if (sqle.getErrorCode() >= 50000)
            {
                return sqle;
            }
        }

        return null;
    }


    /**
     * SQLException 메시지 추출
     *
     * @param th
     * @return 에러 메시지
     */
    public static String extractSqlErrMsg(Throwable th)
    {
        SQLException ex = extractSQLException(th);
        if (ex == null)
        {
            return null;
        }

        logger.info("== SQLException errcd : " + ex.getErrorCode());

        String errMsg = ex.getMessage();

        // A blank message is treated the same as having no qualifying exception.
        if (isEmpty(errMsg))
        {
            return null;
        }

        return errMsg;
    }

    /**
     *
     * SQLException 발생시 코드 및 예외객체 추출
     *
     * @param th
     * @return exception
     */
    public static Exception processSqlException(Throwable th)
    {
        String errMsg = extractSqlErrMsg(th);

        // The new Exception carries only the message, without the original cause or stack trace.
        if (errMsg != null)
        {
            return new Exception(errMsg);
        }

        // Errors and other throwables that are not Exceptions are wrapped rather than returned.
        if (th instanceof Exception)
        {
            return (Exception)th;
        }

        return new Exception(th);
    }

    /**
     * NOTE
     * 어플리케이션 레벨에서 mandatory 체크를 합니다.
     *
     * @param {String} inputStr 입력 필드에 입력된 문자열
     * @param {String} name 필드의 이름(메세지에 보여줄 이름)
     */
    public static void chkMandatory(String inputStr, String name) throws Exception
    {
        if (isEmpty(inputStr))
        {
            throw new Exception("필수입력입니다. (" + name + ")");
        }
    }

    /**
     * NOTE
     * 날자의 형식에서 일자의 구분자를 제거한다.
     *
     * @param String src 날짜 문자열 (스트링인 경우)
     *
     */
    public static String removeDateFormat(String src)
    {
        if (src == null)
        {
            return null;
        }

        // Removes every '-' and '/', so "a-b/c" becomes "abc". Null passes through unchanged.
        return src.replaceAll("[-/]", "");
    }

    /**
     * NOTE
     * 날자의 형식에서 일자의 구분자를 제거한다.
     *
     * @param Object vo 값을 지정할 Object 객체
     * @param String propertyName
     *
     */
    public static void removeDateFormat(Object vo, String propertyName) throws IllegalAccessException,
                                                                               InvocationTargetException,
                                                                               NoSuchMethodException
    {
        if (vo == null)
        {
            return;
        }

        // The property must hold a String or null, or the cast throws. A null value is written
        // back as null.
        String val = (String)PropertyUtils.getProperty(vo, propertyName);

        val = removeDateFormat(val);

        PropertyUtils.setProperty(vo, propertyName, val);
    }

    /**
     * NOTE
     * 숫자열에서 숫자구분자 제거 및 전화번호 구분자(-) 제거
     *
     * @param String src 숫자 문자열 (스트링인 경우)
     *
     */
    public static String removeHyphen(String src)
    {
        if (src == null)
        {
            return null;
        }

        return src.replaceAll("-", "");
    }

    /**
     * NOTE
     * 숫자열에서 숫자구분자 제거 및 전화번호 구분자(-) 제거
     *
     * @param Object vo 값을 지정할 Object 객체
     * @param String propertyName
     *
     */
    public static void removeHyphen(Object vo, String propertyName) throws IllegalAccessException,
                                                                           InvocationTargetException,
                                                                           NoSuchMethodException
    {
        if (vo == null)
        {
            return;
        }

        String val = (String)PropertyUtils.getProperty(vo, propertyName);

        val = removeHyphen(val);

        PropertyUtils.setProperty(vo, propertyName, val);
    }

    /**
     * NOTE
     * 숫자열에서 콤마(,) 제거
     *
     * @param String src 숫자 문자열
     *
     */
    public static String removeComma(String src)
    {
        if (src == null)
        {
            return null;
        }

        return src.replaceAll(",", "");
    }

    /**
     * NOTE
     * 주민번호에 '-'를 추가
     *
     * @param String src 주민번호
     *
     */
    public static String formatJumin(String src)
    {
        if (src == null)
        {
            return "";
        }
        String origSrc = src;
        // Hyphens are stripped first, so input that is already formatted is normalized. Any length
        // other than 13 returns the input as given, hyphens included.
        src = src.replace("-", "");
        if (src.length() == 13)
        {
            // Thirteen characters become the first 6, a hyphen, then the last 7.
            return src.substring(0, 6) + "-" + src.substring(6);
        }
        return origSrc;
    }

    /**
     * NOTE
     * 오늘 날짜 조회
     *
     */
    public static String today_yyyyMMdd()
    {
        // A new SimpleDateFormat is made on each call because that class is not thread-safe. The
        // result follows the JVM default time zone.
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
        return df.format(new java.util.Date());
    }

    /**
     * NOTE
     * 현재 시각 조회
     *
     */
    public static String today_HHmmss()
    {
        SimpleDateFormat df = new SimpleDateFormat("HHmmss");
        return df.format(new java.util.Date());
    }

    /**
     * NOTE
     * 오늘 날짜 조회 (특정 포맷 형식 지정)
     *
     */
    public static String today(String pattern)
    {
        SimpleDateFormat df = new SimpleDateFormat(pattern);
        return df.format(new java.util.Date());
    }

    /**
     * NOTE
     * 오늘 날짜 조회 (yyyy-MM-dd 형태)
     *
     */
    public static String todayFormatted_yyyyMMdd()
    {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        return df.format(new java.util.Date());
    }

    /**
     * NOTE
     * 날자 형식을 사용하는 Excel 파일 이름 생성
     *
     */
    public static String generateExcelFileName()
    {
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd_HHmmss");
        return df.format(new java.util.Date()) + ".xls";
    }

    /**
     * NOTE
     * List 의 크기를 반환한다. List 가 null 인 경우 0 을 반환한다.
     *
     */
    public static int getSize(List list)
    {
        return list == null ? 0 : list.size();
    }


    /**
     * 오늘 날짜에 일수를 더한 날짜를 yyyyMMdd 형태로 반환한다.
     *
     * @param daysToAdd 더할 일수
     * @return yyyyMMdd 날짜 문자열
     */
    public static String addDays( int daysToAdd )
    {
        Calendar cal = new GregorianCalendar();
        // Negative values move back in time; month and year boundaries roll over.
        cal.add(Calendar.DATE, daysToAdd);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        return sdf.format(cal.getTime());
    }

    /**
     * 오늘 날짜에 월수를 더한 날짜를 yyyyMMdd 형태로 반환한다.
     *
     * @param monthsToAdd 더할 월수
     * @return yyyyMMdd 날짜 문자열
     */
    public static String addMonths( int monthsToAdd )
    {
        Calendar cal = new GregorianCalendar();
        // If the target month is shorter, the day is clamped to its last day. Adding one month on
        // the 31st lands on the 30th of a 30-day month.
        cal.add(Calendar.MONTH, monthsToAdd);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        return sdf.format(cal.getTime());
    }

    /**
     * addDays, addMonths 결과 출력
     * @param args
     *
     */
    public static void main(String[] args) throws IllegalAccessException, InvocationTargetException, NoSuchMethodException
    {
        System.out.println(CommUtil.addDays(-5));
        System.out.println(CommUtil.addMonths(-2));
    }

}

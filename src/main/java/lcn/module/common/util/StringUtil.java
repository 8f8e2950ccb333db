package lcn.module.common.util;

import org.apache.commons.lang.StringUtils;

/**
 * 문자열 처리 유틸리티
 */
public class StringUtil
{

    private StringUtil()
    {
    }

    /**
     * source 안의 모든 from 문자열을 to 문자열로 바꾼다.
     *
     * @param source 원본 문자열
     * @param from 바꿀 문자열
     * @param to 바뀔 문자열
     * @return 치환된 문자열 (source 가 null 이면 null)
     */
    public static String replace(String source, String from, String to)
    {
        return StringUtils.replace(source, from, to);
    }

    /**
     * HTML 특수문자(&amp; &lt; &gt; &quot; ')를 엔티티로 바꾸어 문자 그대로 보이게 한다.
     *
     * @param src 원본 문자열
     * @return 치환된 문자열 (src 가 null 이면 null)
     */
    public static String replaceHtml2String(String src)
    {
        return StringUtils.replaceEach(src,
                new String[] {"&", "<", ">", "\"", "'"},
                new String[] {"&amp;", "&lt;", "&gt;", "&quot;", "&#39;"});
    }
}

package lcn.module.common.util;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import org.springframework.util.ReflectionUtils;

/**
 * Strong type의 infoObject를 HTML 관련 특수문자를 제거한다.
 *
 */
public class InfoReplace<E>
{
    protected E infoObject;

    /**
     * constructor
     *
     * @param E info INFO Object
     */
    public InfoReplace(E info)
    {
        this.infoObject = info;
    }

    /**
     * Strong type의 infoObject를 HTML 관련 특수문자를 제거한 후 return 처리한다.
     *
     * @return E INFO Object
     */
    public E getReplaceInfo()
    {
        // getMethods also returns inherited public methods. The filter below keeps non-final,
        // non-native getters that return String or String[]; getClass drops out by its return
        // type.
        Method[] methods = infoObject.getClass().getMethods();
        String methodName;
        String methodReturnType;

        for (int i = 0; i < methods.length; i++)
        {
            methodName = methods[i].getName();

            int methodModifier = methods[i].getModifiers();
            methodReturnType = methods[i].getReturnType().getSimpleName();

            if (methodReturnType != null)
            {
                if    (methodName.startsWith("get")
                    && (Modifier.isPublic(methodModifier))
                    && (!Modifier.isFinal(methodModifier))
                    && ((methodReturnType.equals("String") || methodReturnType.equals("String[]")))
                    && (!Modifier.isNative(methodModifier))
                )
                {
                    this.invokeSetter(methods[i],
                                      this.invokeGetter(methods[i]),
                                      methodReturnType);
                    }
                }
        }

        return infoObject;
    }

    /**
     * Strong type의 특정 get Method를 reflect 방식으로 호출한 후 return 처리한다.
     *
     * @return Object Get Method의 Return Object
     */
    private Object invokeGetter(Method method)
    {
        return ReflectionUtils.invokeMethod(method, infoObject);
    }

    /**
     * get Method에 대응하는 set Method를 reflect 방식으로 호출하여 HTML 특수문자가 치환된 값을 지정한다.
     *
     */
    private void invokeSetter(Method method, Object value, String methodReturnType)
    {
        // A null getter result leaves the property untouched.
        if (value != null)
        {
            String methodName = method.getName();
            // The setter name is the getter name with "get" replaced by "set". It must take
            // exactly the getter's return type; otherwise it is not found and is skipped.
            methodName = "set" + methodName.substring(3, methodName.length());

            Class[] paramClass = new Class[1];
            Object[] paramObj = new Object[1];

            // Only String and String[] reach here, so every other case is the array. The array's
            // elements are replaced in place, and null or empty elements are kept.
            if (!methodReturnType.equals("String"))
            {
                String valueArray[] = (String[])value;
                for (int j = 0; j < valueArray.length; j++)
                {
                    if ((valueArray[j] != null) && (valueArray[j].length() > 0))
                    {
                        valueArray[j] = StringUtil.replaceHtml2String(valueArray[j]);
                        }
                    }
                paramClass[0] = String[].class;
                paramObj[0] = valueArray;
            }
            else
            {
                String tempValue = StringUtil.replaceHtml2String((String)value);
                paramClass[0] = String.class;
                paramObj[0] = tempValue;
            }

            Method setter = ReflectionUtils.findMethod(infoObject.getClass(), methodName, paramClass);
            if (setter != null) // set Method 가 없는 읽기 전용 속성은 건너뛴다
            {
                ReflectionUtils.invokeMethod(setter, infoObject, paramObj);
            }
        }
    }
}

package lcn.module.common.util;

import java.lang.reflect.Constructor;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * NOTE
 * <p><b>1. 클래스의 목적</b></p>
 * <pre>
 * - 객체 사용시 발생되는 예외를 처리해주는 Utility Object
 * </pre>
 * <p><b>2. 클래스 전략</b></p>
 * <pre>
 * - Object를 생성하는 시점에서의 Exception을 처리
 * </pre>
 *
 *<pre>
 *<b>3. 기타 제한사항</b></pre>
 *<pre>
 *</pre>
 */
public class ObjectUtil
{

    private static Log log = LogFactory.getLog(ObjectUtil.class);

    /**
     * Constructor
     */
    private ObjectUtil()
    {
    }

    /**
     * NOTE
     * Class Loading
     *       현재 Thread가 가진 context Class Loader로 로딩하고,
     *       결과가 없으면 Class.forName 으로 로딩
     *
     */
    public static Class<?> loadClass(String className) throws ClassNotFoundException, Exception
    {
        Class<?> clazz = null;
        try
        {
            // Only ClassNotFoundException falls through to Class.forName. Any other failure,
            // including a null context loader, is wrapped and thrown.
            clazz = Thread.currentThread().getContextClassLoader().loadClass(className);
        }
        catch (ClassNotFoundException e)
        {
            // 아래에서 Class.forName 으로 로딩한다
        }
        catch (Exception e)
        {
            throw new Exception(e);
        }

        if (clazz == null)
        {
            // Class.forName here uses the loader that defined ObjectUtil.
            clazz = Class.forName(className);
        }

        return clazz;
    }

    /**
     * NOTE
     * 인터페이스나 abstract를 포함한 클래스가 아닌 일반 클래스 객체 생성
     * <p>로딩할 클래스의 parameter가 empty인 경우에 사용</p>
     *
     * @param className 클래스 로딩에 사용될 full name (packege name + class name)
     *
     */
    public static Object instantiate(String className) throws ClassNotFoundException,
                                                              InstantiationException,
                                                              IllegalAccessException,
                                                              Exception
    {
        try
        {
            Class<?> clazz = loadClass(className);
            // Requires an accessible no-argument constructor.
            return clazz.newInstance();
        }
        // 클래스를 찾을 수 없는 경우
        catch (ClassNotFoundException e)
        {
            if (log.isErrorEnabled()) {
                log.error(className + " : Class is can not instantialized.");
            }
            // The rethrown exceptions carry no message or cause; only the log line names the
            // class.
            throw new ClassNotFoundException();
        }
         // 클래스인스턴스가 abstact같은걸로 생성할 수 없는 경우
        catch (InstantiationException e)
        {
            if (log.isErrorEnabled()) {
                log.error(className + " : Class is can not instantialized.");
            }
            throw new InstantiationException();
        }
        // 클래스를 access 할 수 없는 경우
        catch (IllegalAccessException e)
        {
            if (log.isErrorEnabled()) {
                log.error(className + " : Class is not accessed.");
            }
            throw new IllegalAccessException();
        }
        catch (Exception e)
        {
            // Anything else, such as an exception thrown by the constructor itself, is wrapped.
            if (log.isErrorEnabled()) {
                log.error(className + " : Class is not accessed.");
            }
            throw new Exception(e);
        }
    }

    /**
     * NOTE
     * 인터페이스나 abstract를 포함한 클래스가 아닌 일반 클래스 객체 생성
     * <p>로딩할 클래스의 parameter가 있는 경우에 사용</p>
     *
     * @param className 클래스 로딩에 사용될 full name (packege name + class name)
     * @param types 클래스의 파라미터 타입 값을 가진 배열
     * @param values 클래스의 파라미터 값을 가진 배열
     *
     */
    public static Object instantiate(String className,
                                     String[] types,
                                     Object[] values) throws ClassNotFoundException,
                                                             InstantiationException,
                                                             IllegalAccessException,
                                                             Exception
    {
        // values must not be null, and types needs at least values.length entries. This line runs
        // before the try, so these failures are not logged.
        Class[] classParams = new Class[values.length];

        try
        {
            Class<?> clazz = loadClass(className);

            for (int i = 0; i < values.length; i++)
            {
                // Each type is loaded by name, so it must be a fully qualified class name.
                // Primitive names such as int do not load, so constructors taking primitives
                // cannot be matched.
                classParams[i] = loadClass(types[i]);
            }

            // getConstructor matches only public constructors with exactly these parameter types.
            // A miss throws NoSuchMethodException, which the generic catch below handles.
            Constructor<?> constructor = clazz.getConstructor(classParams);
            return constructor.newInstance(values);
        }
        // 클래스를 찾을 수 없는 경우
        catch (ClassNotFoundException e)
        {
            if (log.isErrorEnabled()) {
                log.error(className + " : Class is can not instantialized.");
            }
            throw new ClassNotFoundException();
        }
        // 클래스인스턴스가 abstact같은걸로 생성할 수 없는 경우
        catch (InstantiationException e)
        {
            if (log.isErrorEnabled()) {
                log.error(className + " : Class is can not instantialized.");
            }
            throw new InstantiationException();
        }
        // 클래스를 access 할 수 없는 경우
        catch (IllegalAccessException e)
        {
            if (log.isErrorEnabled()) {
                log.error(className + " : Class is not accessed.");
            }
            throw new IllegalAccessException();
        }
        catch (Exception e)
        {
            if (log.isErrorEnabled()) {
                log.error(className + " : Class is not accessed.");
            }
            throw new Exception(e);
        }
    }

    /**
     * NOTE
     * 해당 객체가 null 인지 여부를 판별
     *
     */
    public static boolean isNull(Object object)
    {
        // An object whose equals(null) returns true is also reported as null.
        if(object != null && !object.equals(null))
        {
            return false;
        }
        return true;
    }

}

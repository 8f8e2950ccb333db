/*
 * Logging advice for intercepted calls on target beans. Before advice logs through a logger named
 * after the target's class, after and after-returning advice log to this class's own logger,
 * after-throwing advice logs the error and rethrows it wrapped in BizException, and around advice
 * times the call and changes its result.
 */
package lcn.module.common.aspect;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;

public class AdviceUsingXML {
    Log		sysoutLogger = LogFactory.getLog(getClass());
    
    public void beforeTargetMethod(JoinPoint thisJoinPoint) {
        sysoutLogger.debug("AdviceUsingXML.beforeTargetMethod executed.");

        // The logger is looked up on each call for the target's runtime class, so the line goes to
        // that class's log category, not this advice's.
        Class<? extends Object> clazz = thisJoinPoint.getTarget().getClass();
        String className = thisJoinPoint.getTarget().getClass().getSimpleName();
        String methodName = thisJoinPoint.getSignature().getName();
        
        // 개별 logger 적용
        Log logger = LogFactory.getLog(clazz);
        logger.debug(className+"."+methodName+" executed.");
    }
    
    public void afterTargetMethod(JoinPoint thisJoinPoint) {
        sysoutLogger.debug("AdviceUsingXML.afterTargetMethod executed.");
    }

    public void afterReturningTargetMethod(JoinPoint thisJoinPoint, Object retVal) {
        sysoutLogger.debug("AdviceUsingXML.afterReturningTargetMethod executed. return value is [" + retVal + "]");
    }
    
    public void afterThrowingTargetMethod(JoinPoint thisJoinPoint, Exception exception) throws Exception {
        sysoutLogger.debug("AdviceUsingXML.afterThrowingTargetMethod executed.");
        sysoutLogger.error("에러가 발생했습니다.", exception);
        // Throwing from after-throwing advice replaces the target's exception, so callers get a
        // BizException with the original as its cause.
        throw new BizException("에러가 발생했습니다.", exception);
    }
    
    public Object aroundTargetMethod(ProceedingJoinPoint thisJoinPoint) throws Throwable {
        sysoutLogger.debug("AdviceUsingXML.aroundTargetMethod start.");
        long startTime = System.currentTimeMillis();
        Object retVal = thisJoinPoint.proceed();
        sysoutLogger.debug("ProceedingJoinPoint executed. return value is [" + retVal + "]");

        // 리턴값을 조작함
        retVal = retVal + "(modified)";
        sysoutLogger.debug("return value modified to [" + retVal + "]");        
        long endTime = System.currentTimeMillis();
        // Elapsed milliseconds cover proceed() and the debug logging around it.
        sysoutLogger.debug("AdviceUsingXML.aroundTargetMethod end. Time(" + (endTime-startTime) + ")");
        return retVal;
    }
        
    /**
     * Non-static inner class, so each instance is bound to the advice object that creates it.
     */
    public class BizException extends Exception{
        private static final long serialVersionUID = 1L;
        public BizException(String message, Throwable cause) {
            super(message, cause);
        }
    }

}

/*
 * Monitoring advice that turns failures in advised beans into an error log entry and a
 * notification mail. Each advice method sorts the target by class-name suffix (Controller,
 * ServiceImpl, DAOImpl) and builds a text report from the container.name system property, the
 * target class and method and, in the after-throwing methods, the exception. It logs that report
 * at error level and passes it to sendEmail. sendEmail fills a copy of the injected mail template
 * and sends it once per address in receivers. The around advice also logs start and end lines for
 * sorted targets and rethrows the original failure unchanged.
 */
package lcn.module.common.aspect;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.annotation.Resource;

import lcn.module.common.util.DateUtil;
import lcn.module.common.util.StringUtil;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.Signature;
import org.springframework.context.support.MessageSourceAccessor;
import org.springframework.mail.MailSender;
import org.springframework.mail.SimpleMailMessage;

public class LotteMartOnlineMallAdvice {
    
	/** log */
	Log logger = LogFactory.getLog(getClass());
	
    @Resource(name="messageSourceAccessor")
    private MessageSourceAccessor message;
    
    @Resource(name="mntrngMailSender")
    private MailSender mntrngMailSender;
    
    @Resource(name="mntrngMessage")
    private SimpleMailMessage mntrngMessage;
    
    /**
     * Mail recipients set through the setter; sendEmail iterates this array on every report, so it
     * has to be set before any advice runs.
     */
    private String[] receivers;
    
    public String[] getReceivers() {
		return receivers;
	}
	public void setReceivers(String[] receivers) {
		this.receivers = receivers;
	}
    
    /**
     * <pre>
     * 1. MethodName  : afterThrowingCustomerDefinedExceptionExecuteMethod
     * 2. ClassName   : LotteMartOnlineMallAdvice.java
     * 3. Comment     : 예외가 발생했을경우 처리하는 메서드
     * </pre>
     * @param joinPoint
     * @throws Throwable 
     */
    public void afterThrowingCustomerDefinedExceptionExecuteMethod(JoinPoint joinPoint, Exception ex) throws Throwable {
        
    	Signature signature = joinPoint.getSignature();
        String targetClassName = joinPoint.getTarget().getClass().getName();
        String ContainerName = System.getProperty("container.name");

        // The checks are tried in order in the chain below; a name matching none gets no layer
        // label, but the report is still built and mailed.
        boolean isController = targetClassName.endsWith("Controller");
        boolean isService = targetClassName.endsWith("ServiceImpl");
        boolean isDAO = targetClassName.endsWith("DAOImpl");
        
        StringBuffer logBuffer = new StringBuffer();
        
        logBuffer.append("\n\n");
        if( isController ) {
        	logBuffer.append("Controller Layer ");
        } else if( isService ) {
        	logBuffer.append("Service Layer ");
        } else if( isDAO ) {
        	logBuffer.append("DAO Layer ");
        }
        
        logBuffer.append("\n");
        logBuffer.append("afterThrowingCustomerDefinedExceptionExecuteMethod        : \n");
        logBuffer.append("container.name        : ").append(ContainerName).append("\n");
        logBuffer.append("ERROR_EXCEPTION       : ").append(ex.getClass()).append("\n");
        logBuffer.append("ERROR_TARGET CLASS    : ").append(joinPoint.getTarget().getClass()).append("\n");
        logBuffer.append("ERROR_TARGET METHOD   : ").append(signature.getName()).append("\n");
        logBuffer.append("Exception Contet      : ").append(ex).append("\n");
        
        logger.error(logBuffer.toString());
        
        // The subject is the target's class and method; the body is the report followed by a
        // closing marker naming the same class and method.
        sendEmail(joinPoint.getTarget().getClass() + "." + signature.getName()
                , targetClassName
                , logBuffer.toString() + "[" + joinPoint.getTarget().getClass() + "." + signature.getName()
                                                 + "] 호출 끝"
                );
    }
    
    /**
     * <pre>
     * 1. MethodName  : afterThrowingExceptionExecuteMethod
     * 2. ClassName   : LotteMartOnlineMallAdvice.java
     * 3. Comment     : 예외가 발생했을경우 처리하는 메서드
     * </pre>
     * @param joinPoint
     * @throws Throwable 
     */
    public void afterThrowingExceptionExecuteMethod(JoinPoint joinPoint, Exception ex) throws Throwable {
    	// Prints the stack trace to standard error before the report is built, in addition to the
    	// logged report.
    	ex.printStackTrace();
    	Signature signature = joinPoint.getSignature();
    	String targetClassName = joinPoint.getTarget().getClass().getName();
    	String ContainerName = System.getProperty("container.name");
    	
    	StringBuffer logBuffer = new StringBuffer();
    	
    	logBuffer.append("\n\n");
    	
    	
    	logBuffer.append("afterThrowingExceptionExecuteMethod        : \n");
    	logBuffer.append("container.name        : ").append(ContainerName).append("\n");
    	logBuffer.append("ERROR_EXCEPTION       : ").append(ex.getClass()).append("\n");
    	logBuffer.append("ERROR_TARGET CLASS    : ").append(joinPoint.getTarget().getClass()).append("\n");
    	logBuffer.append("ERROR_TARGET METHOD   : ").append(signature.getName()).append("\n");
    	logBuffer.append("Exception Contet      : ").append(ex).append("\n");
    	
    	logger.error(logBuffer.toString());
    	
    	sendEmail(joinPoint.getTarget().getClass() + "." + signature.getName()
    			, targetClassName
    			, logBuffer.toString() + "[" + joinPoint.getTarget().getClass() + "." + signature.getName()
    			+ "] 호출 끝"
    	);
    	
    	// This replaces the target's exception: callers get a RuntimeException whose message is
    	// resolved from the error.sql.code.01 key, with the original as its cause.
    	throw new RuntimeException(message.getMessage("error.sql.code.01"), ex);
    }
    
    
    /**
     * Wraps the target call. It logs a start line and an end line for sorted targets, catches any
     * Throwable so the end line is still written, then reports and rethrows that failure. On
     * success the return value passes through untouched.
     */
    public Object aroundExecuteMethod(ProceedingJoinPoint joinPoint) throws Throwable {
        
        Signature signature = joinPoint.getSignature();
        String targetClassName = joinPoint.getTarget().getClass().getName();
        String ContainerName = System.getProperty("container.name");
        
        boolean isController = targetClassName.endsWith("Controller");
        boolean isService = targetClassName.endsWith("ServiceImpl");
        boolean isDAO = targetClassName.endsWith("DAOImpl");
        
        StringBuffer logBuffer = new StringBuffer();
        
        logBuffer.append("\n\n");
        if( isController ) {
        	logBuffer.append("[Controller]");
        } else if( isService ) {
        	logBuffer.append("[Service   ]");
        } else if( isDAO ) {
        	logBuffer.append("[DAO       ]");
        }

        if( isController || isService || isDAO ) {
        	logger.info(logBuffer.toString() + "[" + joinPoint.getTarget().getClass() + "." + signature.getName() + "] 호출 시작");
        }
        
        Object retVal = null;
        Throwable error = null;
        
        // Catching here instead of letting the failure propagate keeps the end-of-call line in the
        // log for failed calls too.
        try {
        	retVal = joinPoint.proceed();
        } catch (Throwable e) {
        	e.printStackTrace();
        	error = e;
        }
        
        if( isController || isService || isDAO ) {
        	logger.info(logBuffer.toString() + "[" + joinPoint.getTarget().getClass() + "." + signature.getName() + "] 호출 끝");
        }
        
        // 호출이 실패했을 때만 오류를 남기고 메일을 보낸 뒤 예외를 다시 던진다
        if (error != null) {
            // The report reuses logBuffer, so it starts with the layer tag; unlike the
            // after-throwing methods, it records no exception class or message.
            logBuffer.append("\n");
            logBuffer.append("aroundExecuteMethod        : \n");
            logBuffer.append("container.name        : ").append(ContainerName).append("\n");
            logBuffer.append("ERROR_TARGET CLASS    : ").append(joinPoint.getTarget().getClass()).append("\n");
            logBuffer.append("ERROR_TARGET METHOD   : ").append(signature.getName()).append("\n");
            
            logger.error(logBuffer.toString());
            
            sendEmail(joinPoint.getTarget().getClass() + "." + signature.getName()
                    , targetClassName
                    , logBuffer.toString() + "[" + joinPoint.getTarget().getClass() + "." + signature.getName()
                                                     + "] 호출 끝"
                    );
            // Rethrows the same Throwable object, so callers see exactly what the target threw.
            throw error;
        }
        
        return retVal;
    }
    
    /**
     * <pre>
     * 1. MethodName  : sendEmail
     * 2. ClassName   : LotteMartOnlineMallAdvice.java
     * 3. Comment     : 모니터링관련 메일을 발송한다.
     * </pre>
     * @param subject
     * @param targetClassName
     * @param content
     */
    private void sendEmail(String subject, String targetClassName, String content) {
        
        String text = null;
        String errorContents = null;
        String ContainerName = System.getProperty("container.name");
        // Works on a copy of the shared template bean, so filling placeholders never changes the
        // template used by later mails.
        SimpleMailMessage msg = new SimpleMailMessage(mntrngMessage);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss", Locale.KOREA);
        
        // The template's subject is discarded: the class-and-method string passed in becomes the
        // subject, with any placeholder inside it replaced by the string itself.
        subject = StringUtil.replace(subject, "{모니터링종류}", subject);
        msg.setSubject(subject);
        
        text = msg.getText();
        // The body placeholder for the monitoring kind is filled with a fixed label.
        text = StringUtil.replace(text, "{모니터링종류}", "샘플쇼핑온라인몰에러모니터링");
        
        errorContents = "클래스명 : ";
        errorContents += subject;
        errorContents += "\n";
        errorContents += "컨테이너명 : ";
        errorContents += ContainerName;
        errorContents += "에러내용 : ";
        errorContents += content;
        errorContents += "\n";
        errorContents += "\n";
        errorContents += "모니터링 시각 : ";
        // The current time, formatted as yyyyMMddHHmmss in the Korean locale, is passed through
        // DateUtil.convertDate before it is appended.
        errorContents += DateUtil.convertDate(formatter.format(new Date()),"","","");
        errorContents += "\n";
        
        // The assembled block fills the error placeholder in the template body.
        text = StringUtil.replace(text, "{에러내용}", errorContents);
        
        msg.setText(text);
        
        logger.debug("getReceivers()="+getReceivers());
        // Each receiver gets a send of the same message object with only the To address changed.
        // An empty array sends nothing, and an exception from send ends the loop, so later
        // receivers get no mail.
        for (String receiver : getReceivers()) {
            msg.setTo(receiver);
            mntrngMailSender.send(msg);
            logger.debug("receiver="+receiver);
            logger.debug("msg="+msg);
        }
        
    }
    
}

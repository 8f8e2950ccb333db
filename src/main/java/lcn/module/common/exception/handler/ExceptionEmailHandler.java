/*
 * Emails an exception report to every configured receiver. occur builds a label and passes the
 * exception's toString to sendEmail, which copies the injected template, fills its placeholders
 * and sends one message per receiver. Any failure is printed and not rethrown, so a mail error
 * never reaches the caller.
 */
package lcn.module.common.exception.handler;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.annotation.Resource;

import lcn.module.common.util.DateUtil;
import lcn.module.common.util.StringUtil;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.mail.MailSender;
import org.springframework.mail.SimpleMailMessage;

/**
 * 모니터링 메시지를 메일로 전송하는 핸들러 클래스
 */
public class ExceptionEmailHandler implements ExceptionHandler {
    protected Log logger = LogFactory.getLog(getClass());

    @Resource(name = "mntrngMailSender")
    private MailSender mntrngMailSender;
    @Resource(name = "mntrngMessage")
    private SimpleMailMessage mntrngMessage;
    private String[] receivers;

    public String[] getReceivers() {
        return this.receivers;
    }

    public void setReceivers(String[] receivers) {
        this.receivers = receivers;
    }

    public void occur(Exception content, String packageName) {
        this.logger.debug(" ServiceExceptionHandler run...............");
        try {
            // The fixed prefix and packageName are joined with no separator.
            sendEmail("ExceptionEmailHandler".concat(packageName), content.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void sendEmail(String targetClassName, String content) {
        String subject = null;
        String text = null;
        String errorContents = null;
        // If the system property is unset this is null, and string concatenation writes it as
        // "null".
        String ContainerName = System.getProperty("container.name");
        // The template is copied so that replacing placeholders never changes the shared injected
        // message between calls.
        SimpleMailMessage msg = new SimpleMailMessage(this.mntrngMessage);

        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss", Locale.KOREA);

        subject = msg.getSubject();
        subject = StringUtil.replace(subject, "{모니터링종류}", "예시쇼핑온라인몰에러모니터링");

        subject = StringUtil.replace(subject, "{모니터링종류}", subject);
        msg.setSubject(subject);

        text = msg.getText();
        text = StringUtil.replace(text, "{모니터링종류}", "예시쇼핑온라인몰에러모니터링");

        errorContents = "클래스명 : ";
        errorContents += targetClassName;
        errorContents += "\n";
        errorContents += "컨테이너명 : ";
        errorContents += ContainerName;
        errorContents += "에러내용 : ";
        errorContents += content;
        errorContents += "\n";
        errorContents += "\n";
        errorContents += "모니터링 시각 : ";
        // The current time is first formatted as yyyyMMddHHmmss in the Korean locale and then
        // reformatted by DateUtil.convertDate.
        errorContents += DateUtil.convertDate(formatter.format(new Date()), "", "", "");
        errorContents += "\n";

        text = StringUtil.replace(text, "{에러내용}", errorContents);
        msg.setText(text);

        this.logger.debug("getReceivers()=" + getReceivers());

        // Receivers must be set before the first call; a null array throws inside occur's try and
        // is only printed.
        for (String receiver : getReceivers()) {
            // One message object is reused, and setTo replaces the recipient each pass, so each
            // receiver gets a separate send addressed only to them.
            msg.setTo(receiver);
            this.mntrngMailSender.send(msg);
            this.logger.debug("receiver=" + receiver);
            this.logger.debug("msg=" + msg);
        }
    }
}

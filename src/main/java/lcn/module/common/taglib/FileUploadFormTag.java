/*
 * Spring form tag that opens a multipart POST form, adds a file input and an optional submit
 * button, then leaves the form open while the tag body is rendered inside it. doEndTag closes the
 * form with the same TagWriter, so the two methods must run in that order on one tag instance.
 * Each setter replaces a null or blank value with its default.
 */
package lcn.module.common.taglib;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;

import org.springframework.util.StringUtils;
import org.springframework.web.servlet.tags.form.AbstractHtmlElementTag;
import org.springframework.web.servlet.tags.form.TagWriter;

public class FileUploadFormTag extends AbstractHtmlElementTag {
	private static final long serialVersionUID = 99388542863110971L;
	private static final String ACTION_ATTRIBUTE = "action";
	private static final String METHOD_ATTRIBUTE = "method";
	private static final String ENCTYPE_ATTRIBUTE = "enctype";
	private static final String TYPE_ATTRIBUTE = "type";
	private static final String NAME_ATTRIBUTE = "name";
	private static final String VALUE_ATTRIBUTE = "value";
	private static final String DEFAULT_FILE_NAME = "uploadFile";
	private static final String DEFAULT_SUBMIT_STRING = "upload";
	private static final String DEFAULT_FORM_NAME = "fileUploadCommand";
	private static final String DEFAULT_ACTION = "/file/upload.do";
	private static final String DEFAULT_ENC_TYPE = "multipart/form-data";
	private static final String DEFAULT_METHOD = "post";

	/** 전송 URL 을 설정한다. */
	private String action;

	/** 폼 명을 설정한다. */
	private String formName = DEFAULT_FORM_NAME;

	/** 파일 업로드 컴포넌트 필드 명을 설정한다. */
	private String fileName = DEFAULT_FILE_NAME;

	/** submit button 표시 유무를 설정한다. */
	private boolean showSubmitButton = true;

	/** 파일 업로드 컴포넌트 submit button 명을 설정한다. */
	private String submitString = DEFAULT_SUBMIT_STRING;

	/** 본문 뒤에 form 을 닫기 위한 TagWriter */
	private TagWriter tagWriter;

	@Override
	protected int writeTagContent(TagWriter tagWriter) throws JspException {

		// write action and form name
		tagWriter.startTag("form");
		// The action is the context path plus the configured action or "/file/upload.do"; for
		// example, context "/app" gives "/app/file/upload.do".
		tagWriter.writeAttribute(ACTION_ATTRIBUTE, getAction());
		tagWriter.writeAttribute(NAME_ATTRIBUTE, getFormName());
		tagWriter.writeAttribute(METHOD_ATTRIBUTE, DEFAULT_METHOD);
		tagWriter.writeAttribute(ENCTYPE_ATTRIBUTE, DEFAULT_ENC_TYPE);
		// Forcing block mode closes the form's start tag now, so the inputs and the body that
		// follow end up inside the form.
		tagWriter.forceBlock();

		// write input type
		tagWriter.startTag("input");
		tagWriter.writeAttribute(TYPE_ATTRIBUTE, "file");
		tagWriter.writeAttribute(NAME_ATTRIBUTE, getFileName());
		// The file input is closed at once, which leaves the form as the only element still open
		// on the writer.
		tagWriter.endTag();

		// write submit button
		if (isShowSubmitButton()) {
			tagWriter.startTag("input");
			tagWriter.writeAttribute(TYPE_ATTRIBUTE, "submit");
			// The value always has text, because both the default and setSubmitString ensure that
			// submitString is not blank.
			writeOptionalAttribute(tagWriter, VALUE_ATTRIBUTE, getSubmitString());
			tagWriter.endTag();
		}
		// The writer is kept so that doEndTag can close the form element left open here.
		this.tagWriter = tagWriter;

		// EVAL_BODY_INCLUDE renders the tag body in place, inside the open form.
		return EVAL_BODY_INCLUDE;
	}

	@Override
	public int doEndTag() throws JspException {
		// Needs writeTagContent to have run first on this instance; otherwise tagWriter is null.
		this.tagWriter.endTag();
		return EVAL_PAGE;
	}

	protected String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		// null, empty or whitespace-only names fall back to "uploadFile".
		this.fileName = StringUtils.hasText(fileName) ? fileName : DEFAULT_FILE_NAME;
	}

	protected boolean isShowSubmitButton() {
		return showSubmitButton;
	}

	public void setShowSubmitButton(boolean showSubmitButton) {
		this.showSubmitButton = showSubmitButton;
	}

	protected String getSubmitString() {
		return submitString;
	}

	public void setSubmitString(String submitString) {
		this.submitString = StringUtils.hasText(submitString) ? submitString : DEFAULT_SUBMIT_STRING;
	}

	protected String getFormName() {
		return formName;
	}

	public void setFormName(String formName) {
		this.formName = StringUtils.hasText(formName) ? formName : DEFAULT_FORM_NAME;
	}

	protected String getAction() {
		// The request is cast to HttpServletRequest to read its context path, which is prepended
		// to every action.
		return ((HttpServletRequest) this.pageContext.getRequest()).getContextPath() + (StringUtils.hasText(action) ? action : DEFAULT_ACTION);
	}

	public void setAction(String action) {
		this.action = action;
	}
}

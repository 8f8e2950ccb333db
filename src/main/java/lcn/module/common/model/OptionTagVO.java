package lcn.module.common.model;

/**
 * select box 의 option 한 건 (값과 표시 문자열)
 */
@SuppressWarnings("serial")
public class OptionTagVO extends BaseVO {
	private String value;
	private String text;

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}
}

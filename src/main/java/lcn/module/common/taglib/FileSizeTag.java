/*
 * JSP tag that writes a readable file size, taken from the file attribute's length when a file is
 * set and from the size attribute otherwise. formatFileSize divides by 1024 until the value is
 * below 1024 and rounds it to the requested number of decimal places.
 */
package lcn.module.common.taglib;

import java.io.File;
import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * <pre>
 * lcn.module.common.taglib
 *    |_ FileSizeTag.java
 * 
 * </pre>
 * 
 */
public class FileSizeTag extends TagSupport {
	private static final long serialVersionUID = -4440239597095953804L;
	long size;
	int decimal;
	File file;

	@Override
	public int doStartTag() throws JspException {

		// A file takes priority over size. A negative size with no file writes nothing. A file
		// that does not exist has length 0 and prints "0B".
		if (size < 0 && file == null)
			return SKIP_BODY;
		else if (file != null)
			size = file.length();

		try {
			pageContext.getOut().write(formatFileSize(size, decimal));
		} catch (IOException e) {
			throw new JspException(e);
		}
		return SKIP_BODY;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public void setDecimal(int decimal) {
		this.decimal = decimal;
	}

	public void setFile(File file) {
		this.file = file;
	}

	/**
	 * Example: formatFileSize(1536, 1) reduces to 1.5 with unit "KB", formats "1.5", then rounds
	 * 15/10 and returns "1.5KB". With points 0, "%.0f" gives "2" and the result is "2KB".
	 */
	public static String formatFileSize(long size, int points) {
		float v = size;
		int count = 0; // Size Level Count (0~n)
		int SIZE_LEVEL = 1024;
		String[] SIZE_UNIT = { "B", "KB", "MB", "GB", "TB", "PB", "EB" };

		while (true) {
			if (v / SIZE_LEVEL < 1)
				break;
			count++;
			v /= SIZE_LEVEL;
		}

		String unit = SIZE_UNIT[count];
		int multi = 1;
		for (int i = 0; i < points; i++) {
			multi *= 10;
		}
		//소수점 n자리수 반올림
		
		//출력할 format string을 생성 'Double.parseDouble()+String'을 한 이유는 소수점 자리수를 올림,내림처리하기 위해
		double d = Double.parseDouble(String.format("%."+points+"f", v));
		// multi is 10 to the power points, so rounding d*multi and dividing by it keeps exactly
		// points decimal places.
		v = (float)(Math.round(d*multi)) / multi;
		
		if(points > 0){
			return String.valueOf(v)+unit;
		}else{
			return String.valueOf((int)v)+unit;
		}
		
	}
}

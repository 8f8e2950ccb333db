package lcn.module.common.model;

import java.io.Serializable;

/**
 * VO 클래스의 공통 상위 클래스
 */
@SuppressWarnings("serial")
public class BaseVO implements Serializable {
}

/*
 * SAP JCo 대체 구현 (stubs/): SAP JCo 라이브러리는 배포되지 않으므로, JCOConnector 와 JCOUtil 이
 * 호출하는 멤버만 가진 작은 대체 구현이다. 라이브러리 jar 에는 포함되지 않는다.
 */
package com.sap.mw.jco;

/** 함수 인터페이스 저장소 */
public interface IRepository {

	/** @return 함수 템플릿, 모르는 함수이면 null */
	IFunctionTemplate getFunctionTemplate(String functionName);
}

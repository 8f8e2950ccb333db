/*
 * SAP JCo 대체 구현 (stubs/): SAP JCo 라이브러리는 배포되지 않으므로, JCOConnector 와 JCOUtil 이
 * 호출하는 멤버만 가진 작은 대체 구현이다. 라이브러리 jar 에는 포함되지 않는다.
 */
package com.sap.mw.jco;

/** 함수 하나의 인터페이스 정의 */
public interface IFunctionTemplate {

	/** @return 이 정의로 만든 새 함수 */
	JCO.Function getFunction();
}

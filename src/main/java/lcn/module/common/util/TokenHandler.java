package lcn.module.common.util;

import java.security.SecureRandom;
import java.util.Date;

import javax.servlet.http.HttpServletRequest;

import lcn.module.common.session.SessionHandler;

public class TokenHandler {
	private static final SecureRandom SECURE_RANDOM = new SecureRandom();
	private String keyTemp; //어떤 key로 토근 생성하였는지 저장
	private long keyCreationTime; //토큰 생성 시각
	private String token; //생성된 token
	private String extendedInformation = "token";	//makeCode에서 코드 생성에 사용할 값
	private SessionHandler<String> sh;
	private HttpServletRequest request;
	
	//TokenHandler처리시 필요한 기본 정보를 지정해주기 위한 constructor
	public TokenHandler(HttpServletRequest request) {
		this.request = request;
		sh = SessionHandler.getInstance();
	}
	
	//기본적으로 토큰 생성과 동시에 세션에 토큰정보를 저장하고, 폼에서 토큰을 다시 입력받아 검증하기 위해 이 메소드를 사용한다.
	public String getNewToken(String key){
		// key must not be null because makeCode hashes it. The new token replaces any token
		// already stored under the same key.
		this.keyTemp = key;
		keyCreationTime = new Date().getTime();
		this.makeCode();
		
		setToken(key);
		
		return token;		
	}

	//세션에서 해당 key 삭제
	public void removeKey(String key){
		sh.removeSessionInfo(request, key);
	}
	
	//세션에서 해당 key에 토근정보 저장
	private void setToken(String key){
		sh.setSessionInfo(request, key, token);
	}
	
   /**
    * This overloads Object.equals rather than overriding it. A missing value on either side gives
    * false. A match leaves the token in place, so single use requires removeKey.
    */
   public boolean equals(String key, String value) {
    	String sessionValue = sh.getSessionInfo(request, key);
		
		if(value != null && sessionValue != null){//입력된 정보와 세션정보가 같을 경우
			if(value.equals(sessionValue))
				return true;
		}
		
		return false;
	}   
	
    protected int makeCode() {//코드 생성
        int code = 979;
        // The products may overflow and wrap in int arithmetic. The random XOR below keeps the
        // result unpredictable for the same key and time.
        code *= keyTemp.hashCode();
        code *= new Long(keyCreationTime).hashCode();
        code *= extendedInformation.hashCode();
        code ^= SECURE_RANDOM.nextInt(); //추측할 수 없도록 난수 결합
        if(code < 0) code *= -1;
        token = Integer.toString(code);
        return code;
    }
}

/*
 * Loads SAP connection settings. It reads sap.connection.properties from the WEB-INF/classes
 * directory found on this class's code-source path and copies every entry into JVM system
 * properties. It then reads them back into static fields, with defaults. init must run before the
 * static fields are read; JCOConnector calls it from its static block. Host names and system
 * numbers are semicolon-separated lists whose entries pair up by position.
 */
package lcn.module.common.sap;

import java.io.File;
import java.io.FileInputStream;
import java.util.Enumeration;
import java.util.Properties;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

public class JCOConfig
{
  private static final Logger logger = Logger.getLogger(JCOConfig.class);
  
  
  public static boolean sapLoad;
  public static String SID;
  public static int maxConn;
  public static String sapClient;
  public static String userId;
  public static String passWord;
  public static String language;
  public static String[] hostName;
  public static String r3Name;
  public static String groupName;
  public static String[] systemNum;
  public static String repositoryName;
  public static int hostCnt;
 
  public void init() throws Exception {
    loadProperties();
    // sapLoad is true only when the property is exactly "true".
    sapLoad = "true".equals(System.getProperty("sap.SAP_LOAD", "false"));
    SID = System.getProperty("sap.SID", "");
    maxConn = Integer.parseInt(System.getProperty("sap.SAP_MAXCONN", "10"));
    sapClient = System.getProperty("sap.SAP_CLIENT", "");
    userId = System.getProperty("sap.SAP_USERNAME", "");
    passWord = System.getProperty("sap.SAP_PASSWD", "");
    language = System.getProperty("sap.SAP_LANGUAGE", "");
    // "hostA;hostB" yields two hosts; an unset value yields one empty entry, so hostCnt is at
    // least 1.
    hostName = System.getProperty("sap.SAP_HOST_NAME", "").split(";");
    r3Name = System.getProperty("sap.SAP_R3NAME", "");
    groupName = System.getProperty("sap.SAP_GROUP", "");
    systemNum = System.getProperty("sap.SAP_SYSTEM_NUMBER", "").split(";");
    repositoryName = System.getProperty("sap.SAP_REPOSITORY_NAME", "");
    hostCnt = hostName.length;
    	
  }
  
  public void loadProperties() throws Exception {
    
    File file = getPropFile("sap.connection.properties");
    
    Properties props = new Properties();
    try (FileInputStream in = new FileInputStream(file)) {
      props.load(in);
    }
    Enumeration e = props.keys();
    while (e.hasMoreElements()) {
      String key = (String) e.nextElement();
      String value = props.getProperty(key);
      // Copying into system properties lets init read file values through System.getProperty; a
      // file entry replaces any property already set under the same key.
      System.setProperty(key,value);
    }
  }
  
  public File getPropFile(String file_name) throws Exception{
    // 클래스 위치에서 WEB-INF/classes 까지의 경로를 구한다
    String path = getClass().getProtectionDomain().getCodeSource().getLocation().toString();
    StringTokenizer st = null;
    String tokenPath = "";
      
    try{
      // Drops everything up to the first colon, such as a "file:" URL scheme.
      if (path.indexOf(":")>0)
      {
        path = path.substring(path.indexOf(":")+1,path.length());
      }
      // Rebuilds the path one directory at a time and stops at WEB-INF, adding /classes;
      // /app/WEB-INF/lib/x.jar becomes /app/WEB-INF/classes. Without a WEB-INF segment the whole
      // path is kept.
      st = new StringTokenizer(path,"/");
      while(st.hasMoreTokens()){
        String dir_name = st.nextToken().toString();
        if(dir_name.equals("WEB-INF")){
          tokenPath+="/"+dir_name+"/classes";
          break;
        }else{
          tokenPath+="/"+dir_name;  
        } 
      }
    }catch(Exception e){
        logger.error(e);
    }
      
    st = null;
    
    File fis = new File(tokenPath+System.getProperty("file.separator")+file_name);
          
    return fis;
  }
}

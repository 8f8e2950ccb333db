/*
 * Sets up the shared SAP JCo client pool and repository once, in a static block, trying each
 * configured host in turn until one succeeds. Other code reads the repository through
 * getRepository and checks connFlag to learn whether setup worked. Failures are logged, not
 * thrown, so when every host fails, repository stays null and conn stays false.
 */
package lcn.module.common.sap;

import com.sap.mw.jco.IRepository;
import com.sap.mw.jco.JCO;

import org.apache.log4j.Logger;

public abstract class JCOConnector
{
  private static final Logger logger = Logger.getLogger(JCOConnector.class);
  private static IRepository repository;
  private static boolean conn;

  static {
    try {
      JCOConfig config = new JCOConfig();
      
      config.init();
    
      // Removes any pool already registered under the SID before a new one is added.
      cleanUp();
      
     
      JCO.PoolManager poolMgr = JCO.getClientPoolManager();
      
      int i=0;
      // Hosts are tried in order, and systemNum[i] is read for each one, so systemNum needs at
      // least as many entries as hostName.
      while(i<config.hostCnt){
      	
        logger.info("JCOConnection ........");
        logger.info("JCOConfig.SAP_LOAD : " + config.sapLoad);
        logger.info("JCOConfig.SID : " + config.SID);
        logger.info("JCOConfig.maxConn : " + config.maxConn);
        logger.info("JCOConfig.sapClient : " + config.sapClient);
        logger.info("JCOConfig.userId : " + config.userId);
        logger.info("JCOConfig.passWord : ****");
        logger.info("JCOConfig.language : " + config.language);
        logger.info("JCOConfig.hostName : " + config.hostName[i]);
        logger.info("JCOConfig.r3Name : " + config.r3Name);
        logger.info("JCOConfig.groupName : " + config.groupName);
        logger.info("JCOConfig.systemNum : " + config.systemNum[i]);
        
        try{
	       // With sapLoad set, logs on through the group server given by r3Name and groupName;
	       // otherwise it connects to one application server by system number.
	       if (config.sapLoad)
	       {
	            logger.info("@@@@@ Group Server Logon....");
	       		
	       		// 1. Group Server Logon
	            JCO.addClientPool(config.SID, config.maxConn, config.sapClient,
	                    config.userId, config.passWord, config.language,
	                    config.hostName[i], config.r3Name, config.groupName);
	       }
	       else
	       {
	            logger.info("@@@@@ Single Server Logon....");
	       		// 1. Single Server Logon
	            JCO.addClientPool(config.SID, config.maxConn, config.sapClient,
	                    config.userId, config.passWord, config.language,
	                    config.hostName[i], config.systemNum[i]);
	       }
	       
	      
	       poolMgr.setConnectionTimeout(60000);
	       poolMgr.setTimeoutCheckPeriod(60000);
	        
	       logger.info("JCO.addClientPool............");
	       repository = JCO.createRepository(config.repositoryName, config.SID);
	       logger.info("JCO.createRepository............");
	       conn = true;
	       // Stops at the first host that connects.
	       break;
	       
        }catch(Exception sapex){
        	// 접속 실패 시 다음 호스트로 시도
        	conn = false;
        	// The failed pool is removed so that the next host can be registered under the same
        	// SID.
        	cleanUp();
        	logger.error("SAPConnect Fail...");
        	i++;
        }
      }
    } catch (JCO.Exception ex) {
    	logger.error("Exception : " + ex);
    } catch (Exception e) {
    	logger.error("Exception : " + e);
    } finally {
      logger.info("JCOConnecion Finally..............");     
    }
  }

  public static IRepository getRepository() throws Exception {
    return repository;
  }
  
  public static boolean connFlag() throws Exception {
    return conn;
  }
  
  /**
   * Pools are keyed by the static SID in JCOConfig, so init must have run first.
   */
  protected static void cleanUp() throws Exception {
    JCO.removeClientPool(JCOConfig.SID);
  }
}

/*
 * Reads the file name (FilNam) and MD5 key (MD5Key) from the component parameters and passes them
 * to AbcMD5, either to append a key-based MD5 checksum to the file or to check and remove it. Both
 * methods throw HiException when the parameter set is null or empty and report the outcome through
 * the int return value, where 0 means success.
 */
package com.brinofen.ext.atc.abc;

import com.brinofen.exception.HiException;
import com.brinofen.ext.util.abc.AbcMD5;
import com.brinofen.hilib.HiATLParam;
import com.brinofen.hilog4j.HiLog;
import com.brinofen.hilog4j.Logger;
import com.brinofen.message.HiMessage;
import com.brinofen.message.HiMessageContext;

/**
 * 用MD5对文件加密验证原子组件
 */
public class ABCExtAct {
	
	public static int  EncryptMD5(HiATLParam gParam, HiMessageContext ctx) 
	throws HiException, Exception {
	    HiMessage msg = ctx.getCurrentMsg();
	    Logger log = HiLog.getLogger(msg);
	    
	    if (log.isDebugEnabled()) {
	        log.debug("开始执行原子组件:EncryptMD5 ");
	    }

	    if (gParam == null || gParam.size() == 0) {
	    	throw new HiException("215110");
	    }

	    String fileName = gParam.get("FilNam");
	    String md5Key = gParam.get("MD5Key");
	    // The file is rewritten in place, and 0 is returned even if the helper hit an I/O error,
	    // because the helper only prints such errors.
	    AbcMD5.operateFileEncryptMD5AndAddLine(fileName, md5Key);
	    return 0;	   
	}
    
	public static int  VerifyMD5(HiATLParam gParam, HiMessageContext ctx) 
	throws HiException, Exception {
	    HiMessage msg = ctx.getCurrentMsg();
	    Logger log = HiLog.getLogger(msg);
	    
	    if (log.isDebugEnabled()) {
	        log.debug("开始执行原子组件: VerifyMD5");
	    }

	    if (gParam == null || gParam.size() == 0) {
	    	throw new HiException("215110");
	    }
	    
	    //FilNam=文件名 MD5Key=MD5密钥
	    String fileName = gParam.get("FilNam");
	    String md5Key = gParam.get("MD5Key");
	    Boolean flag = AbcMD5.operateFileVerifyMD5AndDelLine(fileName, md5Key);

	    // Maps the verification result to the component return code: a matching checksum gives 0
	    // and a mismatch gives 1.
	    int retCod = 1;
	    if (flag)
	    	retCod = 0;
	    else
	    	retCod = 1;
	    
	    return retCod;	   
	}
}

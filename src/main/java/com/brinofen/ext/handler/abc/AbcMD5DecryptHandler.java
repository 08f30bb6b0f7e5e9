/*
 * Treats the last 32 bytes of the message body as an uppercase hex MD5 of the preceding bytes
 * followed by md5Key. It stores the outcome in the head item MD5_FLG and then replaces the body
 * with only the bytes before the checksum. md5Key must be set through its setter before process
 * runs.
 */
package com.brinofen.ext.handler.abc;

import com.brinofen.exception.HiException;
import com.brinofen.ext.util.abc.AbcMD5;
import com.brinofen.hilog4j.Logger;
import com.brinofen.message.HiContext;
import com.brinofen.message.HiMessage;
import com.brinofen.message.HiMessageContext;
import com.brinofen.pubinterface.IHandler;
import com.brinofen.util.HiByteBuffer;

public class AbcMD5DecryptHandler implements IHandler {
	
	/**
	 * Looked up from the current context when the handler is constructed.
	 */
	public Logger log = (Logger) HiContext.getCurrentContext().getProperty("SVR.log");
	private String md5Key;

	public String getMd5Key() {
		return md5Key;
	}

	public void setMd5Key(String md5Key) {
		this.md5Key = md5Key;
	}

	@Override
	public void process(HiMessageContext ctx) throws HiException {
		
		HiMessage msg = ctx.getCurrentMsg();
		byte[] data = ((HiByteBuffer) msg.getBody()).getBytes();

		//报文主体数据
		byte[] body = new byte[data.length - 32];
		// For a 100-byte body the payload is bytes 0..67 and the checksum is bytes 68..99; a body
		// shorter than 32 bytes gives a negative array size here.
		System.arraycopy(data, 0, body, 0, data.length - 32);
		
		// The key bytes come from the platform default charset, so the sender must append the key
		// in the same encoding.
		byte[] enData = new byte[body.length + md5Key.getBytes().length];
		System.arraycopy(body, 0, enData, 0, body.length);
		System.arraycopy(md5Key.getBytes(), 0, enData, body.length, md5Key.getBytes().length);
		
		//农行md5校验串
		byte[] abcData = new byte[32];
		System.arraycopy(data, data.length - 32, abcData, 0, 32);

		//报文数据加key后，计算得到新的md5校验串
		byte[] newMd5 = AbcMD5.CalcPKGMD5(enData);
		
		// The comparison ignores case, so a lowercase hex checksum in the message also passes.
		if (new String(abcData).equalsIgnoreCase(new String(newMd5))) {
			msg.setHeadItem("MD5_FLG", 0);//报文数据校验通过
		}
		else {
			msg.setHeadItem("MD5_FLG", 1);//报文数据校验不通过
		}

		// The body is stripped even when the check fails, so later steps must read MD5_FLG to tell
		// the two cases apart.
		HiByteBuffer buf = new HiByteBuffer(body);
		msg.setBody(buf);
	}
}

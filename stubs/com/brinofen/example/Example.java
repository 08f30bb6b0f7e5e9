// Does the platform's part: calls an atomic component of ABCExtAct by name with name=value parameters,
// or runs AbcMD5DecryptHandler with its md5Key on a packet read from a file.
package com.brinofen.example;

import com.brinofen.ext.atc.abc.ABCExtAct;
import com.brinofen.ext.handler.abc.AbcMD5DecryptHandler;
import com.brinofen.hilib.HiATLParam;
import com.brinofen.message.HiMessage;
import com.brinofen.message.HiMessageContext;
import com.brinofen.util.HiByteBuffer;
import java.nio.file.Files;
import java.nio.file.Path;

public class Example {

	public static void main(String[] args) throws Exception {
		HiMessage msg = new HiMessage();
		HiMessageContext ctx = new HiMessageContext(msg);
		if (args[0].equals("AbcMD5DecryptHandler")) {
			AbcMD5DecryptHandler handler = new AbcMD5DecryptHandler();
			handler.setMd5Key(args[2]);
			msg.setBody(new HiByteBuffer(Files.readAllBytes(Path.of(args[1]))));
			handler.process(ctx);
			System.out.println("MD5_FLG=" + msg.getHeadItem("MD5_FLG"));
			System.out.println(new String(((HiByteBuffer) msg.getBody()).getBytes()));
			return;
		}
		HiATLParam param = new HiATLParam();
		for (int i = 1; i < args.length; i++) {
			String[] pair = args[i].split("=", 2);
			param.put(pair[0], pair[1]);
		}
		int retCod = switch (args[0]) {
			case "EncryptMD5" -> ABCExtAct.EncryptMD5(param, ctx);
			case "VerifyMD5" -> ABCExtAct.VerifyMD5(param, ctx);
			default -> throw new IllegalArgumentException("unknown component " + args[0]);
		};
		System.out.println(retCod);
	}
}

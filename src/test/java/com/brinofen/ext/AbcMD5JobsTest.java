/*
 * Tests the MD5 signing pair in ABCExtAct and the AbcMD5DecryptHandler packet check. EncryptMD5 is
 * expected to append the uppercase hex MD5 of the file text plus the key to the file. VerifyMD5 is
 * expected to return 0 and strip a matching signature, or return 1 and leave the file as it is.
 * Each test builds fresh parameters and contexts, so no state is shared between calls.
 */
package com.brinofen.ext;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.brinofen.exception.HiException;
import com.brinofen.ext.atc.abc.ABCExtAct;
import com.brinofen.ext.handler.abc.AbcMD5DecryptHandler;
import com.brinofen.hilib.HiATLParam;
import com.brinofen.message.HiMessage;
import com.brinofen.message.HiMessageContext;
import com.brinofen.util.HiByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.security.MessageDigest;
import java.util.HexFormat;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class AbcMD5JobsTest {

	private static final String CONTENT = "line1\nline2\n";
	/**
	 * Longer than the 32 uppercase hex characters that a 16-byte MD5 digest formats to.
	 */
	private static final String KEY = "SECRETKEY-LONGER-THAN-THE-32-CHARACTER-DIGEST";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static String md5(String text) throws Exception {
		// Hashes the US-ASCII bytes, the same encoding handle uses to build packet bodies.
		byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.US_ASCII));
		return HexFormat.of().withUpperCase().formatHex(digest);
	}

	/**
	 * Passes the file path as FilNam and KEY as MD5Key; any component name other than "EncryptMD5"
	 * calls VerifyMD5.
	 */
	private static int call(String component, Path file) throws Exception {
		HiATLParam param = new HiATLParam();
		param.put("FilNam", file.toString());
		param.put("MD5Key", KEY);
		HiMessageContext ctx = new HiMessageContext(new HiMessage());
		return component.equals("EncryptMD5") ? ABCExtAct.EncryptMD5(param, ctx) : ABCExtAct.VerifyMD5(param, ctx);
	}

	/**
	 * Gives each caller its own freshly signed copy of CONTENT and fails early if signing does not
	 * return 0.
	 */
	private Path signedFile() throws Exception {
		Path file = tmp.newFile().toPath();
		Files.writeString(file, CONTENT);
		assertEquals(0, call("EncryptMD5", file));
		return file;
	}

	@Test
	public void encryptAppendsUppercaseMd5OfContentAndKey() throws Exception {
		assertEquals(CONTENT + md5(CONTENT + KEY), Files.readString(signedFile()));
	}

	@Test
	public void verifyStripsGoodSignatureAndRejectsChangedContent() throws Exception {
		Path file = signedFile();
		assertEquals(0, call("VerifyMD5", file));
		assertEquals(CONTENT, Files.readString(file));

		Path changed = signedFile();
		// The old signature stays on the file, so verification must now return 1.
		Files.writeString(changed, Files.readString(changed).replace("line1", "LINE1"));
		assertEquals(1, call("VerifyMD5", changed));

		// A zero-length file still round-trips: it is signed, then verified back to empty.
		Path empty = tmp.newFile().toPath();
		assertEquals(0, call("EncryptMD5", empty));
		assertEquals(0, call("VerifyMD5", empty));
		assertEquals("", Files.readString(empty));

		// A byte after the signature makes verification fail, and the file must be left exactly as
		// it was.
		Path endsWithLineBreak = signedFile();
		Files.writeString(endsWithLineBreak, "\n", StandardOpenOption.APPEND);
		assertEquals(1, call("VerifyMD5", endsWithLineBreak));
		assertEquals(CONTENT + md5(CONTENT + KEY) + "\n", Files.readString(endsWithLineBreak));
	}

	@Test
	public void emptyParametersThrow215110() {
		HiMessageContext ctx = new HiMessageContext(new HiMessage());
		// An empty parameter map has neither FilNam nor MD5Key.
		assertEquals("215110", assertThrows(HiException.class, () -> ABCExtAct.EncryptMD5(new HiATLParam(), ctx)).getMessage());
		assertEquals("215110", assertThrows(HiException.class, () -> ABCExtAct.VerifyMD5(new HiATLParam(), ctx)).getMessage());
	}

	/**
	 * Signs the body with signKey but checks it with KEY, so a different signKey yields MD5_FLG 1.
	 */
	private static HiMessage handle(String body, String signKey) throws Exception {
		HiMessage msg = new HiMessage();
		msg.setBody(new HiByteBuffer((body + md5(body + signKey)).getBytes(StandardCharsets.US_ASCII)));
		AbcMD5DecryptHandler handler = new AbcMD5DecryptHandler();
		handler.setMd5Key(KEY);
		handler.process(new HiMessageContext(msg));
		return msg;
	}

	@Test
	public void handlerFlagsPacketAndStripsMd5() throws Exception {
		HiMessage good = handle("<packet>data</packet>", KEY);
		assertEquals(0, good.getHeadItem("MD5_FLG"));
		assertArrayEquals("<packet>data</packet>".getBytes(StandardCharsets.US_ASCII), ((HiByteBuffer) good.getBody()).getBytes());

		assertEquals(1, handle("<packet>data</packet>", "OTHERKEY").getHeadItem("MD5_FLG"));
	}
}

/*
 * Implements a checksum scheme where a file's content is followed by the key, hashed with MD5, and
 * stored as a 32-character uppercase hex digest. The encrypt method appends the key, hashes the
 * whole file, then overwrites the key with the digest. The verify method cuts off the last line as
 * the expected digest, appends the key, hashes, compares, then removes the key again. CalcPKGMD5
 * applies the same digest to an in-memory buffer. I/O errors are printed and not rethrown.
 */
package com.brinofen.ext.util.abc;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.apache.commons.codec.binary.Hex;

public class AbcMD5 {

    public static String getMd5ByFile(File file) {
    	
       String value = null;
       FileInputStream in = null;
       
       try {
    	   in = new FileInputStream(file);
    	   ByteArrayOutputStream out = new ByteArrayOutputStream(
    			                       (int) file.length());
    	   // The buffer is sized to the whole file, so the loop normally finishes after one full
    	   // read and then hits end of file.
    	   byte[] cache = new byte[(int) file.length()];
    	   
    	   int i = in.read(cache);
    	   
    	   while (i != -1) {
    		   out.write(cache, 0, i);
    		   i = in.read(cache);
    	   }
    	   
    	   MessageDigest md5 = MessageDigest.getInstance("MD5");
           md5.update(out.toByteArray());
           byte[] digest = md5.digest();
           // Hex encoding turns the 16-byte digest into 32 lowercase characters, which are
           // upper-cased on return.
           byte[] bs = new Hex().encode(digest);
           value = new String(bs);
       } catch (Exception e) {
       		e.printStackTrace();
       }
       finally {
    	   if (in != null) {
    		   try {
    			   in.close();
    		   }
    		   catch (IOException e) {
    			   e.printStackTrace();
    	   	   }
           }
       }		
       return value.toUpperCase();	       
    }
    
    public static void operateFileEncryptMD5AndAddLine(String file, String md5Key) {
    	//往txt文件结尾添加mdk5key    
    	RandomAccessFile rf = null;
    	try {
    	    rf = new RandomAccessFile(file, "rw");
    	    long len = rf.length();
    	    rf.seek(len);
    	    rf.writeBytes(md5Key);
    	} catch (IOException e) {
    		e.printStackTrace();
    	} finally {
    		try {
    			rf.close();
    		} catch (IOException e) {
    			e.printStackTrace();
    		}
    	}
    	
    	//对该txt文件加key后在此生成md5加密串
    	String enString = AbcMD5.getMd5ByFile(new File(file));
    	
    	//把md5校验串添加到该txt文件结尾
   		RandomAccessFile rf1 = null;
   		try {
    	    rf1 = new RandomAccessFile(file, "rw");
    	    long len = rf1.length();
    	    // Truncating by the key length removes the key again before the digest is written. For
    	    // example, 100 content bytes plus an 8-byte key give 108 bytes to hash; the file is
    	    // cut back to 100 and ends at 132 bytes.
    	    long nextend = len - md5Key.getBytes().length;
    	    rf1.setLength(nextend);
    	    rf1.seek(nextend);
    	    rf1.writeBytes(enString);    		
	   	} catch (IOException e) {
	   		e.printStackTrace();
	   	} finally {
	   		try {
	   			rf1.close();
	   		} catch (IOException e) {
	   			e.printStackTrace();
	   		}
	   	}
	}
    
    public static boolean operateFileVerifyMD5AndDelLine(String file, String md5Key) {
    	//读出该txt文件最后一行农行对该txt文件加密后的md5串  
    	RandomAccessFile rf = null;
    	String abcEnStr = null;
    	boolean flag = false;
    	try {
    	    rf = new RandomAccessFile(file, "rw");
    		long len = rf.length();  
    		long nextend = len - 1;  
    		rf.seek(nextend);  
    		int c = -1;  
    		// Scans backwards for the last line break, and readLine returns the text after it. For
    		// "abc\nDEF" the scan stops at index 3 and reads "DEF".
    		while (nextend >= 0) {  
    			c = rf.read();  
    			if (c == '\n' || c == '\r') {
        			abcEnStr = rf.readLine();
    				break;  
    			}  
    			nextend--;  
    			rf.seek(Math.max(nextend, 0));  
    		}
    		if (nextend < 0)
    			abcEnStr = rf.readLine();//最后一行前没有换行符: 整个文件即最后一行
    		if (abcEnStr == null)
    			abcEnStr = "";//文件以换行符结尾: 最后一行为空
    		// Only the last line's bytes are cut off, so the line break before it stays part of
    		// the content that gets hashed.
    		rf.setLength(len - abcEnStr.getBytes().length);
    	} catch (IOException e) {
    		e.printStackTrace();
    	} finally {
    		try {
   				rf.close();
    		} catch (IOException e) {
    			e.printStackTrace();
    		}
    	}    	
    	
    	//把该txt文件从文件尾加key
    	RandomAccessFile rf1 = null;
		try {
	   	    rf1 = new RandomAccessFile(file, "rw");			
    	    long len = rf1.length();
    	    rf1.seek(len);
    	    rf1.writeBytes(md5Key);    		
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				rf1.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
                	
    	//生成md5串     
    	String enString = AbcMD5.getMd5ByFile(new File(file)); 
		// flag stays false if the digest differs or the earlier steps failed.
		if (enString.equalsIgnoreCase(abcEnStr))
			flag = true;
			
		RandomAccessFile rf2 = null;		
    	//把文件尾所加的key去掉
   		try {
    	    rf2 = new RandomAccessFile(file, "rw");
    	    long len = rf2.length();
    	    // Removing the key leaves the file as the content without its checksum line.
    	    rf2.setLength(len - md5Key.getBytes().length);
	   	} catch (Exception e) {
	   		e.printStackTrace();
	   	} finally {
	   		try {
	   			rf2.close();
	   		} catch (IOException e) {
	   			e.printStackTrace();
	   		}
	   	}
		    		
    	return flag;
	}
    
	/**
	 * Returns the digest as 32 ASCII bytes of uppercase hex, the same form AbcMD5DecryptHandler
	 * compares with the message tail.
	 */
	public static byte[] CalcPKGMD5(byte[] buffer) {
		
		String ret = null;
		
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(buffer);
			byte[] digest = md.digest();
			byte[] bs = new Hex().encode(digest);
			ret = new String(bs);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		
		return ret.toUpperCase().getBytes();
	}
    
    /**
     * Runs verification on one fixed path and prints the result.
     */
    public static void main(String[] args) {  
    	String file = "D:/01010_01_02_131127_0038.SRC";
    		System.out.println(operateFileVerifyMD5AndDelLine(file, "YOUR_MD5_KEY"));
    	}

}

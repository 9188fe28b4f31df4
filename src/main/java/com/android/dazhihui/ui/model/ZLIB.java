/*
 * Wraps JZlib streams to compress a byte array at level 9 and inflate it back; both methods return
 * null on any exception.
 */
package com.android.dazhihui.ui.model;

import com.jcraft.jzlib.ZInputStream;
import com.jcraft.jzlib.ZOutputStream;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

public class ZLIB {
	
	public static byte[] deflate(byte[] data) {
	    try {
	      ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(1024);
	      ZOutputStream zlibOutputStream = new ZOutputStream(byteArrayOutputStream, 9);
	      zlibOutputStream.write(data);
	      zlibOutputStream.close();
	      byte[] dataOut = byteArrayOutputStream.toByteArray();
	      byteArrayOutputStream.close();
	      return dataOut;
	    } catch (Exception e) {
	    }
	    return null;
	  }

	public static byte[] inflate(byte[] data, int size) {
	    try {
	      // The buffer is twice size. Each read requests between 1 and 1024 bytes, and the result
	      // is trimmed to the bytes actually read.
	      byte[] buffer = new byte[size << 1];
	      ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(data);
	      ZInputStream zlibInputStream = new ZInputStream(byteArrayInputStream);
	      int offset = 0;
	      while (true) {
	        int previous = offset;
	        int count = zlibInputStream.read(buffer, offset, Math.max(1, Math.min(1024, buffer.length - previous)));
	        if (count == -1)
	          break;
	        offset += count;
	      }
	      data = new byte[offset];
	      System.arraycopy(buffer, 0, data, 0, data.length);
	      zlibInputStream.close();
	      byteArrayInputStream.close();
	      return data;
	    }
	    catch (Exception e) {
	      return null;
	    }
	  }
}

// Stands in for the JCE (TAF) encoder: each field is a tag byte, a type byte, then its value;
// strings, byte arrays and nested structs carry a 4-byte length. Null values are left out.
package com.qq.taf.jce;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

public class JceOutputStream {
  static final int INT = 0;
  static final int STRING = 1;
  static final int BYTES = 2;
  static final int STRUCT = 3;

  private final ByteArrayOutputStream out = new ByteArrayOutputStream();

  /**
   * Always four bytes here; real JCE shrinks small ints to fewer bytes.
   */
  public void write(int value, int tag) {
    out.write(tag);
    out.write(INT);
    out.write(ByteBuffer.allocate(4).putInt(value).array(), 0, 4);
  }

  public void write(String value, int tag) {
    if (value != null) {
      write(STRING, value.getBytes(StandardCharsets.UTF_8), tag);
    }
  }

  public void write(byte[] value, int tag) {
    if (value != null) {
      write(BYTES, value, tag);
    }
  }

  public void write(JceStruct value, int tag) {
    if (value != null) {
      JceOutputStream nested = new JceOutputStream();
      value.writeTo(nested);
      write(STRUCT, nested.toByteArray(), tag);
    }
  }

  private void write(int type, byte[] value, int tag) {
    out.write(tag);
    out.write(type);
    out.write(ByteBuffer.allocate(4).putInt(value.length).array(), 0, 4);
    out.write(value, 0, value.length);
  }

  public byte[] toByteArray() {
    return out.toByteArray();
  }
}

// Stands in for the JCE (TAF) decoder of JceOutputStream's layout: it indexes the fields by tag,
// then reads each by tag, with a default for an absent optional field. Malformed input throws.
package com.qq.taf.jce;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class JceInputStream {
  private final byte[] data;
  // tag -> {type, offset, length}
  private final Map<Integer, int[]> fields = new HashMap<>();
  /**
   * Strings decode as UTF-8 here unless setServerEncoding changes the charset, while the real JCE
   * decoder defaults to GBK.
   */
  private Charset charset = Charset.forName("utf-8");

  public JceInputStream(byte[] data) {
    this.data = data;
    ByteBuffer buffer = ByteBuffer.wrap(data);
    while (buffer.hasRemaining()) {
      if (buffer.remaining() < 2) {
        throw new IllegalArgumentException("truncated field header");
      }
      int tag = buffer.get() & 0xff;
      int type = buffer.get();
      int length;
      if (type == JceOutputStream.INT) {
        length = 4;
      } else if (type == JceOutputStream.STRING || type == JceOutputStream.BYTES || type == JceOutputStream.STRUCT) {
        length = buffer.remaining() < 4 ? -1 : buffer.getInt();
      } else {
        throw new IllegalArgumentException("unknown type " + type + " at tag " + tag);
      }
      if (length < 0 || length > buffer.remaining()) {
        throw new IllegalArgumentException("bad length at tag " + tag);
      }
      fields.put(tag, new int[] {type, buffer.position(), length});
      buffer.position(buffer.position() + length);
    }
  }

  public void setServerEncoding(String encoding) {
    charset = Charset.forName(encoding);
  }

  private int[] field(int tag, int type, boolean required) {
    int[] field = fields.get(tag);
    if (field == null) {
      if (required) {
        throw new IllegalArgumentException("required tag " + tag + " missing");
      }
      return null;
    }
    if (field[0] != type) {
      throw new IllegalArgumentException("tag " + tag + " has type " + field[0] + ", not " + type);
    }
    return field;
  }

  private byte[] bytes(int[] field) {
    return Arrays.copyOfRange(data, field[1], field[1] + field[2]);
  }

  public int read(int def, int tag, boolean required) {
    int[] field = field(tag, JceOutputStream.INT, required);
    return field == null ? def : ByteBuffer.wrap(data, field[1], 4).getInt();
  }

  public String readString(int tag, boolean required) {
    int[] field = field(tag, JceOutputStream.STRING, required);
    return field == null ? null : new String(bytes(field), charset);
  }

  public byte[] read(byte[] def, int tag, boolean required) {
    int[] field = field(tag, JceOutputStream.BYTES, required);
    return field == null ? def : bytes(field);
  }

  // Reads the nested struct into the given instance and returns it
  public JceStruct read(JceStruct struct, int tag, boolean required) {
    int[] field = field(tag, JceOutputStream.STRUCT, required);
    if (field == null) {
      return null;
    }
    JceInputStream nested = new JceInputStream(bytes(field));
    nested.charset = charset;
    struct.readFrom(nested);
    return struct;
  }
}

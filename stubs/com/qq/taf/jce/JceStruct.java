// Stands in for the JCE (TAF) struct base: a struct writes its fields by tag and reads them back.
package com.qq.taf.jce;

public abstract class JceStruct {
  public abstract void writeTo(JceOutputStream out);

  public abstract void readFrom(JceInputStream in);
}

// Stands in for the open SDK's IPC command table (name <-> id). The project names no command, so
// it holds one generic command, Probe, and Unknown for any other name or id; Unknown's empty name
// matches no "<name>Response" class.
package com.tencent.tmassistantsdk.internal.openSDK.param.jce;

public enum IPCCmd {
  Unknown(-1) {
    @Override
    public String toString() {
      return "";
    }
  },
  Probe(1);

  private final int id;

  IPCCmd(int id) {
    this.id = id;
  }

  public int value() {
    return id;
  }

  public static IPCCmd convert(String name) {
    for (IPCCmd cmd : values()) {
      if (cmd.name().equals(name)) {
        return cmd;
      }
    }
    return Unknown;
  }

  public static IPCCmd convert(int id) {
    for (IPCCmd cmd : values()) {
      if (cmd.id == id) {
        return cmd;
      }
    }
    return Unknown;
  }
}

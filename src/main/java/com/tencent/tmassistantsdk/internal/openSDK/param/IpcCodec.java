/*
 * Packs JCE structs into encrypted IPC requests and unpacks IPC responses back into structs.
 * Sending goes through buildRequest, which fills the head and serializes the body, then
 * encodeRequest, which encrypts the body and serializes the whole request. Receiving goes through
 * parseResponse, which reads the envelope and decrypts the body, then decodeBody, which picks the
 * response class from the command id. Because command ids and response classes are derived from
 * class names, structs must follow the FooRequest and FooResponse naming in the jce sub-package.
 */
package com.tencent.tmassistantsdk.internal.openSDK.param;

import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceStruct;
import com.tencent.tmassistantbase.common.ProtocolHelper;
import com.tencent.tmassistantbase.util.GlobalUtil;
import com.tencent.tmassistantsdk.internal.openSDK.param.jce.IPCCmd;
import com.tencent.tmassistantsdk.internal.openSDK.param.jce.IPCHead;
import com.tencent.tmassistantsdk.internal.openSDK.param.jce.IPCRequest;
import com.tencent.tmassistantsdk.internal.openSDK.param.jce.IPCResponse;

public class IpcCodec
{
  /**
   * Shared by every request and only ever increased; the first request gets id 0.
   */
  protected static int requestSeq = 0;
  
  /**
   * Returns -1 for a null struct.
   */
  public static int getCmdId(JceStruct struct)
  {
    int cmdId;
    if (struct == null)
    {
      cmdId = -1;
    }
    else
    {
      // The command name is the class name without its "Request" suffix
      String simpleName = struct.getClass().getSimpleName();
      // For a class named FooRequest the substring is Foo, whose IPCCmd value becomes the id.
      cmdId = IPCCmd.convert(simpleName.substring(0, simpleName.length() - "Request".length())).value();
    }
    return cmdId;
  }
  
  public static JceStruct decodeBody(IPCResponse response)
  {
    // The command id is turned back into its name and the name picks the class to fill; for
    // example, a cmdId converting to Foo is read into FooResponse.
    JceStruct struct = newStructByName(IPCCmd.convert(response.head.cmdId).toString());
    // Null is returned for an unknown class, an empty body or a read failure.
    if ((struct != null) && (response.body.length > 0))
    {
      try
      {
        JceInputStream inputStream = new JceInputStream(response.body);
        inputStream.setServerEncoding("utf-8");
        struct.readFrom(inputStream);
      }
      catch (Exception e)
      {
        ThrowableExtension.printStackTrace(e);
        struct = null;
      }
    }
    else
    {
      struct = null;
    }
    return struct;
  }
  
  // Instantiates the "<name>Response" class from the jce sub-package
  private static JceStruct newStructByName(String name)
  {
    JceStruct struct = null;
    if (!TextUtils.isEmpty(name))
    {
      // With name Foo, the class looked up is this package plus .jce.FooResponse; newInstance
      // needs an accessible no-argument constructor.
      String baseName = IpcCodec.class.getPackage().getName() + ".jce." + name;
      String className = baseName + "Response";
      try
      {
        struct = (JceStruct)Class.forName(className).newInstance();
      }
      catch (ClassNotFoundException e)
      {
        ThrowableExtension.printStackTrace(e);
        struct = null;
      }
      catch (IllegalAccessException e)
      {
        ThrowableExtension.printStackTrace(e);
        struct = null;
      }
      catch (InstantiationException e)
      {
        ThrowableExtension.printStackTrace(e);
        struct = null;
      }
    }
    // An empty name or any of the three reflection failures yields null.
    return struct;
  }
  
  /**
   * Returns null for a null struct. The body it sets is serialized but not yet encrypted;
   * encodeRequest does that.
   */
  public static IPCRequest buildRequest(JceStruct struct, String traceId)
  {
    IPCRequest request;
    if (struct == null)
    {
      request = null;
    }
    else
    {
      request = new IPCRequest();
      IPCHead head = new IPCHead();
      head.requestId = requestSeq++;
      head.cmdId = getCmdId(struct);
      // Host package and version code are read from the global context, so GlobalUtil must hold a
      // context before the first request is built.
      head.hostPackageName = GlobalUtil.getAppPackageName(GlobalUtil.getInstance().getContext());
      head.hostVersionCode = String.valueOf(GlobalUtil.getAppVersionCode(GlobalUtil.getInstance().getContext()));
      head.traceId = traceId;
      request.head = head;
      request.body = encodeStruct(struct);
    }
    return request;
  }
  
  /**
   * Returns null for null input, fewer than 4 bytes, or any read or decrypt error.
   */
  public static IPCResponse parseResponse(byte[] data)
  {
    IPCResponse response;
    if ((data != null) && (data.length >= 4))
    {
      response = new IPCResponse();
      try
      {
        JceInputStream inputStream = new JceInputStream(data);
        inputStream.setServerEncoding("utf-8");
        response.readFrom(inputStream);
        // The body is only decrypted when the head names a host package
        if (!TextUtils.isEmpty(response.head.hostPackageName)) {
          response.body = ProtocolHelper.decrypt(response.body, "IPC_KEY_PLACEHOLDER".getBytes());
        }
      }
      catch (Exception e)
      {
        ThrowableExtension.printStackTrace(e);
        response = null;
      }
    }
    else
    {
      response = null;
    }
    return response;
  }
  
  /**
   * Encrypts the body in place on the passed request before serializing it, so encoding the same
   * request twice encrypts its body twice.
   */
  public static byte[] encodeRequest(IPCRequest request)
  {
    byte[] data;
    if (request == null)
    {
      data = null;
    }
    else
    {
      // Uses the same key bytes that parseResponse uses to decrypt.
      request.body = ProtocolHelper.encrypt(request.body, "IPC_KEY_PLACEHOLDER".getBytes());
      data = encodeStruct(request);
    }
    return data;
  }
  
  /**
   * Used by buildRequest for the body and by encodeRequest for the whole envelope.
   */
  public static byte[] encodeStruct(JceStruct struct)
  {
    return ProtocolHelper.jceStructToBytes(struct);
  }
}

/*
 * Checks how IpcCodec turns JCE structs into IPC bytes and back, with ProbeRequest and
 * ProbeResponse as the Probe command's body. buildRequest fills the head with a request id that
 * goes up by one each time, the command id, and the host package and version code taken from the
 * context set on GlobalUtil in setUp. encodeRequest encrypts the body as it encodes. parseResponse
 * reads a response head and body, and decodeBody turns the body into the struct for its command.
 * Malformed bytes, a missing head, an empty body or an unknown command give null, and getCmdId
 * gives -1 for a class it does not map or for null.
 */
package com.tencent.tmassistantsdk.internal.openSDK.param;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.tencent.tmassistantbase.common.ProtocolHelper;
import com.tencent.tmassistantbase.util.GlobalUtil;
import com.tencent.tmassistantsdk.internal.openSDK.param.jce.IPCCmd;
import com.tencent.tmassistantsdk.internal.openSDK.param.jce.IPCHead;
import com.tencent.tmassistantsdk.internal.openSDK.param.jce.IPCRequest;
import com.tencent.tmassistantsdk.internal.openSDK.param.jce.IPCResponse;
import com.tencent.tmassistantsdk.internal.openSDK.param.jce.ProbeRequest;
import com.tencent.tmassistantsdk.internal.openSDK.param.jce.ProbeResponse;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IpcCodecTest {
  /**
   * The sealed-body test encrypts with this key and expects IpcCodec to read the result back.
   */
  private static final byte[] KEY = "IPC_KEY_PLACEHOLDER".getBytes();
  private Application app;

  @Before
  public void setUp() {
    app = RuntimeEnvironment.getApplication();
    // Request heads take the host package and version code through GlobalUtil, so its context has
    // to be set before any request is built.
    GlobalUtil.getInstance().setContext(app);
  }

  private static ProbeRequest probe(String text) {
    ProbeRequest request = new ProbeRequest();
    request.text = text;
    return request;
  }

  private static IPCResponse response(int cmdId, String hostPackageName, byte[] body) {
    IPCResponse response = new IPCResponse();
    response.head = new IPCHead();
    response.head.cmdId = cmdId;
    response.head.hostPackageName = hostPackageName;
    response.body = body;
    return response;
  }

  private static String decodedText(IPCResponse response) {
    return ((ProbeResponse) IpcCodec.decodeBody(response)).text;
  }

  @Test
  public void requestIsBuiltEncryptedAndDecodedBack() {
    // Ids go up by one per built request, so the second build is exactly one past the first.
    int firstId = IpcCodec.buildRequest(probe("first"), "t1").head.requestId;
    IPCRequest request = IpcCodec.buildRequest(probe("hello"), "t2");
    assertEquals(firstId + 1, request.head.requestId);
    assertEquals(IPCCmd.Probe.value(), request.head.cmdId);
    assertEquals(app.getPackageName(), request.head.hostPackageName);
    assertEquals(String.valueOf(GlobalUtil.getAppVersionCode(app)), request.head.hostVersionCode);
    // The body is cloned because encodeRequest replaces request.body with its encrypted form, as
    // the next assertion checks.
    byte[] plain = request.body.clone();

    byte[] data = IpcCodec.encodeRequest(request);
    assertFalse(Arrays.equals(plain, request.body));
    // Parsing the encoded request as a response gives back the trace id and the decrypted body.
    IPCResponse parsed = IpcCodec.parseResponse(data);
    assertEquals("t2", parsed.head.traceId);
    assertArrayEquals(plain, parsed.body);
    assertEquals("hello", decodedText(parsed));
  }

  @Test
  public void bodyIsDecryptedOnlyWhenHeadNamesHostPackage() {
    // A head with a null hostPackageName leaves the body as it is, while a head that names a
    // package has its body decrypted with KEY first.
    byte[] body = IpcCodec.encodeStruct(probe("plain"));
    assertEquals("plain", decodedText(IpcCodec.parseResponse(IpcCodec.encodeStruct(response(IPCCmd.Probe.value(), null, body)))));
    byte[] sealed = ProtocolHelper.encrypt(IpcCodec.encodeStruct(probe("sealed")), KEY);
    assertEquals("sealed", decodedText(IpcCodec.parseResponse(IpcCodec.encodeStruct(response(IPCCmd.Probe.value(), "host", sealed)))));
  }

  @Test
  public void shortOrUnreadableInputEmptyBodyAndUnknownCommandGiveNull() {
    assertNull(IpcCodec.parseResponse(null));
    // Three bytes are too short, and the five unparsable bytes give null as well.
    assertNull(IpcCodec.parseResponse(new byte[] {0, 0, 0}));
    assertNull(IpcCodec.parseResponse(new byte[] {0, 9, 0, 0, 0}));
    // Well-formed, but without the head a response needs
    assertNull(IpcCodec.parseResponse(IpcCodec.encodeStruct(probe("no head"))));
    assertNull(IpcCodec.decodeBody(response(IPCCmd.Probe.value(), "host", new byte[0])));
    assertNull(IpcCodec.decodeBody(response(99, "host", IpcCodec.encodeStruct(probe("x")))));
    // A subclass of ProbeRequest is not mapped to Probe, so the lookup matches the exact class.
    assertEquals(-1, IpcCodec.getCmdId(new OtherRequest()));
    assertEquals(-1, IpcCodec.getCmdId(null));
  }

  /** A request whose command the table does not know. */
  static class OtherRequest extends ProbeRequest {
  }
}

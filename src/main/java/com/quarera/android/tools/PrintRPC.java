/*
 * Holds one shared RpcServicePrint built as a dynamic proxy, so every call on that interface is
 * routed through an RPC.RpcHandler; getRpcService hands out this same instance.
 */
package com.quarera.android.tools;

import com.quarera.common.interfaces.RpcServicePrint;
import com.quarera.pixel.tools.RPC;

import java.lang.reflect.Proxy;

public class PrintRPC {

  private static final RpcServicePrint rpcService = ((RpcServicePrint) Proxy.newProxyInstance(RPC.RpcHandler.class.getClassLoader(),
      new Class[]{RpcServicePrint.class}, new RPC.RpcHandler()));

  public static RpcServicePrint getRpcService() {
    return rpcService;
  }

}

/*
 * Holds one dynamic proxy of the upload RPC interface, made at class load, whose method calls all
 * go to one shared RPC.RpcHandler.
 */
package com.quarera.chroma.tools;

import com.quarera.common.interfaces.RpcServiceUpload;
import com.quarera.pixel.tools.RPC;

import java.lang.reflect.Proxy;

public class UploadRPC {

    private static final RpcServiceUpload rpcService = (RpcServiceUpload) Proxy.newProxyInstance(RPC.RpcHandler.class.getClassLoader(), new Class[]{RpcServiceUpload.class}, new RPC.RpcHandler());

    public static RpcServiceUpload getRpcService() {
        return rpcService;
    }

}

/*
 * Remote interface with two operations: one takes a raw string and returns a result with two list
 * fields, and the other sends a static-data request and returns device-attribute strings.
 */
package app.api.vkey;

import app.api.vkey.request.VkeyStaticDataRequest;
import app.api.vkey.response.VkeyDetailResult;
import app.api.vkey.response.VkeyStaticDataResult;

public interface VkeyDataApi {
    @app.rpc.RpcOperation(value = "alipay.security.vkeyDFP.appList.get")
    VkeyDetailResult fetchAppList(String str);

    @app.rpc.RpcOperation(value = "alipay.security.vkeyDFP.staticData.report")
    VkeyStaticDataResult reportStaticData(VkeyStaticDataRequest vkeyStaticDataRequest);
}

/*
 * Remote interface whose two operations take the same signed request and return a list result that
 * carries a hasMore flag.
 */
package app.api.vkey;

import app.api.vkey.request.VkeyRequest;
import app.api.vkey.response.VkeyAppListResult;

public interface VkeyAppListApi {
    @app.rpc.RpcOperation(value = "alipay.security.vkeyDFP.appListCmd.get")
    VkeyAppListResult getAppList(VkeyRequest request);

    @app.rpc.RpcOperation(value = "alipay.security.vkeyDFP.appListCmd.reGet")
    VkeyAppListResult reGetAppList(VkeyRequest request);
}

/*
 * Declares one remote operation that sends an error-log string and returns a string reply.
 */
package app.api.errorlog;

public interface ErrorLogApi {

    @app.rpc.RpcOperation(value = "alipay.security.errorLog.collect")
    String collectErrorLog(String data);
}

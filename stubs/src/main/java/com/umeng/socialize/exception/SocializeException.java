// Stand-in for the Umeng social SDK (4.x API) SocializeException, the error passed to
// SocializeListeners.UMAuthListener.onError.
package com.umeng.socialize.exception;

public class SocializeException extends RuntimeException {
}
